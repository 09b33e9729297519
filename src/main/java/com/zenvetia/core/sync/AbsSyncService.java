/*
 * Hosts one sync adapter per process for the sync framework. onCreate asks the subclass for the
 * adapter only while the static field is empty, under a static lock, so later service instances
 * reuse it; onBind returns its binder, so onCreate must have run first.
 */
package com.zenvetia.core.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenvetia.core.util.L;

public abstract class AbsSyncService extends Service {

    private static final String TAG = "SyncService";
    private static final Object sSyncAdapterLock = new Object();
    private static AbstractSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "Service created");
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = getSyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }

    protected abstract AbstractSyncAdapter getSyncAdapter(Context context);

}
