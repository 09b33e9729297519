/*
 * Callback contract for the chat-history part of a search: it receives matching sessions together
 * with the keyword that produced them, or an error message.
 */
package com.zenvetia.new_im.ui.search;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket;

import java.util.List;

public interface IChatHistoryView extends MvpView {
    void updateChatHistory(List<ImMsgSearchResPacket.MsgSearchResBean.SessionListBean> list, String keyword);

    void queryChatHistoryError(String errMsg);
}
