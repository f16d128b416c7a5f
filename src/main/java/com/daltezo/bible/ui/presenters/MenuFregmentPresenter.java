/*
 * Fetches the submenu list for one menu ID and hands it to the fragment's view. attachView must
 * run first to store the view and create the tracking set. The request shows loading, passes the
 * list on after a 2xx reply and shows error 1 after any other outcome. A canceled call returns
 * early, and unsubscribe cancels every tracked call and empties the set.
 */
package com.daltezo.bible.ui.presenters;

import android.util.Log;

import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.SubMenuLIstResponse;
import com.daltezo.bible.ui.views.SubMenuFragmentOverviewView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuFregmentPresenter implements Presenter<SubMenuFragmentOverviewView> {

    private SubMenuFragmentOverviewView view;
    private Set<Call<List<SubMenuLIstResponse>>> CallSubMenuList;

    @Override
    public void attachView(SubMenuFragmentOverviewView view) {
        this.view = view;
        this.CallSubMenuList=new HashSet<>();
    }

    /**
     * Earlier calls are not canceled here, so two quick calls can both reach showAddedMenu, in the
     * order their replies arrive.
     */
    public void CallSubMenuList(String URl, String menuID){
        view.showLoading();
        Call<List<SubMenuLIstResponse>> call=WizServerApi.getInstance(URl).getService().getSubMenuList(menuID);
        CallSubMenuList.add(call);
        call.enqueue(new Callback<List<SubMenuLIstResponse>>() {
            @Override
            public void onResponse(Call<List<SubMenuLIstResponse>> call, Response<List<SubMenuLIstResponse>> response) {
                if (response.isSuccessful()) {
                    Log.d("response","CallMenuListData__Success");
                    List<SubMenuLIstResponse> result = response.body();
                    Log.d("Presenter", "ResponseBody --> " + result);
                    view.showAddedMenu(result);
                    // Limit the Progress Bar showing Time
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showError(1);
                }

            }


            @Override
            public void onFailure(Call<List<SubMenuLIstResponse>> call, Throwable t) {
                // Log the error when the request fails
                Log.e("response", String.valueOf(t));
                // Canceled calls are ignored so that no error shows after unsubscribe.
                if (call.isCanceled()) return;
                view.hideLoading();
                view.showError(1);
            }
        });
    }
    public void unsubscribe(){
        // Every call is canceled before the set is emptied, so no waiting call loses its only
        // reference first.
        for (Call<?> call : CallSubMenuList) call.cancel();
        CallSubMenuList.clear();
    }
}
