package com.zenvetia.core.plantask;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zenvetia.core.plantask.taskdb.PlanTask;

/**
 * A service that a plan task starts. It holds a wake lock while it runs, does its work when the
 * task is on time, then counts the run and schedules the next one.
 */
public abstract class AbsWakeLockService extends IntentService {

    public AbsWakeLockService(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire(10 * 60 * 1000L);
        try {
            PlanTask task = TaskUtil.queryTaskBy(this, getClass());
            if (task == null) {
                return;
            }
            if (TaskUtil.isOnTimePrecisely(task)) {
                doWork(intent);
            }
            TaskUtil.reduceLeftCountAfterExecution(this, task);
            TaskUtil.dispatchIfCould(this, task);
        } finally {
            wakeLock.release();
        }
    }

    /** The task's work; runs on a worker thread. */
    protected abstract void doWork(Intent intent);
}
