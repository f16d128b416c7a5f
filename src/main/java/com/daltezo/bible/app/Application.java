/*
 * Keeps the one Application object in a static field set at the start of onCreate, along with a
 * Prefs built on it, and starts the Facebook, Kakao and OneSignal SDKs in that order. The static
 * accessors all read that field. getGlobalApplicationContext therefore throws a
 * NullPointerException if it is called before onCreate has run.
 */
package com.daltezo.bible.app;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.onesignal.OneSignal;
import com.daltezo.bible.ui.activities.MyOneSignalNotificationOpenedHandler;
import com.daltezo.bible.utils.ConnectionDetector;
import com.daltezo.bible.utils.Prefs;

/**
 * The application class (named in the manifest). It is the process-wide context the API clients,
 * ads and push handlers reach statically, and it starts the Facebook, Kakao and OneSignal SDKs.
 */
public class Application extends android.app.Application {

    /**
     * True while the app's screens run (MainActivity sets and clears it). The push handlers show
     * an in-app dialog or open a post directly only while it is set.
     */
    public static boolean app_run = false;

    /**
     * Set once in onCreate. getApplicationInstance and getInstance both return it unchanged.
     */
    private static Application instance;
    private Prefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else: the API clients use it as their context.
        instance = this;
        prefs = new Prefs(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        // KakaoSDKAdapter gets the context through getGlobalApplicationContext, which reads
        // instance, so Kakao can be started only after instance is set.
        KakaoSDK.init(new KakaoSDKAdapter());
        // Registers the handler that OneSignal calls when a notification is opened. The builder
        // takes effect only when the chain ends in init().
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyOneSignalNotificationOpenedHandler())
                .init();
    }

    public static Application getApplicationInstance() {
        return instance;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getGlobalApplicationContext() {
        return instance.getApplicationContext();
    }

    public Prefs getPrefs() {
        return prefs;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean hasNetwork() {
        // A new ConnectionDetector is made on every call, so the answer reflects the network at
        // that moment.
        return new ConnectionDetector(instance).isConnectingToInternet();
    }

    private static class KakaoSDKAdapter extends KakaoAdapter {
        @Override
        public IApplicationConfig getApplicationConfig() {
            // IApplicationConfig has a single method, so a method reference can implement it. The
            // context is read from instance each time Kakao asks for it.
            return Application::getGlobalApplicationContext;
        }
    }
}
