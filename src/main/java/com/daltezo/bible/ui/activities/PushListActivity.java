/*
 * Shows a screen of push messages: a ViewPager with a single PushFragment page, a delete-all
 * button, a close button and a bottom ad area. onCreate wires the buttons, opens msg.db through
 * the nested DatabaseHelper, opens the instance returned by BookDatabase.getInstance, and builds
 * the pager. It then chooses between an in-house image ad (bottom_recruit_ad_call) and a
 * chance-based AdMob banner (BottomBanner) from the "ad_6_use" value. Both ad paths report views
 * or clicks through WizApi calls kept in CallAdClickCheck. The OnDatabaseCallback methods forward
 * to BookDatabase, and the static activity reference lets finishActivity close the screen from
 * other classes.
 */
package com.daltezo.bible.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.models.AD_CLICK_CHECKResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.msgbox.BookDatabase;
import com.daltezo.bible.ui.activities.msgbox.BookInfo;
import com.daltezo.bible.ui.activities.msgbox.OnDatabaseCallback;
import com.daltezo.bible.ui.fragments.PushFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushListActivity  extends AppCompatActivity implements OnDatabaseCallback {
    /**
     * Table name used by DatabaseHelper's drop, create and insert statements; changing it creates
     * a new table, and rows in the old one are no longer seen.
     */
    public static String MSG_DB_INFO = "MSG_DB";
    public static String DATABASE_NAME = "msg.db";
    public static int DATABASE_VERSION = 1;


    /**
     * Writable handle opened in onCreate from dbHelper; it is static, so a later instance of this
     * activity overwrites it.
     */
    private static SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    /**
     * Back-key guard read by onKeyDown; while false, pressing Back finishes the activity.
     */
    private static boolean EXITBack = false;

    /**
     * p_banner holds the parsed AdMob show chance that BottomBanner compares against
     * Math.random().
     */
    private static double p_banner, probability;
    /**
     * Set in onCreate and used by the dialog callbacks, the ad code and finishActivity; it points
     * at the most recently created instance.
     */
    static Activity activity;
    BookDatabase database;
    private ViewPager activity_main_fra_list;
    private DesignDemoPagerAdapter fram_adapter;
    LinearLayout bottom_ads;
    private AdView adView_bottom_banner;
    private SplashResponse AppSetting;
    /**
     * Holds every ad report Call made by this screen; each ad path creates a new set before adding
     * to it.
     */
    private Set<Call<AD_CLICK_CHECKResponse>> CallAdClickCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features can't be requested after the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_push_list);

        // A light status bar needs API 23. On API 21–22 the flag is ignored, so only the white
        // color is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int backgroundColor = Color.parseColor("#ffffff"); // if you want some other color
            Window window = this.getWindow();
            window.setStatusBarColor(backgroundColor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

            // Store the instance before any listener or ad method reads the static reference.
            activity = this;
        String AppSettingInfo = M.getM("settingData", this);
        // Parses the JSON string stored under "settingData". BottomBanner later reads the AdMob
        // chance and unit key from this object, so a null or malformed value fails there.
        AppSetting = new Gson().fromJson(AppSettingInfo, SplashResponse.class);
        LinearLayout delete_all_btn = (LinearLayout) findViewById(R.id.delete_all);
        delete_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("확인")
                        .setContentText("메세지를 모두 삭제하시겠습니까?")
                        .setConfirmText("삭제")
                        .setCancelText("닫기")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Only the current message count decides the path. Zero shows a
                                // "nothing to delete" toast; otherwise all messages are deleted
                                // and the pager is rebuilt.
                                sDialog.hide();
                                int msg_count = PushFragment.check_msg_count();
                                if (msg_count == 0) {
                                    StyleableToast.makeText(activity, "삭제할 메세지가 없습니다." , Toast.LENGTH_SHORT).show();
                                } else {
                                    PushFragment.delete_all_msg();
                                    // A new adapter makes the ViewPager build a fresh
                                    // PushFragment, so the emptied list is shown without leaving
                                    // the screen.
                                    activity_main_fra_list = findViewById(R.id.activity_main_fra_list);
                                    fram_adapter = new DesignDemoPagerAdapter(getSupportFragmentManager());
                                    activity_main_fra_list.setOffscreenPageLimit(1);
                                    activity_main_fra_list.setAdapter(fram_adapter);
                                    StyleableToast.makeText(activity, "삭제가 완료되었습니다.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        })
                        .show();
            }
        });

        LinearLayout close_btn = (LinearLayout) findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // dbHelper is closed in onDestroy. Calling getWritableDatabase triggers
        // DatabaseHelper.onCreate the first time msg.db is missing.
        dbHelper = new DatabaseHelper(activity);
        db = dbHelper.getWritableDatabase();
        // A new activity's field starts as null, so this close runs only if database was already
        // set before this point.
        if (database != null) {
            database.close();
            database = null;
        }

        // insert and selectAll go through this opened instance.
        database = BookDatabase.getInstance(this);
        database.open();


        activity_main_fra_list = findViewById(R.id.activity_main_fra_list);
        fram_adapter = new DesignDemoPagerAdapter(getSupportFragmentManager());
        activity_main_fra_list.setOffscreenPageLimit(1);
        activity_main_fra_list.setAdapter(fram_adapter);

        bottom_ads = findViewById(R.id.bottom_ads);

        // Any value other than the exact string "true" hides the in-house image and tries the
        // AdMob banner; "true" shows the in-house ad instead.
        String BOTTOM_AD_STATUS = M.getM("ad_6_use", PushListActivity.activity);
        if (!BOTTOM_AD_STATUS.equals("true")) {
            ImageView recruit_bottom_ad = (ImageView) findViewById(R.id.recruit_bottom_ad);
            recruit_bottom_ad.setVisibility(View.GONE);
            BottomBanner();
        } else {
            bottom_recruit_ad_call();
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the msg.db connection that onCreate opened.
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Picks one random entry from the "ad_6_data" list, shows its image, and sends a "view" report
     * for slot "6". On each tap it sends a "click" report and opens the ad's URL in a viewer.
     */
    private void bottom_recruit_ad_call() {
        ImageView recruit_bottom_ad = (ImageView) findViewById(R.id.recruit_bottom_ad);
        recruit_bottom_ad.setVisibility(View.VISIBLE);

        CallAdClickCheck = new HashSet<>();
        String ADIDSTR = M.getM("ad_6_data", PushListActivity.activity);
        // Strips the list brackets so that, for example, "[a|r1|u1|7, b|r2|u2|9]" becomes two
        // entries after splitting on ", ".
        ADIDSTR = ADIDSTR.replace("[", "");
        ADIDSTR = ADIDSTR.replace("]", "");
        List<String> items = Arrays.asList(ADIDSTR.split("\\, "));
        Random random = new Random();

        // nextInt(size) returns an index from 0 to size-1, so a single-entry list always yields
        // index 0.
        String randomItem = items.get(random.nextInt(items.size()));
        Log.e("CHECK_AD_DATA_6", randomItem);
        // Each entry must have at least four "|" fields. Field 0 is not used; 1 is the image
        // resource, 2 is the landing URL, and 3 is the ad id. For "b|r2|u2|9", the resource is r2,
        // the URL is u2 and the id is 9.
        List<String> items2 = Arrays.asList(randomItem.split("\\|"));

        String AD_RESOURCE = items2.get(1);
        String AD_URL = items2.get(2);
        String AD_ID = items2.get(3);
        String AD_PACKAGE = getPackageName();
        String AD_DID = M.getM("adid", activity);
        // Appends the package, ad id and device id to the landing URL as query parameters. This
        // assumes the URL already contains a "?", since every parameter is joined with "&".
        AD_URL = AD_URL + "&package=" + getPackageName() + "&aid=" + AD_ID + "&did=" + AD_DID;

        // The view report is sent as soon as the ad is set up, before the image has loaded.
        Call<AD_CLICK_CHECKResponse> call_ad_click_check = WizApi.getInstance().getService().getAdClickCheck(
                AD_PACKAGE,
                AD_ID,
                AD_DID,
                "6",
                "view"
        );

        CallAdClickCheck.add(call_ad_click_check);
        call_ad_click_check.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
            @Override
            public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "ADID_Data__Success");
                    AD_CLICK_CHECKResponse AD_CLICK_CHECK_Data = response.body();
                    Log.d("Presenter", "ResponseBody --> " + AD_CLICK_CHECK_Data);
                    Log.e("result", AD_CLICK_CHECK_Data.getStatus());
                    Log.e("message", AD_CLICK_CHECK_Data.getStatusMessage());
                }
            }

            @Override
            public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });
        M.loadimg(activity, recruit_bottom_ad, AD_RESOURCE, false, false, false, false);

        // The listener needs an effectively final copy because AD_URL was reassigned above.
        String finalAD_URL = AD_URL;
        recruit_bottom_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends its own click report, and the browser opens without waiting for
                // the response.
                Call<AD_CLICK_CHECKResponse> call_ad_click_check = WizApi.getInstance().getService().getAdClickCheck(
                        AD_PACKAGE,
                        AD_ID,
                        AD_DID,
                        "6",
                        "click"
                );

                CallAdClickCheck.add(call_ad_click_check);
                call_ad_click_check.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                    @Override
                    public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d("response", "ADID_Data__Success");
                            AD_CLICK_CHECKResponse AD_CLICK_CHECK_Data = response.body();
                            Log.d("Presenter", "ResponseBody --> " + AD_CLICK_CHECK_Data);
                            Log.e("result", AD_CLICK_CHECK_Data.getStatus());
                            Log.e("message", AD_CLICK_CHECK_Data.getStatusMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                    }
                });
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalAD_URL));
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the AdMob banner only if "pay" is not "true" and a random draw falls under the
     * configured chance; otherwise it hides the ad row.
     */
    public void BottomBanner() {
        // 페이먼트 아이디에 결제정보가 있으면 광고를 표시하지 않는다.
        if(!M.getM("pay", activity).equals("true")) {
            CallAdClickCheck = new HashSet<>();
            // Throws if the setting is missing or not numeric. A value of "0.3" shows the banner
            // on about 30% of calls, "0" never shows it, and "1" always does, because
            // Math.random() is below 1.
            p_banner = Double.parseDouble(AppSetting.getSearch_admob_prob());

            if (Math.random() < p_banner) {
                bottom_ads.setVisibility(View.VISIBLE);
                adView_bottom_banner = new AdView(activity);
                // The view is created in code and added to bottom_ads, so this ad row holds no
                // AdView from the layout.
                adView_bottom_banner.setAdSize(AdSize.SMART_BANNER);
                adView_bottom_banner.setAdUnitId(AppSetting.getAdmob_key3());
                bottom_ads.addView(adView_bottom_banner);

                // Registers test devices so matching devices receive test ads instead of live
                // ones.
                final AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(getString(R.string.TEST_DEVICE))
                        .build();
                adView_bottom_banner.loadAd(adRequest);

                // The listener is attached after loadAd. Of its callbacks, only onAdOpened does
                // any work.
                adView_bottom_banner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdOpened() {

                        Log.e("CHECK_AD", "open");
                        // Uses application-level context and package name, so the report does not
                        // depend on this activity still being alive.
                        String AD_PACKAGE = Application.getApplicationInstance().getPackageName();
                        String AD_DID = M.getM("adid", Application.getGlobalApplicationContext());
                        // Fixed identifier sent with every AdMob-open report from this screen.
                        String aid = "notificationBannerAd";
                        Call<AD_CLICK_CHECKResponse> call_ad_click_check = WizApi.getInstance().getService().getAdmobClickCheck(
                                AD_PACKAGE,
                                AD_DID,
                                aid
                        );

                        CallAdClickCheck.add(call_ad_click_check);
                        call_ad_click_check.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                            @Override
                            public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                                if (response.isSuccessful()) {
                                    Log.d("response", "ADID_Data__Success");
                                    AD_CLICK_CHECKResponse AD_CLICK_CHECK_Data = response.body();
                                    Log.d("Presenter", "ResponseBody --> " + AD_CLICK_CHECK_Data);
                                    Log.e("result", AD_CLICK_CHECK_Data.getStatus());
                                    Log.e("message", AD_CLICK_CHECK_Data.getStatusMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                                Log.e("response", String.valueOf(t));
                            }
                        });
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            } else {
                // Hidden when the random draw is at or above p_banner.
                bottom_ads.setVisibility(View.GONE);
            }
        } else {
            // Hidden when "pay" is "true"; no AdView is created in that case.
            bottom_ads.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When EXITBack is false (its initial value), Back calls finish and then passes the key to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //Back key pressed

            if(EXITBack == false){
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes whichever instance last ran onCreate. If no instance has been created yet, activity
     * is null.
     */
    public static void finishActivity(){
        activity.finish();
    }

    /**
     * A single-page adapter: getCount is 1, so getItem is only asked for position 0.
     */
    class DesignDemoPagerAdapter extends FragmentStatePagerAdapter {

        public DesignDemoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new PushFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {

            return 1;
        }

    }

    @Override
    public void insert(String type, String title, String targetUrl, String read, String push_id, String create_date) {
        database.insertRecord(type, title, targetUrl, read, push_id, create_date);
    }

    @Override
    public ArrayList<BookInfo> selectAll() {
        return database.selectAll();
    }


    /**
     * Opens msg.db at DATABASE_VERSION and creates the MSG_DB table when the file is first
     * created.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {

            String DROP_SQL = "drop table if exists " + MSG_DB_INFO;
            try {
                _db.execSQL(DROP_SQL);
            } catch(Exception ex) {
            }

            // KEY_ID is filled in automatically; every other column is TEXT, so the read flag and
            // dates are stored as strings.
            String CREATE_SQL = "create table " + MSG_DB_INFO + "("
                    + "  KEY_ID INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "   TYPE TEXT,"
                    + "   TITLE TEXT,"
                    + "   TARGETURL TEXT,"
                    + "   READ TEXT,"
                    + "   PUSH_ID TEXT,"
                    + "   CREATE_DATE TEXT"

                    + ")";

            try {
                _db.execSQL(CREATE_SQL);
            } catch(Exception ex) {
            }
        }

        /**
         * Inserts with bound parameters, so values are never spliced into the SQL text. KEY_ID is
         * auto-assigned, while PUSH_ID and CREATE_DATE stay null.
         */
        private void insertRecord(SQLiteDatabase _db, String TYPE, String TITLE, String TARGETURL, String READ) {

            try {
                _db.execSQL( "insert into " + MSG_DB_INFO + "(TYPE, TITLE, TARGETURL, READ" + ") values " + "(?, ?, ?, ?);", new Object[]{TYPE, TITLE, TARGETURL, READ});
            } catch(Exception ex) {
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }

        /**
         * Does nothing, so raising DATABASE_VERSION leaves the existing table and its rows
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {

        }
    }
}
