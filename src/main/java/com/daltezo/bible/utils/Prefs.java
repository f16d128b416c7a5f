/*
 * Wraps the quiz's private preferences file; the file name and keys come from
 * MenuHomeScreenActivity, so both read and write the same entries. Each setter writes one value
 * with apply, which saves in the background.
 */
package com.daltezo.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltezo.bible.ui.activities.quiz.MenuHomeScreenActivity;

/**
 * The quiz member's id, name and last level score, kept in the quiz's preferences file under the
 * quiz screen's keys.
 */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(MenuHomeScreenActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" until an id is stored.
     */
    public String getUID() {
        return preferences.getString(MenuHomeScreenActivity.USER_ID, "");
    }

    public void setUID(String uid) {
        preferences.edit().putString(MenuHomeScreenActivity.USER_ID, uid).apply();
    }

    public void setUNAME(String name) {
        preferences.edit().putString(MenuHomeScreenActivity.USER_NAME, name).apply();
    }

    /**
     * Stored as an int, replacing any earlier score.
     */
    public void setLastLevelScore(int score) {
        preferences.edit().putInt(MenuHomeScreenActivity.LAST_LEVEL_SCORE, score).apply();
    }
}
