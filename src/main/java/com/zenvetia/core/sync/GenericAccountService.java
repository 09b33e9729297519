/*
 * Lets the system bind to an account authenticator for this app's account type. onCreate builds
 * the authenticator, and onBind hands out its binder. Apart from two operations that return null,
 * every operation throws UnsupportedOperationException, so nothing can be edited or authenticated
 * through it.
 */
package com.zenvetia.core.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Owns the account type of the sync account that keeps the app's sync scheduled. The accounts
 * carry no credentials, so the authenticator supports no operation.
 */
public class GenericAccountService extends Service {
    /**
     * The system matches accounts to this authenticator by this type, so changing it separates
     * existing accounts from it.
     */
    public static final String ACCOUNT_TYPE = "com.zenvetia.staffapp.account";

    /**
     * Set in onCreate. The service lifecycle runs onCreate before onBind, so onBind never sees
     * null.
     */
    private Authenticator mAuthenticator;

    /** The sync account with the given name. */
    public static Account getAccount(String accountName) {
        // A new Account is built on each call. Accounts with the same name and type are equal, so
        // repeated calls refer to the same account.
        return new Account(accountName, ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The account manager talks to the authenticator through this binder.
        return mAuthenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // Returns null instead of throwing, as confirmCredentials also does.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
