/*
 * Holds one message row as six strings set once in the constructor, in the column order
 * BookDatabase.selectAll reads them, and exposes each through a getter. read keeps the stored text
 * rather than a boolean; any field can be null when its column is NULL.
 */
package com.daltezo.bible.ui.activities.msgbox;

/**
 * One stored push message (a row of MSG_DB). ID is KEY_ID, date is CREATE_DATE.
 */
public class BookInfo {
    private String ID;
    private String title;
    private String targeturl;
    private String read;
    private String push_id;
    private String date;

    public BookInfo(String ID, String title, String targeturl, String read, String push_id, String date) {
        this.ID = ID;
        this.title = title;
        this.targeturl = targeturl;
        this.read = read;
        this.push_id = push_id;
        this.date = date;
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public String getRead() {
        return read;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getDate() {
        return date;
    }
}
