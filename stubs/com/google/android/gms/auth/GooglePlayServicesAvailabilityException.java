/*
 * getIntent() gives null here, unlike Play services.
 */
package com.google.android.gms.auth;

/** Stand-in for the token service's error when Play services is missing (see GoogleAuthUtil). */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message) {
        super(message, null);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
