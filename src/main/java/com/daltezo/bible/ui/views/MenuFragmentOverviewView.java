/*
 * Callbacks for a menu fragment: loading, int-coded errors and the menu list once it arrives.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.MenuLIstResponse;

import java.util.List;

public interface MenuFragmentOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void showAddedMenu(List<MenuLIstResponse> menuLIstResponses);
}
