/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not
 * served): a small working replacement. The database is a JSON tree kept in the file that the
 * system property "firebase.database.file" names; with no property set the tree lives in memory
 * and starts empty, and a named file that does not exist yet is an empty tree.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private JSONObject memoryTree = new JSONObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Any path is accepted, while the SDK throws DatabaseException for paths containing '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JSONObject readTree() throws IOException, JSONException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return memoryTree;
        }
        File file = new File(path);
        if (!file.exists()) {
            return new JSONObject();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    synchronized void writeTree(JSONObject tree) throws IOException, JSONException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            memoryTree = tree;
        } else {
            Files.write(new File(path).toPath(), tree.toString(2).getBytes(StandardCharsets.UTF_8));
        }
    }
}
