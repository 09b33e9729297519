/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event;

/** The state of a live room. */
public interface LiveInListener {
    void onLaunch();

    void onInitFail(String msg);

    void onConnectNetFail();

    void onVideoStart();

    void onVideoStop();

    void onLiveStart();

    void onLiveStop();

    void memberForceout();

    void memberKick();
}
