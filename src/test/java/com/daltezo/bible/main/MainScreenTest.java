/*
 * Robolectric tests of the main screen as a guest: the server's tab and sub-menu titles, the daily
 * full-screen popup and its not-today choice, the bottom banner link, sharing by a short URL, the
 * exit popup on back, and the Bible web page's script bridge. Each test gets a fresh store and
 * main screen from AppHost and waits on asynchronous loading with runUntil. Activities the app
 * starts are read as recorded intents and started by hand when the test must click inside them.
 */
package com.daltezo.bible.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.stubserver.Store;
import com.daltezo.bible.ui.activities.ExitPopup;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.popup_full;
import com.daltezo.bible.ui.fragments.WebviewFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen and the Bible web page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mainShowsTheServersMenusBannerAndDailyPopup() {
        Store store = AppHost.store();
        Activity main = AppHost.guestMain().get();
        View root = main.getWindow().getDecorView();
        TabLayout tabs = (TabLayout) AppHost.find(root, "main_tabs");
        // The tabs fill in once the menus arrive, so the count is polled rather than read at once.
        assertTrue(AppHost.runUntil(() -> tabs.getTabCount() == 3, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("성경", "묵상", "찬양"), names);
        assertEquals("the quiz menu is the top bar's quiz entry", "성경퀴즈", AppHost.texts(AppHost.find(root, "main_quiz")).get(0));
        // The first menu's sub-menus: the web page, then its two boards.
        View first = Flow.page(main, f -> f instanceof WebviewFragment).getParentFragment().getView();
        // The sub-menu titles come from the pager adapter inside the web page's parent fragment,
        // not from the top tabs.
        PagerAdapter subs = ((ViewPager) AppHost.find(first, "viewpager_seg")).getAdapter();
        names.clear();
        for (int i = 0; i < subs.getCount(); i++) names.add(String.valueOf(subs.getPageTitle(i)));
        assertEquals(List.of("성경", "오늘의 말씀", "말씀 카드"), names);

        // The daily full popup comes with the main screen; "not today" keeps it away for the day.
        Intent popup = AppHost.started(10000);
        assertEquals(popup_full.class.getName(), popup.getComponent().getClassName());
        Activity full = AppHost.start(popup);
        assertTrue(AppHost.click(full.getWindow().getDecorView(), "btnDialogClose"));
        assertTrue(full.isFinishing());
        // Closing with not-today stores today's date under no_today_show_check, which is what
        // keeps the popup away on the restart at the end.
        assertEquals(M.getDateString(), M.getM("no_today_show_check", app));

        // The bottom house banner from the server, with its link.
        View banner = AppHost.find(root, "main_bottom_banner");
        assertTrue(AppHost.runUntil(banner::isShown, 10000));
        // The banner's click opens a view intent whose data is the server's popup_target_url
        // setting.
        assertTrue(banner.performClick());
        Intent link = AppHost.started(10000);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(store.settings().get("popup_target_url").getAsString(), link.getDataString());

        AppHost.start(new Intent(app, MainActivity.class));
        // A predicate that is never true just lets 1.5 seconds of loop time pass, so a late popup
        // would have been started by now.
        AppHost.runUntil(() -> false, 1500);
        assertNull("no popup again today", AppHost.nextStarted());
    }

    @Test
    public void shareByShortUrlAndBackShowsTheExitPopupThenCloses() {
        Store store = AppHost.store();
        Activity main = AppHost.guestMain().get();
        // Settling first gets the daily popup's start out of the way, so the next recorded intent
        // is the share.
        AppHost.settle();
        assertTrue(AppHost.click(main.getWindow().getDecorView(), "main_share_kas"));
        Uri share = AppHost.started(10000).getData();
        assertEquals("story.kakao.com", share.getHost());
        // The shared link must be a short URL built on the app's saved AppUrl with an s/ path.
        assertTrue("a short url from the server: " + share, share.getQueryParameter("url").startsWith(M.getM("AppUrl", app) + "s/"));

        // The first back only warns with a toast and starts the exit popup; main stays open until
        // the second back.
        main.onBackPressed();
        assertEquals(app.getString(R.string.main_exit_again), ShadowToast.getTextOfLatestToast());
        Intent exit = AppHost.started(10000);
        assertEquals(ExitPopup.class.getName(), exit.getComponent().getClassName());
        assertTrue(AppHost.click(AppHost.start(exit).getWindow().getDecorView(), "exitImg"));
        // The exit popup's image opens the server's popup_target_url_exit link.
        assertEquals(store.settings().get("popup_target_url_exit").getAsString(), AppHost.started(10000).getDataString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue("a second back closes the app", main.isFinishing());
    }

    @Test
    public void bibleWebPageSharesAndCopiesVerses() throws Exception {
        Activity main = AppHost.guestMain().get();
        WebView web = (WebView) AppHost.find(Flow.page(main, f -> f instanceof WebviewFragment).getView(), "webviewFragment");
        // The fragment loads book 1, chapter 1 from the web host as soon as it starts.
        assertEquals("https://bible.example/bible_content/bible_debth_new.php?book=1&chapter=1", shadowOf(web).getLastLoadedUrl());
        // The page's script object is registered under the name android; its methods are called by
        // reflection, as the page's script would call them.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        AppHost.settle();

        // The page's script calls share_verse and copy_verse with "\n" written out.
        bridge.getClass().getMethod("share_verse", String.class).invoke(bridge, "태초에 하나님이\\n창세기 1:1");
        // Sharing goes through a chooser, so the text sits in the wrapped intent under
        // EXTRA_INTENT, with the written-out \n turned into a real line break.
        Intent send = AppHost.started(10000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("태초에 하나님이\n창세기 1:1", send.getStringExtra(Intent.EXTRA_TEXT));

        bridge.getClass().getMethod("copy_verse", String.class).invoke(bridge, "여호와는 나의 목자시니\\n시편 23:1");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the same unescaped text on the clipboard and confirms with a toast.
        assertEquals("여호와는 나의 목자시니\n시편 23:1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("클립보드에 복사되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
