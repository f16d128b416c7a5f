/*
 * Sends three kinds of login requests to the server whose base URL each method is given: id and
 * password, guest, and a login that sends only an id. Each method shows loading, builds a Retrofit
 * call through WizServerApi, stores it in that method's own set and enqueues it. On a successful
 * status, the callback hands fields of the parsed body to the matching Valid... method on the
 * view. Otherwise it hides loading and shows one fixed error message. attachView has to run first,
 * because it sets the view and creates the sets that the call methods add to.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.UserGuestLoginResponse;
import com.daltezo.bible.api.models.UserLoginKakaoResponse;
import com.daltezo.bible.api.models.UserLoginResponse;
import com.daltezo.bible.ui.views.CLoginActivityOverviewView;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CLoginActivityPresenter implements Presenter<CLoginActivityOverviewView> {

    /**
     * Each set collects the calls made by the method of the same name. unsubscribe only empties
     * sets and cancels nothing, so callbacks already in flight still reach the view.
     */
    private Set<Call<UserLoginResponse>> CallUserLogin;
    private Set<Call<UserGuestLoginResponse>> CallUserGuestLogin;
    private Set<Call<UserLoginKakaoResponse>> CallUserKakaoLogin;

    private CLoginActivityOverviewView view;

    @Override
    public void attachView(CLoginActivityOverviewView loginview) {
        // Until this runs, the view and all three sets are null, and any call method would throw a
        // NullPointerException.
        view = loginview;
        CallUserLogin = new HashSet<>();
        CallUserGuestLogin = new HashSet<>();
        CallUserKakaoLogin =new HashSet<>();
    }

    public void CallUserLogin(String serverUrl, String mb_id, String mb_password) {
        // Loading is shown before the request is sent. Every branch of both callbacks hides it
        // again.
        view.showLoading();
        Call<UserLoginResponse> call = WizServerApi.getInstance(serverUrl).getService().getUserLogin(mb_id, mb_password);
        CallUserLogin.add(call);
        call.enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                // Only a successful HTTP status reaches ValidUserLogin. Other status codes end
                // loading with the same message as a failed request.
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");
                    UserLoginResponse mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // mb_id is taken from the method argument, not from the response. Loading is
                    // hidden only after ValidUserLogin returns, so the view receives the result
                    // while loading is still shown.
                    view.ValidUserLogin(mResponse.isStatus() , mResponse.getToken(), mb_id, mResponse.getMb_nick());
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                // Retrofit reports network errors and failures to turn the response into
                // UserLoginResponse here, and they end the same way as a bad status.
                Log.e("response", String.valueOf(t));
                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }
        });
    }



    public void CallUserGuestLogin(String serverUrl) {
        view.showLoading();
        // The guest request sends no credentials, and the member id comes back in the response.
        Call<UserGuestLoginResponse> call = WizServerApi.getInstance(serverUrl).getService().getUserGuestLogin();
        CallUserGuestLogin.add(call);
        call.enqueue(new Callback<UserGuestLoginResponse>() {
            @Override
            public void onResponse(Call<UserGuestLoginResponse> call, Response<UserGuestLoginResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");
                    UserGuestLoginResponse mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // The status code from the response body goes to the view as it is, so the
                    // view decides what each code means.
                    view.ValidUserGuestLogin(mResponse.getStatusCode() , mResponse.getToken(), mResponse.getMb_id());
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<UserGuestLoginResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }
        });
    }

    public void CallUserKakaoLogin(String serverUrl, String id, String nickname, String profileImgUrl, String profileImgUrlThumb) {
        view.showLoading();
        // Only id is sent to the server. nickname, profileImgUrl and profileImgUrlThumb are only
        // handed back to the view with the result.
        Call<UserLoginKakaoResponse> call = WizServerApi.getInstance(serverUrl).getService().getUserKakaoLogin(id);
        CallUserKakaoLogin.add(call);
        call.enqueue(new Callback<UserLoginKakaoResponse>() {
            @Override
            public void onResponse(Call<UserLoginKakaoResponse> call, Response<UserLoginKakaoResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMenuListData__Success");
                    UserLoginKakaoResponse mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // Of the server's answer only getResult is used. Everything else passed to
                    // ValidUserKakaoLogin comes from this method's arguments.
                    view.ValidUserKakaoLogin(mResponse.getResult(), id, nickname, profileImgUrl, profileImgUrlThumb);
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError("서버와의 통신에 실패하였습니다.");
                }
            }
            @Override
            public void onFailure(Call<UserLoginKakaoResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                view.hideLoading();
                view.showError("서버와의 통신에 실패하였습니다.");
            }
        });
    }

    /**
     * Empties the password and guest sets. No request is cancelled, so a pending response still
     * calls the view.
     */
    public void unsubscribe() {
        CallUserLogin.clear();
        CallUserGuestLogin.clear();

    }


}
