// Stand-in for OneSignal 3.x com.onesignal.OSNotificationPayload: the content of one push.
package com.onesignal;

import org.json.JSONObject;

/**
 * OneSignal's has many more fields.
 */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
