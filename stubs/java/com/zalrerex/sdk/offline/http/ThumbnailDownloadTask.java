/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.offline.OfflineFileUtils;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.io.IOException;

/** Saves a download's thumbnail beside its files. */
class ThumbnailDownloadTask implements Runnable {
    private final DownLoadManager manager;
    private final String url;
    private final DownloadInfoMode mode;

    ThumbnailDownloadTask(DownLoadManager manager, String url, DownloadInfoMode mode) {
        this.manager = manager;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            MediaDownloader.fetch(url, OfflineFileUtils.getSaveFile(url, mode.id));
            manager.notifyObserver(mode);
        } catch (IOException e) {
            ErrorEvent.sendError(10005, e.toString());
        }
    }
}
