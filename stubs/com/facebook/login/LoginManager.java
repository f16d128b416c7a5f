// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager: Facebook login (a sign-in service,
// so plain). The account comes from the system property "stub.facebook.account" = "id,name,email,profileImageUrl",
// set by the run. A login completes on the main looper through the FacebookCallback registered last: onSuccess
// with the account's token, or onError when no account is set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The CallbackManager is ignored: the callback is called directly, whereas in the SDK results
     * reach it only through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Activity and permissions are ignored and no login screen is shown, unlike the SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String account = System.getProperty("stub.facebook.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String[] f = account == null ? new String[0] : account.split(",", -1);
                if (f.length < 4 || f[0].trim().isEmpty()) {
                    callback.onError(new FacebookException(
                            "no Facebook account given (stub.facebook.account = id,name,email,profileImageUrl)"));
                    return;
                }
                AccessToken token = new AccessToken(f[0].trim(), f[1].trim(), f[2].trim());
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
