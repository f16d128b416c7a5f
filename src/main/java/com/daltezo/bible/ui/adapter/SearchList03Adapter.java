/*
 * Reuses the first tab's binding and tap handling; only the row layout given to the parent
 * constructor differs.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;

import com.daltezo.bible.R;

/**
 * Content search results (third tab), each with its board's name: rows drawn and opened as the first tab's.
 */
public class SearchList03Adapter extends SearchList01Adapter {

    public SearchList03Adapter(Context context) {
        super(context, R.layout.search_list_item03);
    }
}
