/*
 * Shows search results for the query passed in the fragment arguments under "search_txt", as a
 * two-column staggered grid. onCreateView reads that argument, creates and attaches a presenter,
 * and sets up the RecyclerView and its adapter. It then asks the presenter for results, using the
 * "AppUrl" value read through M. The presenter answers by calling getSearchList on this fragment,
 * which fills the adapter and switches from the no-result panel to the results panel. The loading,
 * error and navigation callbacks do nothing, and onDestroyView calls the presenter's unsubscribe.
 */
package com.daltezo.bible.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.Search03Response;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.adapter.SearchList03Adapter;
import com.daltezo.bible.ui.presenters.Search03FregmentPresenter;
import com.daltezo.bible.ui.views.Search03FragmentOverviewView;

import java.util.List;

public class TabFragment03 extends Fragment implements Search03FragmentOverviewView {
    private Search03FregmentPresenter presenter;

    //data
    private String search_txt;

    //UI
    private SearchList03Adapter mAdapter;
    private RecyclerView recycler_list;
    private LinearLayout no_result;
    private LinearLayout search_data;

    public TabFragment03() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.tab_fragment_01, container, false);

        // Without arguments, search_txt stays null and is still passed to the presenter at the
        // request below.
        if (getArguments() != null) {
            search_txt = getArguments().getString("search_txt");
        }

        // The presenter must exist before the request further down, and it must be attached to
        // this view so the results have somewhere to go.
        CallPresenter();

        no_result = (LinearLayout) rootView.findViewById(R.id.no_result);
        search_data = (LinearLayout) rootView.findViewById(R.id.search_data);
        recycler_list = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        recycler_list.setHasFixedSize(false);
        mAdapter = new SearchList03Adapter(getActivity());
        recycler_list.setAdapter(mAdapter);
        // Two columns with vertical scrolling, so items of different heights fill the columns
        // unevenly instead of lining up in rows.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_list.setLayoutManager(mLayoutManager);

        ImageView search_tag_img = (ImageView) rootView.findViewById(R.id.search_tag_img);
        Glide.with(this).load(R.drawable.searchtag).into(search_tag_img);

        String AppUrl = M.getM("AppUrl", getActivity());
        // The request is sent only after mAdapter, no_result and search_data are assigned, because
        // the getSearchList callback uses all three.
        presenter.getSearchList(AppUrl, search_txt);

        return rootView;
    }

    private void CallPresenter() {
        presenter = new Search03FregmentPresenter();
        presenter.attachView(this);
    }
    @Override
    public void getSearchList(List<Search03Response> users) {
        try {
            // An empty list changes nothing, so whichever panel the layout shows by default stays.
            // A null list throws on size() and ends in the catch, which shows the no-result panel.
            if (users.size() != 0) {
                mAdapter.setUsers(users);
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
    public void showError(int errorMessage) {

    }

    @Override
    public void navigateToDetailScreen(View view, int position) {

    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so the presenter is told to stop while this fragment's
        // views still exist.
        presenter.unsubscribe();
        super.onDestroyView();
    }
}
