/*
 * Callbacks for a registration screen: loading, text errors, two privacy texts and two separate
 * nickname-check results.
 */
package com.daltezo.bible.ui.views;

public interface RegisterActivityOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void ShowPrivacy01(String result);

    void ShowPrivacy02(String result);

    void CheckNickExist(String success);

    void CheckNickExistGoToProfile(String result);
}
