/*
 * Loads pages of main widget list items for a board and passes them to the attached view, either
 * as a normal load or as a refresh. Both load methods add their calls to one shared set.
 * unsubscribe cancels each call in that set that is not already cancelled, then clears the set.
 * The failure callbacks return early for cancelled calls, so a cancelled request shows no error.
 * attachView must run before any other method, since it sets the view and creates the set.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;
import android.view.View;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.MainWidgetLIstResponse;
import com.daltezo.bible.ui.views.ContentFragmentOverviewView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//It is communication channel to Model.
public class ContentFregmentPresenter implements Presenter<ContentFragmentOverviewView> {

    /**
     * A single set is shared by both load methods, so unsubscribe reaches calls from either one.
     */
    private Set<Call<List<MainWidgetLIstResponse>>> CallWidgetList;
    private ContentFragmentOverviewView view;

    @Override
    public void attachView(ContentFragmentOverviewView contentfreview) {
        view = contentfreview;
        CallWidgetList = new HashSet<>();
    }

    /**
     * page selects which page of bo_table to fetch. mb_id and admin are passed through to the
     * server as they are.
     */
    public void getWidgetListData(String server_url, String bo_table, String mb_id, int page, String admin) {
        view.showLoading();
        Call<List<MainWidgetLIstResponse>> call = WizServerApi.getInstance(server_url).getService().getMainWidgetList(bo_table, mb_id, page, admin);
        CallWidgetList.add(call);
        call.enqueue(new Callback<List<MainWidgetLIstResponse>>() {
            @Override
            public void onResponse(Call<List<MainWidgetLIstResponse>> call, Response<List<MainWidgetLIstResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallWidgetListData__Success");
                    List<MainWidgetLIstResponse> mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // An empty list skips getMainWidgetList, but loading is still hidden, so the
                    // view keeps what it already shows.
                    if(mResponse.size() > 0) {
                        view.getMainWidgetList(mResponse);
                    }
                    view.hideLoading();
                } else {
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<List<MainWidgetLIstResponse>> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                // unsubscribe cancels calls, and Retrofit reports them here. Returning early keeps
                // a view that is being torn down from getting an error.
                if (call.isCanceled()) return;
                view.showError(1);
            }
        });
    }

    /**
     * Forwards the click straight to the view's navigation, with the clicked view and its data
     * value.
     */
    public void cardviewItemClicked(View v, int data) {
        view.navigateToDetailScreen(v, data);
    }

    public void getWidgetListDataRefresh(String server_url, String bo_table, String mb_id, int page, String admin) {
        view.showLoading();
        Call<List<MainWidgetLIstResponse>> call = WizServerApi.getInstance(server_url).getService().getMainWidgetList(bo_table, mb_id, page, admin);
        CallWidgetList.add(call);
        call.enqueue(new Callback<List<MainWidgetLIstResponse>>() {
            @Override
            public void onResponse(Call<List<MainWidgetLIstResponse>> call, Response<List<MainWidgetLIstResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallWidgetListData__Success");
                    List<MainWidgetLIstResponse> mResponse = response.body();
                    Log.d("Presenter", "ResponseBody --> " + mResponse);
                    // Unlike getWidgetListData, the list is passed on whatever its size, so an
                    // empty refresh result still reaches the view.
                    view.getMainWidgetListRefresh(mResponse);
                    view.hideLoading();
                } else {
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<List<MainWidgetLIstResponse>> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;
                view.showError(1);
            }
        });
    }


    /**
     * Cancels pending Retrofit calls and clears them.
     */
    public void unsubscribe() {
        for (Call<List<MainWidgetLIstResponse>> call : CallWidgetList) {
            // enqueue marks a call as executed, so every tracked call qualifies unless it is
            // already cancelled. Cancelling a call still in flight makes Retrofit report it
            // through onFailure, which then leaves the view alone.
            if (call != null && call.isExecuted()) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        // Clearing after cancelling keeps the set from growing with calls that are already
        // finished or cancelled.
        CallWidgetList.clear();
    }


}
