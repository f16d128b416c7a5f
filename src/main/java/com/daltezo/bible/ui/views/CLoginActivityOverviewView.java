/*
 * Callbacks a login screen implements: loading and error text display, plus three separate login
 * results, each delivering its own set of fields.
 */
package com.daltezo.bible.ui.views;

public interface CLoginActivityOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void ValidUserLogin(boolean valid, String token, String mbId, String mbNick);

    void ValidUserKakaoLogin(String registered, String kakaoID, String kakaoNickname, String kakaoProfileImg, String kakaoProfileThumb);

    void ValidUserGuestLogin(int statusCode, String token, String mbId);

}
