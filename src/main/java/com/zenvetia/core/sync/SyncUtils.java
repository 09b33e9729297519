package com.zenvetia.core.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class SyncUtils {
    private static final long SYNC_FREQUENCY = 4 * 60 * 60;  // 4 hours (in seconds)
    private static final String PREF_SETUP_COMPLETE = "setup_complete";
    /**
     * Every ContentResolver call uses this fixed authority. The authority parameter only selects
     * the account.
     */
    private static final String CONTENT_AUTHORITY = "com.zenvetia.staffapp.authority";
    /**
     * Create an entry for this application in the system account list, if it isn't already there.
     *
     * @param context Context
     */
    public static void createSyncAccount(Context context, String authority) {
        // Read whether setup has already been completed
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean newAccount = false;
        boolean setupComplete = prefs.getBoolean(PREF_SETUP_COMPLETE, false);

        // Create account, if it's missing. (Either first run, or user has deleted account.)
        Account account = GenericAccountService.getAccount(authority);
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists. Sync settings are
        // applied only when the account is first created, with an empty password.
        if (accountManager.addAccountExplicitly(account, "", new Bundle())) {
            // Inform the system that this account supports sync
            ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
            // Inform the system that this account is eligible for auto sync when the network is up
            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
            // Recommend a schedule for automatic synchronization. The system may modify this based
            // on other scheduled syncs and network utilization.
            ContentResolver.addPeriodicSync(
                    account,
                    CONTENT_AUTHORITY,
                    new Bundle(),
                    SYNC_FREQUENCY);
            newAccount = true;
        }

        // Mark setup as complete if the account was just created or setup was never finished.
        if (newAccount || !setupComplete) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(PREF_SETUP_COMPLETE, true)
                    .commit();
        }
    }

    /**
     * Helper method to trigger an immediate sync ("refresh").
     *
     * <p>This should only be used when we need to preempt the normal sync schedule. Typically, this
     * means the user has pressed the "refresh" button.
     *
     * Note that SYNC_EXTRAS_MANUAL will cause an immediate sync, without any optimization to
     * preserve battery life.
     *
     * @param account The account to sync
     */
    public static void triggerRefresh(Account account) {
        // MANUAL plus EXPEDITED makes the sync run now, ahead of the queue, ignoring backoff and
        // the auto-sync setting.
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // This also turns automatic sync back on. Any running sync is cancelled so the new request
        // starts from scratch.
        ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
        ContentResolver.cancelSync(account, CONTENT_AUTHORITY);
        ContentResolver.requestSync(
                account, CONTENT_AUTHORITY, b);
    }

    public static void removeSyncAcount(Context context, String authority) {
        // Get an instance of the Android account manager
        AccountManager accountManager = AccountManager.get(context);
        // Look up the account to remove
        Account account = GenericAccountService.getAccount(authority);
        // Inform the system that this account no longer updates
        ContentResolver.removePeriodicSync(
                account,
                CONTENT_AUTHORITY,
                new Bundle());
        // With no callback or handler, the removal runs asynchronously and its result is not
        // awaited.
        accountManager.removeAccount(account, null, null);
    }
}
