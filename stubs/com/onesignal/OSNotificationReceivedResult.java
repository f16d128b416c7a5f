// Stand-in for OneSignal 3.x com.onesignal.OSNotificationReceivedResult: handed to NotificationExtenderService.onNotificationProcessing.
package com.onesignal;

/**
 * OneSignal's also has isAppInFocus and restoring.
 */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;

    OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
