// Stand-in for play-services-auth com.google.android.gms.auth.api.signin.GoogleSignInClient: a Google sign-in
// client. The app only creates it; no sign-in is started through it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }
}
