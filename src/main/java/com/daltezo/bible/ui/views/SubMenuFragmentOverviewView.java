/*
 * Callbacks for a sub-menu fragment: loading, int-coded errors and the sub-menu list once it
 * arrives.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.SubMenuLIstResponse;

import java.util.List;

public interface SubMenuFragmentOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void showAddedMenu(List<SubMenuLIstResponse> subMenuLIstResponse);
}
