package com.fennera.sdk;

import android.content.Context;

/** Stand-in for the fennera SDK entry point: get() hands out the one SDK instance. */
public class FenneraSDK {
    private static final FenneraSDK INSTANCE = new FenneraSDK();

    public static FenneraSDK get(Context context) {
        return INSTANCE;
    }
}
