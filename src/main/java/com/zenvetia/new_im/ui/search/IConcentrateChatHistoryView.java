/*
 * Callback through which a view receives the individual matching messages of one conversation's
 * search results.
 */
package com.zenvetia.new_im.ui.search;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket;

import java.util.List;

public interface IConcentrateChatHistoryView extends MvpView {
    void updateChatHistory(List<ImMsgSearchResPacket.MsgSearchResBean.SessionListBean.MsgListBean> list);
}
