/*
 * Stand-in for Firebase Authentication's signed-in user (firebase-auth is not served): the
 * anonymous user that FirebaseAuth.signInAnonymously() creates.
 */
package com.google.firebase.auth;

/**
 * A bare class with no uid or profile, while the SDK's FirebaseUser is abstract and exposes them.
 */
public class FirebaseUser {

    FirebaseUser() {
    }
}
