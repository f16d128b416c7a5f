/*
 * Runs search queries for a list screen. getSearchList builds a Retrofit call through
 * WizServerApi, records it and enqueues it; the callback then either hands the result list to the
 * view or reports error code 1. unsubscribe cancels the recorded calls and clears the record, and
 * onFailure ignores a cancelled call, so a cancel leaves the view untouched.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;
import android.view.View;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.Search01Response;
import com.daltezo.bible.ui.views.Search01FragmentOverviewView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search01FregmentPresenter implements Presenter<Search01FragmentOverviewView> {

    private Search01FragmentOverviewView view;
    private Set<Call<List<Search01Response>>> CallSearchList;

    @Override
    public void attachView(Search01FragmentOverviewView view) {
        this.view = view;
        CallSearchList = new HashSet<>();
    }

    public void getSearchList(String wizUrl, String query){

        this.view.showLoading();

        Call<List<Search01Response>> call_search_list
                = WizServerApi.getInstance(wizUrl)
                .getService().getSearch01(query);

        CallSearchList.add(call_search_list);

        call_search_list.enqueue(new Callback<List<Search01Response>>() {
            @Override
            public void onResponse(Call<List<Search01Response>> call, Response<List<Search01Response>> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallSearchList__Success");

                    List<Search01Response> responseBody = response.body();

                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    view.getSearchList(responseBody);


                    view.hideLoading();
                } else {
                    view.hideLoading();
                    // Code 1 is the only error code this presenter sends, both for a non-2xx
                    // status and for a network failure.
                    view.showError(1);
                }
            }
            @Override
            public void onFailure(Call<List<Search01Response>> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                if (call.isCanceled()) return;

                view.hideLoading();
                view.showError(1);
            }

        });
    }

    /**
     * The android View parameter shadows the field, so this.view is needed to reach the screen's
     * view; the clicked View and its position are passed on unchanged.
     */
    public void cardviewItemClicked(View view, int position) {
        this.view.navigateToDetailScreen(view, position);
    }

    public void unsubscribe() {

        for(Call<List<Search01Response>> call : CallSearchList) {
            // Each stored call was enqueued right after being added, so isExecuted holds for it.
            // Calls already cancelled are skipped, and all others, finished or not, get cancel().
            if (call != null && call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }

        CallSearchList.clear();
    }
}
