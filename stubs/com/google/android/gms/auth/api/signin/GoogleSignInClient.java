// Stand-in for play-services-auth com.google.android.gms.auth.api.signin.GoogleSignInClient: a Google sign-in
// client for the given options. The app only creates it; no sign-in is started through it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }
}
