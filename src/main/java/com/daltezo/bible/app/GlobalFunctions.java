/*
 * Sends OneSignal tags for the device: OneSignal_Group_add wraps one key-value pair in a
 * JSONObject and passes it to OneSignal.sendTags, printing any JSON error instead of throwing it.
 */
package com.daltezo.bible.app;

import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalFunctions {

    public static void OneSignal_Group_add(String addgroup, String keyword) {
        try {
            JSONObject tags = new JSONObject();
            tags.put(addgroup, keyword);
            OneSignal.sendTags(tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void OneSignal_Group_delete(String addgroup) {

    }
}
