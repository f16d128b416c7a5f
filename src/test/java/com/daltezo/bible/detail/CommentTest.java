/*
 * Robolectric tests of post comments, run against the shared StubServer. Each test signs in
 * through Steps, opens a post's detail screen or its CommentActivity, acts through the UI, and
 * checks both the rows shown and what the server's store holds. held reads the store under its
 * lock, row waits for the RecyclerView row that shows a given text and returns it, and dialog
 * waits for a dialog of a given class. Posts 1, 2, 3, 4 and 7 of the "word" board are used, and
 * every count assertion depends on what the store held for them beforehand.
 */
package com.daltezo.bible.detail;

import static com.daltezo.bible.detail.Steps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.dialog.CommentDialog;
import com.daltezo.bible.dialog.CommentModifyDialog;
import com.daltezo.bible.dialog.RegisterDialog;
import com.daltezo.bible.dialog.ShingoDialog;
import com.daltezo.bible.ui.activities.DetailView.CommentActivity;
import com.daltezo.bible.ui.activities.user.CLoginActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The comments of a post, on CommentActivity and under the text detail (CommentsAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen: every comment row of a post is laid out without scrolling
public class CommentTest {
    /**
     * Comment texts shared by the tests; REPLIED is a row the signed-in member did not write and
     * cannot delete.
     */
    private static final String MINE = "오늘 말씀으로 힘을 얻었습니다.", EDITED = "오늘 말씀으로 큰 힘을 얻었습니다.",
            THEIRS = "부족함이 없는 하루 되세요.", REPLIED = "@은혜 좋은 말씀 감사해요.";

    private static List<JsonObject> held(int wr) {
        // The store is locked while reading, as AppHost.store asks, because the server's threads
        // may change it at the same time.
        synchronized (AppHost.store()) {
            return AppHost.store().comments("word", wr);
        }
    }

    private static JsonObject held(int wr, String content) {
        // Returns the first comment whose wr_content equals the text exactly, or null; the tests
        // use null to prove that a comment is gone.
        for (JsonObject c : held(wr)) if (c.get("wr_content").getAsString().equals(content)) return c;
        return null;
    }

    private static Activity detail(int wr) throws Exception {
        // Opens post wr from the "word" list and returns the detail activity that DetailTest
        // reports as shown.
        return DetailTest.shown(Steps.open(Steps.fromList("word", wr)));
    }

    /** The detail screen's "전체보기", which opens CommentActivity for the post. */
    private static Activity comments(int wr) throws Exception {
        detail(wr).findViewById(R.id.comment_all).performClick();
        // Only a CommentActivity intent is taken; AppHost.started discards any other screens asked
        // for in the meantime.
        Activity list = AppHost.start(AppHost.started(CommentActivity.class, 8000));
        // Waits up to 8 s for the comment RecyclerView to get its adapter.
        AppHost.runUntil(() -> rows(list).getAdapter() != null, 8000);
        return list;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.RecyclerView_Comm);
    }

    /** Waits for the comment row showing this text. */
    private static View row(Activity a, String text) {
        AppHost.runUntil(() -> !find(rows(a), text).isEmpty(), 8000);
        // On failure the message lists the texts that were seen, showing what the list held
        // instead.
        assertFalse(text + " in " + AppHost.texts(rows(a)), find(rows(a), text).isEmpty());
        // Climbs from the matching text view up to the RecyclerView's direct child, which is the
        // whole row, so that the row's buttons can be found in it.
        return Steps.up(find(rows(a), text).get(0), v -> v.getParent() == rows(a));
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.Content_edit)).setText(text);
        // The send control is a layout, and it is clicked right after the field is filled.
        a.findViewById(R.id.send_btn_linear).performClick();
    }

    private static Dialog dialog(Class<?> type) {
        // Returns only when the latest showing dialog has the given type; otherwise the assert
        // reports whichever dialog was seen.
        AppHost.runUntil(() -> type.isInstance(AppHost.latestDialog()), 4000);
        assertTrue(String.valueOf(AppHost.latestDialog()), type.isInstance(AppHost.latestDialog()));
        return AppHost.latestDialog();
    }

    private static void write(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.Edit_Content)).setText(text);
        // The reply and edit dialogs both use Edit_Content and send_msg, so one helper serves
        // both.
        d.findViewById(R.id.send_msg).performClick();
    }

    @Test
    public void memberListsWritesRepliesEditsAndDeletesComments() throws Exception {
        Steps.signIn("bible01", "1234");
        Activity list = comments(1);
        row(list, "아멘! 오늘도 감사합니다.");
        View theirs = row(list, REPLIED);
        assertEquals(View.GONE, theirs.findViewById(R.id.comment_delete).getVisibility());

        send(list, MINE);
        // The edit control is visible only on the member's own comment.
        assertEquals(View.VISIBLE, row(list, MINE).findViewById(R.id.comment_modified).getVisibility());
        assertEquals("bible01", held(1, MINE).get("mb_id").getAsString());

        row(list, REPLIED).findViewById(R.id.comment_reply).performClick();
        Dialog reply = dialog(CommentDialog.class);
        // The dialog title names the member being replied to.
        assertEquals("답글쓰기 (@소망)", ((TextView) reply.findViewById(R.id.title)).getText().toString());
        write(reply, "함께 기도해요.");
        // The reply appears with the @name prefix in front of the typed text, and the dialog is
        // closed by then.
        row(list, "@소망 함께 기도해요.");
        assertFalse(reply.isShowing());
        // as_re_mb holds the replied-to member as the server stored it for the reply.
        assertEquals("1001", held(1, "함께 기도해요.").get("as_re_mb").getAsString());

        row(list, MINE).findViewById(R.id.comment_modified).performClick();
        Dialog edit = dialog(CommentModifyDialog.class);
        assertEquals(MINE, ((EditText) edit.findViewById(R.id.Edit_Content)).getText().toString());
        write(edit, EDITED);
        row(list, EDITED);
        // After the edit the old text is no longer in the store, and the new text keeps the member
        // as its author.
        assertNull(held(1, MINE));
        assertEquals("bible01", held(1, EDITED).get("mb_id").getAsString());

        row(list, EDITED).findViewById(R.id.comment_delete).performClick();
        Dialog confirm = AppHost.latestDialog();
        // The confirmation dialog's views are found by id name through AppHost.id.
        assertEquals("해당 댓글을 삭제하시겠습니까?", ((TextView) confirm.findViewById(AppHost.id("content_text"))).getText().toString());
        confirm.findViewById(AppHost.id("confirm_button")).performClick();
        assertTrue(AppHost.runUntil(() -> find(rows(list), EDITED).isEmpty(), 8000));
        assertNull(held(1, EDITED));
        // MINE was edited and then deleted, so the only added comment left is the reply; 3 is the
        // earlier total plus that reply.
        assertEquals(3, held(1).size());
    }

    /**
     * On post 2: a comment sent from the detail screen is stored and counted; a send without a
     * network fails with a toast and hides the loading view; a like adds the member to good_by; a
     * report is stored with the chosen reason; and a comment written on CommentActivity raises the
     * detail's count once that screen is closed.
     */
    @Test
    public void onTheDetailScreenAMemberCommentsLikesAndReports() throws Exception {
        Steps.signIn("bible01", "1234");
        Activity detail = detail(2);
        // THEIRS starts with no likes.
        assertEquals("0", ((TextView) row(detail, THEIRS).findViewById(R.id.Text_Like_Count)).getText().toString());
        send(detail, "아멘, 감사합니다.");
        row(detail, "아멘, 감사합니다.");
        assertEquals("bible01", held(2, "아멘, 감사합니다.").get("mb_id").getAsString());
        // After this send the post holds two comments, and the count text shows it.
        assertEquals("댓글 2", Steps.text(detail, R.id.comment_count));
        // Without a network the comment is not sent: loading ends and the screen says so.
        AppHost.online(false);
        send(detail, "보내지 못한 댓글");
        // Steps.toast reads the latest toast, and this failure message shows that the send failed
        // before any answer arrived.
        assertTrue(AppHost.runUntil(() -> "서버와의 통신에 실패하였습니다.".equals(Steps.toast()), 8000));
        // Loading must be hidden again after the failure.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_loading).getVisibility());
        AppHost.online(true);

        // The network is restored first, because the like needs the server.
        row(detail, THEIRS).findViewById(R.id.comment_like).performClick();
        // Waits for the row to show 1, then checks the like counter and that the store lists the
        // member in good_by.
        AppHost.runUntil(() -> !find(row(detail, THEIRS), "1").isEmpty(), 8000);
        assertEquals("1", ((TextView) row(detail, THEIRS).findViewById(R.id.Text_Like_Count)).getText().toString());
        assertEquals("[\"bible01\"]", held(2, THEIRS).get("good_by").toString());

        row(detail, THEIRS).findViewById(R.id.comment_report).performClick();
        Dialog report = dialog(ShingoDialog.class);
        // Layout_Click03 picks the reason that the store keeps as flag "3".
        report.findViewById(R.id.Layout_Click03).performClick();
        report.findViewById(R.id.send_shingo).performClick();
        // The report dialog closes once the server has accepted the report.
        AppHost.runUntil(() -> !report.isShowing(), 8000);
        assertEquals("신고가 접수되었습니다.", Steps.toast());
        JsonObject reported = held(2, THEIRS).getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("bible01", reported.get("mb_id").getAsString());
        assertEquals("3", reported.get("flag").getAsString());

        // A comment written on the comment screen is counted on the post once that screen closes.
        detail.findViewById(R.id.comment_all).performClick();
        // The activity is built with buildActivity so the test can close it itself; the detail
        // screen stays underneath.
        ActivityController<CommentActivity> all = Robolectric.buildActivity(CommentActivity.class, AppHost.started(CommentActivity.class, 8000)).setup();
        send(all.get(), MINE);
        row(all.get(), MINE);
        all.pause().stop().destroy();
        AppHost.runUntil(() -> Steps.text(detail, R.id.comment_count).equals("댓글 3"), 8000);
        // The count text must match what the store now holds for post 2.
        assertEquals("댓글 " + held(2).size(), Steps.text(detail, R.id.comment_count));
    }

    /**
     * On post 4, an empty text sends nothing and shows no toast, while a text of spaces is refused
     * with a toast; in both cases the store's count stays the same.
     */
    @Test
    public void anEmptyCommentIsNotSentAndABlankOneIsRefused() throws Exception {
        Steps.signIn("bible01", "1234");
        Activity list = comments(4);
        int before = held(4).size();
        send(list, "");
        // Steps.settle lets any send work finish before the check that no toast appeared.
        Steps.settle();
        assertNull(Steps.toast());
        send(list, "   ");
        AppHost.runUntil(() -> Steps.toast() != null, 8000);
        assertEquals("댓글 내용을 입력해주세요.", Steps.toast());
        assertEquals(before, held(4).size());
    }

    /**
     * Records a voice comment on post 3. The record button starts AudioRecorderActivity with a
     * file path; the test writes 12 bytes there, finishes the recorder and hands the result back.
     * It then checks the uploaded file, the listed row, and play and stop on the row's play
     * button.
     */
    @Test
    public void aVoiceCommentIsRecordedUploadedListedAndPlayed() throws Exception {
        Steps.signIn("bible01", "1234");
        // Both permissions are granted first, so the record button is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity list = comments(3);
        list.findViewById(R.id.rec_btn).performClick();
        Intent ask = AppHost.started(AudioRecorderActivity.class, 8000);
        // The recorder is told where to save through the filePath extra, and the test writes that
        // file itself.
        File file = new File(ask.getStringExtra("filePath"));
        Activity recorder = AppHost.start(ask);
        find(recorder.getWindow().getDecorView(), "녹음").get(0).performClick();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '}); // what the microphone gave
        find(recorder.getWindow().getDecorView(), "완료").get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // Robolectric does not deliver activity results on its own, so the recorder's OK result is
        // handed to the list activity here.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, null);

        View voice = row(list, "음성 댓글 입니다.");
        String url = held(3, "음성 댓글 입니다.").get("rec_file").getAsString();
        // The stored URL lies under the app's data/rec path and carries the file-name prefix the
        // server assigns.
        assertTrue(url, url.startsWith(Steps.APP + "data/rec/conv-recorded_audio_"));
        // The substring keeps the last character of Steps.APP as the first character of the
        // store's key; 12 is the number of bytes written above.
        assertEquals(12, AppHost.store().file(url.substring(Steps.APP.length() - 1)).length);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.comment_play).getVisibility());

        // Registers a 60 s clip for the URL, because ShadowMediaPlayer needs media info for a data
        // source before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        voice.findViewById(R.id.comment_play).performClick();
        MediaPlayer[] player = new MediaPlayer[1];
        // Reads the adapter's private player field until the player exists and is playing.
        AppHost.runUntil(() -> (player[0] = ReflectionHelpers.getField(rows(list).getAdapter(), "player")) != null && player[0].isPlaying(), 4000);
        assertTrue(player[0].isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player[0]).getDataSource());
        // A second tap stops playback and clears the field.
        voice.findViewById(R.id.comment_play).performClick();
        assertNull(ReflectionHelpers.getField(rows(list).getAdapter(), "player"));
    }

    /**
     * A guest (signIn with nulls) gets RegisterDialog for a like, a comment and a recording. The
     * dialog's login button opens CLoginActivity with request_login set to "true", and nothing
     * reaches the store.
     */
    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        Steps.signIn(null, null);
        detail(7).findViewById(R.id.like_btn).performClick();
        dialog(RegisterDialog.class).dismiss();
        Activity list = comments(7);
        send(list, "손님의 댓글");
        dialog(RegisterDialog.class).dismiss();
        list.findViewById(R.id.rec_btn).performClick();
        dialog(RegisterDialog.class).findViewById(R.id.ButtonLogin).performClick();
        assertEquals("true", AppHost.started(CLoginActivity.class, 8000).getStringExtra("request_login"));
        assertTrue(held(7).isEmpty());
        // The guest's like added no one to the post's good_by.
        assertEquals(0, AppHost.store().post("word", 7).getAsJsonArray("good_by").size());
    }
}
