/*
 * A single JUnit test used as a launcher. It builds the launch intent from system properties,
 * points HTTP at the server the chosen activity needs, then loops until nothing has happened for
 * start.idle milliseconds (8000 by default). Each round runs the looper for 200 ms, starts any
 * activity the app asked for, reports a newly shown dialog, and taps the next queued id once that
 * view is on screen; each of these events resets the quiet timer. show prints a screen's texts and
 * saves a numbered screenshot.
 */
package com.daltezo.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.daltezo.bible.ui.activities.SplashActivity;
import com.fennera.sample.InterstitialSampleActivity;
import com.fennera.stubserver.AdServer;
import com.zenrovel.sdk.cashbutton.example.CashButtonExampleActivity;
import com.zenrovel.stubserver.CashButtonServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in backend, runs the app from its launcher, SplashActivity,
 * under Robolectric, follows it from screen to screen, prints each screen and dialog it reaches with its
 * visible texts and saves a screenshot of each under target/screens/. A user's taps can be given with
 * -Dstart.click=id1,id2 (view id names, tapped in order as they appear).
 * -Dstart.activity=class starts that activity instead (an SDK's example host, with the stand-in server it talks
 * to) and -Dstart.extras=key=value,... gives it text extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Counter for screenshot names, incremented before use so the first file starts with 01.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        String activity = System.getProperty("start.activity", SplashActivity.class.getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), activity);
        // Extras arrive as key=value pairs separated by commas. An entry without = or starting
        // with = is skipped, and a value keeps any further = signs; for example, "a=b=c" puts
        // "b=c" under "a".
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        // Each known activity gets its own server: the ad sample an AdServer, the cash example a
        // CashButtonServer, and every other activity the app's backend.
        if (activity.equals(InterstitialSampleActivity.class.getName())) {
            AppHost.proxyTo(new AdServer(0).port());
        } else if (activity.equals(CashButtonExampleActivity.class.getName())) {
            CashButtonServer cashServer = new CashButtonServer();
            AppHost.proxyTo(cashServer.start());
            intent.putExtra(CashButtonExampleActivity.EXTRA_CASH, cashServer.balance());  // the app hands the member's cash to the SDK
        } else {
            AppHost.backend();
        }
        AppHost.online(true);
        Deque<String> clicks = new ArrayDeque<>(Arrays.asList(System.getProperty("start.click", "").split(",")));
        // Splitting an empty property yields one empty string, and removing it leaves the queue
        // empty.
        clicks.remove("");
        long idleMs = Long.getLong("start.idle", 8000);
        Activity current = AppHost.start(intent);
        show(current.getClass().getSimpleName(), current.getWindow().getDecorView());
        Dialog shown = null;
        long quietSince = System.currentTimeMillis();
        // quietSince is reset whenever something happens, so the loop ends only after idleMs with
        // no new screen, dialog or tap.
        while (System.currentTimeMillis() - quietSince < idleMs) {
            AppHost.runUntil(() -> false, 200);
            Intent next = AppHost.nextStarted();
            // A new activity replaces current, and the round starts over without checking for
            // dialogs or taps.
            if (next != null && next.getComponent() != null) {
                current = AppHost.start(next);
                show(current.getClass().getSimpleName(), current.getWindow().getDecorView());
                quietSince = System.currentTimeMillis();
                continue;
            }
            Dialog dialog = AppHost.latestDialog();
            // Comparing by identity reports each dialog once, even though latestDialog keeps
            // returning it while it shows.
            if (dialog != null && dialog != shown) {
                shown = dialog;
                show("dialog on " + current.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                quietSince = System.currentTimeMillis();
            }
            // Taps go to the showing dialog if there is one, otherwise to the current activity.
            View root = dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            // The first id leaves the queue only after a successful tap, so it is retried every
            // round until its view appears; an id that never shows keeps all later ones waiting.
            if (!clicks.isEmpty() && tap(root, clicks.peek())) {
                System.out.println("-- tapped " + clicks.poll());
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("-- the app rests on " + current.getClass().getName());
    }

    private boolean tap(View root, String idName) {
        View v = AppHost.find(root, idName);
        // Unlike AppHost.click, this also requires isShown, so a view inside a hidden parent is
        // not tapped yet.
        return v != null && v.isShown() && v.performClick();
    }

    private void show(String title, View root) {
        // 300 ms of looper time runs first, so the screen has drawn and loaded before capture.
        AppHost.runUntil(() -> false, 300);
        // Spaces in the title become underscores; for example, a third capture titled "dialog on
        // MainActivity" is saved as 03-dialog_on_MainActivity.png.
        File png = AppHost.screenshot(root, String.format("%02d-%s", ++shots, title.replace(' ', '_')));
        System.out.println("== " + title + (png == null ? "" : "  [" + png + "]"));
        for (String t : AppHost.texts(root)) System.out.println("   " + t);
    }
}
