// Stand-in for OneSignal 3.x com.onesignal.OSNotification: a push and the Android notification shown for it.
package com.onesignal;

/**
 * OneSignal's also has isAppInFocus and displayType.
 */
public class OSNotification {
    public OSNotificationPayload payload;
    public int androidNotificationId;

    OSNotification(OSNotificationPayload payload, int androidNotificationId) {
        this.payload = payload;
        this.androidNotificationId = androidNotificationId;
    }
}
