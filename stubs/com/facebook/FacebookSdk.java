// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk: keeps the application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            // The SDK throws its FacebookSdkNotInitializedException subclass here; this throws the
            // base class.
            throw new FacebookException("FacebookSdk.sdkInitialize has not been called");
        }
        return applicationContext;
    }
}
