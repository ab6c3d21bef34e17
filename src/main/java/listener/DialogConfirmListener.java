/*
 * The order of steps matters. The old connection is closed, the file is deleted, the bundled copy
 * is written back, and only then is a new helper opened, so the activity is left holding a
 * connection to the fresh file. The fragment swap depends on getSelectedMenuIndex: 0 and 1 rebuild
 * their screen, and any other value leaves the current screen in place.
 */
package listener;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.cydania.goodmorningsms.activity.MainActivity;
import com.cydania.goodmorningsms.ui.home.HomeFragment;

import java.io.File;

import app.favorites.FavoriteFragment;
import database.DatabaseHelper;

/**
 * Restore database, OK: puts the bundled database back in place of <filesDir>/gmsms.sqlite, so
 * favourites and synced messages go, reopens MainActivity's database on it and shows the current
 * home or favourites screen afresh, as that fragment keeps its own helper on the deleted file.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public DialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabaseHelper current = activity.getMessageDatabase();
        // With no helper yet there is nothing to close.
        if (current != null) {
            current.getDatabase().close();
        }
        File file = new File(activity.getApplicationContext().getFilesDir(), "gmsms.sqlite");
        // deleteDatabase also removes SQLite's side files, such as the journal, next to the main
        // file.
        SQLiteDatabase.deleteDatabase(file);
        activity.copyDatabaseFromAssets();
        activity.setMessageDatabase(new DatabaseHelper(file.getPath()));
        if (activity.getSelectedMenuIndex() == 0) {
            activity.navigateToFragment(new HomeFragment());
        } else if (activity.getSelectedMenuIndex() == 1) {
            activity.navigateToFragment(new FavoriteFragment());
        }
    }
}
