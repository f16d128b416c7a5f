package com.daltezo.bible.ui.views;

/**
 * Login results reach the screen through these callbacks; errors arrive as text here, not as an
 * int.
 */
public interface CLoginActivityOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void ValidUserLogin(boolean exist, String accountType, String nickName, String introduction);

    void ValidUserKakaoLogin(String kakaoID, String kakaoNickname, String kakaoEmail, String kakaoprofile, String kakaoEmailConfirm);

    void ValidUserGuestLogin(int userSeq, String nickName1, String guestEmail);

}
