// Stand-in for Kakao SDK v1 com.kakao.usermgmt.callback.LogoutResponseCallback: told when logout is done.
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
