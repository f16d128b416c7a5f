/*
 * Fixed flags and identifiers held as compile-time constants; Java inlines such values, so code
 * reading them needs rebuilding after a change.
 */
package com.daltezo.bible.app;

public class AppConstants {

    public static final int IS_WIZTHEPLANET = 1;

    public static final int Lang = 1;
    public static final String TAG = "Wiztheplanet";
    static final boolean ENABLE_CRASH_HANDLER = true;
    public static final boolean ENABLE_ANIMATIONS = true;
    public static final boolean DEBUGGING_MODE = false;
    public static final boolean ADMOB_SHOW = true;
}
