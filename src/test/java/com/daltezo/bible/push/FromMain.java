/*
 * Base for the push tests, with the steps they share: reaching the main screen as a guest,
 * following a target_control intent to the opened post, and reading a post's subject from the
 * server's store under its lock.
 */
package com.daltezo.bible.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.daltezo.bible.AppHost;

/** Takes a test from the launcher to the main screen as a user does (agree, look around as a guest). */
abstract class FromMain {

    static Activity toMain() {
        Activity main = AppHost.guestMain().get();
        AppHost.settle(); // the daily full-screen notice the main screen opens on its own
        return main;
    }

    /** Follows target_control to the post screen and waits until it shows the text. */
    static Activity openedPost(Intent targetControl, String text) {
        // A null intent means no post screen was started, so the test fails with a message before
        // starting anything.
        assertNotNull("no post opened", targetControl);
        AppHost.start(targetControl);
        Activity post = AppHost.follow(8000);
        assertNotNull(post);
        assertTrue(text, AppHost.runUntil(() -> AppHost.texts(post.getWindow().getDecorView()).contains(text), 8000));
        return post;
    }

    /** A post's subject as the server holds it. */
    static String subject(String boTable, int wrId) {
        // Holds the store's lock while reading its posts, as the other store accesses do.
        synchronized (AppHost.store()) {
            return AppHost.store().post(boTable, wrId).get("wr_subject").getAsString();
        }
    }
}
