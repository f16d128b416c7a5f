/*
 * Sends the comment requests for one post, which is identified by bo_name and wr_id, and passes
 * each outcome to the attached view. Every request method works the same way. It shows loading,
 * builds a Retrofit call through WizServerApi for the given server URL, adds the call to its own
 * set and enqueues it. On a non-success status or a failure, it hides loading and calls
 * showError(1). attachView has to come first because it creates those sets, and CallComment is the
 * only method whose result depends on the size of the body.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentDeleteResponse;
import com.daltezo.bible.api.models.CommentRecResponse;
import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.WriteCommentResponse;
import com.daltezo.bible.ui.views.CommentActivityOverviewView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comment screen presenter: fetch, write, delete and voice comments. Write, delete and voice
 * comment each end with view.RefreshComment and the server's message, so the view decides how to
 * reload.
 */
public class CommentActivityPresenter implements Presenter<CommentActivityOverviewView> {

    /**
     * Each set holds the calls of one request type. Entries are added by the matching method and
     * removed only when unsubscribe clears the set, which cancels nothing.
     */
    private Set<Call<List<CommentResponse>>> CallComment;
    private Set<Call<WriteCommentResponse>> CallWriteComment;
    private Set<Call<CommentDeleteResponse>> CallDeleteComment;
    private Set<Call<CommentRecResponse>> CallRecComment;
    private CommentActivityOverviewView view;
    /**
     * Holds the size of the most recent fetched comment list, or 0 when that list was null. Each
     * CallComment response overwrites it.
     */
    private int commentCnt;

    @Override
    public void attachView(CommentActivityOverviewView commentView) {
        view = commentView;
        CallComment = new HashSet<>();
        CallWriteComment = new HashSet<>();
        CallDeleteComment = new HashSet<>();
        CallRecComment = new HashSet<>();

    }

    /**
     * The recorded part goes as a RequestBody, next to the text fields, including the comment and
     * rec_file strings.
     */
    public void CallRecComment(String server_url, RequestBody comment_rec, String bo_name, String wr_id, String mb_id, String comment, String rec_file) {
        view.showLoading();
        Call<CommentRecResponse> call = WizServerApi.getInstance(server_url).getService().getCommentRecWrite(comment_rec, bo_name, wr_id, mb_id, comment, rec_file);
        CallRecComment.add(call);
        call.enqueue(new Callback<CommentRecResponse>() {
            @Override
            public void onResponse(Call<CommentRecResponse> call, Response<CommentRecResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallRecComment_____Success");
                    CommentRecResponse mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // The server's message is forwarded unchanged, and the view decides how to
                    // reload the comment list.
                    view.RefreshComment(mResponse.getMsg());
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    // Every failure path in this class sends the same code 1, so the view cannot
                    // tell which request failed.
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<CommentRecResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                view.hideLoading();
                view.showError(1);
            }
        });
    }

    /**
     * Sends wr_parent as well as wr_id. The server's reply text is read with getResult_msg, while
     * write and voice comment use getMsg.
     */
    public void CallDeleteComment(String server_url, String bo_name, String wr_id, String wr_parent) {
        view.showLoading();
        Call<CommentDeleteResponse> call = WizServerApi.getInstance(server_url).getService().getDeleteComment(bo_name, wr_id, wr_parent);
        CallDeleteComment.add(call);
        call.enqueue(new Callback<CommentDeleteResponse>() {
            @Override
            public void onResponse(Call<CommentDeleteResponse> call, Response<CommentDeleteResponse> response) {
                if (response.isSuccessful()){
                    Log.d("response","DetailViewWizResponseSuccess");
                    CommentDeleteResponse mResponses = response.body();
                    Log.d("Presenter","ResponseBody --> " + mResponses);
                    view.RefreshComment(mResponses.getResult_msg());
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<CommentDeleteResponse> call, Throwable t) {
                Log.e("response",String.valueOf(t));
                view.hideLoading();
                view.showError(1);
            }
        });

    }

    /**
     * Posts a plain-text comment as mb_id on the post given by bo_name and wr_id.
     */
    public void CallWriteComment(String server_url, String bo_name, String wr_id, String mb_id, String comment) {
        view.showLoading();
        Call<WriteCommentResponse> call = WizServerApi.getInstance(server_url).getService().getWriteComment(bo_name, wr_id, mb_id, comment);
        CallWriteComment.add(call);
        call.enqueue(new Callback<WriteCommentResponse>() {
            @Override
            public void onResponse(Call<WriteCommentResponse> call, Response<WriteCommentResponse> response) {
                if (response.isSuccessful()){
                    Log.d("response","DetailViewWizResponseSuccess");
                    WriteCommentResponse mResponses = response.body();
                    Log.d("Presenter","ResponseBody --> " + mResponses);
                    view.RefreshComment(mResponses.getMsg());
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<WriteCommentResponse> call, Throwable t) {
                Log.e("response",String.valueOf(t));
                view.hideLoading();
                view.showError(1);
            }
        });

    }

    public void CallComment(String server_url, String bo_name, String wr_id, String mb_id) {
        view.showLoading();
        // The fetch also sends mb_id, together with the board and post ids.
        Call<List<CommentResponse>> call = WizServerApi.getInstance(server_url).getService().getCommentsActivity(bo_name, wr_id, mb_id);
        CallComment.add(call);
        call.enqueue(new Callback<List<CommentResponse>>() {
            @Override
            public void onResponse(Call<List<CommentResponse>> call, Response<List<CommentResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "GET_COMMENTS__Success");
                    List<CommentResponse> mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // A null body makes size() throw, and the catch sets the count to 0. For
                    // example, a null or [] body leads to NoComment, and a body of 3 comments goes
                    // to GetCOmments.
                    try {
                        commentCnt = mResponse.size();
                    }catch (Exception e){
                        commentCnt = 0;
                    }
                    if(commentCnt == 0) {
                        view.NoComment();
                    }else{
                        view.GetCOmments(mResponse);
                    }
                    // Loading is hidden after either branch, so an empty result still ends the
                    // loading state.
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<List<CommentResponse>> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                view.hideLoading();
                view.showError(1);
            }
        });
    }


    /**
     * Empties all four sets without cancelling, so a response already on its way still reaches the
     * view.
     */
    public void unsubscribe() {
        CallComment.clear();
        CallWriteComment.clear();
        CallDeleteComment.clear();
        CallRecComment.clear();


    }


}
