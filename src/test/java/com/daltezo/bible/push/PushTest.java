/*
 * Robolectric tests of push messages. Each push is built as the sender's payload, delivered
 * through OneSignal's extender service and handled by the app's messaging service, which posts a
 * tray notification, may show an in-app dialog, saves the message to the inbox and updates the
 * launcher badge. The tests then open pushes from the dialog, the tray or the inbox and check the
 * post, splash or menu that opens, the badge count, the inbox rows and the click report. Every
 * test closes the inbox database first, and the helpers pause briefly with runUntil before reading
 * results.
 */
package com.daltezo.bible.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MyOneSignalMessagingService;
import com.daltezo.bible.ui.activities.SplashActivity;
import com.daltezo.bible.ui.activities.msgbox.BookDatabase;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pushes received while the app runs, opened from the tray or the inbox, the inbox, the Kakao link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends FromMain {
    /**
     * A link to a post on the word board; tests append the wr_id.
     */
    private static final String POST = "http://app.backend.example/bbs/board.php?bo_table=word&wr_id=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierInbox() {
        // The inbox's shared BookDatabase would still hold the msg.db of an earlier test's application.
        BookDatabase.getInstance(app).close();
    }

    /** One push as the sender sends it, handled by the app's extender service; returns its tray notification id. */
    private int push(String title, String text, String target, String type) throws JSONException {
        // The message text is itself a JSON string keyed by the language ko, inside additionalData
        // next to targetUrl and type.
        JSONObject data = new JSONObject().put("title", title).put("subtitle", "")
                .put("message", new JSONObject().put("ko", text).toString())
                .put("targetUrl", target).put("type", type);
        NotificationExtenderService.deliver(app, new JSONObject().put("title", title).put("body", text).put("additionalData", data));
        // Delivery only starts the app's messaging service, so its recorded intent is run by hand
        // through the intent service controller.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(MyOneSignalMessagingService.class, service).create().handleIntent();
        // A short pause lets the posted notification and the dialog appear.
        AppHost.runUntil(() -> false, 300);
        // The newest notification is taken to be the one with the highest id; the result is 0 when
        // no notification is active.
        int id = 0;
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            id = Math.max(id, n.getId());
        }
        return id;
    }

    /** The count last sent to the launcher's icon badge. */
    private int badge() {
        // Reads the broadcasts newest first, so an earlier badge update doesn't win; -1 when no
        // update was sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /** The inbox rows as shown: "* " marks an unread one. */
    private static List<String> rows(Activity inbox) {
        // A pause lets the list redraw; only rows laid out as children are read.
        AppHost.runUntil(() -> false, 300);
        ListView list = inbox.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add((row.findViewById(R.id.push_unread).getVisibility() == View.VISIBLE ? "* " : "")
                    + ((TextView) row.findViewById(R.id.push_title)).getText());
        }
        return out;
    }

    private static void tapRow(Activity inbox, int position) {
        ListView list = inbox.findViewById(R.id.listView);
        // The row's position is passed as its id as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void pushesAreStoredListedOpenedAndDeleted() throws Exception {
        Activity main = toMain();
        push("오늘의 말씀", "수고하고 무거운 짐 진 자들아", POST + 3, "text");
        // The first push's dialog is closed so that the second push's dialog is the latest one.
        AppHost.tap(main, "close_btn");
        push("새 말씀", "사랑은 오래 참고", POST + 4, "text");
        // The dialog shows the title, the text, and the close and go buttons, in that order.
        assertEquals(Arrays.asList("새 말씀", "사랑은 오래 참고", "닫기", "바로가기"),
                AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()));
        AppHost.tap(main, "sub_btn");
        // Going from the dialog opens post 4, yet both pushes stay unread, so the badge stays at
        // 2.
        openedPost(AppHost.started(5000), subject("word", 4));
        assertEquals(2, badge());

        AppHost.tap(main, "main_push");
        Activity inbox = AppHost.follow(5000);
        // The inbox lists the newest row first and marks both rows unread.
        assertEquals(Arrays.asList("* 사랑은 오래 참고", "* 수고하고 무거운 짐 진 자들아"), rows(inbox));
        tapRow(inbox, 0);
        openedPost(AppHost.started(5000), subject("word", 4));
        // Opening a row from the inbox marks it read, which the dialog's go button did not.
        assertEquals(Arrays.asList("* 수고하고 무거운 짐 진 자들아", "사랑은 오래 참고"), rows(inbox));

        AppHost.tap(inbox, "delete_all");
        AppHost.tap(inbox, "confirm_button");
        // After delete-all the empty text shows; a second delete-all has nothing to delete and
        // only shows a toast.
        assertTrue(AppHost.texts(inbox.getWindow().getDecorView()).contains("받은 메세지가 없습니다."));
        AppHost.tap(inbox, "delete_all");
        AppHost.tap(inbox, "confirm_button");
        assertEquals("삭제할 메세지가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trayOpensArePostsReportedAndPagesOpenTheMenu() throws Exception {
        Activity main = toMain();
        int post = push("말씀 알림", "항상 기뻐하라", POST + 5, "text");
        AppHost.tap(main, "close_btn");
        // A push with an empty title and a menu id instead of a link; its dialog has no title row.
        int page = push("", "묵상 나눔에 새 글", "page1_1", "text");
        assertEquals(Arrays.asList("묵상 나눔에 새 글", "닫기", "바로가기"),
                AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()));
        AppHost.tap(main, "close_btn");
        // Type fake shows no dialog, yet it still counts toward the badge of 3.
        push("fake", "보이지 않는 알림", POST + 6, "fake");
        assertNull(AppHost.latestDialog());
        assertEquals(3, badge());

        // Opening from the tray lowers the badge by one and sends a NOTIFICATION_CLICK report with
        // the link and the saved adid.
        assertTrue(OneSignal.openNotification(post));
        openedPost(AppHost.started(5000), subject("word", 5));
        assertEquals(2, badge());
        boolean reported = false;
        synchronized (AppHost.store()) {
            for (JsonObject r : AppHost.store().reports()) {
                reported |= r.get("type").getAsString().equals("NOTIFICATION_CLICK")
                        && r.get("target_url").getAsString().equals(POST + 5)
                        && r.get("adid").getAsString().equals(M.getM("adid", app));
            }
        }
        assertTrue(reported);

        // A target that isn't a link starts the splash with it as target_url.
        assertTrue(OneSignal.openNotification(page));
        Intent splash = AppHost.started(3000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("page1_1", splash.getStringExtra("target_url"));
        assertEquals(1, badge());

        // A push with no additional data is received, and opening it starts the app from its splash.
        NotificationExtenderService.deliver(app, new JSONObject().put("title", "알림").put("body", "새 소식"));
        Robolectric.buildIntentService(MyOneSignalMessagingService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // The bare push raises the badge back to 2 and is opened the same way, by the highest
        // active id.
        assertEquals(2, badge());
        int bare = 0;
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            bare = Math.max(bare, n.getId());
        }
        assertTrue(OneSignal.openNotification(bare));
        assertEquals(SplashActivity.class.getName(), AppHost.started(3000).getComponent().getClassName());
        assertEquals(1, badge());

        AppHost.tap(main, "main_push");
        Activity inbox = AppHost.follow(5000);
        // Only the two pushes opened from the tray are listed, both read; the fake and the bare
        // ones are not.
        assertEquals(Arrays.asList("묵상 나눔에 새 글", "항상 기뻐하라"), rows(inbox));
        tapRow(inbox, 0);
        Intent there = AppHost.started(5000);
        assertNotNull("the page row opened nothing", there);
        // The page row starts its target with target_url page1_1 and finishes the inbox; starting
        // that intent selects the second tab.
        assertEquals("page1_1", there.getStringExtra("target_url"));
        assertTrue(inbox.isFinishing());
        TabLayout tabs = AppHost.start(there).findViewById(R.id.main_tabs);
        assertTrue(AppHost.runUntil(() -> tabs.getSelectedTabPosition() == 1, 5000));
    }

    @Test
    public void kakaoLinkOpensThePostThroughTheSplash() {
        AppHost.backend();
        AppHost.online(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://kakaolink?bo_table=word&wr_id=7"))
                .setPackage(app.getPackageName());
        // The kakaolink handler is found through the package manager, so the test uses whichever
        // activity the app declares for that link.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        Activity kakao = AppHost.start(link.setClassName(app, handler.activityInfo.name));
        // That activity forwards to the splash and finishes; the splash asks for agreement before
        // it opens post 7.
        assertTrue(kakao.isFinishing());
        Activity splash = AppHost.follow(3000);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppHost.runUntil(() -> AppHost.latestDialog() != null, 10000));
        AppHost.tap(splash, "agreement_positive");
        openedPost(AppHost.started(10000), subject("word", 7));
    }
}
