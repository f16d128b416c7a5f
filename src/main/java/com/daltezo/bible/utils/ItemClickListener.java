/*
 * List item callback: a tap with view and position, plus an argument-free one.
 */
package com.daltezo.bible.utils;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemClickdel();
}
