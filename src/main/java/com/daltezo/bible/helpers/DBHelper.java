/*
 * Stores reward text in a single-column SQLite table named REWARD. `insert` adds a row, `update`
 * overwrites the value in every row, and `getResult` joins all values into one string. Each write
 * opens and closes the database.
 */
package com.daltezo.bible.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; `onUpgrade` is empty, so version
        // bumps leave the table unchanged.
        db.execSQL("CREATE TABLE REWARD (reward TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String reward) {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("INSERT INTO REWARD VALUES(?);", new Object[]{reward});
        db.close();
    }

    public void update(String reward) {
        SQLiteDatabase db = getWritableDatabase();

        // There is no WHERE clause, so every row is overwritten, and an empty table stays empty.
        db.execSQL("UPDATE REWARD SET reward=? ;", new Object[]{reward});
        db.close();
    }

    public String getResult() {
        SQLiteDatabase db = getReadableDatabase();
        // With no rows the result is "". Rows holding "3" and "5" give "35", in whatever order the
        // cursor returns them.
        String result = "";

        Cursor cursor = db.rawQuery("SELECT * FROM REWARD", null);
        while (cursor.moveToNext()) {
            result += cursor.getString(0);

        }
        cursor.close();

        return result;
    }
}
