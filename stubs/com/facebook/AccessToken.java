// Stand-in for the Facebook Android SDK's com.facebook.AccessToken: the signed-in Facebook account.
// It carries the account fields (from the "stub.facebook.account" setting) that the Graph "me" request answers with.
package com.facebook;

public class AccessToken {
    final String userId;
    final String name;
    final String email;

    /**
     * Unlike the SDK's token, this holds no token string, app id or expiry.
     */
    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    /** The app only clears it on logout; nothing here reads a current token back, so there is none to keep. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
    }
}
