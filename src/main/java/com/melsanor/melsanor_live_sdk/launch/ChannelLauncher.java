package com.melsanor.melsanor_live_sdk.launch;

/**
 * Gets what a session needs to open its channels and reports it to an AuthCallback.
 */
public interface ChannelLauncher {
    void start();

    void stop();
}
