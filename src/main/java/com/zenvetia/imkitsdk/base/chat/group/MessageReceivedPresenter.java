/*
 * Runs one read-status query per call and passes the answer to the attached view. queryReadStatus
 * shows the loading state and sends the query through ImManager. Each of the three callbacks then
 * hides the loading state and calls getMessageList or onError. Every callback checks
 * isViewAttached first, so a reply that comes after onDetach never touches the view.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImMessageReadStatusListResPacket;

/**
 * Asks the IM server, page by page, which members of the group sessionId have read a message.
 */
public class MessageReceivedPresenter extends BaseMvpPresenter<IMessageReceivedContract.IMessageReceivedView>
        implements IMessageReceivedContract.IMessageReceivedPresenter {

    /**
     * Fixed for the life of the presenter; every query goes to this group.
     */
    private final long sessionId;

    public MessageReceivedPresenter(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void queryReadStatus(long messageId, int currentPage, int groupNumber) {
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        // messageId is narrowed to int for ImManager; the activity passes its int msgId, so no
        // value is lost on that path.
        ImManager.getInstance().queryGroupMsgReadStatusList(sessionId, (int) messageId, currentPage, groupNumber,
                new ImPacketListener<ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean>() {
                    @Override
                    public void onSuccess(ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean result) {
                        // The check comes before hideLoading too, so a detached view gets no calls
                        // at all.
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // A packet can arrive and still report a failure; only resultCode 0 counts
                        // as success, and any other code shows the generic failure text.
                        if (result.getResultCode() == 0) {
                            getMvpView().getMessageList(result);
                        } else {
                            getMvpView().onError(Utils.getApp().getString(R.string.im_query_read_status_failed));
                        }
                    }

                    // A failed send shares the failure text with a server error code; only a
                    // timeout gets its own message.
                    @Override
                    public void onFailed(String stanza) {
                        if (isViewAttached()) {
                            getMvpView().hideLoading();
                            getMvpView().onError(Utils.getApp().getString(R.string.im_query_read_status_failed));
                        }
                    }

                    @Override
                    public void onTimeOut(String stanza) {
                        if (isViewAttached()) {
                            getMvpView().hideLoading();
                            getMvpView().onError(Utils.getApp().getString(R.string.server_timeout));
                        }
                    }
                });
    }
}
