package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;

import java.util.List;

/**
 * Events of the chat (IM) channel, on the main thread.
 */
public interface ImListener {
    void onImLoginSuccess(ImLiveLoginRes.DataBean data);

    void onImLoginFailed(int code, String errorMsg);

    void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data);

    void onSendMsgFailed(int code, ImLiveSendMsgRes.DataBean data);

    void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data);

    void onUserBatchOffline(int number);

    void onChatRoomDissolve();

    void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data);

    /** reason: kicked by a second login or by the teacher */
    void onImKickOutNotify(int reason);

    void onForbidStatusNotify(ImLiveForbidStatus.DataBean data, boolean isForbidTa);

    /** Chat of a replay up to the played time. */
    void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> records);

    void onVideoMsgRecordFetchFailed(String msg);
}
