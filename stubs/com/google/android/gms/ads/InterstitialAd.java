// Stand-in for Google Mobile Ads (<= 19) com.google.android.gms.ads.InterstitialAd: a full-screen ad that never
// fills here; loadAd tells the listener onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main looper,
// isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** The ad never fills, so its unit is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the library, no IllegalStateException is thrown here when no ad unit id was set.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postNoFill(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
