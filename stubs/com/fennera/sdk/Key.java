// Stand-in for the fennera SDK's Key constants: the interstitial types and key codes the dialog names.
package com.fennera.sdk;

public class Key {
    public enum INTERSTITIAL_TYPE { NORMAL, FULL, SMALL, SHORTCUT }

    public enum INTERSTITIAL_KEYCODE { CLOSE, ADCLICK }

    // No mediation network is linked into this build.
    public static boolean isMediation = false;
}
