/*
 * Callbacks for the first search-result fragment: loading, int-coded errors, a list of
 * Search01Response results and navigation by tapped view and position.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.Search01Response;

import java.util.List;

public interface Search01FragmentOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void getSearchList(List<Search01Response> result);

    void navigateToDetailScreen(android.view.View view, int pos);
}
