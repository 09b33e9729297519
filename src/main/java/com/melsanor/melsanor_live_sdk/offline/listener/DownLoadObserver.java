package com.melsanor.melsanor_live_sdk.offline.listener;

import com.melsanor.melsanor_live_sdk.offline.DownloadInfoMode;

/**
 * Watches the state and progress of one replay download.
 */
public interface DownLoadObserver {
    void onDownLoadInfoChange(DownloadInfoMode mode);
}
