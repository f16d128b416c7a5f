package com.daltezo.bible.ui.views;

public interface MyPageActivityOverviewView extends View{

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void GetMyPageInfo(String nickName, String accountType, String introduction, String email);

    void CheckUploadProfileImg(boolean exist);

    /**
     * Reports an int code together with the result text and the learn_seq it concerns.
     */
    void ModifyComment(int errorCode, String result, String learn_seq);

}
