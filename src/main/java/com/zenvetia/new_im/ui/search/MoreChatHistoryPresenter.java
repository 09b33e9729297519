/*
 * Runs one chat-history search through ImManager and passes the result to an IChatHistoryView.
 * There is no permit counting as in ImSearchPresenter; each callback hides the loading indicator
 * itself, as long as the view is still attached.
 */
package com.zenvetia.new_im.ui.search;

import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket.MsgSearchResBean;

import java.util.List;

class MoreChatHistoryPresenter extends BaseMvpPresenter<IChatHistoryView> {

    private static final String TAG = "MoreChatHistoryPresenter";
    /**
     * Set after the request has been started; MoreChatHistoryActivity reads it to open the
     * per-session message list.
     */
    private String mKeyword;
    void doSearch(String keyword){
        if (!isViewAttached()){
            return;
        }
        getMvpView().showLoading();
        searchChatHistory(keyword);
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    private void searchChatHistory(final String keyword){
        ImManager.getInstance().searchMsg(keyword, new ImPacketListener<MsgSearchResBean>() {
            @Override
            public void onSuccess(MsgSearchResBean msgSearchResBean) {
                // A non-zero result code only hides loading; the list keeps its previous contents
                // and no error is shown.
                if (msgSearchResBean.getResultCode() != 0){
                    if (isViewAttached()) {
                        getMvpView().hideLoading();
                    }
                    return;
                }
                final List<MsgSearchResBean.SessionListBean> sessionList = msgSearchResBean.getSessionList();
                if (isViewAttached()){
                    getMvpView().updateChatHistory(sessionList, keyword);
                    getMvpView().hideLoading();
                }

            }

            @Override
            public void onFailed(String errorMsg) {
                if (isViewAttached()) {
                    // Failure and timeout are handled the same way, each with an empty error
                    // message.
                    getMvpView().queryChatHistoryError("");
                    getMvpView().hideLoading();
                }
            }

            @Override
            public void onTimeOut(String errorMsg) {
                if (isViewAttached()) {
                    getMvpView().queryChatHistoryError("");
                    getMvpView().hideLoading();
                }
            }
        });
    }


}
