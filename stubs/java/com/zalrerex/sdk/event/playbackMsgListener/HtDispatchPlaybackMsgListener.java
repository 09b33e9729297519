/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event.playbackMsgListener;

/** Told when more replayed messages have been loaded. */
public interface HtDispatchPlaybackMsgListener {
    void getPlaybackMsgSuccess(int position);

    void getPlaybackMsgFail(String msg);
}
