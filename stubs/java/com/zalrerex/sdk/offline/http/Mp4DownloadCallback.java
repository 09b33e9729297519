/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.io.File;

/** Moves a download on when MediaDownloader has fetched one of its MP4 files. */
class Mp4DownloadCallback implements MediaDownloader.DownloadCallback {
    private final DownLoadManager manager;
    private final DownloadInfoMode mode;

    Mp4DownloadCallback(DownLoadManager manager, DownloadInfoMode mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void onFinish(File file) {
        mode.finishSize += file.length();
        if (mode.finishNum < mode.totalNum) {
            mode.finishNum++;
        }
        manager.notifyObserver(mode);
    }

    @Override
    public void onFail(String msg) {
        mode.state = DownLoadManager.STATE_DOWNLOADFAILED;
        manager.notifyObserver(mode);
    }
}
