/*
 * Builds the main screen in a fixed order. onCreate publishes itself in the static activity field,
 * parses the stored settings, reads the intent extras, wires the views, and only then asks
 * MainActivityPresenter for the menu and, optionally, the bottom banner. The presenter answers
 * through the MainOverviewView methods. showAddedMenu turns the menu into tabs once, opening the
 * tab and board named by target_url, and the shortUrl callbacks open the share pages. Other
 * screens use the static helpers to hide or show the bottom bar or to close this screen. onDestroy
 * unsubscribes the presenter and clears the static state only if this is still the current
 * instance.
 */
package com.daltezo.bible.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.MenuLIstResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.quiz.MenuHomeScreenActivity;
import com.daltezo.bible.ui.activities.user.CLoginActivity;
import com.daltezo.bible.ui.activities.user.MyPageActivity;
import com.daltezo.bible.ui.activities.user.NoticeActivity;
import com.daltezo.bible.ui.fragments.MenuFragment;
import com.daltezo.bible.ui.presenters.MainActivityPresenter;
import com.daltezo.bible.ui.views.MainOverviewView;
import com.daltezo.bible.utils.ExitApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main screen: the server's menu as tabs, each a MenuFragment with its boards, the entries to
 * search, notices, the push inbox, my page, the quiz and login, the bottom house banner and
 * sharing the app through a short url.
 */
public class MainActivity extends AppCompatActivity implements MainOverviewView {

    /**
     * The running main screen, used by other screens as a context and to close it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;

    private MainActivityPresenter presenter;
    /**
     * Parsed once in onCreate. The later checks for the banner, quiz, popup, logout and exit all
     * read this copy.
     */
    private SplashResponse AppSetting;
    /**
     * The server base url that is passed to every presenter call.
     */
    private String AppUrl;
    /**
     * "null" or "page..." (see selectedPages).
     */
    private String target_url;
    /**
     * "true" when a post opened by a push or a link was the app's first screen.
     */
    private String firstrun;

    private TabLayout main_tabs;
    private ViewPager main_pager;
    private LinearLayout main_bottom_bar;
    private ImageView main_bottom_banner;
    private ProgressBar main_loading;
    private TextView main_push, main_login, main_quiz;
    private EditText main_search_edit;
    /**
     * These two lists run in parallel: menuNames at index i is the tab title of menuFragments at
     * index i. showAddedMenu fills both once.
     */
    private final List<Fragment> menuFragments = new ArrayList<>();
    private final List<String> menuNames = new ArrayList<>();
    /**
     * The time of the last Back in milliseconds. Starting at 0 means the first Back is never read
     * as a second one.
     */
    private long backPressedTime = 0;

    /**
     * The settings stored by the splash, parsed again.
     */
    public static SplashResponse AppSettings() {
        String data = M.getM("settingData", Application.getGlobalApplicationContext());
        // Gson builds a new object on every call, so changing the result does not change the
        // stored settings.
        return new Gson().fromJson(data, SplashResponse.class);
    }

    public static void b_hide() {
        // The call does nothing unless the running main screen is a MainActivity. b_show below
        // works the same way.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).main_bottom_bar.setVisibility(View.GONE);
        }
    }

    public static void b_show() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).main_bottom_bar.setVisibility(View.VISIBLE);
        }
    }

    public static void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Published before the presenter starts, so other screens and the notification handler can
        // reach this instance. app_run tells the push handler that a main screen is alive.
        activity = this;
        Application.app_run = true;
        AppSetting = AppSettings();
        AppUrl = M.getM("AppUrl", this);
        // Must run before any menu arrives, because showAddedMenu reads target_url through
        // selectedPages.
        getIntentData();
        // Views are bound before the presenter is created, because its callbacks write to these
        // views.
        init();

        presenter = new MainActivityPresenter();
        presenter.attachView(this);
        // The results come back through the MainOverviewView methods below.
        presenter.CallMenuList(AppUrl);
        // The bottom house banner is used when the settings say so, and not for subscribers.
        if ("1".equals(AppSetting.getMain_bot_ctaduse()) && !M.getM("pay", this).equals("true")) {
            presenter.CallBottomCustomBanner(AppUrl);
        }
        // Only a fresh start shows the popup, so a recreation such as a rotation does not show it
        // again.
        if (savedInstanceState == null) {
            showPopupFull();
        }
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // Absent extras become the text "null". That text has no "page" prefix, so selectedPages
        // yields {0, 0}.
        target_url = extras != null ? extras.getString("target_url", "null") : "null";
        firstrun = extras != null ? extras.getString("firstrun", "null") : "null";
        Log.d("MainActivity", "target_url " + target_url + ", firstrun " + firstrun);
    }

    private void init() {
        main_tabs = findViewById(R.id.main_tabs);
        main_pager = findViewById(R.id.main_pager);
        main_bottom_bar = findViewById(R.id.main_bottom_bar);
        main_bottom_banner = findViewById(R.id.main_bottom_banner);
        main_loading = findViewById(R.id.main_loading);
        main_push = findViewById(R.id.main_push);
        main_login = findViewById(R.id.main_login);
        main_quiz = findViewById(R.id.main_quiz);
        main_search_edit = findViewById(R.id.main_search_edit);

        // Scrollable tabs let any number of menus fit in one row.
        main_tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        findViewById(R.id.main_search_btn).setOnClickListener(v -> search());
        main_search_edit.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action runs the same search as the button. Other actions
            // return false and keep the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.main_notice).setOnClickListener(v -> startActivity(new Intent(this, NoticeActivity.class)));
        main_push.setOnClickListener(v -> startActivity(new Intent(this, PushListActivity.class)));
        findViewById(R.id.main_mypage).setOnClickListener(v -> {
            if (isLoggedIn()) {
                startActivity(new Intent(this, MyPageActivity.class));
            } else {
                M.showRegisterDialog(this);
            }
        });
        // The quiz entry shows when the settings carry the quiz menu's art.
        String quizLogo = AppSetting.getQuiz_logo_img();
        // The entry is hidden when the logo is null, empty or the text "null".
        main_quiz.setVisibility(quizLogo != null && !quizLogo.isEmpty() && !quizLogo.equals("null") ? View.VISIBLE : View.GONE);
        main_quiz.setOnClickListener(v -> {
            if (isLoggedIn()) {
                startActivity(new Intent(this, MenuHomeScreenActivity.class));
            } else {
                M.showRegisterDialog(this);
            }
        });
        main_login.setOnClickListener(v -> {
            // One button serves both ways: it logs out a member or opens the login screen.
            // updateEntries sets the label to match.
            if (isLoggedIn()) {
                logout();
            } else {
                Intent intent = new Intent(this, CLoginActivity.class);
                intent.putExtra("request_login", "true");
                intent.putExtra("first_login", "true");
                startActivity(intent);
            }
        });

        // Each share asks the presenter for a short url of the store page. The tag picks which
        // callback, shortUrlKas, shortUrlBand or shortUrlFb, opens the share page.
        findViewById(R.id.main_share_kas).setOnClickListener(v -> presenter.CallShortUrl(AppUrl, shareUrl(), "kas"));
        findViewById(R.id.main_share_band).setOnClickListener(v -> presenter.CallShortUrl(AppUrl, shareUrl(), "band"));
        findViewById(R.id.main_share_fb).setOnClickListener(v -> presenter.CallShortUrl(AppUrl, shareUrl(), "fb"));
    }

    private boolean isLoggedIn() {
        // The text "null" marks a logged-out user, which is the same value that logout writes.
        return !M.getM("token", this).equals("null");
    }

    private void search() {
        String search_txt = main_search_edit.getText().toString().trim();
        // Text that is empty after trimming starts nothing.
        if (!search_txt.isEmpty()) {
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("search_txt", search_txt);
            startActivity(intent);
        }
    }

    /**
     * Forgets the member. When the app needs a login to start (splash_path other than "main"),
     * the login screen takes over.
     */
    private void logout() {
        // Writing the text "null" is the same convention isLoggedIn and the rest of M's values use
        // for "absent".
        M.setM("token", "null", this);
        M.setM("mb_id", "null", this);
        M.setM("mb_nick", "null", this);
        M.setM("mode", "null", this);
        M.setM("mb_code", "null", this);
        // Ends a Kakao session too, as ProfileActivity does, or the login screen would reopen it.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }
        });
        if (!"main".equals(AppSetting.getSplash_path())) {
            startActivity(new Intent(this, CLoginActivity.class));
            finish();
        } else {
            // The user stays on the main screen, so only the login label and the badge need
            // refreshing.
            updateEntries();
        }
    }

    private void updateEntries() {
        main_login.setText(isLoggedIn() ? R.string.main_logout : R.string.main_login);
        String badge = M.getM("push_badge", this);
        // Both "null" and "0" show the plain label. A badge of "3" shows the label followed by "
        // 3".
        if (badge.equals("null") || badge.equals("0")) {
            main_push.setText(R.string.main_push);
        } else {
            main_push.setText(getString(R.string.main_push) + " " + badge);
        }
    }

    /**
     * The full-screen notice, when the settings use it and it wasn't closed for today.
     */
    private void showPopupFull() {
        String img = AppSetting.getPopup_img_url_full();
        if ("1".equals(AppSetting.getPopup_use()) && img != null && !img.isEmpty()
                && !M.getM("no_today_show_check", this).equals(M.getDateString())) {
            startActivity(new Intent(this, popup_full.class));
        }
    }

    private String shareUrl() {
        // Shares the Play Store page of this app's own package.
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is practically never
            // reached.
            return text;
        }
    }

    private void openUrl(String url) {
        try {
            // Any failure, such as no app to handle the url, is logged and does not crash the
            // screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("MainActivity", String.valueOf(e));
        }
    }

    /**
     * A "page" target names the menu tab and, after it, the board page inside it, as 0-based
     * positions: "page1" opens the second menu, "page1_2" its third board.
     */
    private int[] selectedPages() {
        int[] pages = {0, 0};
        if (target_url.startsWith("page")) {
            // Only the first two digit runs count. For example, "page1_2" gives {1, 2}, "page3"
            // gives {3, 0} and a bare "page" keeps {0, 0}.
            Matcher m = Pattern.compile("\\d+").matcher(target_url);
            for (int i = 0; i < 2 && m.find(); i++) {
                pages[i] = Integer.parseInt(m.group());
            }
        }
        return pages;
    }

    @Override
    public void showLoading() {
        main_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        main_loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorMessage) {
        // The message is always the same string resource, whatever errorMessage is passed.
        Toast.makeText(this, R.string.main_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAddedMenu(List<MenuLIstResponse> menuLIstResponses) {
        // The tabs are built only once. A later menu response, or a null one, is ignored.
        if (menuLIstResponses == null || !menuFragments.isEmpty()) {
            return;
        }
        int[] pages = selectedPages();
        for (MenuLIstResponse menu : menuLIstResponses) {
            // A quiz menu has no boards: it is the quiz entry of the top bar.
            if ("quiz".equals(menu.getMenu_type())) {
                main_quiz.setText(menu.getMenu_name());
                continue;
            }
            menuNames.add(menu.getMenu_name());
            // The index is the number of menus already kept, so skipped quiz menus take no
            // position. Only the tab at pages[0] receives the target board page pages[1]; every
            // other tab starts at board 0.
            menuFragments.add(MenuFragment.getInstance(menu.getMenu_id(), menuFragments.size() == pages[0] ? pages[1] : 0));
        }
        main_pager.setAdapter(new MenuAdapter(getSupportFragmentManager()));
        // All tabs stay alive off screen, so switching tabs does not rebuild their fragments.
        main_pager.setOffscreenPageLimit(menuFragments.size());
        main_tabs.setupWithViewPager(main_pager);
        // A target tab beyond the built tabs leaves the pager on the first tab.
        if (pages[0] < menuFragments.size()) {
            main_pager.setCurrentItem(pages[0], false);
        }
    }

    @Override
    public void showBottomCustomBanner(String ad_image, String ad_link, String ad_title, String ad_end) {
        // ad_end is the banner's last day (yyyy-MM-dd).
        if (ad_image == null || ad_image.isEmpty() || ad_image.equals("null")
                || (ad_end != null && ad_end.length() == 10 && ad_end.compareTo(M.getDateString()) < 0)) {
            return;
        }
        main_bottom_banner.setVisibility(View.VISIBLE);
        main_bottom_banner.setContentDescription(ad_title);
        M.loadimg(this, main_bottom_banner, ad_image, true, false, false, false);
        main_bottom_banner.setOnClickListener(v -> {
            // With no link, the banner shows but a tap does nothing.
            if (ad_link != null && !ad_link.isEmpty()) {
                openUrl(ad_link);
            }
        });
    }

    @Override
    public void shortUrlBand(String band) {
        // The body is the app name, a line break and the short url, all url-encoded. The route is
        // the package name.
        openUrl("https://band.us/plugin/share?body=" + encode(getString(R.string.app_name) + "\n" + band)
                + "&route=" + encode(getPackageName()));
    }

    @Override
    public void shortUrlFb(String fb) {
        openUrl("https://www.facebook.com/sharer/sharer.php?u=" + encode(fb));
    }

    @Override
    public void shortUrlKas(String kas) {
        openUrl("https://story.kakao.com/share?url=" + encode(kas));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a login, logout or read message elsewhere shows
        // in the labels.
        updateEntries();
    }

    /**
     * The first back shows the exit popup (when the settings have one); a second back within two
     * seconds closes the app.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // For example, Backs at 1000 ms and 2500 ms are 1500 ms apart, which is less than 2000, so
        // the app closes. Backs 3000 ms apart only restart the window.
        if (now - backPressedTime < 2000) {
            ExitApp.finishAffinityCall();
            return;
        }
        backPressedTime = now;
        Toast.makeText(this, R.string.main_exit_again, Toast.LENGTH_SHORT).show();
        // The toast always appears. The exit popup also opens when the settings carry its image.
        String exitImg = AppSetting.getPopup_img_url_full_exit();
        if (exitImg != null && !exitImg.isEmpty()) {
            startActivity(new Intent(this, ExitPopup.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending work, so no callback reaches this destroyed screen.
        presenter.unsubscribe();
        // A new main screen may already have replaced this one.
        if (activity == this) {
            activity = null;
            Application.app_run = false;
        }
    }

    private class MenuAdapter extends FragmentPagerAdapter {

        MenuAdapter(FragmentManager fm) {
            // Only the visible tab's fragment is resumed. The others stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in showAddedMenu instead of creating new ones.
            return menuFragments.get(position);
        }

        @Override
        public int getCount() {
            return menuFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuNames.get(position);
        }
    }
}
