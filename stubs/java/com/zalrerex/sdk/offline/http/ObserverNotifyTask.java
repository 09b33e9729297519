/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

/** Hands a download's state to the observer registered for its id. */
class ObserverNotifyTask implements Runnable {
    private final DownLoadManager manager;
    private final DownloadInfoMode mode;

    ObserverNotifyTask(DownLoadManager manager, DownloadInfoMode mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void run() {
        DownLoadManager.DownLoadObserver observer = manager.observers.get(mode.id);
        if (observer != null) {
            observer.onDownLoadInfoChange(mode);
        }
    }
}
