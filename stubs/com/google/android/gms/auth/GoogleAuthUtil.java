/*
 * Returns only AccountManager's cached token; a miss throws with a null intent, unlike Play
 * services.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Stand-in for the token service of Play services, as GoogleAccountCredential calls it: the token
 * is the one this device's AccountManager holds for the Google account and the scope.
 */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        String token = accountName == null ? null
                : AccountManager.get(context.getApplicationContext()).peekAuthToken(new Account(accountName, "com.google"), scope);
        if (token == null) {
            throw new UserRecoverableAuthException("NeedPermission", null);
        }
        return token;
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context.getApplicationContext()).invalidateAuthToken("com.google", token);
    }
}
