/*
 * Handles one read of the tree it is attached to. onDataChange opens the local database file,
 * walks the direct children, stores their text through addMessage (which skips texts already
 * stored) and records the date last. Exceptions are printed rather than thrown, so a failed sync
 * is silent.
 */
package listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import database.DatabaseHelper;

/**
 * The daily sync: stores every Firebase child but "submit" as a message of the local database,
 * then the day's date under "lastsync" in the given preferences.
 */
public class DailySyncListener implements ValueEventListener {

    private final Context context;
    private final SharedPreferences pref;
    /**
     * Stored exactly as given; the caller decides its format.
     */
    private final String currentDate;
    String lastSyncKey = "lastsync";

    public DailySyncListener(Context context, SharedPreferences pref, String currentDate) {
        this.context = context;
        this.pref = pref;
        this.currentDate = currentDate;
    }

    // onCancelled only logs; the date is not stored, so the next onStart tries
    // again.
    @Override
    public void onCancelled(DatabaseError error) {
        Log.d("MainActivity E: ", "----" + error.getMessage());
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        try {
            // A new connection is opened on every change, on the same file the rest of the app
            // uses.
            String dbPath = context.getApplicationContext().getFilesDir().getPath() + "/gmsms.sqlite";
            DatabaseHelper fDb = new DatabaseHelper(dbPath);
            for (DataSnapshot messageSnapshot : snapshot.getChildren()) {
                // Null children and null keys are skipped before the key is compared.
                if (messageSnapshot != null && messageSnapshot.getKey() != null) {
                    // The child keyed "submit", in any letter case, is never
                    // stored as a message.
                    if (!messageSnapshot.getKey().equalsIgnoreCase("submit")) {
                        // A child with a null value is skipped without storing anything.
                        if (messageSnapshot.getValue() != null) {
                            // Every single quote becomes a double quote, so it's
                            // is stored as it"s.
                            String message = messageSnapshot.getValue().toString().replace("'", "\"");
                            // getValue().toString() also turns a nested object into text, so any
                            // other child holding a map, as submit does, would be stored as that
                            // map's text.
                            fDb.addMessage(message);
                            Log.d("Date", messageSnapshot.getValue().toString());

                        }
                    }
                }
            }
            // The date is written only after every child was handled; an
            // exception before this line leaves it unset, and the next onStart
            // repeats the sync.
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putString(lastSyncKey, currentDate);
            prefEditor.apply();
        } catch (Exception e) {
            // A missing database file ends up here too: the DatabaseHelper constructor throws
            // before anything is stored or dated.
            e.printStackTrace();
        }
    }
}
