/*
 * Callbacks through which IM traffic reaches the chat UI: the initial message list, send
 * confirmation, single pushed messages, and the success or failure of fetching recorded video
 * messages. ChatRoomFragment implements them and turns each payload into a MultipleChatItem.
 */
package com.zenvetia.course.ui.live;

import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;

import java.util.List;

public interface IMListener {
    /**
     * 接受一条初始消息
     *
     * @param result
     */
    void onReceiveInitMsgList(List<ImLiveLoginRes.DataBean.MessageDataBean> result);

    /**
     * 发送弹幕成功
     *
     * @param data
     */
    void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data);

    /**
     * 接受一条消息
     *
     * @param data
     */
    void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data);

    /**
     * 弹幕录屏获取失败
     * @param message
     */
    void onVideoMsgRecordFetchFailed(String message);

    /**
     * 弹幕录屏获取成功
     * @param result
     */
    void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> result);
}
