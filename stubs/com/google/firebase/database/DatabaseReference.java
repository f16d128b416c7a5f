// Stand-in for Firebase Realtime Database com.google.firebase.database.DatabaseReference: a path in the
// in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Keys are not checked here, unlike the library, which throws DatabaseException on a path
        // holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, FirebaseDatabase.split(path, pathString));
    }

    /** Everything is kept in memory already, so there is nothing more to keep. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Writes value (a bean, a map, a string, a number, a boolean; null removes) at this path. */
    public void setValue(Object value) {
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
