/*
 * Listens to the whole leaderboard node and rebuilds a plain text list on every change. Each
 * snapshot goes to showEntries, which maps the node's children to Leaderboard objects through
 * Gson, sorts them by score and replaces all the adapter's rows.
 */
package com.daltezo.bible.ui.activities.quiz;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltezo.bible.R;
import com.daltezo.bible.ui.activities.bean.Leaderboard;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * The leaderboard node, highest score first; the entry under the `name` extra is marked as the
 * member's own.
 */
public class LeaderboardActivity extends AppCompatActivity {

    static final String TAG = LeaderboardActivity.class.getSimpleName();

    private ArrayAdapter<String> adapter;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        // Only compared against entry names; null when the extra is absent.
        name = getIntent().getStringExtra("name");

        ListView leaderboard_list = findViewById(R.id.leaderboard_list);
        // The empty view shows until the first rows arrive, and again whenever the node has no
        // entries.
        leaderboard_list.setEmptyView(findViewById(R.id.leaderboard_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        leaderboard_list.setAdapter(adapter);

        // Fires once with the current data and again after every change, and each call rebuilds
        // the whole list.
        FirebaseDatabase.getInstance().getReference("leaderboard").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                showEntries(dataSnapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "onCancelled", databaseError.toException());
            }
        });
    }

    private void showEntries(Object value) {
        ArrayList<Leaderboard> entries = new ArrayList<>();
        // A missing node gives null and a list-shaped node is not a Map, so both end with no rows.
        if (value instanceof Map) {
            Gson gson = new Gson();
            for (Object entry : ((Map<?, ?>) value).values()) {
                // Each child is a map of fields; turning it into a JSON tree and back lets Gson
                // fill the fields by name.
                entries.add(gson.fromJson(gson.toJsonTree(entry), Leaderboard.class));
            }
        }
        Collections.sort(entries, new Comparator<Leaderboard>() {
            @Override
            public int compare(Leaderboard a, Leaderboard b) {
                // b before a gives descending order; Integer.compare avoids subtraction overflow.
                // Collections.sort is stable, so tied scores keep map order.
                return Integer.compare(b.getScore(), a.getScore());
            }
        });

        // Cleared first so repeated updates replace the rows instead of appending duplicates.
        adapter.clear();
        for (int i = 0; i < entries.size(); i++) {
            Leaderboard entry = entries.get(i);
            // Rank is 1-based: scores 90, 70 and 50 become ranks 1, 2 and 3, and the format string
            // gets rank, name and score in that order.
            String row = getString(R.string.quiz_leaderboard_row, i + 1, entry.getName(), entry.getScore());
            // Matching is by display name, so every entry sharing the member's name gets the mark,
            // and a null or empty name marks none.
            if (name != null && !name.isEmpty() && name.equals(entry.getName())) {
                row += " " + getString(R.string.quiz_leaderboard_me);
            }
            adapter.add(row);
        }
    }
}
