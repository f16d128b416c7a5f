/*
 * Drives the splash screen through two network steps that the view links together. CallValidData
 * asks the admin backend about the package and, when an app url comes back, hands it to the view's
 * CallSplashInfoPresenter, which calls CallSplashInfoData with it. That second call fetches the
 * settings and saves them both as one JSON string through the view and as separate stored values.
 * It then shows the splash image and asks the view to check permissions. Every failure path
 * reports error code 1 to the view.
 */
package com.daltezo.bible.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.daltezo.bible.api.WizApi;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.api.models.ValidResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.views.SplashOverviewView;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splash presenter. The admin backend validates the package and hands out the app server's url,
 * then the app server sends the settings, which are stored and passed to the view.
 */
public class SplashValidPresenter implements Presenter<SplashOverviewView> {

    private SplashOverviewView view;
    /**
     * Each set collects the calls its method starts, one entry per request.
     */
    private Set<Call<ValidResponse>> CallValid;
    private Set<Call<SplashResponse>> CallSplashInfo;

    /**
     * Must run before any request method, because it creates the call sets.
     */
    @Override
    public void attachView(SplashOverviewView view) {
        this.view = view;
        // New sets are created on every attach, so calls from an earlier attach are no longer
        // held.
        this.CallValid = new HashSet<>();
        this.CallSplashInfo = new HashSet<>();
    }

    /**
     * Asks the admin backend to validate packageName. Its app_url goes to the view as AppUrl.
     */
    public void CallValidData(String packageName) {
        view.showLoading();
        // WizApi is the fixed admin backend; the later settings call uses WizServerApi with the
        // url returned here.
        Call<ValidResponse> call = WizApi.getInstance().getService().getValid(packageName);
        CallValid.add(call);
        call.enqueue(new Callback<ValidResponse>() {
            @Override
            public void onResponse(Call<ValidResponse> call, Response<ValidResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallValidData__Success");
                    ValidResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    view.hideLoading();
                    // A package the backend doesn't know gets no app url, and the splash stops here.
                    if (result != null && result.getApp_url() != null && !result.getApp_url().isEmpty()) {
                        view.CallSplashInfoPresenter(result.getApp_url());
                    } else {
                        // Also reached when the body is null or the url is empty text.
                        view.showError(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                // A network or parse failure ends the splash the same way as an unknown package.
                view.showError(1);
            }
        });
    }

    /**
     * Fetches the settings from the app server. They are stored before the view moves on.
     */
    public void CallSplashInfoData(String url) {
        view.showLoading();
        // The url from the validation step becomes this server's base address.
        Call<SplashResponse> call = WizServerApi.getInstance(url).getService().getSplash();
        CallSplashInfo.add(call);
        call.enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallSplashInfoData__Success");
                    SplashResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // The whole reply is kept as JSON before the single values are saved, so both
                    // are in place when the view's next callbacks run.
                    view.SaveSettings(new Gson().toJson(result));
                    SaveStoredValues(result);
                    view.SplashImage(result.getSplash_img(), result.getSplash_img_long());
                    view.hideLoading();
                    // Runs last, after loading is hidden; it gets the dialog texts, the ad share
                    // and first ad key, and the splash path and duration.
                    view.CheckPermit(result.getDialog_title(), result.getDialog_text(),
                            result.getText_positive(), result.getText_negative(),
                            result.getAdmob_percent(), result.getAdmob_key1(),
                            result.getSplash_path(), result.getSplash_time());
                }
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                view.showError(1);
            }
        });
    }

    /**
     * The ad keys, subscription ids and house-ad slots that the screens read with M.getM.
     */
    private void SaveStoredValues(SplashResponse s) {
        // The application context is used instead of the view, so the values are stored for the
        // app, not for one screen.
        Context ctx = Application.getGlobalApplicationContext();
        M.setM("admob_key1", s.getAdmob_key1(), ctx);
        M.setM("admob_key2", s.getAdmob_key2(), ctx);
        M.setM("admob_key4", s.getAdmob_key4(), ctx);
        M.setM("admob_content_in", s.getAdmob_content_in(), ctx);
        M.setM("admob_under_banner", s.getAdmob_under_banner(), ctx);
        M.setM("inappID_01", s.getInappID_01(), ctx);
        M.setM("inappID_02", s.getInappID_02(), ctx);
        M.setM("inappID_03", s.getInappID_03(), ctx);
        // Each house-ad slot is stored as a use value and a data value under matching keys.
        M.setM("ad_6_use", s.getAd_6_use(), ctx);
        M.setM("ad_6_data", s.getAd_6_data(), ctx);
        M.setM("ad_9_use", s.getAd_9_use(), ctx);
        M.setM("ad_9_data", s.getAd_9_data(), ctx);
        M.setM("ad_11_use", s.getAd_11_use(), ctx);
        M.setM("ad_11_data", s.getAd_11_data(), ctx);
    }
}
