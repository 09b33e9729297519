package com.melsanor.melsanor_live_sdk.widget;

/**
 * Player control with the download speed of the stream.
 */
public interface MediaPlayerControl extends com.melsanor.melsanor_live_sdk.ui.MediaPlayerControl {
    long getTcpSpeed();

    String getTcpSpeedText();
}
