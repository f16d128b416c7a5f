// Stand-in for the fennera SDK's mediation manager. No other ad network is linked into this build: it reports no fill.
package com.fennera.manager;

import android.content.Context;

import com.fennera.sdk.callback.iFenneraMediationCallback;

import org.json.JSONObject;

public class MediationManager {

    public MediationManager(Context context, JSONObject adData, String adType) {
    }

    public void LoadMediation(iFenneraMediationCallback callback) {
        callback.onAdFailedToLoad("No mediation network");
    }
}
