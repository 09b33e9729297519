/*
 * Groups the two interfaces of the chat screen: View lists the callbacks a chat screen implements
 * to show messages, send results, upload progress, read marks, revocations, emoji and menus, and
 * Presenter lists the calls the screen makes to load history, send text, clear unread counts and
 * detach. Both are package-private, so only classes in this package can implement them.
 */
package com.zenvetia.imkitsdk.base.chat;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;

import java.util.List;

public class ImChatContract {

    interface View extends MvpView {

        void onReceivedMsg(ImMsgDataViewModel data);

        void initGroupSessionTitle(String sessionName, int memberCount);

        void onLoadMsgRecord(List<ImMsgDataViewModel> msgDataViewModelList, int count);

        void onPullMsgRecord(List<ImMsgDataViewModel> msgDataViewModelList, boolean success);

        void goToUserProfile(int imId);

        void onSendTextSuccess(String uniqueKey, int msgId, int serverTime, TmpMessage message);

        void onSendTextFailed(String uniqueKey);

        void onSendTextTimeout(String uniqueKey);

        void onUploadImageProgress(String uniqueKey, int progress);

        void onUploadImageFailed(String uniqueKey);

        void onModifyGroupName(String modifiedName);

        void updateGroupMemberNum(int modifiedNum);

        /**
         * Inside this class the simple name View means the nested interface, so the Android view
         * type is written in full.
         */
        void showImageItems(List<ImageItem> imageItems, int current, android.view.View sceneAnimView, List<ImMsgDataViewModel> entityList);

        void onLoadMsgComplete();

        void scrollToBottom();

        void syncEmojiSucess(Emoji msg);

        void showFloatMenu(List<FloatMenuItem> itemList);

        /**
         * Two overloads: this one also carries the session type and user id, the other only the
         * message id.
         */
        void updateMsgToRead(int sessionType, int userImId, int msgId, boolean published);

        void updateMsgToRead(int msgId, boolean published);

        void onCheckedUnReadAtMsg(int msgId, boolean published);

        void getEmojisSuccess(List<Emoji> emojiList);

        void onDeptNameFetched(String deptName);

        void onDeptNameFailed();

        void onNoMoreMsg();

        boolean renderMsgRevoked(int messageId, String revokerName);

        void onPullMsgRecordFailed();
    }

    interface Presenter {
        void loadOlderMessages();

        void sendText(TmpMessage tmpMessage, String uniqueKey, String msgContent);

        void loadMoreMessages();

        void clearUnread();

        void detach();
    }
}
