package com.melsanor.melsanor_live_sdk.listener;

/**
 * Result of the room auth.
 */
public interface OnAuthListener {
    void onAuthSuccess();

    void onAuthFailed(String msg, Exception e, int errorCode);
}
