/*
 * Runs authentication through a LaunchClient using the caller's innerToken and sandbox flags
 * together with the app id, user id and token. It converts the result for the AuthCallback: on
 * success it builds a TokenLaunchParam from the user id and token the client returns, and on
 * failure it passes the message, exception and status through. stop clears the listener before
 * stopping the client, so results that arrive later are dropped.
 */
package com.melsanor.melsanor_live_sdk.launch;

import com.melsanor.melsanor_live_sdk.LaunchClient;

public class InnerLauncher implements ChannelLauncher {
    String appId;
    String token;
    String userId;
    boolean sandbox;
    private boolean innerToken;

    private LaunchClient client;
    private AuthCallback listener;


    public InnerLauncher(boolean innerToken, boolean sandbox, String appId, String userId, String token, AuthCallback resultListener) {
        this.token = token;
        this.sandbox = sandbox;
        this.appId = appId;
        this.userId = userId;
        this.innerToken = innerToken;
        this.listener = resultListener;

        client = new LaunchClient();
    }

    @Override
    public void start() {
        client.start(innerToken, sandbox, appId, userId, token, new LaunchClient.LaunchCallback() {
            @Override
            public void onSuccess(String userId, String token) {
                if (listener != null) {
                    // The user id and token here are the client's returned values, which can
                    // differ from the constructor's.
                    TokenLaunchParam param = new TokenLaunchParam(userId, token);
                    listener.onAuthSuccess(param);
                }
            }

            @Override
            public void onFailure(String msg, Exception e, int status) {
                if (listener != null) {
                    listener.onAuthFailed(msg, e, status);
                }
            }
        });
    }

    @Override
    public void stop() {
        // The listener is cleared before client.stop so a late callback finds it null.
        listener = null;
        client.stop();
    }
}
