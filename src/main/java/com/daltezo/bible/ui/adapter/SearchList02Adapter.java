/*
 * Reuses the first tab's binding and tap handling; only the row layout given to the parent
 * differs.
 */
package com.daltezo.bible.ui.adapter;

import android.content.Context;

import com.daltezo.bible.R;

/**
 * Tag search results (second tab): rows drawn and opened as the first tab's.
 */
public class SearchList02Adapter extends SearchList01Adapter {

    public SearchList02Adapter(Context context) {
        super(context, R.layout.search_list_item02);
    }
}
