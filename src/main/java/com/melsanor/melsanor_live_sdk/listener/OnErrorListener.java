package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Errors of the live room and of the replay.
 */
public interface OnErrorListener {
    void onLiveError(Error error);

    void onVideoError(Error error);

    /** The player failed (what and extra as the player tells them). */
    void onPlayError(IMediaPlayer mp, int errorType, int errorCode);
}
