// Stand-in for the fennera SDK's ad-request callback.
package com.fennera.sdk.callback;

import org.json.JSONObject;

public interface iFenneraCommonAdCallback {
    void onLoadedFenneraAdData(boolean success, JSONObject adData, String msg);
}
