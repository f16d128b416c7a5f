package com.daltezo.bible.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.stubserver.Store;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.SplashActivity;
import com.daltezo.bible.ui.fragments.ContentFragment;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start as a user takes it, and what the main-area tests look up on the way. */
final class Flow {
    private Flow() {}

    static Store store() {
        return AppHost.backend().store();
    }

    static Activity splash(String targetUrl) {
        store();
        AppHost.online(true);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("target_url", targetUrl));
    }

    static Dialog awaitDialog() {
        Dialog[] d = new Dialog[1];
        assertTrue("a dialog shows", AppHost.runUntil(() -> (d[0] = AppHost.latestDialog()) != null, 10000));
        return d[0];
    }

    /** The next screen the app starts (not started here). */
    static Intent started() {
        Intent[] next = new Intent[1];
        assertTrue("the app starts a screen", AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 10000));
        return next[0];
    }

    /** Lets pending work run and forgets the screens asked for meanwhile (the daily popup...). */
    static void settle() {
        AppHost.runUntil(() -> false, 1000);
        while (AppHost.nextStarted() != null) { }
    }

    /** Splash with the agreement already given, on to the screen the settings lead to. */
    static Activity boot() {
        M.setM("agreement", "agreement", RuntimeEnvironment.getApplication());
        splash(null);
        return AppHost.start(started());
    }

    /** From the login screen as a guest to the main screen, built here so a test can pause and resume it. */
    static ActivityController<MainActivity> guestMain() {
        assertTrue(click(boot().getWindow().getDecorView(), "guest_login_textview"));
        return Robolectric.buildActivity(MainActivity.class, started()).setup();
    }

    /** The user leaves the main screen for another and comes back to it. */
    static void leaveAndReturn(ActivityController<MainActivity> main) {
        main.pause().stop().restart().start().resume();
    }

    static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    static boolean click(View root, String idName) {
        View v = find(root, idName);
        return v != null && v.performClick();
    }

    static ContentFragment board(Activity main, String boName) {
        return page(main, f -> f instanceof ContentFragment && boName.equals(((ContentFragment) f).bo_name));
    }

    /** A page (fragment) of the main screen's pagers, once its view exists. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity main, Predicate<Fragment> which) {
        Fragment[] found = new Fragment[1];
        AppHost.runUntil(() -> (found[0] = search(((FragmentActivity) main).getSupportFragmentManager().getFragments(), which)) != null
                && found[0].getView() != null, 10000);
        assertNotNull("page of the main screen", found[0]);
        return (T) found[0];
    }

    private static Fragment search(List<Fragment> fragments, Predicate<Fragment> which) {
        for (Fragment f : fragments) {
            Fragment inner = which.test(f) ? f : f.isAdded() ? search(f.getChildFragmentManager().getFragments(), which) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
