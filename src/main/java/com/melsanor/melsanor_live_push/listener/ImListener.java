/*
 * Callbacks for chat-room events: login and send results, incoming messages, forbid-status
 * changes, user in/out notices, kick-out, batch offline and dissolution. Failure, kick-out and
 * batch-offline callbacks receive an int msgType, and success and notify callbacks receive the
 * matching packet's DataBean.
 */
package com.melsanor.melsanor_live_push.listener;

import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;

public interface ImListener {

    void onImLoginSuccess(ImLiveLoginRes.DataBean data);

    void onImLoginFailed(int msgType, String error);

    void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data);

    void onSendMsgFailed(int msgType, ImLiveSendMsgRes.DataBean data);

    void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data);

    void onForbidStatusNotify(ImLiveForbidStatus.DataBean statusBean, boolean isAdd);

    void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data);

    void onImKickOutNotify(int msgType);

    //聊天室解散
    void onChatRoomDissolve();

    void onUserBatchOffline(int msgType);
}
