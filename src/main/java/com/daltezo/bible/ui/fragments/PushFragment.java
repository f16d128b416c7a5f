/*
 * Inbox of push messages kept in the SQLite table MSG_DB. The hosting activity must implement
 * OnDatabaseCallback, and its selectAll supplies the rows shown. Tapping a row cancels its
 * OneSignal notification, marks it read, reloads the list, and asks the server for the post named
 * by the bo_table and wr_id in the row's target URL. On success it opens target_control with the
 * post's details; on failure, a target URL containing "page" restarts MainActivity with that URL.
 * The database, adapter and callback are static, so check_msg_count and delete_all_msg act on
 * whichever instance last ran init. They need init to have run first.
 */
package com.daltezo.bible.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.activities.PushListActivity;
import com.daltezo.bible.ui.activities.msgbox.BookInfo;
import com.daltezo.bible.ui.activities.msgbox.BookItemView;
import com.daltezo.bible.ui.activities.msgbox.OnDatabaseCallback;
import com.daltezo.bible.ui.activities.target_control;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushFragment extends Fragment {
    /**
     * File name and schema version handed to SQLiteOpenHelper; MSG_DB_INFO is the table name used
     * in every SQL string here.
     */
    public static String DATABASE_NAME = "msg.db";
    public static int DATABASE_VERSION = 1;
    public static String MSG_DB_INFO = "MSG_DB";

    private DatabaseHelper dbHelper;
    /**
     * Static so the static helpers can reach it without an instance; it is assigned in init.
     */
    private static SQLiteDatabase db;

    private static View rootView;
    /**
     * Static for the same reason as db. It is replaced on each init, so the static methods see the
     * most recent list.
     */
    static BookAdapter adapter2;
    static OnDatabaseCallback callback;
    private Set<Call<DetailViewWizResponse>> CallDetailViewInfo;
    ListView listView;


    public Fragment mContext;
    /**
     * Set to false while a detail screen is being launched. It turns true again 500 ms later, so a
     * second answer in that window opens nothing.
     */
    private boolean click = true;

    public static PushFragment newInstance() {
        return new PushFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        CallDetailViewInfo = new HashSet<>();
        // The first getWritableDatabase call creates msg.db and runs DatabaseHelper.onCreate.
        dbHelper = new DatabaseHelper(getActivity());
        db = dbHelper.getWritableDatabase();
        // Throws ClassCastException unless the hosting activity implements OnDatabaseCallback.
        callback = (OnDatabaseCallback) getActivity();
        listView = (ListView) view.findViewById(R.id.listView);
        adapter2 = new BookAdapter();
        // The rows come from the activity's selectAll, not from a query on db in this class.
        ArrayList<BookInfo> msgBoxData = callback.selectAll();
        adapter2.setItems(msgBoxData);
        int count = adapter2.getCount();

        LinearLayout no_msg = (LinearLayout) view.findViewById(R.id.no_msg);

        // With no messages, the empty-state panel is shown and its icon is tinted grey.
        if (count == 0) {
            no_msg.setVisibility(View.VISIBLE);
            ImageView message_icon = (ImageView) view.findViewById(R.id.message_icon);
            message_icon.setColorFilter(Color.parseColor("#b1b0b0"));
        } else {
            no_msg.setVisibility(View.GONE);
        }

        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order on tap: cancel the notification, mark the row read, reload so the row
                // shows as read, then fetch the post.
                BookInfo item = (BookInfo) adapter2.getItem(position);
                // The stored push id must be an integer string, or parseInt throws
                // NumberFormatException.
                OneSignal.cancelNotification(Integer.parseInt(item.getPush_id()));
                updateRecord(item.getID());
                ArrayList<BookInfo> msgBoxData = callback.selectAll();
                adapter2.setItems(msgBoxData);
                adapter2.notifyDataSetChanged();

                // For a target URL ending "?bo_table=news&wr_id=7", get_bo_table is "news" and
                // param_wr_id is "7". A missing parameter yields null.
                Uri target_url_json = Uri.parse(item.getTargeturl());
                String get_bo_table = target_url_json.getQueryParameter("bo_table");
                String param_wr_id = target_url_json.getQueryParameter("wr_id");

                // The request carries the board, the post id and the value M.getM returns for
                // "mb_id". Its server base is the value M.getM returns for "AppUrl".
                Call<DetailViewWizResponse> call = WizServerApi.getInstance(M.getM("AppUrl", getActivity())).getService().getDetailViewWizInfo(get_bo_table, param_wr_id, M.getM("mb_id", MainActivity.activity));
                CallDetailViewInfo.add(call);
                call.enqueue(new Callback<DetailViewWizResponse>() {
                    @Override
                    public void onResponse(Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                        // An answer that comes after the user left the inbox opens nothing.
                        if (response.isSuccessful() && isAdded()) {
                            Log.d("response", "DetailViewWizResponseSuccess");
                            DetailViewWizResponse DetailViewWizResponse = response.body();
                            Log.d("Presenter", "ResponseBody --> " + DetailViewWizResponse);
                            int wr_id = DetailViewWizResponse.getWr_id();
                            // bo_name is the board from the push URL, target_skin the server's
                            // target value.
                            String bo_name = get_bo_table;
                            String target_skin = DetailViewWizResponse.getTarget();
                            String img_array = DetailViewWizResponse.getImg_array();
                            String string_array = DetailViewWizResponse.getString_array();
                            String subject = DetailViewWizResponse.getWr_subject();
                            String background = DetailViewWizResponse.getWr_file_content2();
                            String link1 = DetailViewWizResponse.getWr_link1();

                            // The server's values plus the board from the push URL go to
                            // goToDetailView01, which applies the double-launch guard.
                            goToDetailView01(wr_id,bo_name,target_skin,img_array,string_array,subject,background,link1);

                        }
                    }

                    @Override
                    public void onFailure(Call<DetailViewWizResponse> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                        // Only a failed request that has "page" in its target URL and arrives
                        // while the fragment is attached reroutes to the main screen; any other
                        // failure does nothing.
                        String highlightURL = item.getTargeturl();
                        if(highlightURL.contains("page") && isAdded()){
                            // The current MainActivity is closed first. A fresh one is then
                            // started with the URL as its "target_url" extra, and the message list
                            // activity is closed last.
                            MainActivity.finishActivity();

                            Intent mainintent = new Intent(MainActivity.activity,MainActivity.class);
                            mainintent.addCategory(Intent.CATEGORY_HOME);
                            // CLEAR_TOP makes Android drop activities above an existing
                            // MainActivity in the task instead of stacking another one on them.
                            mainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainintent.putExtra("target_url",highlightURL);
                            startActivity(mainintent);
                            PushListActivity.finishActivity();
                        }
                    }
                });

            }
        });
    }


    /**
     * Starts target_control with the post's details unless a launch happened within the last 500
     * ms. bo_table is derived from the board name, so "news" becomes "write_news". wr_id travels
     * as an int extra and firstrun as the string "false".
     */
    public void goToDetailView01(int wr_id, String bo_name,String target_skin,String img_array, String string_array,String subject,String background,String link1){

        if(click == true){
            click = false;
            Intent intent = new Intent(getActivity(),target_control.class);
            intent.putExtra("bo_name",bo_name);
            intent.putExtra("bo_table","write_" + bo_name);
            intent.putExtra("wr_id",wr_id);
            intent.putExtra("target_skin",target_skin);
            intent.putExtra("image_array",img_array);
            intent.putExtra("string_array",string_array);
            intent.putExtra("subject",subject);
            intent.putExtra("background",background);
            intent.putExtra("link1",link1);
            intent.putExtra("firstrun","false");
            getActivity().startActivity(intent);
            // sphandler resets click after 500 ms on the thread where this Handler was created.
            new Handler().postDelayed(new sphandler(), 500);
        }
    }

    class sphandler implements Runnable {
        @Override
        public void run() {
            click = true;
        }
    }

    /**
     * Counts rows in the shared adapter. adapter2 is null until init has run, so calling earlier
     * throws.
     */
    public static int check_msg_count(){
        int count = adapter2.getCount();
        return count;
    }

    /**
     * Deletes every stored message, reloads the now-empty list through the activity callback,
     * redraws, then clears all OneSignal notifications.
     */
    public static  void delete_all_msg(){
        updateRecordDel();
        ArrayList<BookInfo> msgBoxData = callback.selectAll();
        adapter2.setItems(msgBoxData);
        adapter2.notifyDataSetChanged();
        OneSignal.clearOneSignalNotifications();
    }

    public static void updateRecordDel() {
        String sql = "";
        // The delete has no WHERE clause, so it removes every row. SQL errors are ignored.
        sql = "delete from " + MSG_DB_INFO;
        try {
            db.execSQL(sql);
        }catch (Exception e){
        }
    }

    public void updateRecord(String key_id) {
        String sql = "";
        // READ is a text column, so the read flag is stored as the string 'true'. key_id is bound
        // as a parameter, and errors are ignored.
        sql = "update " + MSG_DB_INFO + " set READ = 'true' WHERE KEY_ID = ?";
        try {
            db.execSQL(sql, new Object[]{key_id});
        }catch (Exception e){
        }

    }
    /**
     * List adapter over the rows from selectAll. setItems keeps the passed list itself, and
     * getItemId is just the row position.
     */
    class BookAdapter extends BaseAdapter {
        ArrayList<BookInfo> items = new ArrayList<BookInfo>();


        @Override
        public int getCount() {
            return items.size();
        }

        public void addItem(BookInfo item) {

            items.add(item);
        }

        public void setItems(ArrayList<BookInfo> items) {

            this.items = items;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new BookItemView is built for each row and filled with its read state, title and
            // date.
            BookItemView bookItemView = new BookItemView(getContext());

            BookInfo item = items.get(position);
            bookItemView.setRead(item.getRead());
            bookItemView.setTitle(item.getTitle());
            bookItemView.setDate(item.getDate());

            return bookItemView;
        }
    }

    /**
     * Opens msg.db at DATABASE_VERSION. onCreate builds the message table only when the file is
     * first created.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql;

            // The table is dropped before it is created, so onCreate always starts with no MSG_DB
            // table. Errors from either statement are ignored.
            sql = "drop table if exists " + MSG_DB_INFO;
            try {
                db.execSQL(sql);
            }catch (Exception e){
            }

            // KEY_ID is assigned by SQLite. Every other column is TEXT, including READ and
            // PUSH_ID, which the code above reads back as strings.
            sql = "create table " + MSG_DB_INFO + "(" +
                    "  KEY_ID INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "  TYPE TEXT, " +
                    "  TITLE TEXT, " +
                    "  TARGETURL TEXT, " +
                    "  READ TEXT, " +
                    "  PUSH_ID TEXT, " +
                    "  CREATE_DATE TEXT " +
                    ")";
            try {
                db.execSQL(sql);
            }catch (Exception e){
            }
        }

        private void insertRecord(SQLiteDatabase db, String type, String title, String targeturl, String read ){
            // Fills TYPE, TITLE, TARGETURL and READ only. KEY_ID is auto-assigned, and PUSH_ID and
            // CREATE_DATE stay NULL.
            String sql="insert into " + MSG_DB_INFO +"(TYPE, TITLE, TARGETURL, READ) values (?, ?, ?, ?);";
            try {
                db.execSQL(sql, new Object[]{type, title, targeturl, read});
            }catch (Exception e){
            }
        }

        /**
         * Empty, so raising DATABASE_VERSION keeps the existing table and rows unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }


    }

}
