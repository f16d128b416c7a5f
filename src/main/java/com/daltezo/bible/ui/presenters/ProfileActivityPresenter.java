/*
 * Handles a profile screen's server work: registering a profile, uploading a profile image and
 * checking whether a nickname is taken. Each request method shows loading, builds a Retrofit call
 * through WizServerApi for the given base URL, stores the call in its set and enqueues it. The
 * callback hides loading and then either forwards the result or shows the fixed failure message.
 * attachView must come first, because it sets the view and creates the three sets. unsubscribe
 * touches only the upload set.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ProfileNickExistResponse;
import com.daltezo.bible.api.models.ProfileResponse;
import com.daltezo.bible.api.models.RegisterProfileResponse;
import com.daltezo.bible.ui.views.ProfileActivityOverviewView;

import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivityPresenter implements Presenter<ProfileActivityOverviewView>{

    private ProfileActivityOverviewView view;
    /**
     * Each set collects the calls of one request kind, with one entry per request sent.
     */
    private Set<Call<RegisterProfileResponse>> CallUserProfileCheck;
    private Set<Call<ProfileResponse>> CallUserProfile;
    private Set<Call<ProfileNickExistResponse>> CallUserNickCheck;

    @Override
    public void attachView(ProfileActivityOverviewView view) {
        this.view = view;
        CallUserProfile = new HashSet<>();
        CallUserProfileCheck = new HashSet<>();
        CallUserNickCheck = new HashSet<>();
    }

    /**
     * Sends all seven profile fields in one register request. On a 2xx answer the view gets the
     * status code, status message and token from the body, followed by the same seven arguments
     * that were passed in, so it can act on the server's answer with the submitted values still at
     * hand.
     */
    public void CallProfileRegisterCheck(String wizUrl, String mbMode, String mbId, String mbImg, String mbNick, String mbCode, String mbPassword, String mbEtcInfo) {

        this.view.showLoading();

        Call<RegisterProfileResponse> call_user_profile_check
                = WizServerApi.getInstance(wizUrl)
                .getService().getProfileRegisterCheck(mbMode, mbId, mbImg, mbNick, mbCode, mbPassword, mbEtcInfo);

        CallUserProfileCheck.add(call_user_profile_check);

        call_user_profile_check.enqueue(new Callback<RegisterProfileResponse>() {
            @Override
            public void onResponse(Call<RegisterProfileResponse> call, Response<RegisterProfileResponse> response) {
                // Only a 2xx response reaches the view; other statuses end loading with the fixed message.
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    RegisterProfileResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.CheckProfileRegister(responseBody.getStatusCode(), responseBody.getStatusMessage(), responseBody.getToken(), mbMode, mbId, mbImg, mbNick, mbCode, mbPassword, mbEtcInfo);

                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }

            @Override
            public void onFailure(Call<RegisterProfileResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Sends the same upload request as the my-page presenter, but this view's
     * CheckUploadProfileImg is called on every outcome, not only on a 2xx answer.
     */
    public void CallProfileImgUpload(String wizUrl, RequestBody body, String mbId){

        this.view.showLoading();

        Call<ProfileResponse> call_user_profile
                = WizServerApi.getInstance(wizUrl)
                .getService().getProfileImageUpload(body, mbId);

        CallUserProfile.add(call_user_profile);

        call_user_profile.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    ProfileResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    // The view gets only the boolean from isSuccess; an upload that got no answer
                    // reaches it as false.
                    view.CheckUploadProfileImg(responseBody.isSuccess());


                    view.hideLoading();
                } else {
                    // On a non-2xx status the view sees the calls in this order: hideLoading,
                    // CheckUploadProfileImg(false), then showError.
                    view.hideLoading();
                    view.CheckUploadProfileImg(false);
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));

                view.hideLoading();
                view.CheckUploadProfileImg(false);
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Asks whether mbNick is already in use. The view receives the body's result value unchanged;
     * on failure it gets only the message.
     */
    public void CallProfileNickExist(String wizUrl, String mbNick){

        this.view.showLoading();

        Call<ProfileNickExistResponse> call_user_nick_check
                = WizServerApi.getInstance(wizUrl)
                .getService().getProfileNickExist(mbNick);

        CallUserNickCheck.add(call_user_nick_check);

        call_user_nick_check.enqueue(new Callback<ProfileNickExistResponse>() {
            @Override
            public void onResponse(Call<ProfileNickExistResponse> call, Response<ProfileNickExistResponse> response) {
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

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Only the upload set is emptied, and none of its calls is cancelled; the register and
     * nickname sets keep every call added since attachView.
     */
    public void unsubscribe() {
        CallUserProfile.clear();
    }
}
