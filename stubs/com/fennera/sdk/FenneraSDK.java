// Stand-in for the fennera SDK entry point: get() hands out the one SDK instance.
package com.fennera.sdk;

import android.content.Context;

public class FenneraSDK {
    private static final FenneraSDK INSTANCE = new FenneraSDK();

    public static FenneraSDK get(Context context) {
        return INSTANCE;
    }
}
