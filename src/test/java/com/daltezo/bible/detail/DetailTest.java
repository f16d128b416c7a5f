/*
 * Opens posts the way a user would and checks what each detail screen shows and sends to the
 * backend. A post is reached by tapping its board card, or through the target_control intent the
 * board would send, and Steps.open follows target_control to the screen its skin routes to. A
 * like, scrap or share is checked on screen and again on the server through held. Most waits allow
 * 8000 ms, and the assertion after each wait is what fails.
 */
package com.daltezo.bible.detail;

import static com.daltezo.bible.detail.Steps.find;
import static com.daltezo.bible.detail.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.DetailInfoRefreshResponse;
import com.daltezo.bible.ui.activities.SecondActivity_piki;
import com.daltezo.bible.ui.activities.target_control;
import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;
import com.daltezo.bible.ui.activities.DetailView.DetailView_youtube;
import com.daltezo.bible.ui.activities.DetailView.YouTubePlayerActivity;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A post opened from the board, by skin, and what the text detail screen does with it. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @After
    public void clear() {
        // Only the YouTube test sets this, so it is cleared after every test and cannot reach a
        // later test in the same JVM.
        System.clearProperty("stub.youtube.duration_ms");
    }

    /** The server's counts of a post for a member, as the detail screen reads them again. */
    private static DetailInfoRefreshResponse held(String bo, int wr) throws Exception {
        // Always reads as bible01, whichever user is signed in. It blocks on execute, so every
        // call is a fresh server read and not the screen's values.
        return Steps.api().getDetailInfoRefresh(bo, String.valueOf(wr), "bible01").execute().body();
    }

    static Activity shown(Activity detail) {
        // Views fill only after the screen's own fetch, so the title having text marks the post as
        // loaded. The same activity is returned so the call can wrap Steps.open.
        AppHost.runUntil(() -> text(detail, R.id.TextTitle).length() > 0, 8000);
        return detail;
    }

    private static void tapUntil(Activity a, int button, int label, String shows) {
        a.findViewById(button).performClick();
        // If the server is slow, the failure shows here with the label's actual text.
        AppHost.runUntil(() -> text(a, label).equals(shows), 8000);
        assertEquals(shows, text(a, label));
    }

    @Test
    public void memberOpensATextPostFromTheBoardAndLikesAndScrapsIt() throws Exception {
        Activity main = AppHost.passwordLogin(AppHost.boot(), "bible01", "1234");
        Activity detail = shown(Steps.openFromBoard(main, "내게 능력 주시는 자 안에서"));
        assertTrue(detail instanceof DetailViewWiz);
        assertEquals("내게 능력 주시는 자 안에서", text(detail, R.id.TextTitle));
        assertEquals("내게 능력 주시는 자 안에서 내가 모든 것을 할 수 있느니라.", text(detail, R.id.TextContent));

        // Each button is tapped twice and the second tap must undo the first: the like count goes
        // 1 then 0, and the scrap check goes "1" then "0".
        tapUntil(detail, R.id.like_btn, R.id.Text_Like_Count, "1");
        assertEquals(1, held("word", 6).getWr_good());
        assertEquals("1", held("word", 6).getGood_check());
        tapUntil(detail, R.id.like_btn, R.id.Text_Like_Count, "0");
        assertEquals(0, held("word", 6).getWr_good());

        tapUntil(detail, R.id.scrap_btn, R.id.Text_Scrap, "스크랩됨");
        assertEquals("1", held("word", 6).getScrap_check());
        tapUntil(detail, R.id.scrap_btn, R.id.Text_Scrap, "스크랩");
        assertEquals("0", held("word", 6).getScrap_check());
    }

    @Test
    public void shareFetchesAShortUrlAndMorePostsOpensAnotherPost() throws Exception {
        Steps.signIn("bible01", "1234");
        // The count is read before opening, so one share must give exactly one more; for example,
        // 3 before gives "4" on screen and 4 on the server.
        int shares = held("word", 5).getShare_count();
        Activity detail = shown(Steps.open(Steps.fromList("word", 5)));
        assertEquals("항상 기뻐하라", text(detail, R.id.TextTitle));

        detail.findViewById(R.id.share_btn).performClick();
        Intent chooser = AppHost.started(8000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must be the title, a newline, then APP followed by s/ and word
        // characters, so a short link is shared and not the post's own path.
        assertTrue(shared, shared.matches("항상 기뻐하라\\n" + Steps.APP + "s/\\w+"));
        AppHost.runUntil(() -> text(detail, R.id.Text_Share_Count).equals(String.valueOf(shares + 1)), 8000);
        assertEquals(String.valueOf(shares + 1), text(detail, R.id.Text_Share_Count));
        assertEquals(shares + 1, held("word", 5).getShare_count());

        // the top custom ad shows and opens its link
        detail.findViewById(R.id.custom_ad01).performClick();
        assertEquals(Steps.APP + "bbs/board.php?bo_table=notice&wr_id=21", AppHost.started(8000).getDataString());

        RecyclerView more = detail.findViewById(R.id.recycler_more);
        AppHost.runUntil(() -> !find(more, "사랑은 오래 참고").isEmpty(), 8000);
        // The open post itself must not be listed among the other posts.
        assertTrue(find(more, "항상 기뻐하라").isEmpty());
        // The tap goes to the LayoutGride view that holds the row, not to its title. The detail
        // then finishes and starts target_control for the other post.
        Steps.up(find(more, "사랑은 오래 참고").get(0), v -> v.getId() == AppHost.id("LayoutGride")).performClick();
        assertTrue(detail.isFinishing());
        Activity next = shown(Steps.open(AppHost.started(target_control.class, 8000)));
        assertTrue(next instanceof DetailViewWiz);
        assertEquals("사랑은 오래 참고", text(next, R.id.TextTitle));
    }

    @Test
    public void youtubePostsCueTheirVideoAndTheControlsDriveThePlayer() throws Exception {
        // Set before any screen opens, because the seek check below depends on this duration.
        System.setProperty("stub.youtube.duration_ms", "200000");
        Steps.signIn("bible01", "1234");
        // target "02": the full-screen player, cued and started
        Activity full = Steps.open(Steps.fromList("praise", 10));
        assertTrue(full instanceof YouTubePlayerActivity);
        // The player field is set only once initialisation is done, so the test waits before
        // asking whether it plays.
        AppHost.runUntil(() -> ReflectionHelpers.getField(full, "player") != null, 8000);
        assertTrue(((YouTubePlayer) ReflectionHelpers.getField(full, "player")).isPlaying());
        assertFalse(find(full.findViewById(R.id.youtube_player_view), "\u25B6 praiseVid01").isEmpty());

        // target "05": the info dialog first, then the detail with the post and its own controls
        assertTrue(Steps.open(Steps.fromList("praise", 11)) instanceof target_control);
        // Cancelling the info dialog is what lets target_control start DetailView_youtube.
        AppHost.latestDialog().findViewById(R.id.recomment_cancel).performClick();
        Activity detail = AppHost.start(AppHost.started(DetailView_youtube.class, 8000));
        View list = detail.findViewById(R.id.recycler_list);
        AppHost.runUntil(() -> !find(list, "내 영혼의 그윽히 깊은 데서").isEmpty(), 8000);
        assertFalse(find(list, "찬송가 묵상\n영상과 함께").isEmpty());
        WebView content = null;
        // The first row that has an mwebview holds the post body.
        for (int k = 0; content == null && k < ((RecyclerView) list).getChildCount(); k++)
            content = ((RecyclerView) list).getChildAt(k).findViewById(R.id.mwebview);
        assertEquals(Steps.APP + "view_app/praise/11", shadowOf(content).getLastLoadedUrl());
        assertFalse(find(detail.findViewById(R.id.youtube_player_view), "hymnVideo02").isEmpty());
        YouTubePlayer player = ReflectionHelpers.getField(detail, "mPlayer");
        // Unlike the full-screen player, this one is cued but not playing. play_video toggles it,
        // so two clicks return to paused.
        assertFalse(player.isPlaying());

        detail.findViewById(R.id.play_video).performClick();
        assertTrue(player.isPlaying());
        detail.findViewById(R.id.play_video).performClick();
        assertFalse(player.isPlaying());
        ((SeekBar) detail.findViewById(R.id.video_seekbar)).setProgress(50);
        // Progress 50 must seek to 100000 ms, half of the 200000 ms set at the start.
        assertEquals(100000, player.getCurrentTimeMillis());
        // Back in fullscreen only leaves fullscreen; the next back leaves the screen.
        player.setFullscreen(true);
        // A full down and up pair goes through dispatchKeyEvent, so the screen's normal back
        // handling runs.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(detail.isFinishing());
        assertFalse((Boolean) ReflectionHelpers.getField(detail, "fullScreen"));
        // With fullscreen already off, back must finish the screen.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        // the info dialog is not shown again
        assertTrue(Steps.open(Steps.fromList("praise", 12)) instanceof DetailView_youtube);
    }

    @Test
    public void aPikiStoryPagesThroughItsCards() throws Exception {
        Steps.signIn("bible01", "1234");
        Activity piki = Steps.open(Steps.fromList("card", 8));
        assertTrue(piki instanceof SecondActivity_piki);
        ViewPager pager = piki.findViewById(R.id.piki_pager);
        // A cover page with the story's title and intro, followed by three cards counted 1/3 to
        // 3/3.
        assertEquals(4, pager.getAdapter().getCount());
        AppHost.runUntil(() -> !find(pager, "말씀 카드\n믿음 편").isEmpty(), 8000);
        assertFalse(find(pager, "카드를 넘기며\n믿음의 말씀을 만나보세요").isEmpty());
        String[] cards = {"믿음은 바라는 것들의 실상이요\n보이지 않는 것들의 증거니\n히브리서 11장 1절",
                "겨자씨 한 알만한 믿음\n산을 옮길 수 있는 믿음\n마태복음 17장 20절", "의인은 믿음으로 살리라\n로마서 1장 17절"};
        for (int k = 0; k < cards.length; k++) {
            pager.setCurrentItem(k + 1);
            Steps.settle();
            // The search climbs to the pager's direct child so it covers one page only. The pager
            // keeps neighbouring pages attached, and a search over the whole pager could match a
            // page that is not in view.
            View page = Steps.up(find(pager, (k + 1) + "/3").get(0), v -> v.getParent() == pager);
            assertFalse(cards[k], find(page, cards[k]).isEmpty());
        }
    }

    @Test
    public void aPostTheServerDoesNotKnowTakesTheFailurePath() throws Exception {
        Steps.signIn("bible01", "1234");
        // No board lists wr_id 999, so the fetch for skin 01 fails: the screen must finish itself
        // and show the failure toast.
        Activity detail = Steps.open(new Intent(Steps.app(), target_control.class).putExtra("target_skin", "01")
                .putExtra("bo_name", "word").putExtra("bo_table", "write_word").putExtra("wr_id", 999));
        AppHost.runUntil(detail::isFinishing, 8000);
        assertTrue(detail.isFinishing());
        assertEquals("게시물을 불러오지 못했습니다.", Steps.toast());
    }
}
