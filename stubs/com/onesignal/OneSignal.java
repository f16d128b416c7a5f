// Stand-in for the OneSignal Android SDK 3.x (com.onesignal.OneSignal): no push service here.
// Pushes arrive through NotificationExtenderService (see the payload format at its top); the
// notification it posts is kept here so that openNotification(id), the user's tap on it, can
// hand it to the opened-handler registered at startInit(...).setNotificationOpenedHandler(...).
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * Only the context and handler are recorded; OneSignal's init also registers the device
         * for push with its servers.
         */
        public void init() {
            appContext = context.getApplicationContext();
            notificationOpenedHandler = openedHandler;
        }
    }

    private static final String TAG = "OneSignal";
    static Context appContext;
    private static NotificationOpenedHandler notificationOpenedHandler;
    static boolean soundEnabled = true;
    static boolean vibrateEnabled = true;
    /** Notifications posted and not yet cancelled, by Android notification id. */
    private static final Map<Integer, OSNotification> shown = new LinkedHashMap<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void sendTags(JSONObject tags) {
        // Only logs the tags; OneSignal's sendTags stores them on the user's record on its
        // servers.
        Log.d(TAG, "sendTags " + tags);
    }

    public static void enableSound(boolean enable) {
        soundEnabled = enable;
    }

    public static void enableVibrate(boolean enable) {
        vibrateEnabled = enable;
    }

    public static void cancelNotification(int androidNotificationId) {
        synchronized (shown) {
            shown.remove(androidNotificationId);
        }
        if (appContext != null) {
            manager().cancel(androidNotificationId);
        }
    }

    public static void clearOneSignalNotifications() {
        Integer[] ids;
        synchronized (shown) {
            ids = shown.keySet().toArray(new Integer[0]);
        }
        for (int id : ids) {
            cancelNotification(id);
        }
    }

    /**
     * The user taps the delivered notification with this Android id: it leaves the tray and the
     * registered opened-handler gets it. Call on the main thread. Returns false if no such
     * notification is showing.
     */
    public static boolean openNotification(int androidNotificationId) {
        OSNotification notification;
        synchronized (shown) {
            notification = shown.get(androidNotificationId);
        }
        if (notification == null) {
            return false;
        }
        cancelNotification(androidNotificationId);
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult(notification));
        }
        return true;
    }

    static void notificationShown(Context context, OSNotification notification) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        synchronized (shown) {
            shown.put(notification.androidNotificationId, notification);
        }
    }

    private static NotificationManager manager() {
        return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
