/*
 * Defines the chat screen's contract between presenter and view. The presenter fetches the session
 * name, pulls message history and sends messages. The view gets callbacks for the group title,
 * pages of history, send results keyed by the message text, and image upload progress keyed by the
 * local URL.
 */
package com.zenvetia.new_im.ui.chat;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImMsgDataViewModel;

import java.util.List;

public class ImChatContract {

    interface Presenter {

        void fetchSessionName();

        void pullMsgRecord();

        void sendMsg(TmpMessage msg, String from, String to);
    }

    interface View extends MvpView {

        void initGroupSessionTitle(String groupName, int groupMemberCount);

        void updateGroupMemberNum(int groupMemberCount);

        void onModifyGroupName(String name);

        void onNoMoreMsg();

        /**
         * enableRefresh tells the view whether pulling for older records should stay available
         * after this page.
         */
        void onPullMsgRecord(List<ImMsgDataViewModel> dataList, boolean enableRefresh);

        void onPullMsgRecordFailed();

        void scrollToBottom();

        void updateMsgToRead(int position, boolean hasItemInserted);

        void onSendTextSuccess(String content);

        void onSendTextFailed(String content);

        void onReceivedMsg(ImMsgDataViewModel message);

        /**
         * android.view.View is fully qualified because the nested View interface hides the
         * platform class here.
         */
        void showImageItems(List<ImageItem> datas, int pos, android.view.View source);

        void onUploadImageProgress(String localUrl, int progress);

        void onUploadImageFailed(String localUrl);

        void goToUserProfile(int userId);

        /**
         * Timeout is reported apart from onSendTextFailed, so the view can treat the two cases
         * differently.
         */
        void onSendTextTimeout(String content);
    }
}
