package com.melsanor.melsanor_live_sdk;

import com.melsanor.melsanor_live_sdk.listener.ImListener;

/**
 * Chat of a replay: as the replay plays on, fetches the chat records of the played time from
 * the IM record host. An offline replay has no chat to fetch.
 */
public class ImChannelBridge {

    private ImMsgRecordFetcher fetcher;

    public ImChannelBridge(ImListener listener, long imId) {
        if (listener != null) {
            fetcher = new ImMsgRecordFetcher(listener, (int) imId);
        }
    }

    /** from and to are ms of the room's time. */
    public void syncMessages(long from, long to, boolean offline) {
        if (fetcher != null && !offline && to >= from) {
            fetcher.startPullRecord((int) (from / 1000L));
        }
    }

    public void release() {
        if (fetcher != null) {
            fetcher.stop();
            fetcher = null;
        }
    }
}
