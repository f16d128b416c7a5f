/*
 * Shows search results for a query passed in the launching intent, as three swipeable tabs that
 * each get the query as a fragment argument. onCreate first loads stored settings and the query,
 * then builds the tabs in init, then fills the bottom strip with one of two ads. A stored flag
 * picks either a randomly chosen in-house image ad, reported to WizApi on view and on click, or an
 * AdMob banner shown with a configured probability. The banner is created only in some runs, so
 * each lifecycle hook checks it for null first.
 */
package com.daltezo.bible.ui.activities;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.models.AD_CLICK_CHECKResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.DBHelper;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.fragments.TabFragment01;
import com.daltezo.bible.ui.fragments.TabFragment02;
import com.daltezo.bible.ui.fragments.TabFragment03;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends AppCompatActivity{
    Activity activity;
    DBHelper dbHelper;
    /**
     * Holds the number read from reward.db, or stays 0 when that value could not be parsed.
     */
    long rewardtime = 0;
    private Set<Call<AD_CLICK_CHECKResponse>> CallAdClickCheck;
    private static double p;
    /**
     * Static, so the last parsed banner probability is shared by every instance of this activity.
     */
    private static double p_banner;
    private LinearLayout search_btn,close_btn,bottom_ads;
    private String search_txt;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SplashResponse AppSetting;
    private AdView adView_bottom_banner;
    /**
     * Private and only ever false here, so the back key always takes the finish branch in
     * onKeyDown.
     */
    private boolean EXITBack = false;
    private void getSettingData(){
        // The setting is a Gson JSON string of SplashResponse, and AppSetting is needed later for
        // the status bar color and the banner settings.
        String app_setting = M.getM("settingData", activity);
        Gson gson = new Gson();
        AppSetting = gson.fromJson(app_setting, SplashResponse.class);
        dbHelper = new DBHelper(getApplicationContext(), "reward.db", null, 1);
        try {
            // Any failure, whether a missing row or text that is not a number, falls into the
            // catch, which stores "0" and leaves rewardtime at 0.
            rewardtime = Long.parseLong(dbHelper.getResult());
        } catch (Exception e) {
            dbHelper.insert("0");
        }
        // The default is the literal four-letter text "null", not a null reference, so the title
        // and the fragments would show that word.
        search_txt = getIntent().getExtras().getString("search_txt","null");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_detail);
        activity=this;
        // Must run before init, because init and the pager adapter read search_txt.
        getSettingData();
        CallPresenter();
        // Must run before BottomBanner, which uses bottom_ads, and init is where bottom_ads is
        // assigned.
        init();
        // Only the exact string "true" picks the in-house ad. Any other value hides its ImageView
        // and tries the AdMob banner.
        if (M.getM("ad_11_use",activity).equals("true")){
            bottom_recruit_ad_call();
        }else{
            ImageView bottom_recruit_ad = (ImageView)findViewById(R.id.recruit_bottom_ad);
            bottom_recruit_ad.setVisibility(View.GONE);
            BottomBanner();
        }
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int setColor = Color.parseColor(AppSetting.getTop_statusbar_color());
            Window window = getWindow();
            window.setStatusBarColor(setColor);
            // Only the exact lowercase "#ffffff" switches the icons to dark. Other light colors
            // such as "#FFFFFF" keep light icons.
            if (AppSetting.getTop_statusbar_color().equals("#ffffff")){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
    private void bottom_recruit_ad_call(){
        ImageView bottom_recruit_ad = findViewById(R.id.recruit_bottom_ad);
        bottom_recruit_ad.setVisibility(View.VISIBLE);
        CallAdClickCheck = new HashSet<>();
        String ad_data = M.getM("ad_11_data",activity);
        // ad_data is a list printed as text. For "[a|i|t|k, b|j|u|m]" the brackets are removed and
        // a split on ", " gives two entries.
        List<String> range = Arrays.asList(ad_data.replace("[", "").replace("]", "").split(", "));
        Random random = new Random();
        // Each entry has an equal chance. nextInt(2) picks index 0 or 1 for the two-entry example.
        String parse_data = range.get(random.nextInt(range.size()));
        Log.e("CHECK_AD_DATA_11",parse_data);
        // Fields are separated by '|'. Indexes 1 to 3 are the image URL, the target URL and the ad
        // key, and field 0 is not read, so every entry needs at least four fields.
        List<String> parse_data_item = Arrays.asList(parse_data.split("\\|"));
        String response_image_url =parse_data_item.get(1);
        String response_target_url =parse_data_item.get(2);
        String response_key =parse_data_item.get(3);
        final String package_name = getPackageName();
        final String ad_id = response_key;
        final String device_adid = M.getM("adid",activity);
        // The tracking parameters are joined with '&', so they only form a valid query if the
        // target URL already has a '?' part.
        final String T_URL = response_target_url+"&package="+getPackageName()+"&aid="+response_key+"&did="+device_adid;
        // Reports a "view" for slot "11" as soon as the ad is set up, apart from any click. The
        // outcome is only logged.
        Call<AD_CLICK_CHECKResponse> call_view = WizApi.getInstance().getService().getAdClickCheck(package_name,ad_id,device_adid,"11","view");
        CallAdClickCheck.add(call_view);
        call_view.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
            @Override
            public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "ADID_Data__Success");
                    AD_CLICK_CHECKResponse responseBody = response.body();
                    Log.d("Presenter", "ResponseBody --> " + responseBody);
                    Log.e("result",responseBody.getStatus());
                    Log.e("message",responseBody.getStatusMessage());
                }
            }

            @Override
            public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                Log.e("response", t +"");
            }
        });
        //이미지 뷰
        M.loadimg(activity,bottom_recruit_ad,response_image_url,false,false,false,false);
        bottom_recruit_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A separate "click" report is sent on each tap, so repeated taps send repeated
                // reports.
                Call<AD_CLICK_CHECKResponse> call_click = WizApi.getInstance().getService().getAdClickCheck(package_name,ad_id,device_adid,"11","click");
                CallAdClickCheck.add(call_click);
                call_click.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                    @Override
                    public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d("response", "ADID_Data__Success");
                            AD_CLICK_CHECKResponse responseBody = response.body();
                            Log.d("Presenter", "ResponseBody --> " + responseBody);
                            Log.e("result",responseBody.getStatus());
                            Log.e("message",responseBody.getStatusMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                        Log.e("response", t +"");
                    }
                });
                // Opens the target URL, with the package, ad key and device id appended, in
                // whatever app handles ACTION_VIEW. This does not wait for the click report.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(T_URL));
                startActivity(intent);
            }
        });
    }
    private void init(){
        bottom_ads = findViewById(R.id.bottom_ads);
        close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                return;
            }
        });
        TextView search_txt_TV = findViewById(R.id.text_result);
        // The query is shown inside single quotes, followed by Korean text meaning "search results
        // for".
        search_txt_TV.setText("\'"+search_txt+"\' 의 검색결과입니다.");
        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        // The tab order sets the position numbers the adapter switches on: 0 title, 1 tag, 2 body
        // search.
        tabLayout.addTab(tabLayout.newTab().setText("제목검색"));
        tabLayout.addTab(tabLayout.newTab().setText("태그검색"));
        tabLayout.addTab(tabLayout.newTab().setText("본문검색"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        int color1 = Color.GRAY;
        int color2 =Color.BLACK;
        tabLayout.setTabTextColors(color1,color2);
        tabLayout.setBackgroundColor(Color.WHITE);
        viewPager=(ViewPager)findViewById(R.id.pager);
        // A limit of 2 keeps the pages within two of the current one alive. With three tabs, that
        // means all three fragments stay created.
        viewPager.setOffscreenPageLimit(2);
        //Creating our pager adapter
        SearchResultActivity.TabPagerAdapter adapter=new SearchResultActivity.TabPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        //Adding adapter to pager
        viewPager.setAdapter(adapter);
        // Paired with the tab listener below, this keeps both views in step: a swipe updates the
        // tab, and a tap on a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The activity finishes, yet the event still goes to super, whose default back handling
        // also ends the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (EXITBack == false){
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * An inner, non-static class, so every fragment it builds reads the activity's current
     * search_txt.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private int tabCount;
        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            // The count comes from the tab layout, which is 3. A larger count would reach the null
            // default in getItem.
            this.tabCount = tabCount;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    TabFragment01 tabFragment0 = new TabFragment01();
                    Bundle bundle0 = new Bundle();
                    // Each tab fragment gets the same query under the key "search_txt". Only the
                    // fragment class differs by position.
                    bundle0.putString("search_txt", search_txt);
                    tabFragment0.setArguments(bundle0);
                    return tabFragment0;
                case 1:
                    TabFragment02 tabFragment1 = new TabFragment02();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_txt", search_txt);
                    tabFragment1.setArguments(bundle);
                    return tabFragment1;
                case 2:
                    TabFragment03 tabFragment2 = new TabFragment03();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("search_txt", search_txt);
                    tabFragment2.setArguments(bundle2);
                    return tabFragment2;
                default:
                    return null;
            }
        }
        @Override
        public int getCount() {
            return tabCount;
        }
    }

    private void CallPresenter(){

    }

    @Override
    protected void onPause() {
        // The banner may never have been created, because the ad flag, the paid flag or the random
        // draw can skip it.
        if (adView_bottom_banner != null) adView_bottom_banner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView_bottom_banner != null) adView_bottom_banner.resume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner before the activity goes away, so its loading does not outlive the
        // view that holds it.
        if (adView_bottom_banner != null) adView_bottom_banner.destroy();
        super.onDestroy();
    }
    public void BottomBanner(){
        // Users whose "pay" flag is exactly "true" get no banner, and the strip is hidden.
        if (!M.getM("pay", activity).equals("true")) {
            CallAdClickCheck = new HashSet<>();
                // The setting is a probability. Math.random() returns a value in [0,1), so "0.3"
                // shows a banner about 30% of the time, "1" always shows it and "0" never does. A
                // value that is not a number throws here.
                p_banner = Double.parseDouble(AppSetting.getSearch_admob_prob());
                if (Math.random() < p_banner) {
                    bottom_ads.setVisibility(View.VISIBLE);
                    // 새로운 객체 생성
                    adView_bottom_banner = new AdView(activity);
                    // The AdView is built in code and added to bottom_ads, so the layout holds
                    // only an empty container.
                    adView_bottom_banner.setAdSize(AdSize.SMART_BANNER);
                    // adUnitID
                    adView_bottom_banner.setAdUnitId(AppSetting.getAdmob_key3());
                    // bottom_ads 에 AdView 를 add
                    bottom_ads.addView(adView_bottom_banner);

                    // Requests from the listed test devices get test ads rather than live ones.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice(getString(R.string.TEST_DEVICE))
                            .build();
                    adView_bottom_banner.loadAd(adRequest);
                    // The listener is attached after loadAd starts, so it only matters for events
                    // such as onAdOpened that come later.
                    adView_bottom_banner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("CHECK_AD", "open");
                            // Uses the application context and instance rather than the activity,
                            // so the report does not depend on this activity.
                            String package_name = Application.getApplicationInstance().getPackageName();
                            String device_adid = M.getM("adid", Application.getGlobalApplicationContext());
                            // Reports that the banner opened, under the label "searchBannerAd".
                            // The result is only logged.
                            final Call<AD_CLICK_CHECKResponse> call = WizApi.getInstance().getService().getAdmobClickCheck(package_name, device_adid, "searchBannerAd");
                            CallAdClickCheck.add(call);
                            call.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                                @Override
                                public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                                    if (response.isSuccessful()) {
                                        Log.d("response", "ADID_Data__Success");
                                        AD_CLICK_CHECKResponse responseBody = response.body();
                                        Log.d("Presenter", "ResponseBody --> " + responseBody);
                                        Log.e("result",responseBody.getStatus());
                                        Log.e("message",responseBody.getStatusMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<AD_CLICK_CHECKResponse> call, Throwable t) {
                                    Log.e("response", t +"");
                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }else {
                    // The draw failed, so the strip is hidden and no AdView is created, which
                    // leaves adView_bottom_banner null for the lifecycle hooks.
                    bottom_ads.setVisibility(View.GONE);
                    // view 를 가린다.
                }
        }else{
            bottom_ads.setVisibility(View.GONE);
        }
    }
}
