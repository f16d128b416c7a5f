// Stand-in for Kakao SDK v1 com.kakao.auth.Session: the Kakao sign-in session (a sign-in service, so plain).
// The account a sign-in answers with comes from the system property "stub.kakao.account" =
// "id,nickname,email,profileImageUrl" (id numeric), set by the run. With none set, open() fails through
// ISessionCallback.onSessionOpenFailed. An opened session is cached in SharedPreferences until logout,
// so checkAndImplicitOpen() reopens it on a later start. Callbacks run on the main looper.
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session currentSession;
    private static final String PREFS = "kakao_stub_session";
    private static final String KEY_ACCOUNT = "account";

    private final Context context;
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private Session(Context context) {
        this.context = context;
    }

    public static synchronized Session getCurrentSession() {
        if (currentSession == null) {
            currentSession = new Session(KakaoSDK.getAdapter().getApplicationConfig().getApplicationContext());
        }
        return currentSession;
    }

    /** Forgets the session object (its context and callbacks); KakaoSDK.init calls it on each app start. */
    static synchronized void clearCurrentSession() {
        currentSession = null;
    }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /** Reopens a session cached by an earlier sign-in; false if there is none. */
    public boolean checkAndImplicitOpen() {
        if (getAccount() == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSessionOpened();
                }
            }
        });
        return true;
    }

    /**
     * authType and activity are ignored and no sign-in screen is shown; the Kakao SDK signs in
     * through KakaoTalk or a web page started from the given activity.
     */
    public void open(AuthType authType, Activity activity) {
        final String account = System.getProperty("stub.kakao.account");
        main.post(new Runnable() {
            @Override
            public void run() {
                String error = accountError(account);
                if (error != null) {
                    for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                        callback.onSessionOpenFailed(new KakaoException(error));
                    }
                    return;
                }
                prefs().edit().putString(KEY_ACCOUNT, account).apply();
                for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSessionOpened();
                }
            }
        });
    }

    /** Sign-in here never goes through another activity, so no result is ever Kakao's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void close() {
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    /** The signed-in account as "id,nickname,email,profileImageUrl", or null when closed. */
    public String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String accountError(String account) {
        if (account == null || account.trim().isEmpty()) {
            return "no Kakao account given (stub.kakao.account)";
        }
        String[] f = account.split(",", -1);
        if (f.length < 4) {
            return "stub.kakao.account must be id,nickname,email,profileImageUrl";
        }
        try {
            Long.parseLong(f[0].trim());
        } catch (NumberFormatException e) {
            return "stub.kakao.account id must be numeric";
        }
        return null;
    }
}
