package com.melsanor.melsanor_live_sdk.offline.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;

/**
 * The audio file of a replay, or why there is none.
 */
public interface AudioCallback {
    void onAudioInfo(PlaybackUrlInfo audioInfo);

    void onError(int code, String msg);
}
