/*
 * Holds the user id and token from a successful launch and marks itself with the INNER_TOKEN mode
 * when it is built.
 */
package com.melsanor.melsanor_live_sdk.launch;

public class TokenLaunchParam extends AuthResult {
    private String userId;
    private String token;

    public TokenLaunchParam(String userId, String token) {
        this.userId = userId;
        this.token = token;

        setMode(LauncherMode.INNER_TOKEN);
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
