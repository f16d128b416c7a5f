/*
 * Checks the main screen's boards against the backend's data in AppHost.store(): paging, pull to
 * refresh, cards refreshed on return, recreation, creation while offline, the admin's order
 * toggle, and writing and deleting a post. Tests read the adapter's live item list and compare
 * each post with the store's JSON. Views are found by resource name through AppHost.find, and Flow
 * moves between the main screen and other screens.
 */
package com.daltezo.bible.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.MainWidgetLIstResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.stubserver.Store;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.target_control;
import com.daltezo.bible.ui.adapter.ContentListAdapter;
import com.daltezo.bible.ui.fragments.ContentFragment;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A board's list, and writing a post from the board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static RecyclerView list(ContentFragment board) {
        return (RecyclerView) AppHost.find(board.getView(), "recycler_list");
    }

    private static List<MainWidgetLIstResponse> items(ContentFragment board) {
        // This is the adapter's own list, so later polls on it see pages and refreshes as they
        // arrive. It fails if nothing loads within 10000 ms.
        List<MainWidgetLIstResponse> items = ((ContentListAdapter) list(board).getAdapter()).getDatas();
        assertTrue(AppHost.runUntil(() -> !items.isEmpty(), 10000));
        return items;
    }

    /** The row the user sees at a position. */
    private static View row(ContentFragment board, int position) {
        RecyclerView recycler = list(board);
        // RecyclerView has holders only for rows laid out on screen, so the list returns to the
        // top before the holder is awaited.
        recycler.scrollToPosition(0);
        AppHost.runUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null, 5000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Newest first, each once, each as the server holds it. */
    private static void assertServerOrder(Store store, String bo, List<MainWidgetLIstResponse> items) {
        // Ids must never repeat and must strictly fall: 10, 9, 7 passes, while 9, 9 or 7, 8 fails.
        // Each subject must also equal the store's wr_subject.
        HashSet<Integer> seen = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            assertTrue("listed once", seen.add(items.get(i).getWr_id()));
            assertTrue(i == 0 || items.get(i - 1).getWr_id() > items.get(i).getWr_id());
            assertEquals(store.post(bo, items.get(i).getWr_id()).get("wr_subject").getAsString(), items.get(i).getWr_subject());
        }
    }

    /** The post's detail as the detail screen fetches it (it counts a view). */
    private void view(String bo, int wrId) throws Exception {
        // Fetched as admin and synchronously; the tests expect this to raise the post's wr_hit in
        // the store.
        WizServerApi.getInstance(M.getM("AppUrl", app)).getService().getDetailViewWizInfo(bo, String.valueOf(wrId), "admin").execute();
    }

    @Test
    public void boardPagesRefreshesAndRefreshesTheOpenedCardOnReturn() throws Exception {
        Store store = AppHost.store();
        ActivityController<MainActivity> main = AppHost.guestMain();
        ContentFragment word = Flow.board(main.get(), "word");
        assertEquals(View.GONE, AppHost.find(word.getView(), "rev_btn").getVisibility());
        List<MainWidgetLIstResponse> items = items(word);
        // Two pages of five: a 4000 px scroll reaches the end and loads page two. One more second
        // of looping lets any further load arrive before the size is taken.
        assertEquals("two pages of five", 2, items.get(0).getTotal_page());
        list(word).scrollBy(0, 4000);
        assertTrue("the next page is added", AppHost.runUntil(() -> items.size() > 5, 10000));
        AppHost.runUntil(() -> false, 1000);
        int all = items.size();
        assertServerOrder(store, "word", items);

        // Pull to refresh shows the list as the server has it now.
        view("word", items.get(0).getWr_id());
        // The hit count is read after the view. Pull to refresh calls the layout's private
        // listener directly, and the first row must then show that count.
        int hits = store.post("word", items.get(0).getWr_id()).get("wr_hit").getAsInt();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.find(word.getView(), "swipe_layout");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(AppHost.runUntil(() -> items.get(0).getWr_hit() == hits, 10000));
        AppHost.runUntil(() -> false, 2000);
        // A refresh must replace the rows, not append them, so the size stays what both pages
        // gave.
        assertEquals("each page once", all, items.size());
        assertServerOrder(store, "word", items);

        // A card opens its post; coming back shows its counts as they are now.
        int id = items.get(1).getWr_id();
        assertTrue(AppHost.click(row(word, 1), "content_card"));
        Intent open = AppHost.started(10000);
        assertEquals(target_control.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("wr_id", 0));
        assertEquals("write_word", open.getStringExtra("bo_table"));
        // A view after the card is opened raises the count again. On return, the row must show the
        // store's new hits, the subject in brackets as string_array, and the content_counts text
        // built from hits, likes and comments.
        view("word", id);
        JsonObject post = store.post("word", id);
        Flow.leaveAndReturn(main);
        assertTrue(AppHost.runUntil(() -> items.get(1).getWr_hit() == post.get("wr_hit").getAsInt(), 10000));
        assertEquals("[" + post.get("wr_subject").getAsString() + "]", items.get(1).getString_array());
        assertTrue(AppHost.runUntil(() -> AppHost.texts(row(word, 1)).contains(
                app.getString(R.string.content_counts, post.get("wr_hit").getAsInt(), items.get(1).getWr_good(), items.get(1).getWr_comment())), 5000));
    }

    @Test
    public void aBoardKeepsItsValuesWhenRecreatedAndOneCreatedOfflineLoadsOnPull() {
        ActivityController<MainActivity> main = AppHost.guestMain();
        items(Flow.board(main.get(), "word"));
        // After recreate the board is fetched again and must load its items anew.
        main.recreate();
        items(Flow.board(main.get(), "word"));

        AppHost.online(false);
        // Created and added while offline, the board has no adapter. Once back online, a pull to
        // refresh must set one and load.
        ContentFragment offline = ContentFragment.getInstance(0, "word", "말씀", "1", "1");
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, offline).commitNow();
        assertNull(list(offline).getAdapter());
        AppHost.online(true);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.find(offline.getView(), "swipe_layout");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        items(offline);
    }

    @Test
    public void adminTogglesOldestFirst() {
        AppHost.boot();
        // With mb_id admin and a token stored before MainActivity starts, rev_btn is shown; a
        // guest has it GONE. The first click gives oldest first, id 1 on top, and the second click
        // restores newest first.
        M.setM("mb_id", "admin", app);
        M.setM("token", "admin-token", app);
        ContentFragment word = Flow.board(AppHost.start(new Intent(app, MainActivity.class)), "word");
        List<MainWidgetLIstResponse> items = items(word);
        View rev = AppHost.find(word.getView(), "rev_btn");
        assertTrue(rev.isShown());
        assertTrue(rev.performClick());
        assertTrue("oldest first", AppHost.runUntil(() -> items.get(0).getWr_id() == 1 && items.get(1).getWr_id() > 1, 10000));
        assertTrue(rev.performClick());
        assertTrue(AppHost.runUntil(() -> items.get(0).getWr_id() > items.get(1).getWr_id(), 10000));
    }

    @Test
    public void writingFromTheBoardAddsThePostThere() throws Exception {
        Store store = AppHost.store();
        ActivityController<MainActivity> main = AppHost.guestMain();
        String mb = M.getM("mb_id", app), appUrl = M.getM("AppUrl", app);
        ContentFragment free = Flow.board(main.get(), "free");
        // Its menu is shown once the menus have come (before, the pager has no pages), so the board resumes on return.
        ((ViewPager) AppHost.find(main.get().getWindow().getDecorView(), "main_pager")).setCurrentItem(1, false);
        List<MainWidgetLIstResponse> items = items(free);
        View write = AppHost.find(free.getView(), "write_btn_img");
        assertTrue("the board takes posts", write.isShown());
        AppHost.settle();
        assertTrue(write.performClick());
        Intent compose = AppHost.started(10000);
        assertEquals("free", compose.getStringExtra("bo_name"));
        Activity editor = AppHost.start(compose);
        View root = editor.getWindow().getDecorView();

        // With no subject or content, submit shows write_empty and keeps the editor open.
        assertTrue(AppHost.click(root, "write_submit"));
        assertEquals(app.getString(R.string.write_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // A picture from the device goes up first.
        File png = File.createTempFile("pick", ".png");
        // An 8 by 8 PNG in a temp file is returned as the picker's result, and the preview must
        // appear after the upload.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(AppHost.click(root, "write_image"));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(AppHost.runUntil(() -> AppHost.find(root, "write_preview").isShown(), 10000));

        // nanoTime makes the subject unique, so a match at the top of the list can only be this
        // post.
        String subject = "메인 영역 글쓰기 " + System.nanoTime();
        ((EditText) AppHost.find(root, "write_subject")).setText(subject);
        ((EditText) AppHost.find(root, "write_content")).setText("첫 줄\n둘째 줄");
        assertTrue(AppHost.click(root, "write_submit"));
        assertTrue(AppHost.runUntil(editor::isFinishing, 10000));

        Flow.leaveAndReturn(main);
        assertTrue("the board shows the new post first", AppHost.runUntil(() -> subject.equals(items.get(0).getWr_subject()), 10000));
        int id = items.get(0).getWr_id();
        JsonObject post = store.post("free", id);
        assertEquals(mb, post.get("mb_id").getAsString());
        String img = post.get("wr_file_content").getAsString();
        // The image URL must be APP, data/editor/, the member id and an underscore, and the path
        // after the app URL must exist among the store's files. The two lines are joined by br
        // before the img tag.
        assertTrue(img, img.startsWith(appUrl + "data/editor/" + mb + "_"));
        assertNotNull("the picture is stored", store.file("/" + img.substring(appUrl.length())));
        assertTrue(post.get("wr_content").getAsString().startsWith("첫 줄<br>둘째 줄<br><img"));

        // The writer may delete it again.
        View delete = AppHost.find(row(free, 0), "content_delete");
        assertTrue(delete.isShown());
        // Delete asks first. After confirm_button the post must leave the list's top and the
        // store.
        assertTrue(delete.performClick());
        assertTrue(AppHost.click(Flow.awaitDialog().getWindow().getDecorView(), "confirm_button"));
        assertTrue(AppHost.runUntil(() -> !subject.equals(items.get(0).getWr_subject()), 10000));
        assertNull(store.post("free", id));

        // Each card opened and returned to is drawn again on a recycled view: one without a picture shows none.
        for (int k = 0; k < 2; k++) {
            assertTrue(AppHost.click(row(free, k), "content_card"));
            AppHost.started(10000);
            Flow.leaveAndReturn(main);
            AppHost.runUntil(() -> false, 1500);
        }
        assertNull("a card without a picture shows none", ((ImageView) AppHost.find(row(free, 1), "content_img")).getDrawable());

        // A post the server refuses (the member was withdrawn meanwhile) shows its message; the editor stays open.
        WizServerApi.getInstance(appUrl).getService().getUserWidthraw(mb).execute();
        AppHost.settle();
        assertTrue(write.performClick());
        Activity refused = AppHost.start(AppHost.started(10000));
        ((EditText) AppHost.find(refused.getWindow().getDecorView(), "write_subject")).setText(subject);
        ((EditText) AppHost.find(refused.getWindow().getDecorView(), "write_content")).setText("본문");
        assertTrue(AppHost.click(refused.getWindow().getDecorView(), "write_submit"));
        assertTrue(AppHost.runUntil(() -> "로그인이 필요합니다.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aPageTargetOpensThatMenuAndWritingAsksAVisitorToLogIn() {
        AppHost.boot();
        // target_url page1 must select pager item 1, the free board. A visitor's tap on write
        // shows RegisterDialog and starts no activity.
        Activity main = AppHost.start(new Intent(app, MainActivity.class).putExtra("target_url", "page1"));
        ContentFragment free = Flow.board(main, "free");
        assertEquals(1, ((ViewPager) AppHost.find(main.getWindow().getDecorView(), "main_pager")).getCurrentItem());
        AppHost.settle();
        assertTrue(AppHost.find(free.getView(), "write_btn_img").performClick());
        assertTrue("the login prompt", AppHost.latestDialog() instanceof com.daltezo.bible.dialog.RegisterDialog);
        assertNull(AppHost.nextStarted());
    }
}
