// Stand-in for the fennera SDK's LogPrint: debug logging under one tag.
package com.fennera.manager;

import android.util.Log;

public class LogPrint {
    public static void d(String msg) {
        Log.d("Fennera", msg);
    }

    public static void d(String tag, String msg) {
        Log.d("Fennera", tag + " " + msg);
    }
}
