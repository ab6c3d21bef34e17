/*
 * The constructor opens the file read-write and keeps that single connection for every query and
 * update; callers close it through getDatabase. Reads return cursors ordered by id. Favourites are
 * toggled by rewriting status, and addMessage skips exact duplicates of a text.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The local message database, <filesDir>/gmsms.sqlite: table messages(id INTEGER PRIMARY KEY,
 * sms TEXT, status TEXT), where status '1' marks a favourite and '0' a plain message.
 */
public class DatabaseHelper {

    public SQLiteDatabase database;

    public DatabaseHelper(String path) {
        // There is no create flag, so the file must already exist; opening a missing file throws
        // here.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public Cursor getMessages() {
        return database.query("messages", new String[]{"id", "sms", "status"}, null, null, null, null, "id");
    }

    public Cursor getFavorites() {
        // status is compared as the string '1', matching what setFavorite writes.
        return database.query("messages", new String[]{"id", "sms", "status"}, "status = ?", new String[]{"1"}, null, null, "id");
    }

    public boolean isFavorite(int id) {
        try (Cursor cursor = database.rawQuery("SELECT status FROM messages WHERE id = ?", new String[]{String.valueOf(id)})) {
            // An unknown id also gives false, because moveToFirst is false when no row comes back.
            return cursor.moveToFirst() && "1".equals(cursor.getString(0));
        }
    }

    public void setFavorite(int id, boolean isFavorite) {
        ContentValues values = new ContentValues();
        values.put("status", isFavorite ? "1" : "0");
        // An unknown id updates no rows and is ignored without error.
        database.update("messages", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Stores a message as not favourite, unless the same text is already stored.
     */
    public void addMessage(String sms) {
        // The match is exact and case-sensitive on the whole text; for example, 'Hi' and 'hi' are
        // both stored.
        try (Cursor cursor = database.rawQuery("SELECT id FROM messages WHERE sms = ?", new String[]{sms})) {
            if (cursor.moveToFirst()) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("sms", sms);
        values.put("status", "0");
        // id is left out, so SQLite assigns the next rowid.
        database.insert("messages", null, values);
    }
}
