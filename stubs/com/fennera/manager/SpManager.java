// Stand-in for the fennera SDK's SpManager: its stored settings, in one SharedPreferences file ("" when a string
// is unset).
package com.fennera.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SpManager {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("fennera_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /** The stored dim amount behind the dialog, -1 when unset. */
    public static float getFloat(Context context) {
        return sp(context).getFloat("Key.DIM_AMOUNT", -1f);
    }
}
