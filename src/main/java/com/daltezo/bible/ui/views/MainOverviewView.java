/*
 * Callbacks for the main screen: loading, int-coded errors, the menu list, a bottom banner with
 * image, link, title and end values, and three separate short-URL strings.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.MenuLIstResponse;

import java.util.List;

public interface MainOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void showAddedMenu(List<MenuLIstResponse> menuLIstResponses);

    void showBottomCustomBanner(String ad_image,String ad_link,String ad_title,String ad_end);

    void shortUrlBand(String band);

    void shortUrlFb(String fb);

    void shortUrlKas(String kas);

}
