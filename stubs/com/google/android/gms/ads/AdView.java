// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView: a banner slot (a FrameLayout). Ads are a
// service not rebuilt here: a load never fills, and the listener is told
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main looper; the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** A banner never fills, so its size and unit are not used. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing checks that a size and unit were set, unlike the library, whose loadAd throws
     * IllegalStateException then.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postNoFill(() -> adListener);
    }

    /** A banner that never fills runs no refresh to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner tells its listener nothing more. */
    public void destroy() {
        adListener = null;
    }
}
