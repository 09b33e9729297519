package com.melsanor.melsanor_live_sdk.launch;

/**
 * Result of a ChannelLauncher: what the channels log in with, or why there is nothing.
 */
public interface AuthCallback {
    void onAuthSuccess(AuthResult result);

    void onAuthFailed(String errMsg, Exception e, int errorCode);
}
