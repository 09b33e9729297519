/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;

import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

/**
 * Prepares a playback download before it starts. The vendor's playback service that lists the
 * files of a token's playback is not here, so the task is registered with no files listed.
 */
public class PreDownLoad {
    public interface OnappendDownloadListener {
        void success();

        void fail(int code, String msg);
    }

    private final Context context;

    public PreDownLoad(Context context) {
        this.context = context;
    }

    public void append(String token, String id, String title, String thumbnail, OnappendDownloadListener listener) {
        if (token == null || id == null) {
            listener.fail(-1, "token or id is empty");
            return;
        }
        DownloadInfoMode mode = DownLoadManager.mDownLoadInfoMaps.get(id);
        if (mode == null) {
            mode = new DownloadInfoMode(id);
            mode.thumbnailImageUrl = thumbnail;
            DownLoadManager.getInstance(context).addDownLoadInfo(mode);
        }
        listener.success();
    }
}
