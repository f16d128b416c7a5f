// Stand-in for the Facebook Android SDK's com.facebook.Profile: the signed-in user's public profile. The app only
// clears it on logout, and nothing here reads a current profile back, so there is none to keep.
package com.facebook;

public class Profile {

    /**
     * Drops the profile; the SDK stores it as the current profile and notifies ProfileTracker
     * listeners.
     */
    public static void setCurrentProfile(Profile profile) {
    }
}
