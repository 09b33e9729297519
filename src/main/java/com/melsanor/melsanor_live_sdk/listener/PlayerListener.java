package com.melsanor.melsanor_live_sdk.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Events of the video player.
 */
public interface PlayerListener {
    void onPrepared(IMediaPlayer mp);

    void onCompletion(IMediaPlayer mp);

    void onVideoRenderingStart();

    void onVideoBufferingStart();

    void onVideoBufferingEnd();

    void onPlayError(IMediaPlayer mp, int errorType, int errorCode);

    /** The replay moved to a file of another media type (video or audio). */
    void onVideoTypeChange(int type);
}
