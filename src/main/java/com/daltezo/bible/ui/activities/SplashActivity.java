/*
 * Runs the start screen. onCreate resets the launcher badge, then does one of two things. With no
 * network it shows a retry dialog. Otherwise it records the network type, the launch link and the
 * screen size, reads the store page version on a worker thread and asks for an advertising id,
 * while a billing connection rewrites the stored pay flag from current subscriptions. After the
 * version read, a SplashValidPresenter is attached to this SplashOverviewView; the view methods
 * then store the app address and settings, pick the splash image and check the agreement. Once the
 * agreement is settled, a delayed post opens the main, login or linked detail screen. The static
 * activity field is set first in onCreate and cleared in onDestroy, and it is the context these
 * steps use.
 */
package com.daltezo.bible.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.daltezo.bible.R;
import com.daltezo.bible.animations.AnimationsUtil;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ADIDResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.RecruitResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.app.GlobalFunctions;
import com.daltezo.bible.dialog.AgreementAppServiceDialog;
import com.daltezo.bible.helpers.AdManager;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.user.CLoginActivity;
import com.daltezo.bible.ui.presenters.SplashValidPresenter;
import com.daltezo.bible.ui.views.SplashOverviewView;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SplashOverviewView so the presenter can be attached to this screen, and
 * PurchasesUpdatedListener because the billing client built in initInAppBillingService takes this
 * activity as its listener.
 */
public class SplashActivity extends AppCompatActivity implements SplashOverviewView, PurchasesUpdatedListener {
    private String TAG = "SplashActivity";
    /**
     * Set to this instance in onCreate and cleared in onDestroy. The dialogs, the M calls and the
     * billing client take their context from it, so it is null outside that span.
     */
    public static Activity activity;
    @SuppressLint("StaticFieldLeak")
    private ImageView splash_img;
    /**
     * network holds the connection type from Network(), VersionMarket the version read from the
     * store page, target_url the launch link or the string "null", ScreenCheck "long" or "normal",
     * and AppUrl the address passed to WizServerApi.
     */
    private String network, VersionMarket, target_url, ScreenCheck, AppUrl;
    private int ScreenHeight;
    private SplashValidPresenter presenter;
    private network_dialog network_dialog;
    @SuppressLint("StaticFieldLeak")
    private dialog_Market dialog_market;
    private AgreementAppServiceDialog agreementDialog;
    @SuppressWarnings("FieldCanBeLocal")
    private BillingClient mBillingClient;
    /**
     * Each flag records whether the latest consumeItem call for that subscription id found a
     * record; together the three flags decide the stored pay value.
     */
    boolean ad_01 = false;
    boolean ad_02 = false;
    boolean ad_03 = false;

    @Override
    protected void onStart() {
        super.onStart();
        AnimationsUtil.noneSlideInAnimation(this);
        getAppKeyHash();
    }

    /**
     * Builds the billing client with this activity as purchase listener and, once setup finishes,
     * checks the three subscription ids stored under inappID_01 to inappID_03. An exception while
     * building or connecting is swallowed, and the stored pay value then keeps whatever it held
     * before.
     */
    public void initInAppBillingService() {
        try {
            // Establish connection to billing client
            //code to connect google play
            mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    Log.e("PLAY_STORE_CONNECTED", "SUCCESS");
                    //intialization of connection establised

                    try {
                        // Each lookup has its own try, so a missing id or failed query for one
                        // does not skip the other two. Their order matters because every call
                        // rewrites pay from all three flags.
                        consumeItem(M.getM("inappID_01", activity), "ad_01");
                    } catch (Exception ignore) {

                    }
                    try {
                        consumeItem(M.getM("inappID_02", activity), "ad_02");
                    } catch (Exception ignore) {

                    }
                    try {
                        consumeItem(M.getM("inappID_03", activity), "ad_03");
                    } catch (Exception ignore) {

                    }

                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect is only logged. No reconnection is attempted here, so the flags
                    // stay as the last lookup left them.
                    Log.e("PLAY_STORE_CONNECTED", "FAILED");
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Queries current subscription purchases and sets or clears the flag named by ad. Example with
     * ids X, Y and Z and one record for Y: the call for X clears ad_01 and writes false. The call
     * for Y sets ad_02 and writes true. The call for Z clears ad_03, but pay stays true because
     * ad_02 is still set.
     */
    public void consumeItem(String item, String ad) {

        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchaseHistoryRecordList = purchasesResult.getPurchasesList();
        // A record of this item sets its flag and ends the search, so a later record of another
        // id doesn't clear it. "pay" is then rewritten from all three flags: "true" if any flag is
        // set and "false" if none is, also when there are no subscription records.
        for (Purchase purchaseHistoryRecord : purchaseHistoryRecordList) {
            // Process the result.
            if (purchaseHistoryRecord.getSku().compareTo(item) == 0) {
                Log.e ("INAPP_SUBS","CHECKED_SUCCESS");
                //이 부분에서 기기에 프리미엄 플랜의 아이디가 일치하면 이미 프리미엄 플렌을 가입하고 있다는 의미
                if (ad.equals("ad_01")) {
                    ad_01 = true;
                } else if (ad.equals("ad_02")) {
                    ad_02 = true;
                } else if (ad.equals("ad_03")) {
                    ad_03 = true;
                }
                break;
            } else {
                // 이 부분에서 프리미엄 플랜을 가입하지 않았으면 다른 부분을 실행해 주면 된다
                if (ad.equals("ad_01")) {
                    ad_01 = false;
                } else if (ad.equals("ad_02")) {
                    ad_02 = false;
                } else if (ad.equals("ad_03")) {
                    ad_03 = false;
                }
                Log.e ("INAPP_SUBS","CHECKED_FAILED");

            }
        }
        if (ad_01 || ad_02 || ad_03) {
            M.setM("pay", "true", activity);
        }
        if (!ad_01 && !ad_02 && !ad_03) {
            M.setM("pay", "false", activity);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The static activity must be set before BadgeCountReset, NetworkCheck
        // and the billing setup use it. CallDetailViewInfo is only read later, by goToMain and
        // goToLogin, which run from posted callbacks after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setStaticActivity();
        BadgeCountReset();
        NetworkCheck();
        initInAppBillingService();
        CallDetailViewInfo = new HashSet<>();
    }
    void setStaticActivity() {
        activity = this;
    }
    private void BadgeCountReset() {
        // 앱 아이콘의 배지 카운트를 0으로 초기화한다
        updateIconBadgeCount(activity, 0);
        // The stored push_badge count is reset along with the launcher badge, so both start from
        // 0.
        M.setM("push_badge", "0", activity);
    }
    /**
     * Also called again from the retry button of network_dialog. With no network, a new dialog
     * appears on each attempt until a connection exists; with a network, it starts the whole
     * start-up sequence.
     */
    private void NetworkCheck() {
        if (!Application.hasNetwork()) {
            // 앱 사용 페이지로 이동하기전에 네트워크 상태를 먼저 확인하는 부분.
            //네트워크 상태를 확인하면서 버전체크, 저장값세팅, 타겟url 및 화면이미지 상태등을 확인하게 된다
            // 디바이스에 네트워크가 없다면 아래 네트워크 다이얼로그를 보여주고 버전 체크 및 값 세팅들을 실행하지 않는다
            showNoNetworkDialog();
        } else {
            // These four calls run before the version check because its follow-up steps read
            // network, splash_img, target_url and ScreenCheck.
            init();
            Network();
            getIntentData();
            setScreenHieght();
            // The store page is read off the main thread; the rest of the start waits for it.
            new Thread(this::VersionCheck).start();
            getADID();
            getUserInfo();
        }
    }
    /**
     * Holds the advertising id request made in getADID; each getADID call replaces it with a new
     * set.
     */
    private Set<Call<ADIDResponse>> CallADID;
    private Set<Call<RecruitResponse>> CallRECRUIT;
    /**
     * Runs only while the stored adid is the string "null". Once an id has been stored, later
     * starts skip both the lookup and the server report.
     */
    private void getADID() {
        CallADID = new HashSet<>();
        // Retrofit Start
        // ADID 값을 가져오도록 한다
        // Wizserver통신
        // 이통신 부분에서는 ADID값을 구한후 값을 가져오기 위해 서버에 전송해주고 통신을한다
        if (M.getM("adid", SplashActivity.activity).equals("null")) {
            // The advertising id lookup blocks and may not run on the main thread, so the lookup
            // and the request that reports the id both happen on a new thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                        String adid = null;
                        if (idInfo != null) {
                            adid = idInfo.getId();
                        }
                        Log.e("ADID", adid);
                        M.setM("adid", adid, SplashActivity.activity);

                        String app_key = getString(R.string.app_name);
                        String app_bundle = getPackageName();

                        // Sends the app name resource, the package name and the id. The reply is
                        // only logged and nothing here depends on it.
                        Call<ADIDResponse> getADID = WizApi.getInstance().getService().getADID(app_key, app_bundle, adid);
                        CallADID.add(getADID);
                        getADID.enqueue(new Callback<ADIDResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ADIDResponse> call, @NonNull Response<ADIDResponse> response) {
                                if (response.isSuccessful()) {
                                    Log.d("response", "ADID_GET_Data__Success");
                                    ADIDResponse responseBody = response.body ();
                                    Log.d("Presenter", "ResponseBody --> " + responseBody);
                                    Log.e("result", responseBody.getResult ());
                                    Log.e("message", responseBody.getStatusMessage ());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ADIDResponse> call, @NonNull Throwable t) {
                                Log.e("response", String.valueOf(t));
                            }
                        });
                    } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
    /**
     * The dialog is not cancelable, so it closes only through its retry button.
     */
    private void showNoNetworkDialog() {
        network_dialog = new network_dialog(activity);
        Objects.requireNonNull(network_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        network_dialog.setCancelable(false);
        network_dialog.show();
    }
    /**
     * Runs on a worker thread. It fetches the store page for this package and reads the texts of
     * elements with class htlgb, looking for one shaped like 1234.5.6.7: four digits, then three
     * single digits, each after one character.
     */
    private void VersionCheck() {
        // 버젼은 마켓의 버젼을 기준으로 한다
        try {
            String htmlPageUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Document doc = Jsoup.connect(htmlPageUrl).get();
            Elements versionElement = doc.select(".htlgb");
            // Checks at most ten elements. A match stops the loop with VersionMarket set and
            // AppVersion untouched. If elements 0 to 6 all fail, the seventh text is stored as
            // AppVersion while the loop goes on. Running past the last element throws, and the
            // catch turns that into 1.0.0.
            for (int i = 0; i < 10; i++) {
                VersionMarket = versionElement.get(i).text();
                boolean regMacher = Pattern.matches("^[0-9]{4}.[0-9]{1}.[0-9]{1}.[0-9]{1}$", VersionMarket);
                if (regMacher) {
                    break;
                } else if (i == 6) {
                    M.setM("AppVersion", VersionMarket, activity);
                }
            }
        } catch (Exception e) {
            // A failure in fetching or parsing leaves the market version as 1.0.0, both in the
            // field and in AppVersion.
            VersionMarket = "1.0.0";
            M.setM("AppVersion", "1.0.0", activity);
        }
        // The installed versionName is read for comparison; if the package lookup fails, it
        // becomes "not available".
        PackageManager pm = getPackageManager();
        String version;
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "not available";
        }
        // Every branch ends in CallValidPresenter, back on the main thread, so the comparison and
        // the network type do not change what happens next.
        if (version.equals(VersionMarket)) {
            runOnUiThread(this::CallValidPresenter);
        } else {
            if (network.equals("MOBILE")) {
                runOnUiThread(this::CallValidPresenter);
            } else {
                runOnUiThread(this::CallValidPresenter);
            }
        }
    }
    /**
     * Shows the update prompt as not cancelable, so it closes through its button, which leaves for
     * the store page.
     */
    private void showMarketDialog() {
        dialog_market = new dialog_Market(activity);
        Objects.requireNonNull(dialog_market.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_market.setCancelable(false);
        dialog_market.show();
    }
    /**
     * getActiveNetworkInfo returns null when nothing is connected. The resulting exception is
     * swallowed, so network keeps its earlier value (null on a first run) and nothing is stored or
     * passed to GlobalFunctions.OneSignal_Group_add.
     */
    private void Network() {
        // 이곳에서 먼저 현재 연결되어 있는 네트워크의 상태를 먼저 구하고 있다
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        try {
            network = mWifi.getTypeName();
            M.setM("network", network, activity);
            GlobalFunctions.OneSignal_Group_add("network", network);
        } catch (Exception ignore) {
        }
    }
    private void init() {
        splash_img = findViewById(R.id.splash_img);
    }
    /**
     * The string "null" stands for no launch link. goToMain and goToLogin test for that string,
     * not for a null reference.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            target_url = extras.getString("target_url", "null");
        } else {
            target_url = "null";
        }
    }
    /**
     * Heights above 2768 pixels count as long. A 2960 display stores long and a 2400 one stores
     * normal, and SplashImage picks the matching image from this.
     */
    private void setScreenHieght() {
        ScreenHeight = getScreenHeight(activity);
        M.setM("screen_height", String.valueOf(ScreenHeight), activity);
        // setting screen hieght
        if (ScreenHeight > 2768) {
            M.setM("ScreenCheck", "long", activity);
            ScreenCheck = "long";
        } else {
            M.setM("ScreenCheck", "normal", activity);
            ScreenCheck = "normal";
        }
    }
    /**
     * Returns the height from the deprecated Display.getHeight and also stores it in ScreenHeight;
     * the width from Display.getSize is saved under width_check.
     */
    public int getScreenHeight(Activity context) {
        //noinspection deprecation
        ScreenHeight = context.getWindowManager().getDefaultDisplay().getHeight();   // 전체를 나타냄
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        M.setM("width_check", String.valueOf(width), activity);
        return ScreenHeight;
    }
    // get pair..SplashValidPresenter.java class
    private void CallValidPresenter() {
        String app_bundle = getPackageName();
        presenter = new SplashValidPresenter();
        presenter.attachView(this);
        presenter.CallValidData(app_bundle);
    }

    private Set<Call<DetailViewWizResponse>> CallDetailViewInfo;
    // get AppUrl
    @Override
    public void CallSplashInfoPresenter(String string) {
        // AppUrl is kept because goToMain and goToLogin build their WizServerApi from it; the
        // presenter is then asked for the splash data at that address.
        AppUrl = string;
        M.setM("AppUrl", string, activity);
        presenter.CallSplashInfoData(string);
    }

    // save settings
    @Override
    public void SaveSettings(String string) {
        M.setSetting(string, activity);
    }

    // setting splash image
    @Override
    public void SplashImage(String normal_image, String long_image) {
        // ScreenCheck is set by setScreenHieght during NetworkCheck. Any value other than normal
        // uses the long image.
        if (ScreenCheck.equals("normal")) {
            M.loadimg(activity, splash_img, normal_image, true, false, false, false);
        } else {
            M.loadimg(activity, splash_img, long_image, true, false, false, false);
        }
    }

    // check permit
    @Override
    public void CheckPermit(String dialog_title, String dialog_text, String text_positive, String text_negative, String admob_percent, String admob_key01, String targetActivity, int splash_time) {
        // A stored agreement value skips the dialog and goes straight to the delayed navigation.
        // Otherwise, the dialog's dismissal leads there.
        if (M.getM("agreement", activity).equals("agreement")) {
            AdmobCall(admob_percent, admob_key01, targetActivity, splash_time);
        } else {
            ShowDialog(dialog_title, dialog_text, text_positive, text_negative, admob_percent, admob_key01, targetActivity, splash_time);
        }
    }

    public void ShowDialog(String dialog_title, String dialog_text, String text_positive, String text_negative, String admob_percent, String admob_key01, String targetActivity, int splash_time) {
        // The dialog cannot be cancelled. The dismiss listener set after show calls AdmobCall, so
        // navigation starts only once the dialog is dismissed.
        agreementDialog = new AgreementAppServiceDialog(activity, dialog_title, dialog_text, text_positive, text_negative, admob_percent, admob_key01, targetActivity, splash_time);
        Objects.requireNonNull(agreementDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        agreementDialog.setCancelable(false);
        agreementDialog.show();
        agreementDialog.setOnDismissListener(dialog -> AdmobCall(admob_percent, admob_key01, targetActivity, splash_time));
    }

    /**
     * Both branches lead to the same steps, whether or not the interstitial for admob_key01 is
     * loaded. A targetActivity of main posts goToMain; any other value posts goToLogin. Each runs
     * after splash_time milliseconds.
     */
    public void AdmobCall(String admob_percent, String admob_key01, String targetActivity, int splash_time) {
        if (AdManager.getInstance().getInterstitialAd(admob_key01).isLoaded()) {
            if (targetActivity.equals("main")) {
                // A Handler on this thread's looper delays the move; for example, a splash_time of
                // 2000 opens the next screen two seconds after this call.
                @SuppressLint("HandlerLeak") final Handler handler = new Handler();
                handler.postDelayed(this::goToMain, splash_time);
            } else {
                @SuppressLint("HandlerLeak") final Handler handler = new Handler();
                handler.postDelayed(this::goToLogin, splash_time);
            }
        } else {
            if (targetActivity.equals("main")) {
                @SuppressLint("HandlerLeak") final Handler handler = new Handler();
                handler.postDelayed(this::goToMain, splash_time);
            } else {
                @SuppressLint("HandlerLeak") final Handler handler = new Handler();
                handler.postDelayed(this::goToLogin, splash_time);
            }
        }
    }

    private void getUserInfo() {
    }
    /**
     * Without a link, opens MainActivity. A link starting with page is passed to MainActivity as
     * target_url. Any other link is read for bo_table and wr_id, and the post is fetched before
     * target_control opens. For example, ?bo_table=news&wr_id=42 gives bo_name news, bo_table
     * write_news and wr_id 42.
     */
    private void goToMain() {
        if (!target_url.equals("null")) {
            if (target_url.startsWith("page")) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("target_url", target_url);
                startActivity(intent);
                finish();
            } else {
                Uri getUri = Uri.parse(target_url);
                String bo_name = getUri.getQueryParameter("bo_table");
                String wr_id = getUri.getQueryParameter("wr_id");

                // The request is built from AppUrl and the stored mb_id, so
                // CallSplashInfoPresenter must have run first. The call is kept in
                // CallDetailViewInfo.
                Call<DetailViewWizResponse> getDetailViewWiz = WizServerApi.getInstance(AppUrl).getService().getDetailViewWizInfo(bo_name, wr_id, M.getM("mb_id", activity));
                CallDetailViewInfo.add(getDetailViewWiz);
                getDetailViewWiz.enqueue(new Callback<DetailViewWizResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DetailViewWizResponse> call, @NonNull Response<DetailViewWizResponse> response) {
                        // An error status, or a link whose wr_id is not a number, goes to the main
                        // screen as a failed request does.
                        if (!response.isSuccessful() || wr_id == null || !wr_id.matches("\\d+")) {
                            onFailure(call, new IOException("HTTP " + response.code() + ", wr_id=" + wr_id));
                        } else {
                            Log.d("response", "DetailViewWizResponseSuccess");
                            DetailViewWizResponse responseBody = response.body();
                            Log.d("Presenter", "ResponseBody --> " + responseBody);
                            // wr_id has passed the digit check before Integer.parseInt. The other
                            // extras carry the post's target, images, strings, subject, background
                            // and link1 from the response body.
                            Intent intent = new Intent(activity, target_control.class);
                            intent.putExtra("bo_name", bo_name);
                            intent.putExtra("bo_table", "write_" + bo_name);
                            intent.putExtra("wr_id", Integer.parseInt(wr_id));
                            intent.putExtra("target_skin", responseBody.getTarget());
                            intent.putExtra("image_array", responseBody.getImg_array());
                            intent.putExtra("string_array", responseBody.getString_array());

                            intent.putExtra("subject", responseBody.getWr_subject());
                            intent.putExtra("background", responseBody.getWr_file_content2());
                            intent.putExtra("link1", responseBody.getWr_link1());
                            intent.putExtra("firstrun", "true");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<DetailViewWizResponse> call, @NonNull Throwable t) {
                        // Every failure, including the bad statuses and ids sent here from
                        // onResponse, leaves the splash for MainActivity without the link.
                        Log.e("response", String.valueOf(t));
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same link handling as goToMain but without the page case. Both the no-link path and the
     * failed-request path open CLoginActivity instead of MainActivity.
     */
    private void goToLogin() {
        if (!target_url.equals("null")) {
            Uri getUri = Uri.parse(target_url);
            String bo_name = getUri.getQueryParameter("bo_table");
            String wr_id = getUri.getQueryParameter("wr_id");

            Call<DetailViewWizResponse> getDetailViewWiz = WizServerApi.getInstance(AppUrl).getService().getDetailViewWizInfo(bo_name, wr_id, M.getM("mb_id", activity));
            CallDetailViewInfo.add(getDetailViewWiz);
            getDetailViewWiz.enqueue(new Callback<DetailViewWizResponse>() {
                @Override
                public void onResponse(@NonNull Call<DetailViewWizResponse> call, @NonNull Response<DetailViewWizResponse> response) {
                    if (response.isSuccessful()) {
                        Log.d("response", "DetailViewWizResponseSuccess");
                        DetailViewWizResponse responseBody = response.body();
                        Log.d("Presenter", "ResponseBody --> " + responseBody);
                        // Both extras come from the link: bo_table is bo_name with write_ in
                        // front, and wr_id is parsed as an int.
                        Intent intent = new Intent(activity, target_control.class);
                        intent.putExtra("bo_name", bo_name);
                        intent.putExtra("bo_table", "write_" + bo_name);
                        intent.putExtra("wr_id", Integer.parseInt(wr_id));
                        intent.putExtra("target_skin", responseBody.getTarget());
                        intent.putExtra("image_array", responseBody.getImg_array());
                        intent.putExtra("string_array", responseBody.getString_array());

                        intent.putExtra("subject", responseBody.getWr_subject());
                        intent.putExtra("background", responseBody.getWr_file_content2());
                        intent.putExtra("link1", responseBody.getWr_link1());
                        intent.putExtra("firstrun", "true");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<DetailViewWizResponse> call, @NonNull Throwable t) {
                    Log.e("response", String.valueOf(t));
                    Intent intent = new Intent(activity, CLoginActivity.class);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            Intent intent = new Intent(activity, CLoginActivity.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * These view callbacks only log; the splash shows no spinner or error message.
     */
    @Override
    public void showLoading() {
        Log.d(TAG, "--> Loading...");
    }

    @Override
    public void hideLoading() {
        Log.d(TAG, "--> ...done loading");
    }

    @Override
    public void showError(int errorMessageResId) {
        Log.d(TAG, "--> Error");
    }

    @Override
    public void onBackPressed() { }

    /**
     * Update prompt. Its close button dismisses the dialog, opens this package's store page
     * through a market intent and finishes the splash.
     */
    public class dialog_Market extends Dialog {
        private LinearLayout ok, close;
        private TextView close_text, maintext;
        public dialog_Market(Context context)
        {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_market);

            ok = findViewById(R.id.ok);
            close = findViewById(R.id.close);
            close_text = findViewById(R.id.close_text);
            maintext = findViewById(R.id.maintext);

            close_text.setText("업데이트");
            maintext.setText("새로운 버전이 있습니다. \n업데이트 해주세요");

            close.setOnClickListener(view -> {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                finish();
            });

        }
    }

    /**
     * No-network prompt. Its ok view dismisses it and reruns NetworkCheck of the enclosing
     * activity, which shows a fresh dialog if there is still no connection.
     */
    public class network_dialog extends Dialog {
        private LinearLayout ok, close;
        private TextView dialog02_text;
        private TextView dialog01_text;
        private TextView dialog01_btn;
        public network_dialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_no_network);

            ok = findViewById(R.id.ok);
            dialog01_text = findViewById(R.id.dialog01_text);
            dialog02_text = findViewById(R.id.dialog02_text);
            dialog01_btn = findViewById(R.id.dialog01_btn);

            dialog01_btn.setText("다시 시도하기");
            dialog01_text.setText("네트워크 연결 상태를 확인해주세요.");
            dialog02_text.setText("Wi-Fi 혹은 모바일 데이터에 연결되어\n있지 않습니다.비행기 모드가 켜져 있다면\n끄고 다시 시도해주세요.");

            ok.setOnClickListener(view -> {
                dismiss();
                NetworkCheck();
            });

        }
    }

    /**
     * Broadcasts the badge update action with this package, its launcher activity and the count.
     * It goes out as an ordinary broadcast to whichever receivers handle that action.
     */
    public void updateIconBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        intent.putExtra("badge_count", count);
        // On API levels above 10, the flag lets receivers in stopped packages get the broadcast.
        // setFlags replaces any flags already on the intent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                //noinspection deprecation
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            } catch (Exception ignore) {
            }
        }
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Returns the first launcher activity that resolves for this package, or an empty string if
     * none does.
     */
    private String getLauncherClassName(Context context) {
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startIntent.setPackage(getApplicationContext().getPackageName());
        List<ResolveInfo> resolveList = getApplicationContext().getPackageManager().queryIntentActivities(startIntent, 0);
        if (resolveList != null && resolveList.size() > 0) {
            return resolveList.get(0).activityInfo.name;
        }
        return "";
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Ends the billing connection and clears the static activity. After this, code reading
     * SplashActivity.activity gets null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBillingClient.endConnection();
        activity = null;
    }
    /**
     * Logs the Base64 of a SHA digest of each signing certificate. It runs on every onStart.
     * Base64.DEFAULT adds a line break to the output.
     */
    private void getAppKeyHash() {
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // SHA is the standard Java name for SHA-1, so each certificate gives a 20-byte
                // digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                @SuppressLint("PackageManagerGetSignatures") String something = new String(Base64.encode(md.digest (), Base64.DEFAULT));
                Log.e("Hash key", something);
            }
        } catch (Exception e) {
            Log.e("name not found", e.toString());
        }
    }
    /**
     * Purchase updates are ignored; subscription state is read only through consumeItem after the
     * billing connection is set up.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
    }
}
