/*
 * Robolectric tests that open InterstitialSampleActivity with a unit id and a popup type, then
 * check the dialog, the activity's event log and the reports AdServer records. Each test first
 * registers an ad on the shared server under its own unit name, so server hits never mix between
 * tests. open starts the activity, shown waits until the dialog is visible, and await keeps
 * pumping the paused main looper while network and image loading finish on other threads. The
 * proxy is set before every test and cleared after it. The static server persists for the whole
 * run.
 */
package com.fennera.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltezo.bible.AppHost;
import com.fennera.manager.SpManager;
import com.fennera.sdk.FenneraService;
import com.fennera.sdk.InterstitialDialog;
import com.fennera.sdk.R;
import com.fennera.stubserver.AdServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the example host against the ad server stand-in: the ad server's host names reach it as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialSampleActivityTest {
    // One server for the run: OkHttp and Glide keep their connections to the proxy between tests.
    private static AdServer server;
    /**
     * Used to build intents and to write shared preferences. Its shadow also yields the services
     * and activities the dialog starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. The server is built only on the first call and is never stopped in
     * this class, so ads registered by earlier tests stay on it.
     */
    @Before
    public void pointHostsAtServer() throws IOException {
        if (server == null) server = new AdServer(0);
        // This is redone each time because releaseHosts clears the proxy properties after every
        // test.
        AppHost.proxyTo(server.port());
    }

    @After
    public void releaseHosts() {  // the proxy settings are the JVM's: other tests must not inherit them
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Arguments pair up as key, value, key, value. For example, json("a", "1", "b", "2") gives
     * {"a":"1","b":"2"}. Every value is a string, so numbers such as price arrive as text. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /**
     * setup() takes the activity through create, start and resume. Nothing else is called, so the
     * tests expect the ad load to start from the activity's lifecycle.
     */
    private InterstitialSampleActivity open(String unit, String type) {
        Intent intent = new Intent(app, InterstitialSampleActivity.class)
                .putExtra(InterstitialSampleActivity.EXTRA_UNIT_ID, unit).putExtra(InterstitialSampleActivity.EXTRA_TYPE, type);
        return Robolectric.buildActivity(InterstitialSampleActivity.class, intent).setup().get();
    }

    /** Runs the paused main looper 10 ms at a time while OkHttp and Glide work on their own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The 30-second limit is wall-clock time. The condition is checked after each 10 ms of
        // looper time, so a condition that is already met returns without any real sleep. When
        // time runs out, the test fails with the message "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static InterstitialDialog shown(InterstitialSampleActivity activity) throws InterruptedException {
        // isShowing alone is not enough for these tests: the dialog window's decor view must also
        // be VISIBLE before its views are inspected.
        await(() -> activity.mDialog.isShowing() && activity.mDialog.getWindow().getDecorView().getVisibility() == View.VISIBLE);
        return activity.mDialog;
    }

    private static boolean hasImage(ImageView view) {
        // An empty view has a null drawable, and instanceof is false for null. So false means
        // nothing has been decoded into the view yet.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    private static String text(InterstitialDialog dialog, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // dialog lacks the id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static HttpURLConnection get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are turned off so the caller can read the 302 status and its Location header
        // directly (clickReportsAndOpensTheLink).
        c.setInstanceFollowRedirects(false);
        return c;
    }

    @Test
    public void imageAdsShowTheirLayoutsAndReportTheImpression() throws Exception {
        // The mimg_720_1230 image selects the full-image layout, so the t_layout text block is
        // expected to be GONE.
        server.putAd("large", json("site_name", "큰 광고", "purl", "http://shop.example/large",
                "mimg_720_1230", server.image("full.png")));
        InterstitialSampleActivity activity = open("large", "NORMAL");
        InterstitialDialog dialog = shown(activity);
        // This is an exact match, including the space after "true". It means exactly one load
        // callback and one open callback, in that order.
        assertEquals("loaded true \nopened\n", activity.mEvents.getText().toString());
        RelativeLayout root = dialog.findViewById(R.id.fullimg_layout);
        assertEquals(View.GONE, dialog.findViewById(R.id.t_layout).getVisibility());
        // The full image is taken to be the root's last child.
        ImageView full = (ImageView) root.getChildAt(root.getChildCount() - 1);
        await(() -> hasImage(full));
        // Reading an opaque red pixel proves the served PNG itself reached the view, not a
        // placeholder.
        assertEquals(0xFFFF0000, ((BitmapDrawable) full.getDrawable()).getBitmap().getPixel(5, 5));
        await(() -> server.hits("VIEW", "large").size() == 1);
        Map<String, String> view = server.hits("VIEW", "large").get(0);
        // The first view report carries cnt "1" and a non-empty increaseViewKey.
        assertEquals("1", view.get("cnt"));
        assertFalse(view.get("increaseViewKey").isEmpty());

        // Without a large image the ad takes one of the two other layouts at random: both turn up.
        server.putAd("card", json("desc", "작은 광고", "site_desc1", "설명", "purl", "http://shop.example/card",
                "mimg_850_800", server.image("card.png"), "logo2", server.image("logo.png")));
        Set<Integer> backgrounds = new HashSet<>();
        // The loop stops as soon as both backgrounds have been seen. If each layout is picked with
        // even odds, missing the second one in the remaining 39 opens has a chance of 0.5^39,
        // about 2 in a trillion.
        for (int i = 0; i < 40 && backgrounds.size() < 2; i++) {
            dialog = shown(open("card", "NORMAL"));
            backgrounds.add(((ColorDrawable) dialog.findViewById(R.id.fullimg_layout).getBackground()).getColor());
            assertEquals("작은 광고", text(dialog, R.id.t_title));
            assertEquals("설명", text(dialog, R.id.t_desc));
            ImageView image = dialog.findViewById(R.id.t_img), logo = dialog.findViewById(R.id.logo1_img);
            await(() -> hasImage(image) && hasImage(logo));
            // Each round's dialog is dismissed before the next activity opens its own.
            dialog.dismiss();
        }
        // Set equality also fails if a third background color ever turns up.
        assertEquals(Set.of(0xFFFFF3E0, 0xFFE3F2FD), backgrounds);
    }

    @Test
    public void productAdShowsPriceOrCallToAction() throws Exception {
        JsonObject product = json("pcode", "P1", "pnm", "운동화", "price", "12900", "site_name", "신발가게",
                "site_desc", "무료배송", "purl", "http://shop.example/shoe", "img", server.image("product.png"));
        server.putAd("price", product);
        InterstitialDialog dialog = shown(open("price", "NORMAL"));
        // The string "12900" is shown with digit grouping and the won suffix, giving "12,900원".
        assertEquals("12,900원", text(dialog, R.id.t_price));
        assertEquals("운동화", text(dialog, R.id.t_title));
        assertEquals("신발가게", text(dialog, R.id.t_title1));
        assertEquals("무료배송", text(dialog, R.id.t_title2));
        ImageView thumb = dialog.findViewById(R.id.t_img);
        await(() -> hasImage(thumb));

        // The same object gets two more properties and is registered under a second unit. The
        // price unit has already been shown by this point. With advrtsReplcCode "02", the price
        // slot is expected to show cta_text instead of the price.
        product.addProperty("advrtsReplcCode", "02");
        product.addProperty("cta_text", "구매하기");
        server.putAd("cta", product);
        assertEquals("구매하기", text(shown(open("cta", "NORMAL")), R.id.t_price));
    }

    @Test
    public void bannerAdShowsInTheSmallDialog() throws Exception {
        server.putAd("banner", json("site_name", "배너", "purl", "http://shop.example/banner",
                "img", server.image("banner.png")));
        // The SMALL type shows the banner in container, which must end up with exactly one
        // ImageView child holding a loaded bitmap.
        InterstitialDialog dialog = shown(open("banner", "SMALL"));
        LinearLayout container = dialog.findViewById(R.id.container);
        await(() -> container.getChildCount() == 1 && hasImage((ImageView) container.getChildAt(0)));
    }

    @Test
    public void videoAdsCountDownToSkipAndReportTheCharge() throws Exception {
        String playUrl = AdServer.BASE + "/video/v1.mp4";
        server.putVideo("video", json("ad_type", "video", "play_url", playUrl, "html", "<b>영상</b>"));
        InterstitialSampleActivity activity = open("video", "SHORTCUT");
        InterstitialDialog dialog = shown(activity);
        assertEquals("loaded true \nopened\n", activity.mEvents.getText().toString());
        assertNotNull(dialog.findViewById(R.id.pb));
        VideoView video = dialog.findViewById(R.id.t_video);
        TextView skip = dialog.findViewById(R.id.skip_tv);
        // Waits until the SDK has given the VideoView the ad's play_url.
        await(() -> playUrl.equals(shadowOf(video).getVideoURIString()));
        // Robolectric never prepares media on its own, so the prepared callback is fired by hand
        // to start the countdown.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time, the label reads 4 seconds left.
        assertEquals("4초 후 Skip ", skip.getText().toString());
        // While the countdown runs, a tap leaves the video visible.
        skip.performClick();  // still counting down: no skip
        assertEquals(View.VISIBLE, video.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six more seconds the countdown has ended and only " Skip " remains.
        assertEquals(" Skip ", skip.getText().toString());
        // The shadow's current position becomes 6000 ms, which is reported on skip as chargeSec
        // "6" with ctype "all".
        video.seekTo(6000);
        skip.performClick();
        assertEquals(View.GONE, video.getVisibility());
        await(() -> server.hits("CHARGE", "video").size() == 1);
        assertEquals("all", server.hits("CHARGE", "video").get(0).get("ctype"));
        assertEquals("6", server.hits("CHARGE", "video").get(0).get("chargeSec"));

        // The 600 layout (no progress bar); a video played to its end is charged for its length.
        server.putVideo("video600", json("ad_type", "video_600", "play_url", playUrl));
        dialog = shown(open("video600", "SHORTCUT"));
        // findViewById gives null here because the video_600 layout has no progress bar.
        assertNull(dialog.findViewById(R.id.pb));
        VideoView video600 = dialog.findViewById(R.id.t_video);
        shadowOf(video600).setDuration(15000);
        // Completion is fired by hand. The 15000 ms duration is expected back as chargeSec "15".
        shadowOf(video600).getOnCompletionListener().onCompletion(null);
        await(() -> server.hits("CHARGE", "video600").size() == 1);
        assertEquals("15", server.hits("CHARGE", "video600").get(0).get("chargeSec"));
    }

    @Test
    public void htmlAdFillsTheDialogAndLoadsItsPageBelow() throws Exception {
        server.putVideo("html", json("ad_type", "html", "html", "<p>오늘의 특가</p>", "drcUrl", "http://shop.example/html"));
        InterstitialDialog dialog = shown(open("html", "SHORTCUT"));
        WebView top = dialog.findViewById(R.id.top_web_view);
        // The html string is loaded with loadDataWithBaseURL, not as a URL. The test waits for
        // that call.
        await(() -> shadowOf(top).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>오늘의 특가</p>", shadowOf(top).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, dialog.findViewById(R.id.t_video).getVisibility());
        // With no video shown, the top WebView is stretched to the full height.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, top.getLayoutParams().height);
        shadowOf(top).getWebViewClient().onPageFinished(top, "about:blank");  // the page has loaded
        // The lower web_view gets drcUrl only after the top page reports that it has finished
        // loading.
        assertEquals("http://shop.example/html", shadowOf((WebView) dialog.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void shortcutAdShowsAndClickAsksForTheShortcut() throws Exception {
        server.putBacon("bacon", json("site_title", "바로가기 광고", "site_code", "SC1", "site_desc1", "홈 화면에 추가",
                "site_url", "http://shop.example/bacon", "site_icon", server.image("logo.png"),
                "mimg_640_350", server.image("product.png")));
        // What the SDK stores for a shortcut unit: its settings and the downloaded list of shortcut ads.
        HttpURLConnection list = get(AdServer.BASE + "/servlet/API/ver2.0/JSON/sNo/bacon/BACON?type=availableUrlList");
        // The raw response body is stored as-is under the list key.
        SpManager.setString(app, "Key.BACON_URL_LIST_DATA", new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        SpManager.setString(app, "Key.INTERSTITIAL_POPUP_TYPE", "SHORTCUT");
        SpManager.setBoolean(app, "Key.BACON_INTERSTITIAL_CHECKABLE", true);
        SpManager.setBoolean(app, "Key.BACON_INTERSTITIAL_VISIBLE", true);
        SpManager.setString(app, "Key.FENNERA_MEDIA_BACON_S_VALUE", "bacon");

        // The intent still says NORMAL. The stored settings above are what this test relies on to
        // get the shortcut ad.
        InterstitialSampleActivity activity = open("bacon", "NORMAL");
        InterstitialDialog dialog = shown(activity);
        ImageView image = dialog.findViewById(R.id.t_img);
        // Waits for the decor view to be VISIBLE again together with the image, since the image
        // loads after shown returns.
        await(() -> hasImage(image) && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE);
        assertEquals("바로가기 광고", text(dialog, R.id.t_title));
        assertEquals("홈 화면에 추가", text(dialog, R.id.t_desc));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.desc_fennera_layout).getVisibility());
        await(() -> server.hits("VIEW", "bacon").size() == 1);

        dialog.findViewById(R.id.fullimg_layout).performClick();
        assertTrue(activity.mEvents.getText().toString().endsWith("click ADCLICK\n"));
        // getNextStartedService removes the intent from the shadow's queue, so each started
        // service is read only once.
        Intent shortcut = shadowOf(app).getNextStartedService();
        assertEquals(FenneraService.class.getName(), shortcut.getComponent().getClassName());
        // The target URL travels percent-encoded (%3A%2F%2F is "://") as the url query parameter
        // of the add-shortcut link.
        assertTrue(shortcut.getStringExtra("url").startsWith("naversearchapp://addshortcut?url=http%3A%2F%2Fwww.adserver.example"));
        // Besides the shortcut request, the click opens site_url in an activity.
        assertEquals("http://shop.example/bacon", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void clickReportsAndOpensTheLink() throws Exception {
        server.putAd("click", json("site_name", "클릭 광고", "purl", "http://shop.example/click",
                "mimg_720_1230", server.image("full.png")));
        InterstitialSampleActivity activity = open("click", "NORMAL");
        // A tap anywhere on the full-image root counts as the ad click.
        shown(activity).findViewById(R.id.fullimg_layout).performClick();
        assertTrue(activity.mEvents.getText().toString().endsWith("click ADCLICK\n"));
        // This is the intent the click started. Its data is the server's click-tracking link, not
        // the shop URL.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());

        // The browser follows the link: the server counts the click and sends it on to the shop.
        HttpURLConnection link = get(opened.getDataString());
        assertEquals(302, link.getResponseCode());
        assertEquals("http://shop.example/click", link.getHeaderField("Location"));
        // Checked right after the response arrives, with no await.
        assertEquals(1, server.hits("CLICK", "click").size());
    }

    @Test
    public void closeButtonAndBackDismissAndTellTheListener() throws Exception {
        server.putAd("close", json("site_name", "닫기 광고", "purl", "http://shop.example/close",
                "mimg_720_1230", server.image("full.png")));
        InterstitialSampleActivity activity = open("close", "NORMAL");
        InterstitialDialog dialog = shown(activity);
        // btn_layout is the close control. The log must end with the CLOSE click followed by the
        // closed callback.
        dialog.findViewById(R.id.btn_layout).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.mEvents.getText().toString().endsWith("opened\nclick CLOSE\nclosed\n"));

        activity = open("close", "NORMAL");
        dialog = shown(activity);
        // Back is sent as a full down/up pair. Unlike the close button, it adds no click entry,
        // only "closed".
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(activity.mEvents.getText().toString().endsWith("opened\nclosed\n"));
    }

    @Test
    public void noNetworkTellsTheListenerOnce() throws Exception {
        server.putAd("offline", json("site_name", "광고", "purl", "http://shop.example/offline",
                "mimg_720_1230", server.image("full.png")));
        // Removes the active network for this test, so the SDK's connectivity check fails before
        // any request is made.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InterstitialSampleActivity activity = open("offline", "NORMAL");
        // There is nothing to wait for, so the loop runs for a fixed span (1 s of looper time, at
        // least 0.5 s real) to give a late request or event the chance to show up.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Exactly one event: a failed load with noConnectNetwork, and no open.
        assertEquals("loaded false noConnectNetwork\n", activity.mEvents.getText().toString());
        assertFalse(activity.mDialog.isShowing());
        // No ad request reached the server at all.
        assertTrue(server.hits("AD", "offline").isEmpty());
    }
}
