package com.daltezo.bible.ui.views;

public interface SplashOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    /**
     * The agreement dialog's texts, the ad settings and the splash's next screen and time arrive
     * in one call. Only splashTime is an int.
     */
    void CheckPermit(String dialogTitle, String dialogText,
                     String textPositive, String textNegative,
                     String admobPercent, String admobKey1,
                     String splashPath, int splashTime);

    void SplashImage(String normalImage, String longImage);

    void CallSplashInfoPresenter(String appUrl);

    void SaveSettings(String result);

}
