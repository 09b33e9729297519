package com.melsanor.melsanor_live_sdk.ui;

/**
 * What a media controller may do with the player.
 */
public interface MediaPlayerControl {
    void setSpeed(float speed);

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();
}
