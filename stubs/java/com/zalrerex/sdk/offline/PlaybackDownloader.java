/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;

import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.http.PreDownLoad;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.util.ArrayList;
import java.util.List;

/** The SDK's entry for playback downloads; the work is DownLoadManager's. */
public class PlaybackDownloader {
    private static final PlaybackDownloader instance = new PlaybackDownloader();
    private Context context;
    private DownLoadManager manager;

    public static PlaybackDownloader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        manager = DownLoadManager.getInstance(context);
    }

    public void setDownLoadThreadSize(int size) {
        manager.initDownLoadThread(size);
    }

    public void seConnectTimeOut(int seconds) {
        OfflineConfig.TIMEOUT = seconds * 1000;
    }

    public void appendDownloadTask(String token, String id, String title, String thumbnail, PreDownLoad.OnappendDownloadListener listener) {
        new PreDownLoad(context).append(token, id, title, thumbnail, listener);
    }

    public void startDownload(String id) {
        manager.download(id);
    }

    public void pauseDownload(String id) {
        manager.pause(id);
    }

    public void deleteDownload(String id) {
        manager.cancel(id);
        manager.deleteObserver(id);
        DownLoadManager.mDownLoadInfoMaps.remove(id);
    }

    public DownloadInfoMode getDownLoadInfo(String id) {
        return id == null ? null : DownLoadManager.mDownLoadInfoMaps.get(id);
    }

    public List<DownloadInfoMode> getDownloadList() {
        return new ArrayList<>(DownLoadManager.mDownLoadInfoMaps.values());
    }

    public void addDownLoadObserver(String id, DownLoadManager.DownLoadObserver observer) {
        manager.addObserver(id, observer);
    }

    public void removeObserver(String id) {
        manager.deleteObserver(id);
    }
}
