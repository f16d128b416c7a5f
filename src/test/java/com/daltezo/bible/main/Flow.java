/*
 * Shared helpers for the main-package tests: they start the splash with an optional link once a
 * backend is up, wait for dialogs, replay the main screen's leave-and-return lifecycle, and look
 * up the main screen's pager pages. Each lookup polls through AppHost.runUntil for up to ten
 * seconds and fails the test by assertion when nothing turns up.
 */
package com.daltezo.bible.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.SplashActivity;
import com.daltezo.bible.ui.fragments.ContentFragment;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash with a link, and the main screen's pages that the board, start and main-screen tests look up. */
final class Flow {
    private Flow() {}

    /**
     * Brings up the backend and the network before starting, so the splash can reach the server;
     * targetUrl may be null, as the start tests pass for a plain launch.
     */
    static Activity splash(String targetUrl) {
        AppHost.backend();
        AppHost.online(true);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("target_url", targetUrl));
    }

    static Dialog awaitDialog() {
        // A one-slot array lets the polling lambda hand the dialog it saw back out of the lambda.
        Dialog[] d = new Dialog[1];
        assertTrue("a dialog shows", AppHost.runUntil(() -> (d[0] = AppHost.latestDialog()) != null, 10000));
        return d[0];
    }

    /** The user leaves the main screen for another and comes back to it. */
    static void leaveAndReturn(ActivityController<MainActivity> main) {
        // The calls follow the activity lifecycle order: stop comes before restart, and resume
        // comes last.
        main.pause().stop().restart().start().resume();
    }

    static ContentFragment board(Activity main, String boName) {
        return page(main, f -> f instanceof ContentFragment && boName.equals(((ContentFragment) f).bo_name));
    }

    /** A page (fragment) of the main screen's pagers, once its view exists. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity main, Predicate<Fragment> which) {
        Fragment[] found = new Fragment[1];
        // Waits for the view too, since callers read widgets from the page's view right away.
        AppHost.runUntil(() -> (found[0] = search(((FragmentActivity) main).getSupportFragmentManager().getFragments(), which)) != null
                && found[0].getView() != null, 10000);
        assertNotNull("page of the main screen", found[0]);
        return (T) found[0];
    }

    private static Fragment search(List<Fragment> fragments, Predicate<Fragment> which) {
        for (Fragment f : fragments) {
            // Depth-first: a matching fragment wins over its children, and only added fragments
            // are searched inside, since nested pagers keep their pages in child managers.
            Fragment inner = which.test(f) ? f : f.isAdded() ? search(f.getChildFragmentManager().getFragments(), which) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
