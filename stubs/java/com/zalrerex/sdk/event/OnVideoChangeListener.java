/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event;

/** Changes of the playing video. */
public interface OnVideoChangeListener {
    void onVideoStart(int fileId);

    void onVideoStop(int fileId);

    void onVideoModeChanging(int position, int mode);

    void onVideoModeChanged();

    void onCameraShow();

    void onCameraHide();
}
