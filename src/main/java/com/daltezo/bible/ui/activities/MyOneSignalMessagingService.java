/*
 * Handles each incoming OneSignal push by reading the payload's additional data into instance
 * fields and posting the notification through an extender that sets the ongoing flag and sound. It
 * then raises a badge counter and, unless the type is "fake", stores the message in a local SQLite
 * table keyed by the Android notification id. If the app is running, it also shows a dialog on
 * MainActivity. That dialog's button sends a statistics call and a detail call; the detail
 * response opens target_control. The fields set in onNotificationProcessing are read later by the
 * extender and the dialog listeners, so that method must run before either of them.
 */
package com.daltezo.bible.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ADIDResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.msgbox.BookDatabase;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOneSignalMessagingService extends NotificationExtenderService {

    /**
     * Log tag for SQL errors in insertRecord and in the database helper.
     */
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Refilled from the payload on every push. The dialog's button reads TITLE, MESSAGE and
     * TARGETURL from these fields, not from its constructor arguments, so if this instance handles
     * a newer push before the button is pressed, the button uses the newer values.
     */
    private String TITLE;
    private String SUBTITLE;
    private String MESSAGE;
    private String TICKERTEXT;
    private String TARGETURL;
    private String SUMMARY;
    private String ID;
    private String KAS_TEXT;
    private String KAS_URL;
    private String TYPE;

    private String PIC;

    /**
     * String flags compared against "1". Both default to "0" when the key is absent.
     */
    private String SLIDE_DEL;
    private String SOUND;

    /**
     * Table, file name and schema version for DatabaseHelper. Its onUpgrade leaves the table as it
     * is, so raising the version keeps the existing columns.
     */
    public static String MSG_DB_INFO = "MSG_DB";

    public static String DATABASE_NAME = "msg.db";
    public static int DATABASE_VERSION = 1;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    private BookDatabase database;

    /**
     * Pending Retrofit calls. The sets are recreated on each push, and the dialog's button adds
     * its calls to them.
     */
    private Set<Call<ADIDResponse>> CallADID;

    private Set<Call<DetailViewWizResponse>> CallDetailViewInfo;

    OSNotificationDisplayedResult displayedResult;
    OverrideSettings overrideSettings;
    /**
     * Static, so both dialog buttons dismiss whichever dialog was shown most recently.
     */
    private static NotificationDialog NotificationDialog;

    /**
     * Returning true tells OneSignal not to post its own notification; the one posted by
     * displayNotification below is the one the user sees.
     */
    @Override
    protected boolean onNotificationProcessing(final OSNotificationReceivedResult receivedResult) {

        // Turns off OneSignal's own sound and vibration, so the extender below decides sound per
        // push from SOUND.
        OneSignal.enableSound(false);
        OneSignal.enableVibrate(false);

        JSONObject data = receivedResult.payload.additionalData;
        if (data == null) {
            // A push with no additional data reads as one with every key missing.
            data = new JSONObject();
        }
        CallDetailViewInfo = new HashSet<>();
        CallADID = new HashSet<>();
        // Backslashes are stripped so that escaped JSON in the message can be parsed later. For
        // example, {\"ko\":\"Hi\"} becomes {"ko":"Hi"}.
        TITLE = data.optString("title", "");
        TITLE = TITLE.replace("\\", "");

        SUBTITLE = data.optString("subtitle", "");
        SUBTITLE = SUBTITLE.replace("\\", "");

        MESSAGE = data.optString("message", "");
        MESSAGE = MESSAGE.replace("\\", "");

        // These default to null rather than "", so TARGETURL may be stored as NULL.
        TICKERTEXT = data.optString("tickerText", null);
        TARGETURL = data.optString("targetUrl", null);
        SUMMARY = data.optString("summary", null);
        ID = data.optString("id", null);
        KAS_TEXT = data.optString("kas_text", null);
        KAS_URL = data.optString("kas_url", null);

        // Only the value "fake" is treated differently below; anything else follows the normal
        // path.
        TYPE = data.optString("type", "text");

        // Stays "" when absent, and the dialog then hides its image row.
        PIC= data.optString("pic", "");

        SLIDE_DEL = data.optString("slide_del", "0");
        SOUND = data.optString("sound", "0");


        String badgeCount = "0";

        // Opens a writable handle on each push. DatabaseHelper.onCreate builds the table the first
        // time the file is created.
        dbHelper = new DatabaseHelper(MyOneSignalMessagingService.this);
        db = dbHelper.getWritableDatabase();

        // Created once per service instance; close() clears it so the next push creates it again.
        if (database == null) {
            database = new BookDatabase(MyOneSignalMessagingService.this);
        }

        // Notification Display Builder
        overrideSettings = new OverrideSettings();
        // Runs inside displayNotification and reads SLIDE_DEL and SOUND as they were set for this
        // push.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {

                // With "1" the notification is ongoing and cannot be swiped away; any other value
                // leaves it dismissible.
                if (SLIDE_DEL.equals("1")) {
                    Log.e("One", "slide_del:" + SLIDE_DEL);
                    builder.setOngoing(true);
                } else {
                    Log.e("One", "slide_del:" + SLIDE_DEL);
                    builder.setOngoing(false);
                }


                Log.e("One", "sound:" + SOUND);
                // The sense is inverted: the default "0", or any value other than "1", adds the
                // default notification sound, while "1" leaves the sound unset.
                if (!SOUND.equals("1")) {
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }

                return null;
            }
        };


        // The result's androidNotificationId is used below as the stored PUSH_ID and later to
        // cancel this notification from the dialog.
        displayedResult = displayNotification(overrideSettings);

        Log.e("One", "Notification displayed with id: " + displayedResult.androidNotificationId);


        // A "fake" push is posted and then cancelled at once. It skips storage but still raises
        // the badge count below.
        if (TYPE.equals("fake")) {
            OneSignal.cancelNotification(displayedResult.androidNotificationId);
        }

        // A stored "null" string counts as zero. For example, a stored "3" broadcasts 4 and stores
        // "4".
        String prevBadge = M.getM("push_badge", MyOneSignalMessagingService.this);

        if (prevBadge.equals("null")) {
            prevBadge = "0";
        }

        updateIconBadgeCount(MyOneSignalMessagingService.this, Integer.parseInt(prevBadge) + 1);
        M.setM("push_badge", String.valueOf(Integer.parseInt(prevBadge) + 1), MyOneSignalMessagingService.this);


        if (!TYPE.equals("fake")) {



            String pushId = String.valueOf(displayedResult.androidNotificationId);
            // Checks for duplicates: a row is inserted only if no row already has this
            // notification id as PUSH_ID.
            Cursor cursor = db.rawQuery("select count(*) from " + MSG_DB_INFO + " where PUSH_ID='" + pushId + "'", null);
            cursor.moveToFirst();

            if (cursor.getInt(0) == 0) {


                try {

                    // MESSAGE must be a JSON object with a "ko" key, such as {"ko":"Hello"}, which
                    // stores "Hello". Otherwise the JSONException skips the insert.
                    JSONObject jsonObject = new JSONObject(MESSAGE);
                    String koMessage = jsonObject.getString("ko");

                    long nowMili = System.currentTimeMillis();
                    Date currentDate = new Date(nowMili);
                    // Formats the time as yyyy/MM/dd HH:mm:ss in the device's default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String currentTime = formatter.format(currentDate); // 요기서 출력 포멧 패턴 자유롭게 조절 가능

                    // New rows get type "01" and READ "false", so they count as unread.
                    insertRecord("01", koMessage, TARGETURL, "false", String.valueOf(displayedResult.androidNotificationId), currentTime);


                    Log.e("One", koMessage);

                    // This count includes the row just inserted, so it is at least 1 when the
                    // insert succeeded.
                    Cursor cursor2 = db.rawQuery("select count(*) from " + MSG_DB_INFO + " where READ='false'", null);
                    cursor2.moveToFirst();
                    int unreadCount = cursor2.getInt(0);

                    try {
                        if (unreadCount == 0) {
                            new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }catch (Exception e){

                    }
                    cursor.close();


                    try {
                        new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } catch (Exception e) {

                    }

                } catch (JSONException e) {

                }

                // The dialog has to be created on MainActivity's UI thread, so it is posted there.
                // Any exception is swallowed, so a message without a "ko" key shows no dialog.
                if (Application.app_run) {
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        public void run() {

                            try {
                                JSONObject jsonObject = new JSONObject(MESSAGE);
                                String koMessage = jsonObject.getString("ko");
                                showNotificationDialog(MainActivity.activity, TITLE, koMessage, TARGETURL, PIC);

                            } catch (Exception e) { }
                        }
                    });
                }

                Log.e("One", "getPush01:on");

                new OverrideSettings().extender = new NotificationCompat.Extender() {
                    @Override
                    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {

                        if (SLIDE_DEL.equals("1")) {
                            Log.e("One", "slide_del:" + SLIDE_DEL);
                            builder.setOngoing(true);
                        } else {
                            Log.e("One", "slide_del:" + SLIDE_DEL);
                            builder.setOngoing(false);
                        }

                        Log.e("One", "sound:" + SOUND);
                        if (!SOUND.equals("1")) {
                            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        }

                        return null;
                    }
                };
            }
            cursor.close();
        }

        // Always returns true, including for "fake" and duplicate pushes.
        return true;
    }

    /**
     * The transparent window background lets the layout's own shape show. Setting cancelable lets
     * the back key dismiss the dialog.
     */
    public void showNotificationDialog(final Context context, String TITLE, String MESSAGE, String TARGETURL, String PIC) {

        NotificationDialog = new NotificationDialog(context, TITLE, MESSAGE, TARGETURL, PIC);
        NotificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NotificationDialog.setCancelable(true);
        NotificationDialog.show();
    }

    /**
     * An inner, non-static class, so its listeners can reach the service's displayedResult, call
     * sets and fields.
     */
    public class NotificationDialog extends Dialog {

        public NotificationDialog(final Context context, String TITLE, String MESSAGE, final String TARGETURL, String PIC) {
            super(context);
            // Must be called before setContentView, or the window feature request is rejected.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_notification);

            TextView title = findViewById(R.id.title);
            title.setText(TITLE);

            TextView sub_title = findViewById(R.id.sub_title);
            // The sub_title view shows the message argument, which is the "ko" text, not SUBTITLE.
            sub_title.setText(MESSAGE);

            LinearLayout sub_btn = findViewById(R.id.sub_btn);
            sub_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog and removes the system notification for this push
                    // before starting two asynchronous calls.
                    NotificationDialog.dismiss();

                    //알람취소
                    OneSignal.cancelNotification(displayedResult.androidNotificationId);

                    // 가독성을 위해 URL 분리
                    Uri deeplink_Url = Uri.parse(MyOneSignalMessagingService.this.TARGETURL);
                    // Reads query parameters from the stored target URL. For example,
                    // ?bo_table=notice&wr_id=12 gives "notice" and "12"; a missing parameter
                    // yields null.
                    String bo_table = deeplink_Url.getQueryParameter("bo_table");
                    String wr_id = deeplink_Url.getQueryParameter("wr_id");

                    // 이동 Url의 값 전달
                    //위즈넷 통계
                    String bible_name = Application.getApplicationInstance().getString(R.string.app_name); //앱명
                    String package_name = Application.getApplicationInstance().getPackageName(); //패키지명
                    String device_adid = M.getM("adid", Application.getGlobalApplicationContext());
                    String notification_title = MyOneSignalMessagingService.this.TITLE;
                    String notification_message = MyOneSignalMessagingService.this.MESSAGE;
                    String target_url = MyOneSignalMessagingService.this.TARGETURL;

                    // Sends the app name, package, stored adid and the raw TITLE and full MESSAGE
                    // JSON, not just the "ko" text. The reply is only logged.
                    Call<ADIDResponse> ADIDCall = WizApi.getInstance().getService().getNotification(bible_name,
                            package_name, device_adid, notification_title, notification_message, target_url);
                    CallADID.add(ADIDCall);
                    ADIDCall.enqueue(new Callback<ADIDResponse>() {
                        @Override
                        public void onResponse(Call<ADIDResponse> call, Response<ADIDResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d("response", "ADID_Data__Success");
                                ADIDResponse responseBody = response.body();
                                Log.d("Presenter", "ResponseBody --> " + responseBody);

                                Log.e("result", responseBody.getResult());
                                Log.e("message", responseBody.getStatusMessage());

                                return;
                            }
                        }

                        @Override
                        public void onFailure(Call<ADIDResponse> call, Throwable t) {
                            Log.e("response", String.valueOf(t));
                        }
                    });

                    // The base URL comes from the stored "AppUrl" value. Only a successful reply
                    // opens the detail screen; other replies and failures just end there.
                    Call<DetailViewWizResponse> CallWiz_DetailView = WizServerApi.getInstance(M.getM("AppUrl", context)).getService().getDetailViewWizInfo(
                            bo_table, wr_id, M.getM("mb_id", MainActivity.activity));
                    CallDetailViewInfo.add(CallWiz_DetailView);
                    CallWiz_DetailView.enqueue(new Callback<DetailViewWizResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d("response", "DetailViewWizResponseSuccess");
                                DetailViewWizResponse responseBody = response.body();
                                Log.d("Presenter", "ResponseBody --> " + responseBody);
                                goToDetailView01(
                                        responseBody.getWr_id(),
                                        bo_table,
                                        responseBody.getTarget(),
                                        responseBody.getImg_array(),
                                        responseBody.getString_array(),
                                        responseBody.getWr_subject(),
                                        responseBody.getWr_file_content2(),
                                        responseBody.getWr_link1());
                                return;
                            }

                        }
                        @Override
                        public void onFailure(Call<DetailViewWizResponse> call, Throwable t) {
                            Log.e("response", String.valueOf(t));

                        }
                    });

                }
            });

            // Closing only dismisses the dialog; the system notification stays.
            LinearLayout close_btn = findViewById(R.id.close_btn);
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationDialog.dismiss();

                }
            });

            LinearLayout img_push = findViewById(R.id.img_push);
            ImageView img = findViewById(R.id.img);
            // The image row appears only when PIC contains "http". Glide is tied to
            // MainActivity.activity rather than to the dialog.
            if (PIC.contains("http")) {
                img_push.setVisibility(View.VISIBLE);

                Glide.with(MainActivity.activity)
                        .load(PIC)
                        .into(img);
            } else {
                img_push.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes bo_table twice: unchanged as bo_name and with a "write_" prefix as bo_table, so
     * "notice" becomes "write_notice". firstrun is sent as the string "true", not a boolean. The
     * activity is started from MainActivity.activity.
     */
    public void goToDetailView01(int wr_id, final String bo_table, String target_skin, String img_array, String string_array, String wr_subject, String wr_file_content2, String wr_link1) {

        //intent 넘기기
        Intent intent = new Intent(Application.getApplicationInstance(), target_control.class);

        intent.putExtra("bo_name", bo_table);
        intent.putExtra("bo_table", "write_" + bo_table);
        intent.putExtra("wr_id", wr_id);
        intent.putExtra("target_skin", target_skin);
        intent.putExtra("image_array", img_array);
        intent.putExtra("string_array", string_array);
        intent.putExtra("subject", wr_subject);
        intent.putExtra("background", wr_file_content2);
        intent.putExtra("link1", wr_link1);
        intent.putExtra("firstrun", "true");

        MainActivity.activity.startActivity(intent);
    }

    /**
     * Values are bound as arguments. Errors are logged and swallowed, so the caller continues as
     * if the row was stored.
     */
    public void insertRecord(String type, String title, String targeturl, String read, String push_id, String create_date) {

        try {
            db.execSQL("insert into " + MSG_DB_INFO + "(TYPE, TITLE, TARGETURL, READ, PUSH_ID, CREATE_DATE)" +
                    "  values (?, ?, ?, ?, ?, ?);", new Object[]{type, title, targeturl, read, push_id, create_date});
        } catch (Exception ex) {
            Log.e(TAG, "Exception in executing insert SQL.", ex);
        }

    }

    /**
     * Repeats the helper and handle setup that onNotificationProcessing does at its start.
     */
    public boolean open() {
        dbHelper = new DatabaseHelper(MyOneSignalMessagingService.this);
        db = dbHelper.getWritableDatabase();

        return true;
    }

    /**
     * Clearing database makes the next push create a new BookDatabase.
     */
    public void close() {
        db.close();
        database = null;
    }

    /**
     * Owns the schema of the message table. The service itself opens the database and runs the
     * inserts and queries on it.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) { // 위에서 명시한 상수들의 값을 기반으로 DB를 새로 만든다.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        // DB를 새로 생성할 때 호출되는 함수
        @Override
        public void onCreate(SQLiteDatabase db) {

            // Drops any existing table first, so onCreate always ends with an empty table of the
            // current columns.
            String DROP_SQL = "drop table if exists " + MSG_DB_INFO;
            try {
                db.execSQL(DROP_SQL);
            } catch (Exception ex) {
                Log.e(TAG, "Exception in DROP_SQL", ex);
            }

            // CREATE_SQL 선언 및 DB 생성
            String CREATE_SQL = "create table " + MSG_DB_INFO + "("
                    + "  KEY_ID INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "  TYPE TEXT, "
                    + "  TITLE TEXT, "
                    + "  TARGETURL TEXT, "
                    + "  READ TEXT, "
                    + "  PUSH_ID TEXT, "
                    + "  CREATE_DATE TEXT )";

            // Errors are logged and not rethrown.
            try {
                db.execSQL(CREATE_SQL);
            } catch (Exception ex) {
                Log.e(TAG, "Exception in CREATE_SQL", ex);
            }
        }

        // DB 업그레이드를 위해 버전이 변경될 때 호출되는 함수
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        public void onOpen(SQLiteDatabase db) {
        }

        // 새로운 레코드 추가하는 함수
        private void insertRecord(SQLiteDatabase db, String type, String title, String targeturl, String read, String push_id) {
            // Unlike the service's insertRecord, this one omits CREATE_DATE, so rows added here
            // have a NULL date.
            try {

                db.execSQL("insert into " + MSG_DB_INFO + "(TYPE, TITLE, TARGETURL, READ, PUSH_ID)" +
                        " values (?, ?, ?, ?, ?);", new Object[]{type, title, targeturl, read, push_id});

            } catch (Exception ex) {
                Log.e(TAG, "Exception in executing insert SQL.", ex);
            }
        }

        /**
         * Marks one row read by its KEY_ID, which lowers the unread count that
         * onNotificationProcessing queries.
         */
        public void updateRecord(SQLiteDatabase db, String key_id) {
            try {
                db.execSQL("update " + MSG_DB_INFO + " set (READ) = ('true') WHERE KEY_ID = ?", new Object[]{key_id});

            } catch (Exception ex) {
                Log.e(TAG, "Exception in executing insert SQL.", ex);
            }
        }

    }

    /**
     * Broadcasts the count with this package and its launcher activity name; launchers that listen
     * for this action display it on the icon.
     */
    public void updateIconBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        intent.putExtra("badge_count", count);
        context.sendBroadcast(intent);
    }


    /**
     * Returns the first launcher activity of this package, or "" if none resolves, in which case
     * the badge broadcast carries an empty class name.
     */
    private String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            return resolveInfos.get(0).activityInfo.name;
        }
        return "";
    }
}
