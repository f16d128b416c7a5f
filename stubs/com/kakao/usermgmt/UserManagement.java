// Stand-in for Kakao SDK v1 com.kakao.usermgmt.UserManagement: the signed-in user's profile and logout.
// me() answers from the account the open Session signed in with ("id,nickname,email,profileImageUrl");
// with no open session it reports onSessionClosed. Callbacks run on the main looper.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

public class UserManagement {
    private static UserManagement instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UserManagement getInstance() {
        if (instance == null) {
            instance = new UserManagement();
        }
        return instance;
    }

    /** keys name the profile fields asked for; the account here carries them all. */
    public void me(List<String> keys, final MeV2ResponseCallback callback) {
        final String account = Session.getCurrentSession().getAccount();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
                    return;
                }
                String[] f = account.split(",", -1);
                callback.onSuccess(new MeV2Response(Long.parseLong(f[0].trim()), f[1].trim(), f[3].trim()));
            }
        });
    }

    public void requestLogout(final LogoutResponseCallback callback) {
        // The session is closed at once, with no server request, and completion is always
        // reported; Kakao's requestLogout first sends a logout request to its API.
        Session.getCurrentSession().close();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleteLogout();
            }
        });
    }
}
