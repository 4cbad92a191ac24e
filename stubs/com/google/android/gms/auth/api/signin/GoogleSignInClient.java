package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the sign-in client of Play services. The silent sign-in takes the first Google
 * account on the device and fails with SIGN_IN_REQUIRED when there is none; the interactive one is
 * the platform's account picker. Only the members the app calls.
 */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(GoogleSignIn.ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(GoogleSignInAccount.fromAccount(accounts[0]));
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[] {GoogleSignIn.ACCOUNT_TYPE},
                null, null, null, null);
    }

    /**
     * Does nothing here, so silentSignIn still succeeds afterwards; in Play services sign-out
     * makes it fail until the user signs in again.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
