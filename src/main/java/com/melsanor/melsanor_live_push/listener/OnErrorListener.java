package com.melsanor.melsanor_live_push.listener;

/**
 * 错误状态
 */
public interface OnErrorListener {

    //语音错误
    void onLiveError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error);

    //视频错误
    void onVideoError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error);
}
