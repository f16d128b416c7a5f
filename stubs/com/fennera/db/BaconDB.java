// Stand-in for the fennera SDK's BaconDB: the shortcut ads the user has installed, in SQLite.
package com.fennera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaconDB extends SQLiteOpenHelper {

    public BaconDB(Context context) {
        super(context, "fennera_bacon.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE install_icon (title TEXT, site_url TEXT, installed_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertInstallIcon(String title, String siteUrl) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("site_url", siteUrl);
        values.put("installed_at", System.currentTimeMillis());
        getWritableDatabase().insert("install_icon", null, values);
        close();
    }
}
