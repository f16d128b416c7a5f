// Stand-in for the fennera SDK's interstitial listener: what the host hears from InterstitialDialog.
package com.fennera.sdk.callback;

import com.fennera.sdk.Key;

public interface iFenneraInterstitialAdCallback {
    void onLoadedAdInfo(boolean success, String msg);

    void onOpened();

    void onClosed();

    void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode);
}
