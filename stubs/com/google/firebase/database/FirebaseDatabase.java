// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase), which no registry
// here serves: one small working in-memory JSON tree shared by the process. Values are mapped to and from
// the tree by Gson (beans -> JsonElement). Value listeners get the current data on the main looper when added
// and again each time the data at their path changes, until they are removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    /**
     * No FirebaseApp is needed here, unlike the library's getInstance, which throws
     * IllegalStateException when the default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(new ArrayList<String>(), path));
    }

    static List<String> split(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    /** A copy of the data at path, or null when there is none. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(List<String> path, JsonElement value) {
        List<Registration> related = new ArrayList<>();
        List<JsonElement> before = new ArrayList<>();
        for (Registration r : registrations) {
            if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                related.add(r);
                before.add(read(r.path));
            }
        }
        boolean empty = value == null || value.isJsonNull()
                || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
        if (path.isEmpty()) {
            for (String key : new ArrayList<>(root.keySet())) {
                root.remove(key);
            }
            if (!empty && value.isJsonObject()) {
                for (String key : value.getAsJsonObject().keySet()) {
                    root.add(key, value.getAsJsonObject().get(key).deepCopy());
                }
            }
        } else if (empty) {
            remove(root, path, 0);
        } else {
            JsonObject node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                JsonElement next = node.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(key, next);
                }
                node = next.getAsJsonObject();
            }
            node.add(path.get(path.size() - 1), value.deepCopy());
        }
        for (int i = 0; i < related.size(); i++) {
            JsonElement after = read(related.get(i).path);
            if (after == null ? before.get(i) != null : !after.equals(before.get(i))) {
                post(related.get(i), after);
            }
        }
    }

    /** Removes path below node; a parent left empty goes too. */
    private static boolean remove(JsonObject node, List<String> path, int depth) {
        String key = path.get(depth);
        if (depth == path.size() - 1) {
            node.remove(key);
        } else {
            JsonElement child = node.get(key);
            if (child != null && child.isJsonObject() && remove(child.getAsJsonObject(), path, depth + 1)) {
                node.remove(key);
            }
        }
        return node.size() == 0;
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        post(r, read(path));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    private void post(final Registration r, final JsonElement data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(r)) return; // removed since
                }
                r.listener.onDataChange(new DataSnapshot(gson, data));
            }
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }
}
