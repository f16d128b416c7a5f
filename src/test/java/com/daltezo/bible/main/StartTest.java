/*
 * Robolectric tests of the app's start: the splash's agreement dialog and where the server's
 * splash_path setting sends the user, the offline retry dialog, links that open a post, the pay
 * flag set from subscription purchases, and the report of an interstitial ad click. Tests change
 * shared state through the store's settings and M's saved values. Settings edits are made while
 * holding the store's lock and are put back in a finally block, and purchases set by a test are
 * cleared after each one.
 */
package com.daltezo.bible.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.daltezo.bible.AppHost;
import com.daltezo.bible.helpers.AdManager;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.stubserver.Store;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.SplashActivity;
import com.daltezo.bible.ui.activities.target_control;
import com.daltezo.bible.ui.activities.user.CLoginActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start, and ads with the subscription flag. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noPurchases() {
        // Purchases set by a test would otherwise still be reported to the next test's boot.
        BillingClient.clearPurchasesForTest();
    }

    private static List<String> texts(Dialog d) {
        return AppHost.texts(d.getWindow().getDecorView());
    }

    @Test
    public void firstRunAgreesThenGoesByTheSettingsToLoginAndMain() {
        Store store = AppHost.store();
        Activity splash = Flow.splash(null);
        Dialog agreement = Flow.awaitDialog();
        // The dialog's title comes from the server's dialog_title setting, shown next to the agree
        // and exit buttons.
        assertTrue(texts(agreement).containsAll(List.of(store.settings().get("dialog_title").getAsString(), "동의", "종료")));
        // Nothing starts while the dialog is up, so no intent is recorded yet.
        assertNull("nothing moves on before agreeing", AppHost.nextStarted());
        assertTrue(AppHost.click(agreement.getWindow().getDecorView(), "agreement_positive"));
        // Agreeing saves the agreement flag and copies the server's inappID_01 setting into M's
        // saved values.
        assertEquals("agreement", M.getM("agreement", app));
        assertEquals(store.settings().get("inappID_01").getAsString(), M.getM("inappID_01", app));
        // The seed's splash_path is "login".
        Activity login = AppHost.follow(10000);
        assertTrue(login instanceof CLoginActivity);
        // The splash finishes once it hands over to the login screen.
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.click(login.getWindow().getDecorView(), "guest_login_textview"));
        Activity main = AppHost.follow(10000);
        assertTrue(main instanceof MainActivity);
        // Tabs and sub-menus load after the main screen opens, so their titles are polled for.
        assertTrue(AppHost.runUntil(() -> AppHost.texts(main.getWindow().getDecorView())
                .containsAll(List.of("성경", "묵상", "찬양", "오늘의 말씀", "말씀 카드")), 10000));
    }

    @Test
    public void declineClosesAndLaterStartsGoWhereSplashPathSays() {
        Store store = AppHost.store();
        Activity splash = Flow.splash(null);
        assertTrue(AppHost.click(Flow.awaitDialog().getWindow().getDecorView(), "agreement_negative"));
        // Lets 2.5 seconds pass, so a delayed start would show up; none does.
        AppHost.runUntil(() -> false, 2500);
        assertTrue(splash.isFinishing());
        assertNull(AppHost.nextStarted());
        // The flag was never saved and reads back as the string null.
        assertEquals("null", M.getM("agreement", app));

        // Saving the flag by hand stands for an earlier agreement, so the later starts skip the
        // dialog.
        M.setM("agreement", "agreement", app);
        Flow.splash(null);
        assertEquals(CLoginActivity.class.getName(), AppHost.started(10000).getComponent().getClassName());
        assertNull("no agreement dialog once agreed", AppHost.latestDialog());
        // The store is locked while its settings change, and the seed's login path is put back in
        // finally so other tests still find it.
        synchronized (store) {
            store.settings().addProperty("splash_path", "main");
        }
        try {
            Flow.splash(null);
            assertEquals(MainActivity.class.getName(), AppHost.started(10000).getComponent().getClassName());
        } finally {
            synchronized (store) {
                store.settings().addProperty("splash_path", "login");
            }
        }
    }

    @Test
    public void noNetworkShowsRetryUntilTheNetworkIsBack() {
        AppHost.store();
        AppHost.online(false);
        Activity splash = AppHost.start(new Intent(app, SplashActivity.class));
        Dialog retry = Flow.awaitDialog();
        assertTrue(texts(retry).contains("다시 시도하기"));
        assertTrue(AppHost.click(retry.getWindow().getDecorView(), "ok"));
        // The ok button retries; while still offline, a new dialog instance is shown rather than
        // the old one again.
        Dialog again = Flow.awaitDialog();
        assertNotSame("still offline: the retry dialog shows again", retry, again);
        assertTrue(texts(again).contains("다시 시도하기"));

        AppHost.online(true);
        assertTrue(AppHost.click(again.getWindow().getDecorView(), "ok"));
        // Back online, the retry goes through to the agreement dialog, and the splash has not
        // finished.
        assertTrue(texts(Flow.awaitDialog()).contains("서비스 이용 동의"));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void targetUrlOpensThatPost() {
        Store store = AppHost.store();
        // Agreed beforehand, so the link is handled without the dialog.
        M.setM("agreement", "agreement", app);
        Flow.splash("http://app.backend.example/bbs/board.php?bo_table=word&wr_id=3");
        Intent open = AppHost.started(10000);
        assertEquals(target_control.class.getName(), open.getComponent().getClassName());
        // The link's wr_id is passed as an int and its bo_table with the write_ prefix, so word
        // becomes write_word; the subject is looked up from the server's post.
        assertEquals(3, open.getIntExtra("wr_id", 0));
        assertEquals("write_word", open.getStringExtra("bo_table"));
        assertEquals(store.post("word", 3).get("wr_subject").getAsString(), open.getStringExtra("subject"));

        // A link to a post that is gone: the splash goes on to the screen the settings lead to.
        Flow.splash("http://app.backend.example/bbs/board.php?bo_table=word&wr_id=999");
        // wr_id 999 is not in the store, so with the seed's login path the splash starts the login
        // screen.
        assertEquals(CLoginActivity.class.getName(), AppHost.started(10000).getComponent().getClassName());
    }

    @Test
    public void payFlagFollowsTheSubscriptionsBillingReports() {
        Store store = AppHost.store();
        // The tests read the pay flag after each boot, which checks the purchases set so far.
        AppHost.boot();
        // The stand-in answers unpaid: ads stay on, and the main screen asks for its bottom banner.
        assertEquals("false", M.getM("pay", app));
        // ctad|main counts the server's requests for the main bottom banner; the count is taken
        // first because earlier starts may have raised it.
        int banners = store.counter("ctad|main");
        AppHost.start(new Intent(app, MainActivity.class));
        assertTrue(AppHost.runUntil(() -> store.counter("ctad|main") == banners + 1, 10000));

        // Only a subscription whose id matches the inappID_02 value saved in M sets the flag;
        // other ids are ignored.
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, "some_other_app_sub");
        AppHost.boot();
        assertEquals("another app's subscription doesn't count", "false", M.getM("pay", app));
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, M.getM("inappID_02", app), "some_other_app_sub");
        AppHost.boot();
        assertEquals("true", M.getM("pay", app));
        Activity main = AppHost.start(new Intent(app, MainActivity.class));
        // Time passes so that a banner request would have arrived; the count stays at banners + 1.
        AppHost.runUntil(() -> false, 1500);
        assertEquals("a subscriber gets no banner", banners + 1, store.counter("ctad|main"));
        assertFalse(AppHost.find(main.getWindow().getDecorView(), "main_bottom_banner").isShown());

        BillingClient.clearPurchasesForTest();
        AppHost.boot();
        assertEquals("an ended subscription turns the ads back on", "false", M.getM("pay", app));
    }

    @Test
    public void interstitialClickIsReported() {
        Store store = AppHost.store();
        // The server counts ad clicks under a key made of the package name and the ad kind.
        String key = "ADMOB_CLICK_CHECK|" + app.getPackageName() + "|interstitialAd";
        int before = store.counter(key);
        InterstitialAd ad = AdManager.getInterstitialAd("stub-interstitial-1");
        // The ad service tells the listener AdManager set that the ad was clicked.
        ((AdListener) ReflectionHelpers.getField(ad, "adListener")).onAdClicked();
        // The report reaches the server asynchronously, so the count is polled.
        assertTrue(AppHost.runUntil(() -> store.counter(key) == before + 1, 10000));
    }
}
