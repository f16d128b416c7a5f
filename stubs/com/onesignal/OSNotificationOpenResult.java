// Stand-in for OneSignal 3.x com.onesignal.OSNotificationOpenResult: handed to the opened-handler on a tap.
package com.onesignal;

/**
 * OneSignal's also has an action.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;

    OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
