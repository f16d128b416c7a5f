/*
 * Helper steps shared by the detail and comment tests. signIn writes through M what the splash and
 * login would store. fromList rebuilds, and openFromBoard captures, the intent the board sends to
 * target_control, and open follows it to the screen it routes to. up and find search the view tree
 * by parent chain and by exact trimmed text, and api calls the backend at APP directly.
 */
package com.daltezo.bible.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltezo.bible.AppHost;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.WizService;
import com.daltezo.bible.api.models.MainWidgetLIstResponse;
import com.daltezo.bible.api.models.UserLoginResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.target_control;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's steps for the detail and comment tests: signed in as the login path stores it, posts opened from the board. */
final class Steps {
    /**
     * The app and the direct api calls share this base URL, and expected links are built from it.
     */
    static final String APP = "http://app.backend.example/";

    private Steps() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static WizService api() {
        return WizServerApi.getInstance(APP).getService();
    }

    /** What the splash stores (AppUrl, settings) and, for a member, what CLoginActivity.ValidUserLogin stores. */
    static void signIn(String mbId, String password) throws Exception {
        AppHost.backend();
        AppHost.online(true);
        M.setM("AppUrl", APP, app());
        synchronized (AppHost.store()) {
            M.setSetting(AppHost.store().settings().toString(), app());
        }
        if (mbId == null) return;
        UserLoginResponse r = api().getUserLogin(mbId, password).execute().body();
        M.setM("token", r.getToken(), app());
        M.setM("mb_nick", r.getMb_nick(), app());
        M.setM("mb_id", mbId, app());
    }

    /** On the main screen, a tap on the board card with this subject, and the screen target_control routes it to. */
    static Activity openFromBoard(Activity main, String subject) {
        // A one-element array holds the card because the lambda can capture only effectively final
        // locals. The 30000 ms limit covers the board loading after boot and login.
        View[] card = new View[1];
        AppHost.runUntil(() -> {
            List<TextView> t = find(main.getWindow().getDecorView(), subject);
            return !t.isEmpty() && (card[0] = up(t.get(0), v -> v.getId() == AppHost.id("content_card"))) != null;
        }, 30000);
        card[0].performClick();
        return open(AppHost.started(target_control.class, 8000));
    }

    /** target_control with the extras the board list (ContentFragment.goToDetailView01) passes for this post. */
    static Intent fromList(String bo, int wrId) throws Exception {
        // Scans pages 1 to 9 as the member in mb_id, so signIn must run first. position is the
        // row's index within its page, not across pages.
        for (int page = 1; page < 10; page++) {
            List<MainWidgetLIstResponse> rows = api().getMainWidgetList(bo, M.getM("mb_id", app()), page, "false").execute().body();
            for (int k = 0; k < rows.size(); k++) {
                MainWidgetLIstResponse r = rows.get(k);
                if (r.getWr_id() == wrId) return new Intent(app(), target_control.class).putExtra("position", k)
                        .putExtra("bo_name", r.getBo_table()).putExtra("bo_table", "write_" + r.getBo_table())
                        .putExtra("wr_id", r.getWr_id()).putExtra("target_skin", r.getTarget())
                        .putExtra("image_array", r.getImg_array()).putExtra("string_array", r.getString_array())
                        .putExtra("subject", r.getWr_subject()).putExtra("background", r.getWr_file_content2())
                        .putExtra("link1", r.getWr_link1());
            }
        }
        throw new AssertionError("no post " + bo + "/" + wrId + " on the board");
    }

    /** Starts target_control and the screen it routes to; target_control itself when it starts none. */
    static Activity open(Intent control) {
        Activity routing = AppHost.start(control);
        // A null here means target_control started nothing (for example it showed a dialog or
        // failed), so target_control itself is returned.
        Intent next = AppHost.started(8000);
        return next == null ? routing : AppHost.start(next);
    }

    /** The nearest of v and its parents that matches, or null. */
    static View up(View v, Predicate<View> match) {
        while (v != null && !match.test(v)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Text views under root (shown or not) whose trimmed text is this text. */
    static List<TextView> find(View root, String text) {
        List<TextView> out = new ArrayList<>();
        // Hidden views count, so a match does not prove the text is visible. Depth-first order
        // puts a view before its children.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) out.add((TextView) root);
        for (int k = 0; root instanceof ViewGroup && k < ((ViewGroup) root).getChildCount(); k++)
            out.addAll(find(((ViewGroup) root).getChildAt(k), text));
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void settle() {
        // The condition never holds, so this always runs the full 600 ms, letting posted work
        // finish.
        AppHost.runUntil(() -> false, 600);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
