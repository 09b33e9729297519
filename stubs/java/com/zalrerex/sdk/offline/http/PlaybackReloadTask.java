/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

/** Fetches a download's resources again. */
class PlaybackReloadTask implements Runnable {
    private final DownLoadManager manager;
    private final String id;
    private final String minute;

    PlaybackReloadTask(DownLoadManager manager, String id, String minute) {
        this.manager = manager;
        this.id = id;
        this.minute = minute;
    }

    @Override
    public void run() {
        manager.download(id);
    }
}
