package listener;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.cydania.goodmorningsms.activity.MainActivity;

import java.io.File;

import database.DatabaseHelper;

/**
 * Restore database, OK: puts the bundled database back in place of <filesDir>/gmsms.sqlite, so
 * favourites and synced messages go, and reopens MainActivity's database on it.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public DialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabaseHelper current = activity.getMessageDatabase();
        if (current != null) {
            current.getDatabase().close();
        }
        File file = new File(activity.getApplicationContext().getFilesDir(), "gmsms.sqlite");
        SQLiteDatabase.deleteDatabase(file);
        activity.copyDatabaseFromAssets();
        activity.setMessageDatabase(new DatabaseHelper(file.getPath()));
    }
}
