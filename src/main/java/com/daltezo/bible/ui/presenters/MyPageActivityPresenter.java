/*
 * Drives a my-page screen by sending four kinds of server requests and passing their results to
 * the attached view. Each request method shows loading, builds a Retrofit call through
 * WizServerApi for the given base URL, records the call in its own set and enqueues it. The
 * callback runs later; it hides loading and then either hands response data to the view or shows
 * the fixed failure message. attachView must run before any request method, because it sets the
 * view and creates the sets those methods add to. unsubscribe empties the sets.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ModifyProfileCommentResponse;
import com.daltezo.bible.api.models.ModifyUploadProfileResponse;
import com.daltezo.bible.api.models.MyPageResponse;
import com.daltezo.bible.api.models.ProfileResponse;
import com.daltezo.bible.ui.views.MyPageActivityOverviewView;

import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPageActivityPresenter implements Presenter<MyPageActivityOverviewView>{

    /**
     * Set by attachView and used by every callback; the callbacks read this field when they run,
     * so they reach whichever view is attached at that moment.
     */
    private MyPageActivityOverviewView view;
    /**
     * One set per request kind; each call is added just before it is enqueued and stays until
     * unsubscribe clears the set, so a set grows by one entry per request sent.
     */
    private Set<Call<MyPageResponse>> CallMyPageInfo;
    private Set<Call<ProfileResponse>> CallUserProfile;
    private Set<Call<ModifyProfileCommentResponse>> CallUserProfileComment;
    private Set<Call<ModifyUploadProfileResponse>> CallUploadProfileComment;

    @Override
    public void attachView(MyPageActivityOverviewView view) {
        this.view = view;
        // Fresh sets are made on every attach, so calling attachView again drops the references to
        // earlier calls without cancelling those calls.
        CallMyPageInfo = new HashSet<>();
        CallUserProfile = new HashSet<>();
        CallUserProfileComment = new HashSet<>();
        CallUploadProfileComment = new HashSet<>();
    }

    public void CallMyPageInfo(String wizUrl, String mbId){

        // Loading starts before the request exists; every path through the callback below ends in
        // hideLoading: success, a non-2xx status and a network failure.
        this.view.showLoading();

        Call<MyPageResponse> call_my_page_info
                = WizServerApi.getInstance(wizUrl)
                .getService().getMyPageInfo(mbId);

        CallMyPageInfo.add(call_my_page_info);

        call_my_page_info.enqueue(new Callback<MyPageResponse>() {
            @Override
            public void onResponse(Call<MyPageResponse> call, Response<MyPageResponse> response) {
                // Only a 2xx response is passed to the view; any other status ends loading with
                // the fixed message.
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    MyPageResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    // Four fields of the body go to the view in this order: name, profile image,
                    // level, memo.
                    view.GetMyPageInfo(responseBody.getMb_name(),responseBody.getMb_profile_img(),responseBody.getMb_level(),responseBody.getMb_memo());

                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<MyPageResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Sends the request body as an image upload for mbId. On a 2xx answer the view gets only the
     * boolean from isSuccess. On a non-2xx status or a network failure it gets the fixed message
     * and no CheckUploadProfileImg call.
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

                    view.CheckUploadProfileImg(responseBody.isSuccess());


                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Sends the new memo for mbId. The view receives the server's result and message together with
     * the mbMemo argument itself, which the callback captures from this method rather than reading
     * back from the response.
     */
    public void CallModifyProfileComment(String wizUrl, String mbId, String mbMemo){

        this.view.showLoading();

        Call<ModifyProfileCommentResponse> call_user_profile_comment
                = WizServerApi.getInstance(wizUrl)
                .getService().getModifyProfileComment(mbId, mbMemo);

        CallUserProfileComment.add(call_user_profile_comment);

        call_user_profile_comment.enqueue(new Callback<ModifyProfileCommentResponse>() {
            @Override
            public void onResponse(Call<ModifyProfileCommentResponse> call, Response<ModifyProfileCommentResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    ModifyProfileCommentResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.ModifyComment(responseBody.getResult(), mbMemo, responseBody.getMsg());

                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<ModifyProfileCommentResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Sends only mbId; on a 2xx answer the body is logged and the view only stops loading, so
     * nothing from the response reaches the view.
     */
    public void CallModifyUploadProfileComment(String wizUrl, String mbId){

        this.view.showLoading();

        Call<ModifyUploadProfileResponse> call_user_profile_upload
                = WizServerApi.getInstance(wizUrl)
                .getService().getModifyUploadProfile(mbId);

        CallUploadProfileComment.add(call_user_profile_upload);

        call_user_profile_upload.enqueue(new Callback<ModifyUploadProfileResponse>() {
            @Override
            public void onResponse(Call<ModifyUploadProfileResponse> call, Response<ModifyUploadProfileResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");

                    ModifyUploadProfileResponse responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<ModifyUploadProfileResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));

                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }

        });
    }

    /**
     * Only empties the four sets; no call is cancelled here, so a request already enqueued still
     * runs its callback against the view.
     */
    public void unsubscribe() {
        CallMyPageInfo.clear();
        CallUserProfile.clear();
        CallUserProfileComment.clear();
        CallUploadProfileComment.clear();
    }


}
