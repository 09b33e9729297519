/*
 * Performs no network authentication. start reports the caller-supplied ThirdPartyInitParam to the
 * listener as a success at once, and stop has nothing to release.
 */
package com.melsanor.melsanor_live_sdk.launch;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

public class ThirdPartyLauncher implements ChannelLauncher {
    private ThirdPartyInitParam initParam;
    private AuthCallback listener;


    public ThirdPartyLauncher(ThirdPartyInitParam initParam, AuthCallback listener) {
        this.initParam = initParam;
        this.listener = listener;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.onAuthSuccess(initParam);
        }
    }

    @Override
    public void stop() {

    }
}
