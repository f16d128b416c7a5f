/*
 * Callbacks a profile setup presenter uses to report to its screen: loading state, text errors,
 * whether the image upload worked, the nickname check's reply, and the registration result echoed
 * together with the values that were submitted.
 */
package com.daltezo.bible.ui.views;

/**
 * Profile setup results reach the screen through these callbacks; errors arrive as text.
 */
public interface ProfileActivityOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void CheckUploadProfileImg(boolean success);

    void CheckNickExist(String result);

    /**
     * The server's status code, message and token, followed by the submitted mode, id, image,
     * nickname, code, password and extra info.
     */
    void CheckProfileRegister(int success, String message, String token,
                              String mbMode, String mbId, String mbImg,
                              String mbNick, String mbCode, String mbPassword,
                              String mbEtcInfo);
}
