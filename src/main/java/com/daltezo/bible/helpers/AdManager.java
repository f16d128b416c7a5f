/*
 * Keeps one interstitial ad in a static field and keeps it reloaded. `getInterstitialAd` builds a
 * new ad for the given unit id, starts loading it with a request that lists two test devices, and
 * attaches a listener. After the ad closes, the listener loads a fresh one. After a load failure
 * it retries at most once, because the static `failed` flag is only ever set to true. Clicks are
 * reported to the server, and `showInterstitialAd` shows whichever ad the field currently holds,
 * but only if it has loaded.
 */
package com.daltezo.bible.helpers;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.models.AD_CLICK_CHECKResponse;
import com.daltezo.bible.app.Application;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdManager {
    private static InterstitialAd interstitialAd;
    private static AdManager adManager;
    private static boolean failed;

    /**
     * Returns a lazily created single instance, though every other member is static and works
     * without it.
     */
    public static AdManager getInstance(){

        if( adManager == null){
            adManager = new AdManager();
        }

        return adManager;
    }

    public static InterstitialAd getInterstitialAd(final String ads_id) {


        // Each call replaces the static field, so only the newest ad is the one
        // `showInterstitialAd` sees.
        interstitialAd = new InterstitialAd(Application.getApplicationInstance());
        interstitialAd.setAdUnitId(ads_id);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("9A8354B858709294DFB0B52A711F04F5")
                .build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            // Recreated on each click, so it only ever holds that click's request.
            private Set<Call<AD_CLICK_CHECKResponse>> CallAdClickCheck;

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

                // Retry loading only once after a failure
                if (!failed) {
                    // The reload's callbacks arrive later, after `failed` has been set, so a
                    // second failure stops here instead of looping.
                    AdManager.getInterstitialAd(ads_id);
                    failed = true;
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {
                // The click report sends the app's package name, the stored ad id and the literal
                // ad type "interstitialAd".
                final String appname = Application.getApplicationInstance().getPackageName();
                final String ad_id = M.getM("adid", Application.getGlobalApplicationContext());

                CallAdClickCheck = new HashSet<>();

                final Call<AD_CLICK_CHECKResponse> ad_click_checkResponseCall = WizApi.getInstance().getService().getAdmobClickCheck(appname, ad_id, "interstitialAd");
                CallAdClickCheck.add(ad_click_checkResponseCall);
                ad_click_checkResponseCall.enqueue(new Callback<AD_CLICK_CHECKResponse>() {
                    @Override
                    public void onResponse(Call<AD_CLICK_CHECKResponse> call, Response<AD_CLICK_CHECKResponse> response) {
                        // The server's status and message are only logged; nothing in the app
                        // changes based on them.
                        if (response.isSuccessful()) {
                            Log.d("response", "ADID_Data__Success");
                            AD_CLICK_CHECKResponse mresult = response.body();
                            Log.d("Presenter", "ResponseBody --> " + mresult);
                            Log.e("result", mresult.getStatus());
                            Log.e("message", mresult.getStatusMessage());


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
                // Loads a replacement as soon as an ad closes, so a loaded ad is usually ready for
                // the next show.
                AdManager.getInterstitialAd(ads_id);



            }
        });

        return interstitialAd;

    }

    public static InterstitialAd showInterstitialAd() {
        // If no ad has been created yet, the field is null; the exception is swallowed by the
        // empty catch and null is returned.
        try {
            // An ad that has not finished loading is silently not shown, but it is still returned.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {

        }
        return interstitialAd;
    }
}
