/*
 * Callbacks for a settings screen: loading, text errors, two privacy texts and a withdrawal result
 * with a code and message.
 */
package com.daltezo.bible.ui.views;

public interface SettingActivityOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void ShowPrivacy01(String result);

    void ShowPrivacy02(String result);

    void UserWidthraw(int identityCode, String result);

}
