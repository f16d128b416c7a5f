/*
 * Runs on every tap of a OneSignal notification. It opens msg.db once into a static handle shared
 * by all taps, marks the row whose PUSH_ID is this tap's Android notification id as read, then
 * lowers the stored push_badge and broadcasts the new value to the launcher. It then reads the
 * payload fields, sends the open to WizApi without waiting, and routes by targetUrl: non-http
 * targets restart at SplashActivity, and http targets either restart there or, while a main screen
 * is alive, fetch the post and open target_control through goToDetailView01. count and
 * updateRecord depend on the static db that this method opens.
 */
package com.daltezo.bible.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ADIDResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.msgbox.BookDatabase;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles taps on OneSignal notifications. It marks the message read, lowers the stored badge
 * count, reports the open to WizApi, then routes by targetUrl.
 */
public class MyOneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * 메시지함 DB
     */
    public static String MSG_DB_INFO = "MSG_DB"; //msgbox데이터 테이블이름
    /**
     * The name and version that DatabaseHelper passes to SQLiteOpenHelper.
     */
    public static String DATABASE_NAME = "msg.db"; //msgbox DB 이름
    public static int DATABASE_VERSION = 1; //디비버전

    /**
     * Static, so every handler instance and the static count() share one connection.
     */
    private static SQLiteDatabase db;
    /**
     * The helper that opened db. It is replaced whenever db has to be reopened.
     */
    private DatabaseHelper dbHelper;

    public static final String TAG = "MSGDatabase";
    private static BookDatabase database;
    /**
     * notification parameters
     **/
    private String TITLE;
    private String SUBTITLE;
    private String MESSAGE;
    private String TICKERTEXT;
    private String TARGETURL;
    private String SUMMARY;
    private String TYPE;
    private String PIC;
    private String SLIDE_DEL;
    private String SOUND;

    /**
     * Get ADID
     */
    private Set<Call<ADIDResponse>> CallADID;
    /**
     * Get Wiz Info
     */
    private Set<Call<DetailViewWizResponse>> CallDetailViewInfo;

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        OSNotification notification = result.notification;

        JSONObject data = notification.payload.additionalData;
        if (data == null) {
            // A notification with no additional data reads as one with every key missing.
            data = new JSONObject();
        }

        // The notification's numeric Android id as text, because PUSH_ID is a TEXT column.
        String androidNotificationId = String.valueOf(notification.androidNotificationId);

        // Fresh sets on every tap. They hold only the requests this tap starts.
        CallDetailViewInfo = new HashSet<>();
        CallADID = new HashSet<>();

        // Assigns the static db that count() and updateRecord use, once, and later taps share it.
        // count() needs at least one notification open first.
        if (db == null || !db.isOpen()) {
            dbHelper = new DatabaseHelper(FacebookSdk.getApplicationContext());
            db = dbHelper.getWritableDatabase();
        }


        if (database == null) {
            // Created once for the process and then kept.
            database = new BookDatabase(FacebookSdk.getApplicationContext());
        }

        // The numeric Android notification id is matched as text against the PUSH_ID column.
        updateRecord(androidNotificationId);

        // Counted after updateRecord, so the message of this tap is already excluded.
        int count = count();

        // This is skipped when the stored count is "0". A missing key reads as "null" and is
        // treated as 0, so -1 is stored. A non-numeric value throws NumberFormatException out of
        // this handler.
        if (!M.getM("push_badge", FacebookSdk.getApplicationContext()).equals("0")) {
            String strcount = M.getM("push_badge", FacebookSdk.getApplicationContext());
            int icount;
            if (strcount.equals("null")) {
                strcount = "0";
                icount = Integer.parseInt(strcount);
            } else {
                icount = Integer.parseInt(strcount);
            }
            // For example, a stored "5" becomes 4, which is both broadcast and stored as "4".
            icount = icount - 1;
            // The launcher gets the new count before it is written back to push_badge.
            updateIconBadgeCount(FacebookSdk.getApplicationContext(), icount);
            M.setM("push_badge", String.valueOf(icount), FacebookSdk.getApplicationContext());
        }

        /***
         * Getting Notification's parameters
         ***/
        TITLE = data.optString("title", null);
        // Fields missing from the payload stay null. type defaults to "text", and slide_del and
        // sound default to "0".
        SUBTITLE = data.optString("subtitle", null);
        MESSAGE = data.optString("message", null);
        TICKERTEXT = data.optString("tickerText", null);
        TARGETURL = data.optString("targetUrl", null);
        SUMMARY = data.optString("summary", null);
        TYPE = data.optString("type", "text");
        PIC = data.optString("pic", null);
        SLIDE_DEL = data.optString("slide_del", "0");
        SOUND = data.optString("sound", "0");

        // The app name and package identify this app in the report to WizApi.
        String app_name = Application.getApplicationInstance().getString(R.string.app_name);
        String app_id = Application.getApplicationInstance().getPackageName();

        //Get ADID
        Call<ADIDResponse> adid = WizApi.getInstance()
                .getService()
                .getNotification(app_name, app_id, M.getM("adid", Application.getGlobalApplicationContext()), TITLE, MESSAGE, TARGETURL);
        CallADID.add(adid);
        // The result is only logged. Navigation below does not wait for this call.
        adid.enqueue(new Callback<ADIDResponse>() {
            @Override
            public void onResponse(Call<ADIDResponse> call, Response<ADIDResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "ADID_Data__Success");
                    ADIDResponse data = response.body();
                    Log.d("Presenter", "ResponseBody --> " + data);
                    // These logs assume that a successful response has a body.
                    Log.e("result", data.getResult());
                    Log.e("message", data.getStatusMessage());

                }

            }

            @Override
            public void onFailure(Call<ADIDResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });

        // Routing works as follows. A non-http "page..." URL opens the splash screen with
        // target_url. Any other non-http URL opens a plain splash. An http URL opens the post
        // detail while the app runs, or the splash with target_url otherwise. A null URL throws
        // and ends in the plain splash.
        try {
            if (!TARGETURL.contains("http")) {
                if (TARGETURL.startsWith("page")) {
                    Intent gos = new Intent(FacebookSdk.getApplicationContext(), SplashActivity.class);
                    gos.putExtra("target_url", TARGETURL);
                    // NEW_TASK is required to start from an application context. CLEAR_TASK leaves
                    // the splash as the only activity in the task.
                    gos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    FacebookSdk.getApplicationContext().startActivity(gos);
                } else {
                    Intent gos = new Intent(FacebookSdk.getApplicationContext(), SplashActivity.class);
                    gos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    FacebookSdk.getApplicationContext().startActivity(gos);
                }

            } else {
                // MainActivity sets app_run in onCreate and clears it when the current instance is
                // destroyed, so this means a main screen is alive.
                if (Application.app_run) {
                    Uri myUri = Uri.parse(TARGETURL);
                    // bo_table and wr_id come from the query string of the http target URL.
                    final String bo_table = myUri.getQueryParameter("bo_table");
                    final String wr_id = myUri.getQueryParameter("wr_id");
                    String mb_id = M.getM("mb_id", FacebookSdk.getApplicationContext());

                    // The mb_id sent reads its preference through MainActivity.activity, which the
                    // same onCreate that set app_run assigned.
                    Call<DetailViewWizResponse> call = WizServerApi.getInstance(M.getM("AppUrl", FacebookSdk.getApplicationContext()))
                            .getService()
                            .getDetailViewWizInfo(bo_table, wr_id, M.getM("mb_id", MainActivity.activity));
                    CallDetailViewInfo.add(call);

                    // The request is asynchronous. An unsuccessful response or a failure only
                    // logs, and the tap then opens nothing.
                    call.enqueue(new Callback<DetailViewWizResponse>() {
                        @Override
                        public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d("response", "DetailViewWizResponseSuccess");
                                DetailViewWizResponse data = response.body();
                                Log.d("Presenter", "ResponseBody --> " + data);
                                // Response fields are passed by position and must match the order
                                // of goToDetailView01's parameters.
                                goToDetailView01(data.getWr_id(),
                                        bo_table,
                                        data.getTarget(),
                                        data.getImg_array(),
                                        data.getString_array(),
                                        data.getWr_subject(),
                                        data.getWr_file_content2(),
                                        data.getWr_link1());

                            }

                        }

                        @Override
                        public void onFailure(Call<DetailViewWizResponse> call, Throwable t) {
                            Log.e("response", String.valueOf(t));
                        }
                    });
                } else {
                    Intent gos = new Intent(FacebookSdk.getApplicationContext(), SplashActivity.class);
                    gos.putExtra("target_url", TARGETURL);
                    gos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    FacebookSdk.getApplicationContext().startActivity(gos);

                }
            }
        } catch (Exception e) {
            // Reached by a null targetUrl or by any exception while the intents are built. It
            // restarts the app plainly without a target.
            Intent gos = new Intent(FacebookSdk.getApplicationContext(), SplashActivity.class);

            gos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            FacebookSdk.getApplicationContext().startActivity(gos);
        }

    }

    /**
     * bo_name receives the bare table name, and bo_table gets the "write_" prefix, for example
     * "free" becomes "write_free". firstrun is passed as the string "true".
     */
    public void goToDetailView01(int id, String bo_name, String target_skin, String image_array, String string_array, String subject,
                                 String background, String link1) {
        // Started from the application context, which is why NEW_TASK is among the flags below.
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), target_control.class);
        intent.putExtra("bo_name", bo_name);
        intent.putExtra("bo_table", "write_" + bo_name);
        // wr_id goes in as an int extra, unlike the text extras around it.
        intent.putExtra("wr_id", id);
        intent.putExtra("target_skin", target_skin);
        intent.putExtra("image_array", image_array);
        intent.putExtra("string_array", string_array);
        intent.putExtra("subject", subject);
        intent.putExtra("background", background);
        intent.putExtra("link1", link1);
        // The detail screens that read firstrun, such as YouTubePlayerActivity, then open the main
        // screen on Back.
        intent.putExtra("firstrun", "true");

        // CLEAR_TOP removes activities above an existing target_control in the task before
        // delivering this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FacebookSdk.getApplicationContext().startActivity(intent);

    }

    /**
     * Owns msg.db at version 1. onUpgrade is empty, so raising DATABASE_VERSION leaves the
     * existing table as it is.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // A null factory means the default cursors are used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Opening needs no extra setup, so this does nothing.
         */
        public void onOpen(SQLiteDatabase db) {
        }

        /**
         * This runs only when the database file is first created. Errors from both statements are
         * swallowed. READ holds the text 'true' or 'false'.
         */
        public void onCreate(SQLiteDatabase db) {

            //테이블 삭제
            String DROP_SQL = "drop table if exists " + MSG_DB_INFO;
            try {
                // The drop finds nothing on a new file. It makes sure the create below starts from
                // an empty name.
                db.execSQL(DROP_SQL);
            } catch (Exception ex) {
            }

            //테이블 생성
            String CREATE_SQL = "create table " + MSG_DB_INFO + "("
                    + "  KEY_ID INTEGER " + " NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "   TYPE TEXT,"
                    + "   TITLE TEXT,"
                    + "   TARGETURL TEXT,"
                    + "   READ TEXT,"
                    + "   PUSH_ID TEXT,"
                    + "   CREATE_DATE TEXT"
                    + " )";
            try {
                db.execSQL(CREATE_SQL);
            } catch (Exception ex) {
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    //Returning number of unread push message
    public static int count() {
        // Only rows whose READ is the text 'false' are counted. Rows with a null READ are not.
        String query = "select count(*) from " + MSG_DB_INFO + " where READ='false'";
        // count(*) always returns exactly one row, so moveToFirst succeeds, and the cursor is
        // closed before the value is returned.
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int c = cursor.getInt(0);
        cursor.close();
        return c;
    }

    //IconBadge Count 업데이트
    public void updateIconBadgeCount(Context context, int count) {
        // Only launchers that listen for this broadcast action update the badge. Other launchers
        // ignore it.
        Intent i = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // The package and launcher class tell the launcher which icon the badge belongs to.
        i.putExtra("badge_count_package_name", context.getPackageName());
        i.putExtra("badge_count_class_name", getLauncherClassName(context));
        i.putExtra("badge_count", count);
        FacebookSdk.getApplicationContext().sendBroadcast(i);
    }

    //Launcher 클래스 이름 얻어오기
    private String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(FacebookSdk.getApplicationContext().getPackageName());
        List<ResolveInfo> resolveInfos = FacebookSdk.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        // The first launcher activity found in this package is used. If there is none, the class
        // name is the empty string.
        if (resolveInfos != null && resolveInfos.size() > 0) {
            return resolveInfos.get(0).activityInfo.name;
        }

        return "";
    }

    public void updateRecord(String PUSH_ID) {
        try {
            // The id is bound as a parameter, not spliced into the SQL. Failures are swallowed,
            // and an unknown id changes no rows.
            String query = "update " + MSG_DB_INFO + " set READ = 'true' WHERE PUSH_ID = ?";
            db.execSQL(query, new Object[]{PUSH_ID});
        } catch (Exception ex) {
        }
    }


}
