/*
 * Shows one board's posts in a two-column staggered list that loads page by page through a
 * presenter, which calls back through the ContentFragmentOverviewView methods. onCreateView
 * inflates the layout once and binds the views in init. Only when a network is present,
 * NetworkCheck then reads the settings, builds the adapter and list, creates the presenter and
 * requests page 1. Extra pages are appended in getMainWidgetList, and full reloads replace the
 * list in getMainWidgetListRefresh. The admin-only rev_mode toggle is sent as a "true" or "false"
 * flag on the list requests. Tapping a post opens a detail screen and remembers its index, so
 * onResume can fetch that post again and replace its row in place.
 */
package com.daltezo.bible.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.ybq.android.spinkit.SpinKitView;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.DetailInfoRefreshResponse;
import com.daltezo.bible.api.models.MainWidgetLIstResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.DBHelper;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.target_control;
import com.daltezo.bible.ui.adapter.ContentListAdapter;
import com.daltezo.bible.ui.presenters.ContentFregmentPresenter;
import com.daltezo.bible.ui.richeditor.MainActivity;
import com.daltezo.bible.ui.views.ContentFragmentOverviewView;
import com.daltezo.bible.utils.InfiniteScrollListener;
import com.daltezo.bible.utils.ItemClickListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentFragment extends Fragment implements ContentFragmentOverviewView {

    RecyclerView recycler_list;
    public LinearLayout refresh_li;
    public LinearLayout refresh_btn;
    public TextView refresh_text;
    public TextView refresh_text2;
    public TextView close_text;
    DBHelper dbHelper;
    public ImageView rev_btn;
    public ImageView write_btn_img;

    /**
     * Settings taken from the main activity in getSettingData. write_check and setupRecyclerView
     * both read them, so they must run after getSettingData.
     */
    private SplashResponse AppSetting;
    private ContentListAdapter mAdapter;
    private View rootView;
    /**
     * Value parsed from the reward database. When reading or parsing fails, a "0" row is inserted
     * instead and this stays 0.
     */
    long rewardtime = 0;
    /**
     * True while the main activity's bottom area is shown. The scroll listener flips it so that
     * b_hide and b_show each run once per change of direction, not on every scroll event.
     */
    boolean scrolled = true;
    private ExpectAnim expectAnimMove, expectAnimMove2;
    private InfiniteScrollListener infiniteScrollListener;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView goToUp;
    private StaggeredGridLayoutManager gridLayoutManager;
    public String bo_name;
    public String bo_table;
    public String s_sub_menu_name;
    public String comm_use;
    public String skin;
    private SpinKitView spin_kit;
    private ContentFregmentPresenter presenter;
    /**
     * Page count read from the first item of the latest response. The infinite scroll listener
     * asks for a page only while the page number is not above this value.
     */
    private int total_page;
    /**
     * Holds the detail refresh calls started in onResume. The set is created in onCreate, before
     * any call can be added.
     */
    private Set<Call<DetailInfoRefreshResponse>> CallDetailInfoRefresh;
    private int position;
    /**
     * Id of the post last opened, which onResume sends to fetch that post again.
     */
    int wr_id;
    public boolean requestOnWay = false;
    /**
     * Set when the editor is launched from the write button, so that the next onResume reloads
     * page 1 and the new post appears.
     */
    public boolean write = false;


    /**
     * Builds the fragment with its values as arguments, which onCreate reads back, so a fragment
     * that the system recreates keeps them. bo_table is always set to the same value as bo_name,
     * and both are used as the board key in every list request.
     */
    public static ContentFragment getInstance(int position, String bo_name, String s_sub_menu_name, String comm_use, String skin) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("bo_name", bo_name);
        args.putString("s_sub_menu_name", s_sub_menu_name);
        args.putString("comm_use", comm_use);
        args.putString("skin", skin);
        args.putInt("position", position);
        fragment.setArguments(args);
        String Position_N= String.valueOf(position);
        Log.e("Fragment_P", bo_name);
        return fragment;
    }



    /**
     * Reads back the arguments written by getInstance. It runs before onCreateView, so bo_name,
     * comm_use and skin are ready when init and NetworkCheck use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built without getInstance, because no
        // argument bundle exists then.
        Bundle args = requireArguments();
        bo_name = args.getString("bo_name");
        bo_table = bo_name;
        s_sub_menu_name = args.getString("s_sub_menu_name");
        comm_use = args.getString("comm_use");
        skin = args.getString("skin");
        position = args.getInt("position");
        CallDetailInfoRefresh = new HashSet<>();
    }

    /**
     * The order matters. getSettingData fills AppSetting, which setupRecyclerView and write_check
     * read, and setupAdapter must run before setupRecyclerView attaches mAdapter. With no network
     * nothing is set up and presenter and mAdapter stay null; the swipe refresh and onResume
     * handle that case.
     */
    private void NetworkCheck() {
        if (Application.hasNetwork())
        {
            getSettingData();
            setupAdapter();
            setupRecyclerView();
            GetMainWidgetData();
            write_check();
        }
    }

    /**
     * Shows the write button only when comm_use is "1" and loads its image from the write_btn URL
     * in the settings. A tap opens the editor for this board and skin.
     */
    public void write_check(){

        if(comm_use.equals("1"))
        {
            write_btn_img.setVisibility(View.VISIBLE);
        }else{
            write_btn_img.setVisibility(View.GONE);
        }
        String write_btn = AppSetting.getWrite_btn();
        Glide.with(getActivity()).load(write_btn).into(write_btn_img);
        write_btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token equal to the string "null" is treated as no logged-in user, so
                // the registration dialog is shown instead of the editor.
                if (M.getM("token", getActivity()).equals("null")) {
                    M.showRegisterDialog(getActivity());
                } else {

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("skin", skin);
                    intent.putExtra("bo_name", bo_name);
                    startActivity(intent);
                    // Set after the editor starts, so onResume, which runs when the user comes
                    // back, reloads the first page.
                    write=true;
                }
            }
        });

    }

    /**
     * Fetches AppSetting and opens the reward database. It must run before anything that reads
     * AppSetting.
     */
    private void getSettingData() {
        AppSetting = com.daltezo.bible.ui.activities.MainActivity.AppSettings();
        dbHelper = new DBHelper(getActivity(), "reward.db", null, 1);
        // If the stored result is missing or not a number, the catch writes "0" so the next read
        // finds a value.
        try {
            String result = dbHelper.getResult();
            rewardtime = Long.parseLong(result);
        } catch (Exception e) {
            dbHelper.insert("0");
        }
    }

    private void setupAdapter() {
        // Taps go to the presenter, which decides what to do with the card. Deletions trigger a
        // delayed reload of page 1.
        mAdapter = new ContentListAdapter(getActivity(), new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.cardviewItemClicked(view, position);
            }

            @Override
            public void onItemClickdel() {
                Log.e("CHECK", "clickdel");
                // Waits half a second after a delete before reloading page 1. This reload always
                // sends the flag "false", whatever rev_mode holds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"false");
                    }

                }, 500);
            }
        });
    }

    private void setupRecyclerView() {
        // Two vertical columns whose cards may differ in height. This is also the manager that
        // InfiniteScrollListener watches for the end of the list.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_list.setHasFixedSize(false);
        recycler_list.setLayoutManager(gridLayoutManager);

        // InfiniteScrollListener calls onLoadMore with the next page number. A request is made
        // only while page is not above total_page; with total_page 3, pages 2 and 3 are fetched
        // and page 4 is not.
        infiniteScrollListener = new InfiniteScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (total_page >= page) {
                    // Posting with a zero delay runs the request after the current scroll callback
                    // returns, not inside it. The flag follows rev_mode at the moment the request
                    // runs.
                    recycler_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(rev_mode)
                            {
                                presenter.getWidgetListData(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), page, "true");
                            }else{
                                presenter.getWidgetListData(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), page, "false");
                            }
                        }
                    }, 0L);
                }
            }
        };
        recycler_list.addOnScrollListener(infiniteScrollListener);
        recycler_list.setAdapter(mAdapter);
        // The bottom area is hidden and shown on scroll only when main_bot_ctaduse is "1" and the
        // pay setting is not "true".
        if(AppSetting.getMain_bot_ctaduse().equals("1") && !M.getM("pay", com.daltezo.bible.ui.activities.MainActivity.activity).equals("true"))
        {
            recycler_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy means the list moved toward its end. A dy of zero or less
                    // counts as the other direction and shows the area again.
                    if (dy > 0) {
                        if (scrolled) {
                            scrolled = false;
                            com.daltezo.bible.ui.activities.MainActivity.b_hide();
                        }
                    } else {
                        if (!scrolled) {
                            scrolled = true;
                            com.daltezo.bible.ui.activities.MainActivity.b_show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the presenter and attaches this fragment as its view so the list callbacks arrive
     * here. This is the only place presenter is set, so it stays null until NetworkCheck finds a
     * network.
     */
    private void GetMainWidgetData() {
        presenter = new ContentFregmentPresenter();
        presenter.attachView(this);

        // Requests page 1, sending rev_mode as the text flag the server expects.
        recycler_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(rev_mode)
                {
                    presenter.getWidgetListData(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1, "true");
                }else{
                    presenter.getWidgetListData(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1, "false");
                }
            }
        }, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is created again, the kept view is returned, so init and the
        // first load run once per fragment instance.
        if (rootView != null)
            return rootView;
        rootView = inflater.inflate(R.layout.formfragment, container, false);
        init(rootView);
        NetworkCheck();
        return rootView;
    }


    /**
     * Binds every view and installs the click and refresh handlers. It must run before
     * NetworkCheck, which uses recycler_list and write_btn_img.
     */
    @SuppressLint("SetTextI18n")
    private void init(View rootView) {
        recycler_list = rootView.findViewById(R.id.recycler_list);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        spin_kit = rootView.findViewById(R.id.spin_kit);
        goToUp = rootView.findViewById(R.id.goToUp);
        refresh_li = rootView.findViewById(R.id.refresh_li);
        refresh_text = rootView.findViewById(R.id.refresh_text);
        refresh_text2 = rootView.findViewById(R.id.refresh_text2);
        close_text = rootView.findViewById(R.id.close_text);
        refresh_btn = rootView.findViewById(R.id.refresh_btn);
        rev_btn = rootView.findViewById(R.id.rev_btn);
        write_btn_img = rootView.findViewById(R.id.write_btn_img);


        // The rev toggle is shown only to the member ids "root" and "admin".
        if(M.getM("mb_id",getActivity()).equals("root")||M.getM("mb_id",getActivity()).equals("admin") )
        {
            rev_btn.setVisibility(View.VISIBLE);
        }else {
            rev_btn.setVisibility(View.GONE);
        }

        // The button on the offline panel shown by showError. It reloads page 1 with the current
        // rev_mode.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if(rev_mode){
                    presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"true");
                }else{
                    presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"false");
                }
            }
        });


        // Fixed Korean message and button label for the offline panel.
        refresh_text.setText("네트워크 문제로 연결이\n지연되고 있습니다.");
        refresh_text2.setText("네트워크 연결을 확인하신 후, 새로고침 해주세요.");
        close_text.setText("새로고침");

        // Its message stops the refresh spinner and resets bo_page to 1. The message is sent right
        // after the reload request starts, so the spinner ends without waiting for the response.
        @SuppressLint("HandlerLeak") Handler handler_refresh = new Handler() {
            public void handleMessage(Message msg) {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        bo_page = 1;
                    }
                }, 0);

            }
        };

        @SuppressLint("HandlerLeak") Handler handler_refresh2 = new Handler() {
            public void handleMessage(Message msg) {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        bo_page = 1;
                    }
                }, 0);

            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter == null) {
                    // The board was created without a network: it is set up and loaded now, if
                    // the network is back.
                    NetworkCheck();
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The request is posted so that it runs after onRefresh returns, and it sends the
                // current rev_mode as its flag.
                recycler_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                                if(rev_mode){
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"true");
                                    handler_refresh.sendEmptyMessage(0);
                                }else{
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"false");
                                    handler_refresh.sendEmptyMessage(0);
                                }
                    }
                }, 0L);
            }
        });

        // Sets a short pull distance, so a small drag already starts a refresh.
        mSwipeRefreshLayout.setDistanceToTriggerSync(20);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);




        // Flips rev_mode, swaps the icon between rev_on and rev_off, and reloads page 1 with the
        // new flag. Later scroll pages read rev_mode, so they keep the same flag.
        rev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rev_mode) {
                    rev_mode = false;
                    Drawable res = getActivity().getResources().getDrawable(R.drawable.rev_off);
                    rev_btn.setImageDrawable(res);
                    presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"false");
                }else {
                    rev_mode = true;
                    Drawable res = getActivity().getResources().getDrawable(R.drawable.rev_on);
                    rev_btn.setImageDrawable(res);
                    presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"true");
                }
            }
        });
    }

    /**
     * Sent as "true" or "false" with list requests. Only rev_btn changes it.
     */
    boolean rev_mode= false;
    /**
     * Reset to 1 when a swipe refresh ends and after returning from the editor.
     */
    int bo_page = 1;
    @Override
    public void onResume() {
        super.onResume();
        // A board created without a network has no list yet.
        if (mAdapter == null) return;
        // Coming back from the editor reloads page 1 with the flag "false" and clears write, so
        // the reload happens once per write.
        if(write)
        {
            write=false;
            bo_page = 1;
            presenter.getWidgetListDataRefresh(M.getM("AppUrl", getActivity()), bo_name, M.getM("mb_id", getActivity()), 1,"false");
        }
        // Redraws all rows with what the adapter holds now.
        mAdapter.notifyDataSetChanged();
        // content_click is set by navigateToDetailScreen. The post that was opened is fetched
        // again by board and wr_id, so its row shows the server's current values on return.
        if (content_click) {
            list = mAdapter.getDatas();
            String mb_id = M.getM("mb_id", com.daltezo.bible.ui.activities.MainActivity.activity);
            // The service is built from the stored AppUrl. The member id is read through the main
            // activity's static reference, not this fragment's activity.
            Call<DetailInfoRefreshResponse> call = WizServerApi.getInstance(M.getM("AppUrl", getActivity())).getService().getDetailInfoRefresh(bo_name, String.valueOf(wr_id), mb_id);
            CallDetailInfoRefresh.add(call);
            call.enqueue(new Callback<DetailInfoRefreshResponse>() {

                @Override
                public void onResponse(Call<DetailInfoRefreshResponse> call, Response<DetailInfoRefreshResponse> response) {
                    // Only a successful response updates the row. On any other outcome
                    // content_click stays true, so the next onResume tries again.
                    if (response.isSuccessful()) {
                        Log.d("response", "DetailViewWizResponseSuccess");
                        DetailInfoRefreshResponse responseBody = response.body();
                        Log.d("Presenter", "ResponseBody --> " + responseBody);
                        // The detail fields are copied onto a new list item because the adapter
                        // holds MainWidgetLIstResponse objects. Fields that are not copied keep
                        // their defaults in the new item.
                        MainWidgetLIstResponse mainwidget = new MainWidgetLIstResponse();
                        mainwidget.setAs_level(responseBody.getAs_level());
                        mainwidget.setBo_table(responseBody.getBo_table());
                        mainwidget.setBotable_name(responseBody.getBotable_name());
                        mainwidget.setCate(responseBody.getCate());
                        mainwidget.setChat_icon(responseBody.getChat_icon());
                        mainwidget.setDate(responseBody.getDate());
                        mainwidget.setWr_subject(responseBody.getWr_subject());
                        mainwidget.setWr_name(responseBody.getWr_name());
                        mainwidget.setWr_mb_id(responseBody.getWr_mb_id());
                        mainwidget.setWr_link1(responseBody.getWr_link1());
                        mainwidget.setWr_id(responseBody.getWr_id());
                        mainwidget.setWr_file_content5(responseBody.getWr_file_content5());
                        mainwidget.setWr_file_content4(responseBody.getWr_file_content4());
                        mainwidget.setWr_file_content3(responseBody.getWr_file_content3());
                        mainwidget.setWr_file_content2(responseBody.getWr_file_content2());
                        mainwidget.setWr_file_content(responseBody.getWr_file_content());
                        mainwidget.setWr_4(responseBody.getWr_4());
                        mainwidget.setWr_5(responseBody.getWr_5());
                        mainwidget.setWr_7(responseBody.getWr_7());
                        mainwidget.setWr_8(responseBody.getWr_8());
                        mainwidget.setWr_9(responseBody.getWr_9());
                        mainwidget.setWr_10(responseBody.getWr_10());
                        mainwidget.setView_icon(responseBody.getView_icon());
                        mainwidget.setTotal_page(responseBody.getTotal_page());
                        mainwidget.setTarget(responseBody.getTarget());
                        mainwidget.setTarget_bo_name(responseBody.getTarget_bo_name());
                        mainwidget.setFile01_height(responseBody.getFile01_height());
                        mainwidget.setFile01_width(responseBody.getFile01_width());
                        mainwidget.setFile02_height(responseBody.getFile02_height());
                        mainwidget.setFile02_width(responseBody.getFile02_width());
                        mainwidget.setHeart_icon(responseBody.getHeart_icon());
                        mainwidget.setHeart_icon_01(responseBody.getHeart_icon_01());
                        mainwidget.setHeart_icon_02(responseBody.getHeart_icon_02());
                        mainwidget.setChat_icon(responseBody.getChat_icon());
                        mainwidget.setImg_array(responseBody.getImg_array());
                        mainwidget.setString_array(responseBody.getString_array());
                        mainwidget.setIndex(responseBody.getIndex());
                        mainwidget.setLike_icon(responseBody.getLike_icon());
                        mainwidget.setOwner_profile_img(responseBody.getOwner_profile_img());
                        mainwidget.setLocker_icon(responseBody.getLocker_icon());
                        mainwidget.setLocker_icon_01(responseBody.getLocker_icon_01());
                        mainwidget.setLocker_icon_02(responseBody.getLocker_icon_02());
                        mainwidget.setNogood_check(responseBody.getNogood_check());
                        mainwidget.setPic(responseBody.getPic());
                        mainwidget.setPic_height(responseBody.getPic_height());
                        mainwidget.setPic_width(responseBody.getPic_width());
                        mainwidget.setRec_file(responseBody.getRec_file());
                        mainwidget.setRec_play_btn(responseBody.getRec_play_btn());
                        mainwidget.setRec_play_btn2(responseBody.getRec_play_btn2());
                        mainwidget.setRec_stop_btn(responseBody.getRec_stop_btn());
                        mainwidget.setHeart_icon(responseBody.getHeart_icon());
                        mainwidget.setHeart_icon_01(responseBody.getHeart_icon_01());
                        mainwidget.setHeart_icon_02(responseBody.getHeart_icon_02());
                        mainwidget.setSkin(responseBody.getSkin());
                        mainwidget.setReply(responseBody.getReply());
                        mainwidget.setShare_count(responseBody.getShare_count());
                        mainwidget.setShingo(responseBody.getShingo());
                        mainwidget.setOption_01(responseBody.getOption_01());
                        mainwidget.setOption_02(responseBody.getOption_02());
                        mainwidget.setOption_03(responseBody.getOption_03());
                        mainwidget.setOption_04(responseBody.getOption_04());
                        mainwidget.setOption_05(responseBody.getOption_05());
                        mainwidget.setOption_06(responseBody.getOption_06());
                        mainwidget.setOption_07(responseBody.getOption_07());
                        mainwidget.setOption_08(responseBody.getOption_08());
                        mainwidget.setOption_09(responseBody.getOption_09());
                        mainwidget.setOption_10(responseBody.getOption_10());
                        mainwidget.setOption_11(responseBody.getOption_11());
                        mainwidget.setOption_12(responseBody.getOption_12());
                        mainwidget.setOption_13(responseBody.getOption_13());
                        mainwidget.setOption_14(responseBody.getOption_14());
                        mainwidget.setOption_15(responseBody.getOption_15());
                        mainwidget.setOption_16(responseBody.getOption_16());
                        mainwidget.setOption_17(responseBody.getOption_17());
                        mainwidget.setOption_18(responseBody.getOption_18());
                        mainwidget.setOption_19(responseBody.getOption_19());
                        mainwidget.setOption_20(responseBody.getOption_20());
                        mainwidget.setGood_check(responseBody.getGood_check());
                        mainwidget.setScrap_check(responseBody.getScrap_check());
                        mainwidget.setWr_good(responseBody.getWr_good());
                        mainwidget.setWr_hit(responseBody.getWr_hit());
                        mainwidget.setWr_comment(responseBody.getWr_comment());

                        // Replaces the item at positionNum in the list taken from the adapter and
                        // redraws only that row. For example, after opening the fifth card, index
                        // 4 is replaced. content_click is then cleared so later resumes do not
                        // fetch again.
                        list.set(positionNum, mainwidget);
                        mAdapter.notifyItemChanged(positionNum);
                        content_click = false;

                    }
                }

                // A network failure is only logged. content_click stays true, so the fetch repeats
                // on the next resume.
                @Override
                public void onFailure(Call<DetailInfoRefreshResponse> call, Throwable t) {
                    Log.e("response", String.valueOf(t));
                }
            });
        }
    }

    /**
     * Index of the card last tapped, set in navigateToDetailScreen and used by the refresh in
     * onResume.
     */
    int positionNum = 0;
    boolean content_click = false;

    @Override
    public void showLoading() {
        spin_kit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        spin_kit.setVisibility(View.GONE);
    }

    /**
     * Hides the list and spinner and shows the offline panel, whose refresh button retries page 1.
     */
    @Override
    public void showError(int errorType) {
        recycler_list.setVisibility(View.GONE);
        refresh_li.setVisibility(View.VISIBLE);
        spin_kit.setVisibility(View.GONE);

    }

    /**
     * Appends one page. datas must hold at least one item, because total_page is read from its
     * first element.
     */
    @Override
    public void getMainWidgetList(List<MainWidgetLIstResponse> datas) {
        total_page = datas.get(0).getTotal_page();
        mAdapter.addDatas(datas);
        recycler_list.setVisibility(View.VISIBLE);
        refresh_li.setVisibility(View.GONE);
    }

    /**
     * Replaces the whole list. An empty result is allowed here: reading total_page then throws and
     * is only logged, total_page keeps its previous value, and the adapter receives the empty
     * list.
     */
    @Override
    public void getMainWidgetListRefresh(List<MainWidgetLIstResponse> datas) {
        try {
            total_page = datas.get(0).getTotal_page();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calls setupRecyclerView again, which sets a new layout manager and adds a new infinite
        // scroll listener before the data is replaced.
        setupRecyclerView();
        mAdapter.replaceAllDatas(datas);

        recycler_list.setVisibility(View.VISIBLE);
        refresh_li.setVisibility(View.GONE);
    }

    /**
     * Records the tapped index, the post id and the current list before leaving. onResume uses
     * them to refresh that one row.
     */
    @Override
    public void navigateToDetailScreen(View view, int position) {
        positionNum = position;
        list = mAdapter.getDatas();

        content_click = true;
        wr_id = list.get(position).getWr_id();
        goToDetailView01(position, list.get(position).getWr_id(),
                list.get(position).getBo_table(),
                list.get(position).getTarget(),
                list.get(position).getImg_array(),
                list.get(position).getString_array(),
                list.get(position).getWr_subject(),
                list.get(position).getWr_file_content2(),
                list.get(position).getWr_link1());
    }
    List<MainWidgetLIstResponse> list;


    private boolean click = true;

    /**
     * Opens the detail screen with the post's identifiers and display fields as extras. The click
     * flag blocks a second launch until sphandler runs 500 ms later.
     */
    public void goToDetailView01(int position,
                                 int wr_id,
                                 String bo_table,
                                 String target_skin,
                                 String array, String array2 ,String subject,String background,String link1) {
        //double click prevent
        if (click) {
            click = false;
            //start new activity
            Intent intent = new Intent(getActivity(), target_control.class);
            intent.putExtra("position",position);
            intent.putExtra("bo_name", bo_table);
            // The bo_table extra gets a "write_" prefix on the board name, while bo_name carries
            // the name unchanged.
            intent.putExtra("bo_table", "write_" + bo_table);
            intent.putExtra("wr_id",wr_id);
            intent.putExtra("target_skin", target_skin);
            intent.putExtra("image_array",array);
            intent.putExtra("string_array",array2);
            intent.putExtra("subject",subject);
            intent.putExtra("background",background);
            intent.putExtra("link1",link1);
            startActivity(intent);
            new Handler().postDelayed(new sphandler(), 500);
        }
    }

    /**
     * Posted 500 ms after a launch to allow the next card tap.
     */
    class sphandler implements Runnable {
        @Override
        public void run() {
            click = true; // 다시 중복 클릭 가능하게
        }
    }

    /**
     * Adds space on the left, right and bottom of each item and drops the right space for items in
     * span 0. With space 8, a first-column card gets left 8, right 0 and bottom 8, and a
     * second-column card gets 8 on all three sides.
     */
    class

    SpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels applied by getItemOffsets.
         */
        private int space;
        private GridLayoutManager.LayoutParams lp;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            if (lp.getSpanIndex() == 0) {
                outRect.right = 0;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();


    }

}
