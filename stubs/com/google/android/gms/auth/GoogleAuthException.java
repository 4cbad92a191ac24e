/*
 * Keeps only a message; no cause is taken here.
 */
package com.google.android.gms.auth;

/** Stand-in for the token service's error (see GoogleAuthUtil). */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
