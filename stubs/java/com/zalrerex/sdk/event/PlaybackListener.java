/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event;

/** The state of the SDK after init. */
public interface PlaybackListener {
    void initSuccess();

    void onInitFail(String msg);

    void onConnectNetFail();

    void onLocalDataLost(String msg, boolean lost);
}
