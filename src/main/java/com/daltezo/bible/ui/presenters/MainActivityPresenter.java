/*
 * Drives the main screen by fetching the top menu list, a bottom banner and shortened share URLs,
 * each as a queued Retrofit request against the base URL given. attachView must run first to store
 * the view and create the three tracking sets. Each request shows loading before it is queued,
 * then on a 2xx reply hands the body to the view and hides loading. A non-2xx reply, or a failure
 * that was not canceled, hides loading and shows error 1. unsubscribe cancels every tracked
 * request and empties the sets.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.BottomCustomBannerResponse;
import com.daltezo.bible.api.models.MenuLIstResponse;
import com.daltezo.bible.api.models.ShortUrlResponse;
import com.daltezo.bible.ui.views.MainOverviewView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityPresenter implements Presenter<MainOverviewView> {

    private MainOverviewView view;
    /**
     * Holds every menu-list call queued since the last unsubscribe; finished calls are not removed
     * one by one.
     */
    private Set<Call<List<MenuLIstResponse>>> CallMenuList;
    private Set<Call<ShortUrlResponse>> CallShortUrl;
    private Set<Call<BottomCustomBannerResponse>> CallBottomCustomBanner;
    @Override
    public void attachView(MainOverviewView view) {
        this.view = view;
        this.CallMenuList=new HashSet<>();
        this.CallShortUrl=new HashSet<>();
        this.CallBottomCustomBanner=new HashSet<>();
    }

    public void CallMenuList(String URl){
        view.showLoading();
            Call<List<MenuLIstResponse>> call=WizServerApi.getInstance(URl).getService().getMenuList();
        CallMenuList.add(call);
        call.enqueue(new Callback<List<MenuLIstResponse>>() {
            @Override
            public void onResponse(Call<List<MenuLIstResponse>> call, Response<List<MenuLIstResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallMenuListData__Success");
                    List<MenuLIstResponse> result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // The whole parsed list goes to the view unchanged, with no filtering or
                    // sorting here.
                    view.showAddedMenu(result);
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<List<MenuLIstResponse>> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                // Canceled calls come here after unsubscribe and leave at once, so a closed screen
                // is never updated.
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }

    public void CallBottomCustomBanner(String URl){
        view.showLoading();
        Call<BottomCustomBannerResponse> call=WizServerApi.getInstance(URl).getService().getBottomCustomBanner();
        CallBottomCustomBanner.add(call);
        call.enqueue(new Callback<BottomCustomBannerResponse>() {
            @Override
            public void onResponse(Call<BottomCustomBannerResponse> call, Response<BottomCustomBannerResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","BottomCustomBanner__Success");
                    BottomCustomBannerResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // The banner file and its three click options are passed as four separate
                    // arguments in a fixed order.
                    view.showBottomCustomBanner(result.getFile(),result.getClickopt1(),result.getClickopt2(),result.getClickopt3());
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<BottomCustomBannerResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }


    /**
     * Asks the server at base URL URl to shorten longUrl. The view method that receives it
     * depends on type.
     */
    public void CallShortUrl(String URl,String longUrl, String type){
        view.showLoading();
        Call<ShortUrlResponse> call=WizServerApi.getInstance(URl).getService().getShortUrl(longUrl);
        CallShortUrl.add(call);
        call.enqueue(new Callback<ShortUrlResponse>() {
            @Override
            public void onResponse(Call<ShortUrlResponse> call, Response<ShortUrlResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallMenuListData__Success");
                    ShortUrlResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // type picks which share target gets the short URL: "kas" goes to shortUrlKas,
                    // "band" to shortUrlBand and "fb" to shortUrlFb. Any other value delivers
                    // nothing, though loading still ends.
                    if(type.equals("kas")){
                        view.shortUrlKas(result.getS_url());
                    }else if(type.equals("band")){
                        view.shortUrlBand(result.getS_url());
                    }else if(type.equals("fb")){
                        view.shortUrlFb(result.getS_url());
                    }
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<ShortUrlResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    public void unsubscribe(){
        // Cancels all three kinds of call before clearing, so no waiting call loses its last
        // reference first.
        for (Call<?> call : CallMenuList) call.cancel();
        for (Call<?> call : CallShortUrl) call.cancel();
        for (Call<?> call : CallBottomCustomBanner) call.cancel();
        CallMenuList.clear();
        CallShortUrl.clear();
        CallBottomCustomBanner.clear();
    }
}
