/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads replays for offline play. With no Gensee service, a download is prepared and then
 * fails (there is nothing to fetch); stop and delete take it off the list.
 */
public class VodDownLoader {

    public interface OnDownloadListener {
        void onDLPrepare(String downloadId);

        void onDLStart(String downloadId);

        void onDLPosition(String downloadId, int percent);

        void onDLStop(String downloadId);

        void onDLFinish(String downloadId, String localPath);

        void onDLError(String downloadId, int errCode);
    }

    private static VodDownLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> downloads = new ArrayList<>();
    private OnDownloadListener listener;
    private String savePath;
    private boolean autoDownloadNext;

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String savePath) {
        if (instance == null) {
            instance = new VodDownLoader();
        }
        instance.listener = listener;
        instance.savePath = savePath;
        return instance;
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    public List<VodDownLoadEntity> getDownloadList() {
        return downloads;
    }

    /** Starts the next download of the list. */
    public void download() {
        if (!downloads.isEmpty()) {
            download(downloads.get(0).getDownLoadId());
        }
    }

    public void download(final String downloadId) {
        if (find(downloadId) == null) {
            downloads.add(new VodDownLoadEntity(downloadId));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDLPrepare(downloadId);
                    listener.onDLError(downloadId, ErrorCode.ERR_DOWNLOAD_NOT_AVAILABLE);
                }
            }
        });
    }

    public void stop(final String downloadId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && find(downloadId) != null) {
                    listener.onDLStop(downloadId);
                }
            }
        });
    }

    public boolean delete(String downloadId) {
        VodDownLoadEntity entity = find(downloadId);
        return entity != null && downloads.remove(entity);
    }

    private VodDownLoadEntity find(String downloadId) {
        for (VodDownLoadEntity entity : downloads) {
            if (entity.getDownLoadId().equals(downloadId)) {
                return entity;
            }
        }
        return null;
    }
}
