/*
 * Wraps the push message SQLite table in a lazily created shared instance. Callers get it with
 * getInstance and must call open before insertRecord or selectAll, since db stays null until then.
 * close shuts the helper and resets the shared instance, so a later getInstance plus open builds a
 * fresh one. Only the table name is put into SQL text; row values go in as bound arguments.
 */
package com.daltezo.bible.ui.activities.msgbox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * The message box: the pushes stored in msg.db, table MSG_DB, the same file and table that the push
 * services and PushFragment open. One shared instance (getInstance) serves the inbox.
 */
public class BookDatabase {
    public static final String TAG = "BookDatabase";

    public static String MSG_DB_INFO = "MSG_DB";
    public static String DATABASE_NAME = "msg.db";
    public static int DATABASE_VERSION = 1;

    private static BookDatabase database;

    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public BookDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BookDatabase getInstance(Context context) {
        // Not synchronized; the first context passed is kept as its application context and later
        // ones are ignored.
        if (database == null) {
            database = new BookDatabase(context);
        }
        return database;
    }

    public boolean open() {
        // Each open makes a new helper. getWritableDatabase runs onCreate when msg.db has no
        // schema yet, and throws if the file cannot be opened, even though the method otherwise
        // always returns true.
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        return true;
    }

    /**
     * Closing also drops the shared instance, so the next getInstance makes a new one.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        // The instance is dropped even when open was never called.
        database = null;
    }

    public void insertRecord(String type, String title, String targeturl, String read, String push_id, String create_date) {
        try {
            // The six values are bound in column order. A failed insert is only logged, so callers
            // get no sign that the row was not stored.
            db.execSQL("insert into " + MSG_DB_INFO + "(TYPE, TITLE, TARGETURL, READ, PUSH_ID, CREATE_DATE)"
                    + " values (?, ?, ?, ?, ?, ?);", new Object[]{type, title, targeturl, read, push_id, create_date});
        } catch (Exception ex) {
            Log.e(TAG, "Exception in executing insert SQL.", ex);
        }
    }

    /**
     * Every stored message, unread ones ('false' sorts before 'true') first, newest first within each.
     */
    public ArrayList<BookInfo> selectAll() {
        ArrayList<BookInfo> result = new ArrayList<BookInfo>();
        // Column indexes 0 to 5 follow this select list and must stay in the order the BookInfo
        // constructor takes them. READ is TEXT, so the ordering compares strings.
        Cursor cursor = db.rawQuery("select KEY_ID, TITLE, TARGETURL, READ, PUSH_ID, CREATE_DATE from " + MSG_DB_INFO
                + " order by READ asc, KEY_ID desc", null);
        while (cursor.moveToNext()) {
            result.add(new BookInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return result;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // onCreate runs only for a database without a schema version, so the drop only
                // clears a leftover table of the same name.
                db.execSQL("drop table if exists " + MSG_DB_INFO);
            } catch (Exception ex) {
                Log.e(TAG, "Exception in DROP_SQL", ex);
            }
            String CREATE_SQL = "create table " + MSG_DB_INFO + "("
                    + "  KEY_ID INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "  TYPE TEXT, "
                    + "  TITLE TEXT, "
                    + "  TARGETURL TEXT, "
                    + "  READ TEXT, "
                    + "  PUSH_ID TEXT, "
                    + "  CREATE_DATE TEXT )";
            try {
                db.execSQL(CREATE_SQL);
            } catch (Exception ex) {
                Log.e(TAG, "Exception in CREATE_SQL", ex);
            }
        }

        /**
         * With DATABASE_VERSION at 1 and this method empty, an existing table keeps its columns as
         * they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
