package com.daltezo.bible.ui.views;

public interface MyPageActivityOverviewView extends View{

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void GetMyPageInfo(String mbName, String mbProfileImg, String mbLevel, String mbMemo);

    void CheckUploadProfileImg(boolean success);

    /**
     * Reports the server's result code with the memo that was sent and the server's message.
     */
    void ModifyComment(int result, String mbMemo, String msg);

}
