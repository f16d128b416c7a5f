/*
 * Shows the submenus of one menu group as pages of a ViewPager, with a selector matched to the
 * page count. On the first view creation, and only when the network is available, the fragment
 * parses stored JSON settings into AppSetting, tints the segmented groups, and asks
 * MenuFregmentPresenter for the group's submenu list. showAddedMenu then builds the page fragments
 * and titles, styles the tab strip, chooses between no selector, a two-button group, a
 * three-button group or tabs, and binds the adapter. The button listeners and the page-change
 * listener keep the checked button and the shown page in step. getSettingData must run before
 * setTheme and showAddedMenu, because both dereference AppSetting.
 */
package com.daltezo.bible.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.kekstudio.dachshundtablayout.indicators.DachshundIndicator;
import com.kekstudio.dachshundtablayout.indicators.LineFadeIndicator;
import com.kekstudio.dachshundtablayout.indicators.LineMoveIndicator;
import com.kekstudio.dachshundtablayout.indicators.PointFadeIndicator;
import com.kekstudio.dachshundtablayout.indicators.PointMoveIndicator;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.api.models.SubMenuLIstResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.presenters.MenuFregmentPresenter;
import com.daltezo.bible.ui.views.SubMenuFragmentOverviewView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements SubMenuFragmentOverviewView {
    /**
     * Settings parsed from the stored "settingData" JSON. This stays null when there was no
     * network at view creation.
     */
    private SplashResponse AppSetting;
    int cate_buttons_color;
    private SegmentedGroup buttons2;
    private RadioButton item_012;
    private RadioButton item_022;
    private SegmentedGroup buttons3;
    private RadioButton item_01;
    private RadioButton item_02;
    private RadioButton item_03;
    /**
     * Page titles, kept index for index with mFragments. The adapter's titles and the button
     * labels read from this list.
     */
    List sub_menu_name_list;
    /**
     * Page to show first, read from the arguments. It is only applied after the pages are built.
     */
    private int page = 0;
    /**
     * The page fragments in pager order. The adapter returns these same instances rather than
     * creating new ones.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Number of pages, including the leading page that group01 adds. It decides which selector is
     * visible, and it is 0 until showAddedMenu runs.
     */
    int sub_menu_count;
    /**
     * The view is cached, so on later onCreateView calls init and the network request run only
     * once per fragment instance.
     */
    private View rootView;
    private MenuFregmentPresenter presenter;
    private String menu_group;
    private ViewPager viewPager;
    public SubMenuAdapter adapter;
    DachshundTabLayout tabLayout;

    /**
     * Stores both values in the argument bundle, which onCreate reads back.
     */
    public static MenuFragment getInstance(String menu_group, int page) {
        MenuFragment menuFragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString("menu_group", menu_group);
        args.putInt("page", page);
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments, so a fragment that the system recreates keeps them.
        menu_group = requireArguments().getString("menu_group");
        page = requireArguments().getInt("page");
    }

    @Override
    public void onDestroy() {
        // The view is kept for the fragment's life, so the request is cancelled with the fragment.
        if (presenter != null) presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A returning fragment hands back the same view with its pager and listeners intact.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.main_sub_memu_default_fragment, container, false);
        init(rootView);
        NetworkCheck();
        return rootView;
    }

    /**
     * Without a network nothing is loaded or styled, and the pager stays empty with no adapter.
     */
    private void NetworkCheck() {
        if (Application.hasNetwork()) {
            getSettingData();
            setTheme();
            requestSubMenuInfo();
        }
    }

    private void setTheme() {
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // color.
        cate_buttons_color = Color.parseColor(AppSetting.getS_menu_bg());
        buttons2.setTintColor(cate_buttons_color);
        buttons3.setTintColor(cate_buttons_color);
    }

    /**
     * The stored JSON is read through M.getM with the activity. The parsed result replaces
     * AppSetting each time.
     */
    private void getSettingData() {
        String data = M.getM("settingData", getActivity());
        Gson gson = new Gson();
        AppSetting = gson.fromJson(data, SplashResponse.class);
    }

    private void requestSubMenuInfo() {
        // The presenter is created after the view exists, so the callback can reach the tab strip,
        // buttons and pager. onDestroy unsubscribes it.
        presenter = new MenuFregmentPresenter();
        presenter.attachView(this);
        presenter.CallSubMenuList(M.getM("AppUrl", getActivity()), menu_group);
    }

    private void init(View view) {
        viewPager = view.findViewById(R.id.viewpager_seg);
        sub_menu_name_list = new ArrayList<String>();
        tabLayout = view.findViewById(R.id.tab_layout);
        // Matches the checked segmented button to the page that is now shown.
        final ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentPosition) {
                // cases fall through on purpose
                switch (currentPosition) {
                    case 0:
                        // Each case tests getCurrentItem itself, so falling through only acts on
                        // the matching page. For example, selecting page 0 with three pages checks
                        // item_01, then skips cases 1 and 2 because the current item is not 1 or
                        // 2. Pages 3 and above reach default and change no button. Case 2 sets the
                        // three-button group whatever the page count is.
                        if(viewPager.getCurrentItem() == 0){
                            if (sub_menu_count == 2) {
                                item_012.setChecked(true);
                                item_022.setChecked(false);
                            }
                            if (sub_menu_count == 3) {
                                item_01.setChecked(true);
                                item_02.setChecked(false);
                                item_03.setChecked(false);
                            }
                        }
                    case 1:
                        if(viewPager.getCurrentItem() == 1){
                            if (sub_menu_count == 2) {
                                item_012.setChecked(false);
                                item_022.setChecked(true);
                            }

                            if (sub_menu_count == 3) {
                                item_01.setChecked(false);
                                item_02.setChecked(true);
                                item_03.setChecked(false);
                            }
                        }
                    case 2:
                        if(viewPager.getCurrentItem() == 2){
                            item_01.setChecked(false);
                            item_02.setChecked(false);
                            item_03.setChecked(true);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        viewPager.setOnPageChangeListener(myOnPageChangeListener);
        // After the view is attached, this runs the listener once for the current page, so the
        // buttons match even without a page change. At that point sub_menu_count is usually still
        // 0, so only the three-button case for page 2 can act.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                myOnPageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
        buttons2 = view.findViewById(R.id.segmented32);
        item_012 = view.findViewById(R.id.button312);
        item_022 = view.findViewById(R.id.button322);

        buttons3 = view.findViewById(R.id.segmented3);
        item_01 = view.findViewById(R.id.button31);
        item_02 = view.findViewById(R.id.button32);
        item_03 = view.findViewById(R.id.button33);

        // Each button checks itself, unchecks its siblings and smoothly scrolls the pager. The
        // pager's own page-change callback then sets the same states again.
        item_012.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_012.setChecked(true);
                item_022.setChecked(false);
                viewPager.setCurrentItem(0, true);
            }
        });
        item_022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_012.setChecked(false);
                item_022.setChecked(true);
                viewPager.setCurrentItem(1, true);
            }
        });

        item_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_01.setChecked(true);
                item_02.setChecked(false);
                item_03.setChecked(false);
                viewPager.setCurrentItem(0, true);
            }
        });
        item_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_01.setChecked(false);
                item_02.setChecked(true);
                item_03.setChecked(false);
                viewPager.setCurrentItem(1, true);
            }
        });
        item_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_01.setChecked(false);
                item_02.setChecked(false);
                item_03.setChecked(true);
                viewPager.setCurrentItem(2, true);
            }
        });

    }

    /**
     * Applies the selector layout for sub_menu_count. It follows the switch in showAddedMenu,
     * except that for four pages it also checks and labels the three-button group. The label reads
     * need the names list to hold at least as many entries as the branch reads.
     */
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            if (sub_menu_count == 1) {
                tabLayout.setVisibility(View.GONE);
                buttons2.setVisibility(View.GONE);
                buttons3.setVisibility(View.GONE);
            } else if (sub_menu_count == 2) {
                tabLayout.setVisibility(View.GONE);
                buttons2.setVisibility(View.VISIBLE);
                buttons3.setVisibility(View.GONE);
                item_012.setChecked(true);
                item_012.setText(sub_menu_name_list.get(0).toString());
                item_022.setText(sub_menu_name_list.get(1).toString());
                buttons2.updateBackground();
            } else if (sub_menu_count == 3) {
                tabLayout.setVisibility(View.GONE);
                buttons3.setVisibility(View.VISIBLE);
                buttons2.setVisibility(View.GONE);
                item_01.setChecked(true);
                item_01.setText(sub_menu_name_list.get(0).toString());
                item_02.setText(sub_menu_name_list.get(1).toString());
                item_03.setText(sub_menu_name_list.get(2).toString());
            } else if (sub_menu_count == 4) {
                tabLayout.setVisibility(View.VISIBLE);
                buttons3.setVisibility(View.GONE);
                buttons2.setVisibility(View.GONE);
                item_01.setChecked(true);
                item_01.setText(sub_menu_name_list.get(0).toString());
                item_02.setText(sub_menu_name_list.get(1).toString());
                item_03.setText(sub_menu_name_list.get(2).toString());
            } else {
                // Width is compared with the screen width, so a strip narrower than the screen is
                // stretched to MATCH_PARENT and scrolls. A strip that is not yet laid out reports
                // width 0 and takes this branch.
                if (tabLayout.getWidth() < getActivity().getResources().getDisplayMetrics().widthPixels) {
                    buttons3.setVisibility(View.GONE);
                    buttons2.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setTabMode(DachshundTabLayout.MODE_FIXED);
                    tabLayout.setTabMode(DachshundTabLayout.MODE_SCROLLABLE);
                    ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    tabLayout.setLayoutParams(layoutParams);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setTabMode(DachshundTabLayout.MODE_SCROLLABLE);
                }
            }
        }
    };

    /**
     * The interface's error and loading callbacks do nothing in this fragment.
     */
    @Override
    public void showError(int errorMessage) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showAddedMenu(List<SubMenuLIstResponse> addedMenus) {
        // The count covers only the received menus for now. group01's extra page is added after
        // the loop, so the loop index stays inside addedMenus.
        sub_menu_count = addedMenus.size();
        tabLayout.setBackgroundColor(Color.parseColor(AppSetting.getS_menu_bg()));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(AppSetting.getMenu_indicater_color()));
        tabLayout.setTabTextColors(Color.parseColor(AppSetting.getS_menu_text_color()), Color.parseColor(AppSetting.getS_menu_text_color_active()));
        // The indicator height arrives as a string. Integer.parseInt throws NumberFormatException
        // on non-numeric text.
        tabLayout.setSelectedTabIndicatorHeight(Integer.parseInt(AppSetting.getS_menu_indicater_height()));

        // Theme codes "1" to "5" choose the indicator. Any other value, including a missing code's
        // default, gets LineFadeIndicator, the same as "3".
        if (AppSetting.getS_menu_thema().equals("1")) {
            tabLayout.setAnimatedIndicator(new PointFadeIndicator(tabLayout));
        } else if (AppSetting.getS_menu_thema().equals("2")) {
            tabLayout.setAnimatedIndicator(new LineMoveIndicator(tabLayout));
        } else if (AppSetting.getS_menu_thema().equals("3")) {
            tabLayout.setAnimatedIndicator(new LineFadeIndicator(tabLayout));
        } else if (AppSetting.getS_menu_thema().equals("4")) {
            tabLayout.setAnimatedIndicator(new PointMoveIndicator(tabLayout));
        } else if (AppSetting.getS_menu_thema().equals("5")) {
            tabLayout.setAnimatedIndicator(new DachshundIndicator(tabLayout));
        } else {
            tabLayout.setAnimatedIndicator(new LineFadeIndicator(tabLayout));
        }

        // group01 puts a web page titled with the app's bible name first, so every received menu
        // shifts one position to the right. Example: group01 with two menus gives titles [bible
        // name, m0, m1], and sub_menu_count becomes 3 below.
        if (menu_group.equals("group01")) {
            sub_menu_name_list.add(getString(R.string.bible_name));
            mFragments.add(WebviewFragment.getInstance());
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.bible_name)));
        }
        for (int ac = 0; ac < sub_menu_count; ++ac) {
            sub_menu_name_list.add(addedMenus.get(ac).getMenu_name());
            // Each ContentFragment gets its index within addedMenus rather than its pager
            // position, so the two differ by one in group01.
            mFragments.add(ContentFragment.getInstance(ac, addedMenus.get(ac).getMenu_board(), addedMenus.get(ac).getMenu_name(), addedMenus.get(ac).getComm_mode(), addedMenus.get(ac).getSkin()));
            tabLayout.addTab(tabLayout.newTab().setText(addedMenus.get(ac).getMenu_name()));
        }

        if (menu_group.equals("group01")) {
            sub_menu_count = sub_menu_count + 1;
        }
        // Two or three pages use a segmented button group, and four or more use the tab strip. A
        // single page shows no selector at all. An empty list, with count 0, falls to the final
        // branch.
        if (sub_menu_count == 1) {
            tabLayout.setVisibility(View.GONE);
            buttons2.setVisibility(View.GONE);
            buttons3.setVisibility(View.GONE);
        } else if (sub_menu_count == 2) {
            tabLayout.setVisibility(View.GONE);
            buttons2.setVisibility(View.VISIBLE);
            buttons3.setVisibility(View.GONE);
            item_012.setChecked(true);
            item_012.setText(sub_menu_name_list.get(0).toString());
            item_022.setText(sub_menu_name_list.get(1).toString());
            buttons2.updateBackground();
        } else if (sub_menu_count == 3) {
            tabLayout.setVisibility(View.GONE);
            buttons3.setVisibility(View.VISIBLE);
            buttons2.setVisibility(View.GONE);
            item_01.setChecked(true);
            item_01.setText(sub_menu_name_list.get(0).toString());
            item_02.setText(sub_menu_name_list.get(1).toString());
            item_03.setText(sub_menu_name_list.get(2).toString());
        } else if (sub_menu_count == 4) {
            // With four pages the tab strip is shown, and the segmented buttons keep whatever
            // labels they had before.
            tabLayout.setVisibility(View.VISIBLE);
            buttons3.setVisibility(View.GONE);
            buttons2.setVisibility(View.GONE);
        } else {
            if (tabLayout.getWidth() < getActivity().getResources().getDisplayMetrics().widthPixels) {
                buttons3.setVisibility(View.GONE);
                buttons2.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(DachshundTabLayout.MODE_FIXED);
                tabLayout.setTabMode(DachshundTabLayout.MODE_SCROLLABLE);
                ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                tabLayout.setLayoutParams(layoutParams);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(DachshundTabLayout.MODE_SCROLLABLE);
            }
        }

        // The adapter is only created once mFragments and the names list are complete, because it
        // reads both for count, items and titles.
        adapter = new SubMenuAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so switching between the
        // usual three to five pages does not recreate them.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // Any exception while selecting the requested page falls back to the first page, without
        // animation.
        try {
            viewPager.setCurrentItem(page, true);
        } catch (Exception ex) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Pages the fragments stored in mFragments through the child fragment manager, so they belong
     * to this fragment.
     */
    private class SubMenuAdapter extends FragmentStatePagerAdapter {

        public SubMenuAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This relies on sub_menu_name_list having the same length and order as mFragments,
            // which showAddedMenu keeps by adding to both together.
            return sub_menu_name_list.get(position).toString();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
