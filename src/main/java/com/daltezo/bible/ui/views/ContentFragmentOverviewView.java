/*
 * Callbacks for a content list fragment: loading, int-coded errors, a widget list for first load
 * and another for refresh.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.MainWidgetLIstResponse;

import java.util.List;

public interface ContentFragmentOverviewView extends View {
    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void getMainWidgetList(List<MainWidgetLIstResponse> mainWidgetLIstResponseList);

    void getMainWidgetListRefresh(List<MainWidgetLIstResponse> mainWidgetLIstResponseList);

    /**
     * The full name android.view.View is needed because this package's own View interface shadows
     * the simple name.
     */
    void navigateToDetailScreen(android.view.View view, int pos);
}
