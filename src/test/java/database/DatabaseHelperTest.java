/*
 * Robolectric tests of DatabaseHelper, run against a copy of the app's bundled gmsms.sqlite asset.
 * Before each test, openBundledCopy writes the asset into the app's files directory and opens a
 * helper on that file. After each test, close shuts the helper's database. The tests check three
 * things: favourites toggle per id, getFavorites returns only rows marked with status 1, and
 * addMessage stores a given text once, with status 0, however often it is called.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper helper;

    @After
    public void close() {
        helper.getDatabase().close();
    }

    @Before
    public void openBundledCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "gmsms.sqlite");
        try (InputStream in = app.getAssets().open("gmsms.sqlite")) {
            // Files.copy with no options throws if the target already exists, so each setup needs
            // gmsms.sqlite to be absent from the files directory.
            Files.copy(in, file.toPath());
        }
        helper = new DatabaseHelper(file.getPath());
    }

    @Test
    public void favouriteTurnsOnAndOff() {
        assertFalse(helper.isFavorite(3));
        helper.setFavorite(3, true);
        assertTrue(helper.isFavorite(3));
        helper.setFavorite(3, false);
        assertFalse(helper.isFavorite(3));
    }

    @Test
    public void favouritesHoldOnlyStatusOne() {
        helper.setFavorite(2, true);
        helper.setFavorite(5, true);
        try (Cursor favorites = helper.getFavorites()) {
            // Expecting exactly 2 rows means the bundled data holds no other favourite; the loop
            // then checks that every returned row has status "1".
            assertEquals(2, favorites.getCount());
            while (favorites.moveToNext()) {
                assertEquals("1", favorites.getString(favorites.getColumnIndex("status")));
            }
        }
    }

    @Test
    public void addMessageSkipsStoredText() {
        long before = DatabaseUtils.queryNumEntries(helper.getDatabase(), "messages");
        helper.addMessage("Good morning from the test");
        // The repeated text must add nothing: two calls but only before + 1 rows.
        helper.addMessage("Good morning from the test");
        assertEquals(before + 1, DatabaseUtils.queryNumEntries(helper.getDatabase(), "messages"));
        try (Cursor messages = helper.getMessages()) {
            messages.moveToLast();
            assertEquals("Good morning from the test", messages.getString(messages.getColumnIndex("sms")));
            assertEquals("0", messages.getString(messages.getColumnIndex("status")));
        }
    }
}
