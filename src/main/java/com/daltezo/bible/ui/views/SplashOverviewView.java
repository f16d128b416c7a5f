package com.daltezo.bible.ui.views;

public interface SplashOverviewView extends View {

    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    /**
     * All version, URL and notice settings arrive in one call. Only version is an int.
     */
    void CheckPermit(String appVersion, String targetVersion,
                     String baseUrl, String useYn,
                     String url, String noticeStatus,
                     String preDownload, int version);

    void SplashImage(String imageUrl, String linkUrl);

    void CallSplashInfoPresenter(String result);

    void SaveSettings(String result);

}
