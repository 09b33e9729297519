/*
 * Defines the contract between a chat screen and its presenter. The View side receives the results
 * of voice and image uploads, upload progress and failure, emoji loading and syncing, a department
 * name and a request to open a user profile. The Presenter side starts the uploads and a user
 * lookup.
 */
package com.zenvetia.new_im.ui.callback_manager;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.TmpMessage;

import java.io.File;
import java.util.List;

public interface ChatContract {

    /**
     * Callbacks for the chat screen; uploadFaile and uploadOnprogress identify the affected
     * message by its messageId string.
     */
    interface View extends MvpView {
        void uploadVoiceSuccess(FileUploadResponse.FileUploadResult ossEntity);
        void uploadFaile(String messageId);
        void uploadOnprogress(String messageId, int progress);
        void uploadImageSuccess(TmpMessage tmpMessage, FileUploadResponse ossEntity);
        void getEmojiSuccess(List<Emoji> list);
        void syncSuccess(List<Emoji> emojiList, int scope);
        void onDeptNameFetched(String deptName);
        void openUserProfile(int imID);
    }
    /**
     * Each upload takes the pending TmpMessage together with its file, and image uploads also take
     * raw bytes.
     */
    interface Presenter {
        void uploadVoice(int scope, TmpMessage tmpMessage, File file);
        void uploadImage(TmpMessage tmpMessage, File file, byte[] bytes);
        void getUserInfo(long groupImId);
    }
}
