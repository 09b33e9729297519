/*
 * Events of one file download, from its start through progress to completion, pause or failure.
 */
package com.melsanor.melsanor_live_sdk.download.core.callback;

/**
 * Progress of one file download.
 */
public interface DownloadCallback {
    void onStarted(long total);

    void onProgress(long finished, long total);

    void onCompleted(String path);

    void onPaused(long finished, long total);

    void onFailed(Exception e);
}
