/*
 * Shows the second tab of search results, with the same flow as the first tab but with Search02
 * types. It inflates the tab_fragment_01 layout, reads search_txt from the arguments, and attaches
 * a Search02FregmentPresenter as the data source. It then builds a two-column staggered grid and
 * requests results, using the value M.getM returns for "AppUrl" as the server base. The presenter
 * answers through getSearchList. It is unsubscribed in onDestroyView.
 */
package com.daltezo.bible.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.Search02Response;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.adapter.SearchList02Adapter;
import com.daltezo.bible.ui.presenters.Search02FregmentPresenter;
import com.daltezo.bible.ui.views.Search02FragmentOverviewView;

import java.util.List;

public class TabFragment02 extends Fragment implements Search02FragmentOverviewView {
    private SearchList02Adapter mAdapter;
    private RecyclerView recycler_list;
    private Search02FregmentPresenter presenter;
    private String search_txt;
    private LinearLayout no_result,search_data;

    public TabFragment02() { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_01, container, false);
        if (getArguments() != null) {
            // Without arguments, search_txt stays null and is passed to the presenter unchanged.
            search_txt = getArguments().getString("search_txt");
        }
        // The presenter must exist before the request at the end of onCreateView.
        CallPresenter();

        no_result = (LinearLayout) rootView.findViewById(R.id.no_result);
        search_data = (LinearLayout) rootView.findViewById(R.id.search_data);

        recycler_list = (RecyclerView)rootView.findViewById(R.id.recycler_list);
        recycler_list.setHasFixedSize(false);
        mAdapter = new SearchList02Adapter(getActivity());
        recycler_list.setAdapter(mAdapter);
        // Two vertical columns whose items may have different heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recycler_list.setLayoutManager(staggeredGridLayoutManager);

        ImageView search_tag_img = (ImageView) rootView.findViewById(R.id.search_tag_img);
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.searchtag).into(search_tag_img);

        // Sent after the adapter and both panels are set, because the callback writes to them.
        presenter.getSearchList(M.getM("AppUrl", getActivity()),search_txt);

        return rootView;
    }
    private void CallPresenter() {
        presenter = new Search02FregmentPresenter();
        presenter.attachView(this);
    }

    @Override
    public void getSearchList(List<Search02Response> SearchList02ResponseList) {
        try{
            if(SearchList02ResponseList.size() != 0){
                mAdapter.setUsers(SearchList02ResponseList);
                no_result.setVisibility(View.GONE);
                search_data.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            no_result.setVisibility(View.VISIBLE);
            search_data.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {

    }


    @Override
    public void showError(@StringRes int errorMessage) {
    }

    @Override
    public void navigateToDetailScreen(View view, int wr_id) {

    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the presenter before the view is released.
        presenter.unsubscribe();
        super.onDestroyView();
    }
}
