package com.melsanor.melsanor_live_sdk.offline.listener;

/**
 * Progress of the download of a replay for offline viewing.
 */
public interface OfflineListener {
    void onProgress(String liveId, long finish, long total);

    void onSuccess(String liveId);

    void onError(String liveId, int code, String msg);
}
