/*
 * Shows a vertical list of notices fetched from the server, with an advertising area at the
 * bottom. onCreate reads the stored settings and server URL through M.getM, enqueues the notice
 * request with Retrofit, and passes the result to displayData, which feeds ScrapAdapter. The
 * stored "ad_9_use" flag picks the bottom area: either a house ad chosen at random, whose views
 * and clicks are reported through WizApi, or an AdMob banner from BottomBanner that appears with a
 * configured probability. Each enqueued call is kept in one of two sets, so onDestroy can cancel
 * any that are still pending.
 */
package com.daltezo.bible.ui.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.AD_CLICK_CHECKResponse;
import com.daltezo.bible.api.models.NoticeModel;
import com.daltezo.bible.api.models.ScrapModel;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.adapter.ScrapAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeActivity extends AppCompatActivity  {
    public Activity activity;
    private static double p;

    private SplashResponse AppSetting;
    private static double p_banner;
    private AdView adView_bottom_banner ;
    /**
     * Holds each notice request so onDestroy can cancel it; it is created in onCreate before the
     * request is added, so it is never null by the time onDestroy runs.
     */
    private Set<Call<List<ScrapModel>>> CallNoticeData;
    /**
     * Holds the view and click report calls from both ad paths; only bottom_recruit_ad_call or the
     * non-paying branch of BottomBanner creates it, so it can still be null in onDestroy.
     */
    private Set<Call<AD_CLICK_CHECKResponse>> CallAdClickCheck;
    LinearLayout ImgBack,bottom_ads;
    String idname;
    String subject;
    String content;
    RecyclerView recycler_list;
    private ScrapAdapter mAdapter;
    private List<ScrapModel> items;
    private List<NoticeModel> notice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice);

        activity = this;

        ImgBack=activity.findViewById(R.id.ImgBack);

        // The stored settings JSON is parsed once here; BottomBanner later reads the banner
        // probability and the ad unit id from it.
        String settingData = M.getM("settingData",activity);
        AppSetting = new Gson().fromJson(settingData,SplashResponse.class);

        CallNoticeData = new HashSet<>();

        recycler_list = activity.findViewById(R.id.notice_recycler);
        recycler_list.setHasFixedSize(false);
        items = new ArrayList<>();
        // The adapter starts over the items list; the cast holds because items was just created as
        // an ArrayList.
        mAdapter = new ScrapAdapter(activity, (ArrayList<ScrapModel>) items);
        recycler_list.setAdapter(mAdapter);
        // A staggered grid with a single column lays the notices out as a plain vertical list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_list.setLayoutManager(mLayoutManager);

        String url = M.getM("AppUrl", activity);
        // The base URL comes from the stored "AppUrl" value, so the notice list follows whatever
        // server was saved under that key.
        Call<List<ScrapModel>> callNoticeData =
                WizServerApi.getInstance(url).getService().getNoticeDataList();
        CallNoticeData.add(callNoticeData);
        callNoticeData.enqueue(new Callback<List<ScrapModel>>() {
            @Override
            public void onResponse(Call<List<ScrapModel>> call, Response<List<ScrapModel>> response) {
                // A non-successful response is dropped without retry, and the list stays empty;
                // failures are only logged.
                if(response.isSuccessful()) {
                    Log.d("response", "DetailViewWizResponseSuccess");
                    List<ScrapModel> responseData = response.body();
                    Log.d("Presenter", "ResponseBody --> "+responseData);
                    displayData(responseData);
                }
            }

            @Override
            public void onFailure(Call<List<ScrapModel>> call, Throwable t) { Log.e("response", String.valueOf(t)); }
        });

        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottom_ads = findViewById(R.id.bottom_ads);
        // Only the exact string "true" selects the house ad; any other stored value hides its
        // image and falls back to the banner path.
        if(M.getM("ad_9_use",activity).equals("true")){
            bottom_recruit_ad_call();
        } else {
            ImageView recruit_bottom_ad = findViewById(R.id.recruit_bottom_ad);
            recruit_bottom_ad.setVisibility(View.GONE);
            BottomBanner();
        }

    }

    private void bottom_recruit_ad_call() {
        final ImageView recruit_bottom_ad = findViewById(R.id.recruit_bottom_ad);
        recruit_bottom_ad.setVisibility(View.VISIBLE);

        CallAdClickCheck = new HashSet<>();
        String ad_data = M.getM("ad_9_data",activity);
        // The stored value is treated as a bracketed list: "[a|b|c|d, e|f|g|h]" loses its brackets
        // and splits on ", " into "a|b|c|d" and "e|f|g|h".
        List<String> myList = Arrays.asList(ad_data.replace("[","").replace("]","").split(", "));
        // String.split always returns at least one element, so the bound passed to nextInt is
        // positive and one entry is picked at random.
        String arr=myList.get(new Random().nextInt(myList.size()));
        Log.e("CHECK_AD_DATA_9",arr);

        // Entry fields are separated by "|": index 1 is the image, 2 the target URL and 3 the ad
        // id, while index 0 is not read. An entry such as "x|y" splits into two fields and takes
        // the early return.
        List<String> myList2 = Arrays.asList(arr.split("\\|"));
        if (myList2.size() < 4) {
            // No usable slot-9 ad is stored: the image stays hidden.
            recruit_bottom_ad.setVisibility(View.GONE);
            return;
        }
        final String image = myList2.get(1);
        final String T_URL = myList2.get(2);
        final String ad_id = myList2.get(3);
        final String package_name = getPackageName();
        final String device_adid = M.getM("adid",activity);
            // The extra parameters are joined with "&", so T_URL is used as though it already
            // carries a query: "T?x=1" becomes "T?x=1&package=<pkg>&aid=<ad_id>&did=<adid>".
            final String url = T_URL+"&package="+getPackageName()+"&aid="+ad_id+"&did="+device_adid;

        // A "view" report goes out once, when the ad is set up, before its image loads; its result
        // is only logged.
        final Call<AD_CLICK_CHECKResponse> callAdBottomClickCheck9 =
                WizApi.getInstance().getService().getAdClickCheck(package_name,ad_id,device_adid,"9","view");
        CallAdClickCheck.add(callAdBottomClickCheck9);
        callAdBottomClickCheck9.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
            @Override
            public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                if(response.isSuccessful()) {
                    Log.d("response", "ADID_Data__Success");
                    AD_CLICK_CHECKResponse responseData = response.body();
                    Log.d("Presenter", "ResponseBody --> " + responseData);
                    String result = responseData.getStatus();
                    Log.e("result", result);
                    String message = responseData.getStatusMessage();
                    Log.e("message", message);

                }
            }
            @Override
            public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });
        M.loadimg(activity, recruit_bottom_ad, image, false, false, false, false);
        recruit_bottom_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends its own "click" report and opens the URL at once, without waiting
                // for the report; the call joins the same set, so onDestroy cancels it if it is
                // still pending.
                Call<AD_CLICK_CHECKResponse> callAdBottomClickCheck =
                WizApi.getInstance().getService().getAdClickCheck(package_name,ad_id,device_adid,"9","click");
                CallAdClickCheck.add(callAdBottomClickCheck);
                callAdBottomClickCheck.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                    @Override
                    public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                        if(response.isSuccessful()) {
                            Log.d("response", "ADID_Data__Success");
                            AD_CLICK_CHECKResponse responseData = response.body();
                            Log.d("Presenter", "ResponseBody --> " + responseData);
                            String result = responseData.getStatus();
                            Log.e("result", result);
                            String message = responseData.getStatusMessage();
                            Log.e("message", message);
                        }
                    }
                    @Override
                    public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                    }
                });
                // ACTION_VIEW with the parsed URL lets the system choose which app opens the link.
                Intent read_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(read_intent);
            }
    });

    }

    /**
     * Shows nothing when "pay" is "true". Otherwise the configured probability is parsed as a
     * double and compared with Math.random(), which lies in [0, 1): "0.3" shows the banner about
     * three times in ten, "0" never and "1" always. A value that is not a number makes parseDouble
     * throw.
     */
    public void BottomBanner() {
        if (!M.getM("pay", activity).equals("true")) {
            // A fresh set is made here so that onAdOpened has somewhere to add its report calls.
            CallAdClickCheck = new HashSet<>();
            p_banner = Double.parseDouble(AppSetting.getSearch_admob_prob());
            if (Math.random() < p_banner) {
                bottom_ads.setVisibility(View.VISIBLE);
                // The AdView is built in code and placed inside the bottom_ads container, using
                // the ad unit id from the stored settings.
                adView_bottom_banner = new AdView(this);
                adView_bottom_banner.setAdSize(AdSize.SMART_BANNER);
                adView_bottom_banner.setAdUnitId(AppSetting.getAdmob_key3());
                bottom_ads.addView(adView_bottom_banner);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .addTestDevice(getString(R.string.TEST_DEVICE)).build();
                adView_bottom_banner.loadAd(adRequest);

                // The listener is attached after loadAd is called; only onAdOpened does any work.
                adView_bottom_banner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() { }
                    @Override
                    public void onAdFailedToLoad(int IntentError_Code) { }
                    @Override
                    public void onAdOpened() {
                        Log.e("CHECK_AD", "open");
                        // Package name and advertising id come from the application instance and
                        // its global context, not from this activity.
                        String packageName = Application.getApplicationInstance().getPackageName();
                        String adid = M.getM("adid", Application.getGlobalApplicationContext());
                        // This fixed label names the placement in the report, so banner opens from
                        // this screen can be told apart.
                        String clicked_app = "noticeBannerAd";
                        Call<AD_CLICK_CHECKResponse> callAdClickCheckResponse =
                                WizApi.getInstance().getService().getAdmobClickCheck(packageName, adid, clicked_app);
                        CallAdClickCheck.add(callAdClickCheckResponse);
                        callAdClickCheckResponse.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                            @Override
                            public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                                if (response.isSuccessful()) {
                                    Log.d("response", "ADID_Data__Success");
                                    AD_CLICK_CHECKResponse responseData = response.body();
                                    Log.d("Presenter", "ResponseBody --> " + responseData);
                                    String result = responseData.getStatus();
                                    Log.e("result", result);
                                    String message = responseData.getStatusMessage();
                                    Log.e("message", message);
                                }
                            }

                            @Override
                            public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                                Log.e("response", String.valueOf(t));
                            }
                        });
                    }

                    @Override
                    public void onAdLeftApplication() { }
                    @Override
                    public void onAdClosed() { }
                    @Override
                    public void onAdClicked() { }
                });
            } else {
                // Losing the random draw hides the container, just as the paying branch below
                // does.
                bottom_ads.setVisibility(View.GONE);
            }
        } else {
            bottom_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the current items and refreshes the adapter before setUsers hands it the new list;
     * any exception is only logged, leaving the list as it stands.
     */
    private void displayData(List<ScrapModel> users) {
        try {
            items.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.setUsers(users);

        } catch (Exception e) { Log.e("response", String.valueOf(e)); }
    }

    @Override
    protected void onDestroy() {
        // Requests still in flight are cancelled with the screen.
        for (Call<?> call : CallNoticeData) call.cancel();
        // The null check covers the paying case, where neither ad path creates this set.
        if (CallAdClickCheck != null) for (Call<?> call : CallAdClickCheck) call.cancel();
        super.onDestroy();
    }
}
