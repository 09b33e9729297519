package com.zenvetia.ehr.anticheat.sync;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Bundle;
import android.content.SyncResult;

import com.zenvetia.core.sync.AbstractSyncAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the HR sync work each time the system syncs the app's account: the calendar reminders are
 * checked, then the stored phone positions are reported. A task that throws ends the run; the
 * base class turns the exception into the sync result.
 */
public class SyncAdapter extends AbstractSyncAdapter {

    private final List<SyncTask> mTasks = Arrays.<SyncTask>asList(new SyncReminderTask(), new SyncLocationTask());

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    protected void doSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                          SyncResult syncResult) throws Exception {
        for (SyncTask task : mTasks) {
            task.doSync();
        }
    }
}
