/*
 * Stand-in for Firebase Authentication's sign-in result (firebase-auth is not served).
 */
package com.google.firebase.auth;

/**
 * Empty here; Firebase's AuthResult declares getUser(), getCredential() and
 * getAdditionalUserInfo().
 */
public interface AuthResult {
}
