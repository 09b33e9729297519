package com.zenvetia.ehr.anticheat.sync;

import android.content.Context;

import com.zenvetia.core.sync.AbsSyncService;
import com.zenvetia.core.sync.AbstractSyncAdapter;

/**
 * The service the system binds to sync the app's account; it hands out the HR sync adapter.
 */
public class SyncService extends AbsSyncService {

    @Override
    protected AbstractSyncAdapter getSyncAdapter(Context context) {
        return new SyncAdapter(context, true);
    }
}
