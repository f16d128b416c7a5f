/*
 * Exercises the quiz menu end to end. openQuizMenu logs in through AppHost, taps the main screen's
 * quiz entry and waits until the menu's quiz user carries the member's display name, which every
 * test needs before it acts. Firebase reads go through firebase, which registers a value listener
 * and keeps only the first snapshot. totalScore and rows turn database values and list adapters
 * into plain numbers and strings for comparison. The tests cover one scored round with the
 * leaderboard, the stored profile across two menu launches, the learning list, and the dialogs
 * shown offline.
 */
package com.daltezo.bible.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.ui.activities.quiz.LeaderboardActivity;
import com.daltezo.bible.ui.activities.quiz.LevelActivity;
import com.daltezo.bible.ui.activities.quiz.MenuHomeScreenActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The quiz menu, opened as a member does: splash, agreement, login as bible01, the main screen's quiz entry. */
@RunWith(RobolectricTestRunner.class)
public class QuizMenuTest {

    private MenuHomeScreenActivity openQuizMenu() {
        Activity main = AppHost.passwordLogin(AppHost.boot(), "bible01", "1234");
        TextView quiz = main.findViewById(R.id.main_quiz);
        // The condition requires both visibility and the exact 성경퀴즈 label, so the click happens
        // only once the entry is showing as the quiz entry. The wait allows up to 15 s because
        // login and loading run first.
        assertTrue(AppHost.runUntil(() -> quiz.isShown() && quiz.getText().toString().equals("성경퀴즈"), 15000));
        quiz.performClick();
        MenuHomeScreenActivity menu = (MenuHomeScreenActivity) AppHost.follow(5000);
        assertNotNull(menu);
        // the member's name arrives from GET_MEMBER_INFO
        assertTrue(AppHost.runUntil(() -> "은혜".equals(menu.getQuizUser() == null ? null : menu.getQuizUser().getUserDisplayName()), 15000));
        return menu;
    }

    /**
     * Single-element arrays let the anonymous listener hand its result back to this method. The
     * got flag keeps the first delivered value, so later change events, such as those from the
     * app's own writes, never replace it. If nothing arrives within 2000 ms, null is returned, the
     * same as for an absent path.
     */
    private static Object firebase(String path) {
        Object[] value = {null};
        boolean[] got = {false};
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!got[0]) value[0] = dataSnapshot.getValue();
                got[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AppHost.runUntil(() -> got[0], 2000);
        return value[0];
    }

    private static int totalScore() {
        Object data = firebase("gamescoresimple/bible01");
        // An absent node counts as zero, so a member who never scored starts from 0. Otherwise
        // totalScore is read through Number because the database returns whole numbers as Long.
        return data == null ? 0 : ((Number) ((Map<?, ?>) data).get("totalScore")).intValue();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is String.valueOf of the adapter item, so assertions see whatever toString the
        // item type produces.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    @Test
    public void roundOfFourRightOutOfFiveScoresFortyAndListsTheMemberOnTheLeaderboard() {
        MenuHomeScreenActivity menu = openQuizMenu();
        List<String> menuTexts = AppHost.texts(menu.getWindow().getDecorView());
        assertTrue(menuTexts.toString(), menuTexts.containsAll(List.of("성경 공부", "퀴즈 풀기", "순위")));
        // The total is read before playing because earlier runs may have left a score. Every later
        // expectation is this value plus 40.
        int before = totalScore();

        menu.findViewById(R.id.btnPlay).performClick();
        // Waits for the question view before answering, so the first pick is matched against the
        // first question's buttons.
        AppHost.runUntil(() -> menu.findViewById(R.id.quiz_question) != null, 3000);
        // the right answers are 창세기, 노아, 다윗, 베들레헴, 열 가지: the fourth is answered wrong
        String[] picks = {"창세기", "노아", "다윗", "나사렛", "열 가지"};
        int[] answers = {R.id.quiz_answer_1, R.id.quiz_answer_2, R.id.quiz_answer_3, R.id.quiz_answer_4};
        // For each pick, the four answer buttons are scanned and the first shown button with
        // exactly that text is clicked. A pick that matches no button is skipped silently and
        // would only show up later as a wrong score.
        for (String pick : picks) {
            for (int id : answers) {
                TextView b = menu.findViewById(id);
                if (b.isShown() && b.getText().toString().equals(pick)) {
                    b.performClick();
                    break;
                }
            }
        }
        AppHost.runUntil(() -> false, 300);
        String result = ((TextView) menu.findViewById(R.id.quiz_question)).getText().toString();
        // Four right answers out of five must give 40 points. With before = 120, for example, the
        // line must read 이번 점수 40점, 총점 160점, and the database total must match it.
        assertEquals("은혜 퀴즈 완료! 이번 점수 40점, 총점 " + (before + 40) + "점", result);
        assertEquals(before + 40, totalScore());
        // The round's score is also kept in the menu's shared preferences. The default of -1 tells
        // a missing key apart from a stored value.
        assertEquals(40, menu.getSharedPreferences(MenuHomeScreenActivity.PREFS_NAME, 0).getInt(MenuHomeScreenActivity.LAST_LEVEL_SCORE, -1));
        Map<?, ?> entry = (Map<?, ?>) firebase("leaderboard/bible01");
        assertEquals("은혜", entry.get("name"));
        // The expected score is cast to long because Firebase returns whole numbers as Long, and
        // an Integer would not equal it.
        assertEquals((long) (before + 40), entry.get("score"));

        menu.findViewById(R.id.quiz_finish).performClick();
        AppHost.runUntil(() -> false, 300);
        // Finishing must pop the quiz fragment, leaving the back stack empty before the
        // leaderboard is opened.
        assertEquals(0, menu.getSupportFragmentManager().getBackStackEntryCount());
        menu.findViewById(R.id.btnLeaderboard).performClick();
        Activity board = AppHost.follow(5000);
        assertTrue(board instanceof LeaderboardActivity);
        ListView list = board.findViewById(R.id.leaderboard_list);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() > 0, 3000));
        // The regex requires a rank and a period, the display name, whitespace, the new total with
        // 점, and the (나) marker for the signed-in member. A matching row looks like "3. " followed
        // by the name, spaces and "160점 (나)". The row list is the failure message.
        assertTrue(rows(list).toString(), rows(list).stream().anyMatch(r -> r.matches("\\d+\\. 은혜\\s+" + (before + 40) + "점 \\(나\\)")));
    }

    @Test
    public void theProfileIsWrittenOnceItsDataArrivesAndKeepsItsCreationDate() {
        // Records every userDisplayName the profile node takes and ignores deletions. A null entry
        // would mean a profile was written before the member's name was known.
        List<Object> names = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("userprofile/bible01").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) names.add(((Map<?, ?>) dataSnapshot.getValue()).get("userDisplayName"));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        MenuHomeScreenActivity first = openQuizMenu();
        // The creation date from the first launch is kept so the second launch can be checked for
        // leaving it unchanged.
        Object created = ((Map<?, ?>) firebase("userprofile/bible01")).get("accountCreateDate");
        // The second launch reuses the first menu's intent, so it opens with the same extras.
        Intent again = first.getIntent();
        assertFalse(names.toString(), names.contains(null));

        // The stored profile's first answer comes at the end of onCreate; the member info, asked for earlier, is held
        // until then (the backend answers under the store's lock), as the order would otherwise be left to the threads.
        ActivityController<MenuHomeScreenActivity> second;
        synchronized (AppHost.store()) {
            second = Robolectric.buildActivity(MenuHomeScreenActivity.class, again).setup();
        }
        assertTrue(AppHost.runUntil(() -> second.get().getQuizUser() != null && "은혜".equals(second.get().getQuizUser().getUserDisplayName()), 15000));
        // The second launch must not rewrite accountCreateDate, and no write may have left the
        // display name null.
        assertEquals(created, ((Map<?, ?>) firebase("userprofile/bible01")).get("accountCreateDate"));
        assertFalse(names.toString(), names.contains(null));
    }

    @Test
    public void learningListsEachQuestionWithItsAnswer() {
        MenuHomeScreenActivity menu = openQuizMenu();
        menu.findViewById(R.id.btnLearning).performClick();
        Activity level = AppHost.follow(5000);
        assertTrue(level instanceof LevelActivity);
        List<String> rows = rows(level.findViewById(R.id.level_list));
        // The learning list must hold one row per question, five here, each with the question
        // line, a newline and then the answer line.
        assertEquals(5, rows.size());
        assertEquals("Q. 성경의 첫 번째 책은 무엇입니까?\nA. 창세기", rows.get(0));
    }

    @Test
    public void withoutNetworkEachButtonShowsItsOfflineDialog() {
        MenuHomeScreenActivity menu = openQuizMenu();
        // The network goes off only after the menu is open, so login and the member info still
        // load.
        AppHost.online(false);
        int[] buttons = {R.id.btnPlay, R.id.btnLearning, R.id.btnLeaderboard};
        String[] messages = {"퀴즈를 풀려면 인터넷 연결이 필요합니다.", "성경 공부를 하려면 인터넷 연결이 필요합니다.", "순위를 보려면 인터넷 연결이 필요합니다."};
        for (int i = 0; i < buttons.length; i++) {
            // Resetting before each tap makes latestDialog return the dialog from this button and
            // not from the previous one.
            ShadowDialog.reset();
            menu.findViewById(buttons[i]).performClick();
            AppHost.runUntil(() -> false, 200);
            Dialog dialog = AppHost.latestDialog();
            assertTrue(dialog instanceof AlertDialog);
            List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("인터넷 연결 없음", messages[i])));
            dialog.dismiss();
        }
        // Offline, the buttons only show dialogs: no activity is started and no fragment is
        // pushed.
        assertNull(AppHost.nextStarted());
        assertEquals(0, menu.getSupportFragmentManager().getBackStackEntryCount());
    }
}
