/*
 * Callbacks for the second search-result fragment: loading, int-coded errors, a list of
 * Search02Response results and navigation by tapped view and position.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.Search02Response;

import java.util.List;

public interface Search02FragmentOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void getSearchList(List<Search02Response> result);

    void navigateToDetailScreen(android.view.View view, int pos);
}
