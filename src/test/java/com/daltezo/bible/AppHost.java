/*
 * Static helpers shared by the Robolectric tests and AppLauncher. backend lazily starts one
 * StubServer per JVM and sends HTTP through it by way of proxy system properties. runUntil is the
 * heartbeat everything else builds on: it advances the main looper in 100 ms steps while real
 * network threads answer. started, follow, boot, guestMain and passwordLogin chain these steps to
 * drive the app from screen to screen, and find, click, tap, texts and screenshot read and press
 * views by resource id name.
 */
package com.daltezo.bible;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltezo.bible.helpers.M;
import com.daltezo.bible.stubserver.Store;
import com.daltezo.bible.stubserver.StubServer;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part under Robolectric: the stand-in backend reached through the JVM's proxy setting, the main
 *  looper run on, activities started as the app asks, and what a screen shows read back. */
public final class AppHost {
    /**
     * Set on the first backend call and kept for the rest of the JVM, so all tests share one
     * server and its store.
     */
    private static StubServer server;

    private AppHost() {}

    /** Starts the stand-in backend once per JVM and points the app's HTTP clients at it. */
    public static synchronized StubServer backend() {
        if (server == null) server = StubServer.start(0);
        // proxyTo runs on every call, not only the first, so traffic that was pointed at another
        // server is routed back here.
        proxyTo(server.port());
        return server;
    }

    /** What the stand-in backend holds (lock it while reading). */
    public static Store store() {
        // This goes through backend, so it also starts the server if needed and resets the proxy.
        return backend().store();
    }

    /** Points the app's HTTP clients at the stand-in server on this machine's port through the JVM's proxy setting. */
    public static void proxyTo(int port) {
        // Only the http.* properties are set, so HTTPS requests are not redirected. An empty
        // nonProxyHosts makes requests to local hosts go through the proxy as well.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** The device's network: a connected Wi-Fi network as a phone reports it, or none. */
    public static void online(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // true builds a connected Wi-Fi NetworkInfo; false gives null, which reports no active
        // network at all.
        NetworkInfo wifi = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        // The type name is set by reflection so that code reading getTypeName sees "WIFI".
        if (wifi != null) ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Runs the main looper (and its delayed tasks) while network threads work, until the condition holds. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        // Each round idles the looper for 100 ms of its time, checks done, then sleeps 15 ms of
        // real time so background threads can post their results. runUntil(() -> false, 300) is
        // therefore a plain wait: it always runs to the deadline and returns false.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The check comes after idling, so pending tasks run at least once even when the
            // condition already holds.
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait gives up, so the caller sees false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check at the deadline, so a condition that became true during the final sleep
        // still counts.
        return done.getAsBoolean();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent it returns out of the shadow application's queue, so every
        // started intent is seen only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app asks for within the time, or null when none comes. */
    public static Intent started(long timeoutMs) {
        return started(null, timeoutMs);
    }

    /** The next screen of this class the app asks for (others passed over) within the time, or null. */
    public static Intent started(Class<?> cls, long timeoutMs) {
        // The one-element array lets the lambda hand the match back to this method.
        Intent[] next = new Intent[1];
        runUntil(() -> {
            // The queue is drained in every round. Intents of other classes, and intents without a
            // component when cls is set, are consumed and lost, so waiting for one class discards
            // the screens started in the meantime.
            for (Intent i; (i = nextStarted()) != null; )
                if (cls == null || i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            return false;
        }, timeoutMs);
        return next[0];
    }

    /** Waits for the app to start an activity and starts it as the system would. */
    public static Activity follow(long timeoutMs) {
        Intent next = started(timeoutMs);
        // Returns null when nothing is asked for in time; otherwise the intent is built into an
        // activity and taken through setup.
        return next == null ? null : start(next);
    }

    /** Lets pending work run and forgets the screens asked for meanwhile (the main screen's daily popup...). */
    public static void settle() {
        // A fixed one-second wait, after which the queue of started intents is emptied; the loop
        // body is empty because nextStarted itself removes each intent.
        runUntil(() -> false, 1000);
        while (nextStarted() != null) { }
    }

    /** Starts the app from its launcher, agrees to the terms on a first run, and follows it to the screen the
     *  settings lead to (the seed's splash_path: the login screen). */
    public static Activity boot() {
        backend();
        online(true);
        Context app = RuntimeEnvironment.getApplication();
        // The agreement preference reads "null" until it is accepted, so that string marks a first
        // run; it is read before the launch because agreeing stores a value.
        boolean firstRun = M.getM("agreement", app).equals("null");
        start(new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName()));
        if (firstRun) {
            // Waits up to 15 s for the splash to show its agreement dialog, then taps the dialog's
            // positive button.
            assertTrue("the agreement dialog shows", runUntil(() -> latestDialog() != null, 15000));
            assertTrue(click(latestDialog().getWindow().getDecorView(), "agreement_positive"));
        }
        // Returns the screen the splash leads to next, or null if none is asked for within 15 s.
        return follow(15000);
    }

    /** From the login screen as a guest to the main screen, built here so a test can pause and resume it. */
    public static ActivityController<MainActivity> guestMain() {
        assertTrue(click(boot().getWindow().getDecorView(), "guest_login_textview"));
        // buildActivity is used instead of start so that the caller keeps the controller and can
        // drive pause, resume and destroy.
        return Robolectric.buildActivity(MainActivity.class, started(10000)).setup();
    }

    /** The login screen's id and password login; the main screen it leads to, its daily popup put aside. */
    public static Activity passwordLogin(Activity login, String id, String password) {
        login.findViewById(R.id.login_textview).performClick();
        ((EditText) login.findViewById(R.id.login_Edittext)).setText(id);
        ((EditText) login.findViewById(R.id.password_Edittext)).setText(password);
        login.findViewById(R.id.Login_btn).performClick();
        // follow takes the next started screen, and settle then discards whatever the main screen
        // asks for on arrival.
        Activity main = follow(15000);
        settle();
        return main;
    }

    /** The app's view id of this name. */
    public static int id(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // The id is looked up by name in the app's own package; 0 means there is no such id.
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    /** The view with this id name under root, or null. */
    public static View find(View root, String idName) {
        int id = id(idName);
        // Id 0 is treated as not found rather than searched for.
        return id == 0 ? null : root.findViewById(id);
    }

    /** Taps the view with this id name under root; false when there is none. */
    public static boolean click(View root, String idName) {
        View v = find(root, idName);
        // performClick returns false when the view has no click listener, so false also means a
        // tap that nothing handled.
        return v != null && v.performClick();
    }

    /** Taps the view with this id name on the showing dialog, else on the activity, and lets the tap's work run. */
    public static void tap(Activity on, String idName) {
        Dialog d = latestDialog();
        assertTrue(idName, click(d != null ? d.getWindow().getDecorView() : on.getWindow().getDecorView(), idName));
        // A fixed 300 ms of looper time lets the work the tap posted, and any network answers,
        // arrive.
        runUntil(() -> false, 300);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component name, so the intent must name its
            // activity explicitly.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, postCreate, resume and visible, so
            // the returned activity is on screen.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is returned; a latest dialog that was dismissed
        // reads as none, and callers such as tap then fall back to the activity.
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the visible TextViews (buttons and edits included) under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // The visibility check stops the walk, so an invisible or gone view hides its whole
        // subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed and blank ones skipped; for example, "  Amen " is recorded as
            // "Amen".
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The walk is depth-first in child order, so texts come out in the order of the view
            // tree.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves a PNG of the view's window (native graphics mode) and returns the file. */
    public static File screenshot(View root, String name) {
        // The directory comes from the screenshot.dir property (default target) plus screens/; the
        // name 01-MainActivity gives target/screens/01-MainActivity.png.
        File out = new File(System.getProperty("screenshot.dir", "target"), "screens/" + name + ".png");
        out.getParentFile().mkdirs();
        // A view that has not been laid out has no size to draw, so null is returned.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return null;
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws itself into an ARGB_8888 bitmap of its own size.
        root.draw(new Canvas(shot));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            // Any write failure yields null instead of failing the caller.
            return null;
        }
        return out;
    }
}
