// Stand-in for the fennera SDK's mediation callback.
package com.fennera.sdk.callback;

import com.fennera.manager.AdapterObject;

public interface iFenneraMediationCallback {
    void onLoadedAdData(String adData, AdapterObject adapter);

    void onAdAdapter(AdapterObject adapter);

    void onAdFailedToLoad(String failCause);

    void onAdClosed();

    void onAdClicked();

    void onAdImpression();

    void onAppFinish();

    void onAdCancel();
}
