/*
 * Pairs a view that receives a page of a group message's read-status results, or an error, with a
 * presenter that queries those results by message id, page and group number.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.websocket.packet.ImMessageReadStatusListResPacket;

public interface IMessageReceivedContract {

    interface IMessageReceivedView extends MvpView{

        @Override
        void onError(String resultMsg);

        void getMessageList(ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean message);

    }

    interface IMessageReceivedPresenter{

        void queryReadStatus(long messageId, int currentPage, int groupNumber);

    }

}
