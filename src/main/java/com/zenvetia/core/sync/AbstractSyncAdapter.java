/*
 * Base for sync adapters that turns exceptions into SyncResult entries. onPerformSync is final: it
 * calls onSyncBegin, then the subclass's doSync, and in a finally block logs any error and calls
 * onSyncEnd, so subclasses report failures by throwing rather than by filling in the stats.
 */
package com.zenvetia.core.sync;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.zenvetia.core.util.L;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;

public abstract class AbstractSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "AbstractSyncAdapter";

    protected abstract void doSync(Account account, Bundle extras,
                                   String authority, ContentProviderClient provider, SyncResult syncResult)
            throws Exception;

    public AbstractSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * The three-argument superclass constructor exists only from API level 11.
     */
    @TargetApi(11)
    public AbstractSyncAdapter(Context context, boolean autoInitialize,
                               boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    protected void onSyncBegin(Account account, Bundle extras,
                               String authority, ContentProviderClient provider, SyncResult syncResult) {

    }

    protected void onSyncEnd(Account account, Bundle extras, String authority,
                             ContentProviderClient provider, SyncResult syncResult) {

    }

    @Override
    public final void onPerformSync(Account account, Bundle extras,
                                    String authority, ContentProviderClient provider, SyncResult syncResult) {
        onSyncBegin(account, extras, authority, provider, syncResult);
        try {
            doSync(account, extras, authority, provider, syncResult);
        } catch (SQLException e) {
            // This is java.sql.SQLException; it marks a database error, which SyncResult counts as
            // a hard error.
            syncResult.databaseError = true;
            L.e(TAG, "database error "
                    + (e == null ? "" : e.getMessage()));
        } catch (IllegalAccessException | JSONException
                | InstantiationException e) {
            syncResult.stats.numParseExceptions++;
            L.e(TAG, "program error, this should never happen "
                    + (e == null ? "" : e.getMessage()));
        } catch (IOException e) {
            // Network failures count as I/O exceptions, which SyncResult treats as a soft error
            // the framework may retry.
            syncResult.stats.numIoExceptions++;
            L.e(TAG, "network error "
                    + (e == null ? "" : e.getMessage()));

        } catch (Exception e) {
            // Any other exception, including runtime ones, is counted like a parse failure, which
            // is a hard error.
            syncResult.stats.numParseExceptions++;
            L.e(TAG, "unknown error "
                    + (e == null ? "" : e.getMessage()));
        } finally {
            if (syncResult.hasError()) {
                L.e(TAG, syncResult.stats.toString());

                // After the stats are logged, the conflict count is cleared so it no longer adds
                // to hasError; the other counters stay.
                syncResult.stats.numConflictDetectedExceptions = 0;
            }
            // onSyncEnd runs whether doSync succeeded or threw, and it gets the filled-in
            // syncResult.
            onSyncEnd(account, extras, authority, provider, syncResult);
            L.i(TAG, "Network synchronization complete");
        }
    }

}
