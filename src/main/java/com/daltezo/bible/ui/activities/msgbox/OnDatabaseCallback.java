/*
 * Declares insert with the same six fields as BookDatabase.insertRecord, and selectAll returning
 * the stored rows.
 */
package com.daltezo.bible.ui.activities.msgbox;

import java.util.ArrayList;

/**
 * Implemented by the activity that hosts PushFragment: the message box store it reads.
 */
public interface OnDatabaseCallback {

    void insert(String type, String title, String targetUrl, String read, String push_id, String create_date);

    ArrayList<BookInfo> selectAll();
}
