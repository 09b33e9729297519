/*
 * Works like InnerLauncher but calls the three-argument LaunchClient.start with only the app id,
 * user id and token. Its sandbox and innerToken fields are fixed to true in the constructor and
 * are not passed to the client.
 */
package com.melsanor.melsanor_live_sdk.launch;

import com.melsanor.melsanor_live_sdk.LaunchClient;

public class SimpleLauncher implements ChannelLauncher {
    String appId;
    String token;
    String userId;
    boolean sandbox;
    private boolean innerToken;

    private LaunchClient client;
    private AuthCallback listener;


    public SimpleLauncher(String appId, String userId, String token, AuthCallback resultListener) {
        this.token = token;
        this.sandbox = true;
        this.appId = appId;
        this.userId = userId;
        this.innerToken = true;
        this.listener = resultListener;

        client = new LaunchClient();
    }

    @Override
    public void start() {
        client.start(appId, userId, token, new LaunchClient.LaunchCallback() {
            @Override
            public void onSuccess(String userId, String token) {
                if (listener != null) {
                    // Success is repackaged from the user id and token the client returns, not
                    // from the ones given to the constructor.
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
        // The listener is cleared first, so a callback delivered after stop is ignored.
        listener = null;
        client.stop();
    }
}
