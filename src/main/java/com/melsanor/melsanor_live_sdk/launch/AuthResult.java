package com.melsanor.melsanor_live_sdk.launch;

/**
 * What a launcher hands the session; the mode tells which kind it is.
 */
public class AuthResult {

    private LauncherMode mode;

    public LauncherMode getMode() {
        return mode;
    }

    public void setMode(LauncherMode mode) {
        this.mode = mode;
    }
}
