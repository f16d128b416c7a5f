/*
 * Keeps the activity it is given and, on call, opens the current Kakao session with
 * KAKAO_LOGIN_ALL from that activity; it holds no other state.
 */
package com.daltezo.bible.ui.activities.user;

import android.app.Activity;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;

/**
 * Starts the Kakao sign-in for the login screen. The result arrives through the session callback
 * that CLoginActivity adds to the current session (onSessionOpened / onSessionOpenFailed).
 */
public class kakaoLoginControl {

    private final Activity activity;

    public kakaoLoginControl(Activity activity) {
        this.activity = activity;
    }

    public void call() {
        Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, activity);
    }
}
