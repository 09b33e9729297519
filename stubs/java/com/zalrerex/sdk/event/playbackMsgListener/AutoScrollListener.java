/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event.playbackMsgListener;

/** Told which replayed message the playing time has reached. */
public interface AutoScrollListener {
    void scrollToItem(int index);
}
