/*
 * Inflates push_item into itself and keeps its three child views; a list fills each row through
 * setRead, setTitle and setDate.
 */
package com.daltezo.bible.ui.activities.msgbox;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltezo.bible.R;

/**
 * One row of the message box: an unread mark, the message and the date it arrived.
 */
public class BookItemView extends LinearLayout {
    private View push_unread;
    private TextView push_title;
    private TextView push_date;

    public BookItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.push_item, this, true);
        push_unread = findViewById(R.id.push_unread);
        push_title = findViewById(R.id.push_title);
        push_date = findViewById(R.id.push_date);
    }

    /**
     * READ holds the text "true" or "false".
     */
    public void setRead(String read) {
        // Anything but exactly "true", null included, counts as unread: the mark shows and the
        // title is bold in main_text. Read rows hide the mark with INVISIBLE, so it keeps its
        // space and the title does not shift.
        boolean isRead = "true".equals(read);
        push_unread.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
        push_title.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
        push_title.setTextColor(getResources().getColor(isRead ? R.color.main_text_sub : R.color.main_text));
    }

    public void setTitle(String title) {
        push_title.setText(title);
    }

    public void setDate(String date) {
        push_date.setText(date);
    }
}
