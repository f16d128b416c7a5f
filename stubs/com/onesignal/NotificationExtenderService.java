// Stand-in for OneSignal 3.x com.onesignal.NotificationExtenderService: the app's push-processing service.
//
// How a push arrives here: the service is started with action ACTION ("com.onesignal.NotificationExtender",
// the manifest's intent filter) and the extra EXTRA_PAYLOAD ("json_payload"), a JSON object text:
//     {"title": "...", "body": "...", "additionalData": { ...the sender's data... }}
// deliver(context, payloadJson) builds that intent for the app's extender service and starts it.
// On a worker thread the service builds an OSNotificationReceivedResult and calls onNotificationProcessing.
// displayNotification(overrideSettings) posts a real Android notification (title, body, the extender
// applied) through NotificationManager; if onNotificationProcessing returns false and displayed nothing,
// the notification is posted as is. OneSignal.openNotification(id) is the user's tap on it.
package com.onesignal;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class NotificationExtenderService extends IntentService {

    public static final String ACTION = "com.onesignal.NotificationExtender";
    public static final String EXTRA_PAYLOAD = "json_payload";
    private static final String CHANNEL_ID = "onesignal_default";

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }

    private OSNotificationPayload currentPayload;
    private boolean displayedCurrent;

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /** Starts the app's extender service (found by ACTION in the package) with one push's payload. */
    public static Intent deliver(Context context, JSONObject payload) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found != null && !found.isEmpty()) {
            intent.setComponent(new ComponentName(context.getPackageName(), found.get(0).serviceInfo.name));
        }
        intent.putExtra(EXTRA_PAYLOAD, payload.toString());
        context.startService(intent);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_PAYLOAD) == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        try {
            JSONObject json = new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD));
            payload.title = json.optString("title", null);
            payload.body = json.optString("body", null);
            payload.additionalData = json.optJSONObject("additionalData");
        } catch (JSONException e) {
            return;
        }
        currentPayload = payload;
        displayedCurrent = false;
        boolean handled = onNotificationProcessing(new OSNotificationReceivedResult(payload));
        if (!handled && !displayedCurrent) {
            displayNotification(null);
        }
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationPayload payload = currentPayload;
        int id = (overrideSettings != null && overrideSettings.androidNotificationId != null)
                ? overrideSettings.androidNotificationId : nextNotificationId();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        int defaults = (OneSignal.soundEnabled ? NotificationCompat.DEFAULT_SOUND : 0)
                | (OneSignal.vibrateEnabled ? NotificationCompat.DEFAULT_VIBRATE : 0);
        // No content intent is set, so a tap on this notification in the tray only dismisses it
        // and reaches no opened-handler; a tap on a OneSignal notification opens the app and fires
        // the handler, which here only OneSignal.openNotification does.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setDefaults(defaults)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        manager.notify(id, builder.build());
        displayedCurrent = true;
        OneSignal.notificationShown(this, new OSNotification(payload, id));
        return new OSNotificationDisplayedResult(id);
    }

    /** Android notification ids count up per install, so a stored id is never handed out twice. */
    private int nextNotificationId() {
        synchronized (NotificationExtenderService.class) {
            SharedPreferences prefs = getSharedPreferences("onesignal_stub", Context.MODE_PRIVATE);
            int id = prefs.getInt("last_android_notification_id", 0) + 1;
            prefs.edit().putInt("last_android_notification_id", id).commit();
            return id;
        }
    }
}
