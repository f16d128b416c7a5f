/*
 * Callbacks for the third search-result fragment: loading, int-coded errors, a list of
 * Search03Response results and navigation by tapped view and position.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.Search03Response;

import java.util.List;

public interface Search03FragmentOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void getSearchList(List<Search03Response> result);

    void navigateToDetailScreen(android.view.View view, int pos);
}
