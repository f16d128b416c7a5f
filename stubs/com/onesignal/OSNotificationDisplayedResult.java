// Stand-in for OneSignal 3.x com.onesignal.OSNotificationDisplayedResult: the id of the notification displayNotification posted.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;

    OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }
}
