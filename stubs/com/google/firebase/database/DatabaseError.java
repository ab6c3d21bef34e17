/*
 * Stand-in for the Firebase Realtime Database's error (firebase-database is not served): why a
 * read failed.
 */
package com.google.firebase.database;

/**
 * It carries only a message, unlike the SDK's error, which also has a code, details and
 * toException().
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
