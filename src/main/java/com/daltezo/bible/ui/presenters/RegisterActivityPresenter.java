/*
 * Serves a sign-up screen. It checks whether an ID exists, in two variants that differ only in
 * which view method gets the answer, and it fetches two privacy texts for display. Each request
 * method shows loading, builds a Retrofit call through WizServerApi, stores the call in a set and
 * enqueues it. The callback hides loading and then either forwards the result or shows the fixed
 * message. unsubscribe cancels every stored call and then clears the sets. Each onFailure returns
 * early for a cancelled call, so a cancel leaves the view's loading and error state alone.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.PrivacyResponse;
import com.daltezo.bible.api.models.ProfileNickExistResponse;
import com.daltezo.bible.ui.views.RegisterActivityOverviewView;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivityPresenter implements Presenter<RegisterActivityOverviewView>{

    private RegisterActivityOverviewView view;
    /**
     * Both ID-check methods add to this one set, so unsubscribe cancels either kind. The response
     * type is the same one the nickname check uses.
     */
    private Set<Call<ProfileNickExistResponse>> CallUserIDCheck;
    /**
     * Kept apart from CallPrivacy02 although both hold the same response type; each privacy
     * request adds to its own set.
     */
    private Set<Call<PrivacyResponse>> CallPrivacy01;
    private Set<Call<PrivacyResponse>> CallPrivacy02;


    @Override
    public void attachView(RegisterActivityOverviewView view) {
        this.view = view;
        CallUserIDCheck = new HashSet<>();
        CallPrivacy01 = new HashSet<>();
        CallPrivacy02 = new HashSet<>();
    }

    /**
     * Sends mbId to the ID-exists endpoint and passes the body's result to CheckNickExist.
     */
    public void CallProfileIDExist(String wizUrl, String mbId){

        this.view.showLoading();

        Call<ProfileNickExistResponse> call_user_id_check
                = WizServerApi.getInstance(wizUrl)
                .getService().getProfileIDExist(mbId);

        CallUserIDCheck.add(call_user_id_check);

        call_user_id_check.enqueue(new Callback<ProfileNickExistResponse>() {
            @Override
            public void onResponse(Call<ProfileNickExistResponse> call, Response<ProfileNickExistResponse> response) {
                // Only a 2xx response reaches the view; other statuses end loading with the fixed message.
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    ProfileNickExistResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.CheckNickExist(responseBody.getResult());


                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<ProfileNickExistResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                // Retrofit reports a cancelled call through onFailure. Returning here, after
                // logging, keeps a cancel from unsubscribe from hiding loading or showing the
                // error message.
                if (call.isCanceled()) return;

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Sends the same request as CallProfileIDExist; the only difference is that the result goes to
     * CheckNickExistGoToProfile, so the view can handle the two cases differently.
     */
    public void CallProfileIDExist_goToProfile(String wizUrl, String mbId){

        this.view.showLoading();

        Call<ProfileNickExistResponse> call_user_id_check
                = WizServerApi.getInstance(wizUrl)
                .getService().getProfileIDExist(mbId);

        CallUserIDCheck.add(call_user_id_check);

        call_user_id_check.enqueue(new Callback<ProfileNickExistResponse>() {
            @Override
            public void onResponse(Call<ProfileNickExistResponse> call, Response<ProfileNickExistResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    ProfileNickExistResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.CheckNickExistGoToProfile(responseBody.getResult());


                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<ProfileNickExistResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Fetches the first privacy text with no arguments beyond the base URL and passes the body's
     * getPrivacy value to ShowPrivacy01.
     */
    public void CallPrivacy01(String wizUrl){

        this.view.showLoading();

        Call<PrivacyResponse> call_privacy_01
                = WizServerApi.getInstance(wizUrl)
                .getService().getPrivacy01();

        CallPrivacy01.add(call_privacy_01);

        call_privacy_01.enqueue(new Callback<PrivacyResponse>() {
            @Override
            public void onResponse(Call<PrivacyResponse> call, Response<PrivacyResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    PrivacyResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.ShowPrivacy01(responseBody.getPrivacy());


                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<PrivacyResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Works like CallPrivacy01 for the second text and reports to ShowPrivacy02.
     */
    public void CallPrivacy02(String wizUrl){

        this.view.showLoading();

        Call<PrivacyResponse> call_privacy_02
                = WizServerApi.getInstance(wizUrl)
                .getService().getPrivacy02();

        CallPrivacy02.add(call_privacy_02);

        call_privacy_02.enqueue(new Callback<PrivacyResponse>() {
            @Override
            public void onResponse(Call<PrivacyResponse> call, Response<PrivacyResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    PrivacyResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.ShowPrivacy02(responseBody.getPrivacy());


                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<PrivacyResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }


    /**
     * Cancels every stored call without checking its state, then clears. The clear has to come
     * second, because once a set is cleared its calls can no longer be reached to cancel.
     */
    public void unsubscribe() {
        for (Call<?> call : CallUserIDCheck) call.cancel();
        for (Call<?> call : CallPrivacy01) call.cancel();
        for (Call<?> call : CallPrivacy02) call.cancel();
        CallUserIDCheck.clear();
        CallPrivacy01.clear();
        CallPrivacy02.clear();
    }
}
