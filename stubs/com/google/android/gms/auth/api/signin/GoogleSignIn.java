// Stand-in for play-services-auth com.google.android.gms.auth.api.signin.GoogleSignIn (not served here; the
// GoogleSignInOptions it takes comes from the served play-services-base): hands out a sign-in client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, unlike the library, whose client is built from them.
        return new GoogleSignInClient();
    }
}
