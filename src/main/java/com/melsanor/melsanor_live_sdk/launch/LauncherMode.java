package com.melsanor.melsanor_live_sdk.launch;

/**
 * How a session got into the room: with the app's own token or with a third party's parameters.
 */
public enum LauncherMode {
    INNER_TOKEN,
    THIRD_PARTY
}
