package com.daltezo.bible.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.SplashActivity;

import org.robolectric.RuntimeEnvironment;

/** Takes a test from the launcher to the main screen as a user does (agree, look around as a guest). */
abstract class FromMain {

    static Activity toMain() {
        AppHost.backend();
        AppHost.online(true);
        Activity splash = AppHost.start(new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        assertTrue(AppHost.runUntil(() -> AppHost.latestDialog() != null, 10000));
        tap(splash, "agreement_positive");
        Activity login = AppHost.follow(10000);
        assertNotNull(login);
        tap(login, "guest_login_textview");
        Activity main = AppHost.follow(10000);
        assertTrue(main instanceof MainActivity);
        AppHost.runUntil(() -> false, 1000);
        while (AppHost.nextStarted() != null) {
            // the daily full-screen notice the main screen opens on its own
        }
        return main;
    }

    /** Taps the view with this id name on the showing dialog, else on the activity. */
    static void tap(Activity on, String idName) {
        Dialog d = AppHost.latestDialog();
        View root = d != null ? d.getWindow().getDecorView() : on.getWindow().getDecorView();
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        assertTrue(idName, v != null && v.performClick());
        AppHost.runUntil(() -> false, 300);
    }

    /** Follows target_control to the post screen and waits until it shows the text. */
    static Activity openedPost(Intent targetControl, String text) {
        assertNotNull("no post opened", targetControl);
        AppHost.start(targetControl);
        Activity post = AppHost.follow(8000);
        assertNotNull(post);
        assertTrue(text, AppHost.runUntil(() -> AppHost.texts(post.getWindow().getDecorView()).contains(text), 8000));
        return post;
    }

    /** A post's subject as the server holds it. */
    static String subject(String boTable, int wrId) {
        synchronized (AppHost.backend().store()) {
            return AppHost.backend().store().post(boTable, wrId).get("wr_subject").getAsString();
        }
    }

    static Intent started(long ms) {
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, ms);
        return next[0];
    }
}
