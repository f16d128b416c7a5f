/*
 * Drives the main screen's search box and notice entry under Robolectric, starting each test from
 * the main screen that the inherited toMain returns. The search helper types a word, taps search
 * and checks the header of the activity that opens. The tab helper finds one of the three result
 * fragments by its class, and shown reads the texts under that fragment's view, so every assertion
 * compares visible strings. The first test checks which tab lists which posts, opens the first row
 * of the second tab, and then searches a word that matches nothing. The second test opens the
 * notice list and its first row.
 */
package com.daltezo.bible.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.R;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.fragments.TabFragment01;
import com.daltezo.bible.ui.fragments.TabFragment02;
import com.daltezo.bible.ui.fragments.TabFragment03;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search in three tabs from the main screen's search box, and the notice list. */
@RunWith(RobolectricTestRunner.class)
public class SearchNoticeTest extends FromMain {

    /**
     * The text is set before the tap so the search uses it. The activity that opens must show the
     * header quoting the word, for example '말씀' 의 검색결과입니다. for 말씀, or the test fails before any
     * tab is read.
     */
    private static FragmentActivity search(Activity main, String word) {
        ((EditText) main.findViewById(R.id.main_search_edit)).setText(word);
        AppHost.tap(main, "main_search_btn");
        FragmentActivity search = (FragmentActivity) AppHost.follow(5000);
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("'" + word + "' 의 검색결과입니다."));
        return search;
    }

    /**
     * Returns the first attached fragment that is an instance of kind. Each tab has its own class,
     * so this picks out one tab. A missing tab fails the test with the class's simple name instead
     * of returning null.
     */
    private static Fragment tab(FragmentActivity search, Class<?> kind) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f;
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static List<String> shown(FragmentActivity search, Class<?> kind) {
        return AppHost.texts(tab(search, kind).getView());
    }

    @Test
    public void searchListsEachTabsMatchesAndOpensOne() {
        Activity main = toMain();
        FragmentActivity found = search(main, "말씀");
        // Results load asynchronously, so the test polls until every tab has content: at least two
        // texts in the first tab, no no-results line in the second, and at least six texts in the
        // third. Reading the lists before that would race the loading.
        assertTrue(AppHost.runUntil(() -> shown(found, TabFragment01.class).size() >= 2
                && !shown(found, TabFragment02.class).contains("검색결과가 없습니다.")
                && shown(found, TabFragment03.class).size() >= 6, 5000));
        List<String> titles = shown(found, TabFragment01.class);
        List<String> tags = shown(found, TabFragment02.class);
        List<String> bodies = shown(found, TabFragment03.class);
        // The expectations depend on where each post must appear: cards 8 and 9 only in the first
        // list, word 1 only in the second, and notice 20 with its 공지사항 label and card 9 in the
        // third. A post listed in the wrong tab fails one of the assertFalse checks.
        assertTrue(titles.containsAll(Arrays.asList(subject("card", 8), subject("card", 9))));
        assertFalse(titles.contains(subject("word", 1)));
        assertTrue(tags.contains(subject("word", 1)));
        assertFalse(tags.contains(subject("card", 8)));
        assertTrue(bodies.containsAll(Arrays.asList(subject("notice", 20), "공지사항", subject("card", 9))));
        assertFalse(bodies.contains(subject("word", 1)));

        RecyclerView tagList = tab(found, TabFragment02.class).getView().findViewById(R.id.recycler_list);
        // Position 0 is the first row. Its title is read before the click so it can be handed to
        // openedPost together with the activity the click starts.
        RecyclerView.ViewHolder row = tagList.findViewHolderForAdapterPosition(0);
        String tapped = ((TextView) row.itemView.findViewById(R.id.text_title)).getText().toString();
        row.itemView.findViewById(R.id.grid01_cardview).performClick();
        openedPost(AppHost.started(5000), tapped);

        FragmentActivity none = search(main, "없는낱말");
        // The condition never holds, so this call only waits out its 2000 ms timeout. That gives
        // the empty searches time to finish, and the result is ignored.
        AppHost.runUntil(() -> false, 2000);
        for (Class<?> kind : Arrays.asList(TabFragment01.class, TabFragment02.class, TabFragment03.class)) {
            // Each tab must show exactly the one no-results line and nothing else, which is why a
            // singleton list is compared instead of using contains.
            assertEquals(Collections.singletonList("검색결과가 없습니다."), shown(none, kind));
        }
    }

    @Test
    public void noticesListTheServersNoticesAndOpenOne() {
        Activity main = toMain();
        // Slot 9 switched on with no ad stored: the notices open without it.
        M.setM("ad_9_use", "true", main);
        M.setM("ad_9_data", "", main);
        AppHost.tap(main, "main_notice");
        Activity notices = AppHost.follow(5000);
        // isShown is false when the view or any ancestor is not visible, so the ad counts as
        // hidden at whatever level it was hidden.
        assertFalse(notices.findViewById(R.id.recruit_bottom_ad).isShown());
        RecyclerView list = notices.findViewById(R.id.notice_recycler);
        // The notices come from the server, so the test waits for at least two rows to be laid
        // out. It then requires notices 20 and 21 and no word post.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() >= 2, 5000));
        List<String> shown = AppHost.texts(list);
        assertTrue(shown.containsAll(Arrays.asList(subject("notice", 20), subject("notice", 21))));
        assertFalse(shown.contains(subject("word", 1)));

        // As in the search test, the first row's title is read before the click and compared with
        // the post that opens.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String tapped = ((TextView) row.itemView.findViewById(R.id.text_title)).getText().toString();
        row.itemView.findViewById(R.id.grid01_cardview).performClick();
        openedPost(AppHost.started(5000), tapped);
    }
}
