package com.melsanor.melsanor_live_sdk;

import android.text.TextUtils;

/**
 * Checks what a launcher was given and hands on the user and token the channels log in with;
 * an empty token or room ends the launch with an error.
 */
public class LaunchClient {

    private static final int ROOM_EMPTY = 10044;
    private static final int TOKEN_EMPTY = 10033;

    private boolean stopped;

    public interface LaunchCallback {
        void onSuccess(String userId, String token);

        void onFailure(String msg, Exception e, int status);
    }

    public void start(String appId, String userId, String token, LaunchCallback callback) {
        start(true, true, appId, userId, token, callback);
    }

    public void start(boolean innerToken, boolean sandbox, String appId, String userId, String token, LaunchCallback callback) {
        stopped = false;
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("直播间id为空", new IllegalArgumentException("room id is empty"), ROOM_EMPTY);
        } else if (TextUtils.isEmpty(token)) {
            callback.onFailure("token为空", new IllegalArgumentException("token is empty"), TOKEN_EMPTY);
        } else if (!stopped) {
            callback.onSuccess(userId, token);
        }
    }

    public void stop() {
        stopped = true;
    }
}
