/*
 * Backs the post detail screen: each public Call method builds a Retrofit request against the
 * server whose base URL it is given, queues it and hands the parsed reply to the attached view.
 * attachView must run first, since it stores the view and creates the sets that every Call method
 * adds its request to. Most requests call showLoading before queueing and hideLoading on each
 * outcome, except a failure from a canceled call, which returns early. The two custom-ad requests
 * touch neither the loading indicator nor the error display. unsubscribe cancels every tracked
 * request, so their callbacks stop short of the view.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;
import android.view.View;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentDeleteResponse;
import com.daltezo.bible.api.models.CommentRecResponse;
import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.ContentGoodCheckResponse;
import com.daltezo.bible.api.models.ContentScrapCheckResponse;
import com.daltezo.bible.api.models.DetailCustomAds01Response;
import com.daltezo.bible.api.models.DetailCustomAds02Response;
import com.daltezo.bible.api.models.DetailViewLoadMoreListResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.ShortUrlResponse;
import com.daltezo.bible.api.models.WriteCommentResponse;
import com.daltezo.bible.ui.views.DetailViewWizActivityOverviewView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailViewWizActivityPresenter implements Presenter<DetailViewWizActivityOverviewView>{

    /**
     * Set by attachView and read by every callback when a reply arrives, so it must still point at
     * a live screen until unsubscribe has run.
     */
    private DetailViewWizActivityOverviewView view;
    /**
     * One set per endpoint holds each call queued through it. Finished calls are not removed and
     * stay until unsubscribe clears the set; cancelling a call that already finished has no
     * effect.
     */
    private Set<Call<ShortUrlResponse>> CallShortUrl;
    private Set<Call<DetailViewWizResponse>> CallDetailViewInfo;
    private Set<Call<ContentGoodCheckResponse>> CallDetailGoodCheck;
    private Set<Call<ContentScrapCheckResponse>> CallDetailScrapCheck;
    private Set<Call<List<CommentResponse>>> CallComment;
    private Set<Call<WriteCommentResponse>> CallWriteComment;
    private Set<Call<CommentDeleteResponse>> CallDeleteComment;
    private Set<Call<CommentRecResponse>> CallRecComment;
    private Set<Call<List<DetailViewLoadMoreListResponse>>> CallLoadMore;
    private Set<Call<DetailCustomAds01Response>> CallCustomAd01;
    private Set<Call<DetailCustomAds02Response>> CallCustomAd02;

    /**
     * Size of the list from the latest CallComment reply, or 0 when that reply had no body. It is
     * written and read only inside that callback.
     */
    private int commentCnt;
    @Override
    public void attachView(DetailViewWizActivityOverviewView view) {
        this.view = view;
        this.CallShortUrl=new HashSet<>();
        this.CallDetailViewInfo=new HashSet<>();
        this.CallDetailGoodCheck=new HashSet<>();
        this.CallDetailScrapCheck=new HashSet<>();
        this.CallComment=new HashSet<>();
        this.CallWriteComment=new HashSet<>();
        this.CallDeleteComment=new HashSet<>();
        this.CallRecComment=new HashSet<>();
        this.CallLoadMore=new HashSet<>();
        this.CallCustomAd01=new HashSet<>();
        this.CallCustomAd02=new HashSet<>();
    }

    /**
     * Only passes the clicked card's View and adapter position on to the view's navigation, with
     * no request. The parameter named view hides the field, which is why the field is reached
     * through this.view.
     */
    public void cardviewItemClicked(View view, int position) {
        this.view.navigateToDetailScreen(view, position);
    }
    /**
     * Uploads a voice comment, the recorded file with its text and file name, to post wr_id of
     * board bo_name. On a 2xx reply the server's msg is handed to the view to refresh the comments.
     */
    public void CallRecComment(String URl,RequestBody file, String bo_name,String wr_id,String mb_id,String comment,String rec_file){
        // The indicator goes up before queueing, so a reply can never arrive before it is shown.
        view.showLoading();
        Call<CommentRecResponse> call=WizServerApi.getInstance(URl).getService().getCommentRecWrite(file,bo_name,wr_id,mb_id,comment,rec_file);
        // Tracked before enqueue so that unsubscribe can cancel it while it is still waiting for a
        // reply.
        CallRecComment.add(call);
        call.enqueue(new Callback<CommentRecResponse>() {
            @Override
            public void onResponse(Call<CommentRecResponse> call, Response<CommentRecResponse> response) {
                // isSuccessful is true only for an HTTP 2xx code. Any other code ends loading and
                // reports an error, as a failed request does.
                if (response.isSuccessful()) {
                    Log.d("response","CallRecComment_____Success");
                    CommentRecResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // The view gets only the server's message text, not a comment list, and
                    // decides for itself how to reload.
                    view.RefreshComment(result.getMsg());
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<CommentRecResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                // unsubscribe's cancel makes Retrofit call onFailure. Returning here keeps a
                // canceled request from hiding loading or showing an error on a screen that may
                // already be gone.
                if (call.isCanceled()) return;
                view.hideLoading();
                // Code 1 is used by every request in this class except the detail fetch, which
                // reports 0.
                view.showError(1);
            }
        });
    }
    /**
     * Deletes the comment of board bo_name named by wr_id and wr_parent. This reply type exposes
     * result_msg rather than msg, so that is the field passed on to refresh the comments.
     */
    public void CallDeleteComment(String URl, String bo_name, String wr_id,String wr_parent){
        view.showLoading();
        // Both wr_id and wr_parent are sent, so the server gets the comment's own ID and the ID of
        // the post it belongs to.
        Call<CommentDeleteResponse> call=WizServerApi.getInstance(URl).getService().getDeleteComment(bo_name,wr_id,wr_parent);
        CallDeleteComment.add(call);
        call.enqueue(new Callback<CommentDeleteResponse>() {
            @Override
            public void onResponse(Call<CommentDeleteResponse> call, Response<CommentDeleteResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","DetailViewWizResponseSuccess");
                    CommentDeleteResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    view.RefreshComment(result.getResult_msg());
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<CommentDeleteResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    /**
     * Posts member mb_id's comment on post wr_id of board bo_name. As with the voice comment, the
     * reply's msg drives the comment refresh.
     */
    public void CallWriteComment(String URl,  String bo_name,String wr_id,String mb_id,String comment){
        view.showLoading();
        // The comment text goes as the plain String given; nothing here trims it or checks it for
        // empty.
        Call<WriteCommentResponse> call=WizServerApi.getInstance(URl).getService().getWriteComment(bo_name,wr_id,mb_id,comment);
        CallWriteComment.add(call);
        call.enqueue(new Callback<WriteCommentResponse>() {
            @Override
            public void onResponse(Call<WriteCommentResponse> call, Response<WriteCommentResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","DetailViewWizResponseSuccess");
                    WriteCommentResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    view.RefreshComment(result.getMsg());
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<WriteCommentResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }


    /**
     * Requests a shortened form of longUrl from the server whose base URL is URl.
     */
    public void CallShortUrl(String URl,String longUrl, String type){
        view.showLoading();
        // Only longUrl goes into the request. type is not sent and is read only when the reply
        // comes back.
        Call<ShortUrlResponse> call=WizServerApi.getInstance(URl).getService().getShortUrl(longUrl);
        CallShortUrl.add(call);
        call.enqueue(new Callback<ShortUrlResponse>() {
            @Override
            public void onResponse(Call<ShortUrlResponse> call, Response<ShortUrlResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallMenuListData__Success");
                    ShortUrlResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // The choice is made on exact, case-sensitive matches of "kas", "band" and
                    // "fb". With any other value no branch runs, but loading is still hidden.
                    if(type.equals("kas")){

                    }else if(type.equals("band")){

                    }else if(type.equals("fb")){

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
    /**
     * Loads post wr_id of board bo_name for member mb_id and passes the whole parsed reply to
     * GetDataDetailWiz.
     */
    public void CallDetailViewInfo(String URl, String bo_name, String wr_id,String mb_id){
        view.showLoading();
        Call<DetailViewWizResponse> call=WizServerApi.getInstance(URl).getService().getDetailViewWizInfo(bo_name,wr_id,mb_id);
        CallDetailViewInfo.add(call);
        call.enqueue(new Callback<DetailViewWizResponse>() {
            @Override
            public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","DetailViewWizResponseSuccess");
                    DetailViewWizResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    view.GetDataDetailWiz(result);
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    // Error code 0 appears only in this method. Every other request in the class
                    // reports 1.
                    view.showError(0);
                }

            }


            @Override
            public void onFailure(Call<DetailViewWizResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(0);
            }
        });
    }
    /**
     * Checks the "good" status of post wr_id in board bo_name for member mb_id.
     */
    public void CallDetailGoodCheck(String URl,String bo_name, String wr_id,String mb_id){
        view.showLoading();
        // Whatever comes back, the view's loading indicator is ended; on a non-2xx reply or a
        // failure that was not canceled, error 1 is also shown.
        Call<ContentGoodCheckResponse> call=WizServerApi.getInstance(URl).getService().getContentGoodCheck(bo_name,wr_id,mb_id);
        CallDetailGoodCheck.add(call);
        call.enqueue(new Callback<ContentGoodCheckResponse>() {
            @Override
            public void onResponse(Call<ContentGoodCheckResponse> call, Response<ContentGoodCheckResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","DetailViewWizResponseSuccess");
                    ContentGoodCheckResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<ContentGoodCheckResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    /**
     * Checks the scrap status of post wr_id in board bo_name for member mb_id.
     */
    public void CallDetailScrapCheck(String URl, String bo_name, String wr_id,String mb_id){
        view.showLoading();
        // Same shape as the good check, aimed at the scrap-status endpoint with the same three
        // keys.
        Call<ContentScrapCheckResponse> call=WizServerApi.getInstance(URl).getService().getContentScrapCheck(bo_name,wr_id,mb_id);
        CallDetailScrapCheck.add(call);
        call.enqueue(new Callback<ContentScrapCheckResponse>() {
            @Override
            public void onResponse(Call<ContentScrapCheckResponse> call, Response<ContentScrapCheckResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response","DetailViewWizResponseSuccess");
                    ContentScrapCheckResponse result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<ContentScrapCheckResponse> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    /**
     * Fetches the comments of post wr_id in board bo_name, as member mb_id sees them.
     */
    public void CallComment(String URl,String bo_name, String wr_id,String mb_id){
        view.showLoading();
        // mb_id is sent with the board and post IDs, so the server can shape the list for that
        // member.
        Call<List<CommentResponse>> call=WizServerApi.getInstance(URl).getService().getComments(bo_name,wr_id,mb_id);
        CallComment.add(call);
        call.enqueue(new Callback<List<CommentResponse>>() {
            @Override
            public void onResponse(Call<List<CommentResponse>> call, Response<List<CommentResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response","GET_COMMENTS__Success");
                    List<CommentResponse> result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // An empty body makes result null, and size() then throws a
                    // NullPointerException, which the catch turns into a count of 0. For example,
                    // three comments give 3 and go to GetCOmments, while an empty list or a
                    // missing body both give 0 and go to NoComment.
                    try{
                        commentCnt=result.size();
                    }catch (Exception e){
                        commentCnt=0;
                    }
                    // The view gets exactly one of two callbacks, so it never receives an empty
                    // list to draw.
                    if(commentCnt==0){
                        view.NoComment();
                    }else{
                        view.GetCOmments(result);
                    }
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<List<CommentResponse>> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    /**
     * Fetches count more posts of board bo_name in the given skin and sort order. They are sent
     * exactly as the strings given, and the parsed list goes to the view unchanged.
     */
    public void CallLoadMore(String URl, String  bo_name,String skin, String count,String sort){
        view.showLoading();
        // The count and sort values travel as strings, so any number formatting is up to the
        // caller.
        Call<List<DetailViewLoadMoreListResponse>> call=WizServerApi.getInstance(URl).getService().getLoadMore(bo_name,skin,count,sort);
        CallLoadMore.add(call);
        call.enqueue(new Callback<List<DetailViewLoadMoreListResponse>>() {
            @Override
            public void onResponse(Call<List<DetailViewLoadMoreListResponse>> call, Response<List<DetailViewLoadMoreListResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallLoadMore__Success");
                    List<DetailViewLoadMoreListResponse> result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // The list may be empty; the view receives it either way, and then loading is
                    // hidden.
                    view.GetLoadMoreSet(result);


                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<List<DetailViewLoadMoreListResponse>> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    /**
     * Cancels the calls still in flight and empties every tracking set.
     */
    public void unsubscribe(){
        // Every set is cancelled before any is cleared, since clearing first would lose the only
        // references to the calls still waiting for a reply.
        for (Call<?> call : CallShortUrl) call.cancel();
        for (Call<?> call : CallDetailViewInfo) call.cancel();
        for (Call<?> call : CallDetailGoodCheck) call.cancel();
        for (Call<?> call : CallDetailScrapCheck) call.cancel();
        for (Call<?> call : CallComment) call.cancel();
        for (Call<?> call : CallWriteComment) call.cancel();
        for (Call<?> call : CallDeleteComment) call.cancel();
        for (Call<?> call : CallRecComment) call.cancel();
        for (Call<?> call : CallLoadMore) call.cancel();
        for (Call<?> call : CallCustomAd01) call.cancel();
        for (Call<?> call : CallCustomAd02) call.cancel();
        // After clearing, the sets can be used again, so Call methods invoked later are still
        // tracked without another attach.
        CallShortUrl.clear();
        CallDetailViewInfo.clear();
        CallDetailGoodCheck.clear();
        CallDetailScrapCheck.clear();
        CallComment.clear();
        CallWriteComment.clear();
        CallDeleteComment.clear();
        CallRecComment.clear();
        CallLoadMore.clear();
        CallCustomAd01.clear();
        CallCustomAd02.clear();
    }
    /**
     * Fetches the first custom ad with no other parameters. It neither shows nor hides loading,
     * and a non-2xx reply is ignored with nothing shown.
     */
    public void CallCustomAd01(String Url){
        Call<DetailCustomAds01Response> call=WizServerApi.getInstance(Url).getService().getCustomAd01();
        CallCustomAd01.add(call);
        call.enqueue(new Callback<DetailCustomAds01Response>() {
            @Override
            public void onResponse(Call<DetailCustomAds01Response> call, Response<DetailCustomAds01Response> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallCustomAd01_Success");
                    DetailCustomAds01Response result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    // Image file, click option and link are passed as three separate values rather
                    // than as the reply object.
                    view.showCustomAd01(result.getFile(),result.getClickopt(),result.getWr_link1());

                }

            }


            // Failures, canceled ones included, are only logged, so this callback is harmless
            // after unsubscribe.
            @Override
            public void onFailure(Call<DetailCustomAds01Response> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));

            }
        });
    }
    /**
     * Same flow as CallCustomAd01, but for the second ad endpoint, with its fields going to
     * showCustomAd02.
     */
    public void CallCustomAd02(String Url){
        Call<DetailCustomAds02Response> call=WizServerApi.getInstance(Url).getService().getCustomAd02();
        CallCustomAd02.add(call);
        call.enqueue(new Callback<DetailCustomAds02Response>() {
            @Override
            public void onResponse(Call<DetailCustomAds02Response> call, Response<DetailCustomAds02Response> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallCustomAd01_Success");
                    DetailCustomAds02Response result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    view.showCustomAd02(result.getFile(),result.getClickopt(),result.getWr_link1());

                }

            }


            // Like the first ad, a failed or canceled request is only logged and the view is never
            // touched.
            @Override
            public void onFailure(Call<DetailCustomAds02Response> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));

            }
        });
    }

}
