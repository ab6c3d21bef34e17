/*
 * Stand-in for the Firebase Realtime Database's reference (firebase-database is not served): a
 * path in the JSON tree that FirebaseDatabase keeps. Reads and writes work on that tree; listeners
 * are called on the main thread, as the real SDK does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong pushCounter = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Object value = database.readTree();
            for (String segment : segments()) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(segment) : null;
            }
            String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
            DataSnapshot snapshot = new DataSnapshot(key, value);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            DatabaseError error = new DatabaseError(String.valueOf(e.getMessage()));
            main.post(() -> listener.onCancelled(error));
        }
    }

    /**
     * A child under a new key that sorts after the keys pushed before it.
     */
    public DatabaseReference push() {
        // The key is "-", 13 millisecond digits and a zero-padded counter (counter 7 ends in
        // "000007"), not the SDK's time-and-random characters.
        String key = String.format("-%013d%06d", System.currentTimeMillis(), pushCounter.incrementAndGet());
        return new DatabaseReference(database, path + "/" + key);
    }

    public Task<Void> setValue(Object value) {
        try {
            JSONObject tree = database.readTree();
            JSONObject node = tree;
            String[] segments = segments();
            for (int i = 0; i < segments.length - 1; i++) {
                JSONObject child = node.optJSONObject(segments[i]);
                if (child == null) {
                    child = new JSONObject();
                    node.put(segments[i], child);
                }
                node = child;
            }
            // On the root reference there are no segments, so this index throws and the task
            // fails; the SDK's root setValue replaces the whole tree.
            node.put(segments[segments.length - 1], value);
            database.writeTree(tree);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private String[] segments() {
        return path.isEmpty() ? new String[0] : path.split("/+");
    }
}
