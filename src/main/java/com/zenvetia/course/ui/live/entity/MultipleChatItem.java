/*
 * Holds one chat message in a common shape for the chat adapters. It can be built from a
 * login-response packet, a receive-notify packet or a pulled message record, or left empty. Its
 * itemType picks the row layout; it starts as OTHER and no constructor changes it, so callers set
 * it themselves.
 */
package com.zenvetia.course.ui.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;

public class MultipleChatItem implements MultiItemEntity {
    public static final int OTHER = 1;
    public static final int MINE = 2;
    public static final int SYSTEM = 3;

    /**
     * Only the login-response constructor fills this; the other constructors leave it null.
     */
    public String fromUserToken;
    public String name;
    public String portrait;
    public String msgData;
    public int msgType;
    public int recordId;
    /**
     * Only a pulled message record fills this; items from the other constructors keep 0.
     */
    public long sendTime = 0;


    /**
     * Public and mutable, and getItemType returns it directly to the adapter to choose the layout.
     */
    public int itemType = OTHER;

    public MultipleChatItem() {
    }

    public MultipleChatItem(ImLiveLoginRes.DataBean.MessageDataBean messageDataBean) {
        fromUserToken = messageDataBean.getFromUserToken();
        name = messageDataBean.getName();
        portrait = messageDataBean.getPortrait();
        msgData = messageDataBean.getMsgData();
        msgType = messageDataBean.getMsgType();
        recordId = messageDataBean.getRecordId();
    }

    public MultipleChatItem(ImLiveReceiveMsgNotify.DataBean dataBean) {
        name = dataBean.getName();
        portrait = dataBean.getPortrait();
        msgData = dataBean.getMsgData();
        msgType = dataBean.getMsgType();
        recordId = dataBean.getRecordId();
    }

    public MultipleChatItem(PullVideoMsgRecord.MessageRecord messageRecord) {
        name = messageRecord.getUser_name();
        portrait = messageRecord.getUser_portrait();
        msgData = messageRecord.getMessage_content();
        msgType = messageRecord.getMessage_type();
        recordId = messageRecord.getMessage_id();
        sendTime = messageRecord.getMessage_ts();
    }

    public long getSendTime() {
        return sendTime;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
