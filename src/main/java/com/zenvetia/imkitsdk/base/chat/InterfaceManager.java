/*
 * Declares what a chat screen's host provides: navigation to profile, settings, album, camera and
 * emoji screens, lookups of department names and emojis, and nested callbacks for emoji editing,
 * media upload, invite info and chat settings.
 */
package com.zenvetia.imkitsdk.base.chat;

import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.TmpMessage;

import java.io.File;
import java.util.List;

public interface InterfaceManager {

    interface EmojiOperate {
        void updateEmoji(String str);

        void editAndsyncemoji(List<Emoji> order, int checkNum);
    }

    /**
     * ImMsgSender calls uploadImg after saving the message, with raw GIF bytes or compressed bytes
     * otherwise, and calls uploadVoice with the recorded duration.
     */
    interface IuploadRes {
        void uploadImg(TmpMessage tmpMessage, File file, byte[] bytes);
        void uploadVoice(int duration, TmpMessage tmpMessage, File file);
    }

    interface ImInviteInfo {
        void fetchInviteInfo(long userId, int sessionType,String sessionName,String imageUrl );
    }

    /**
     * 显示个人资料
     */
    void gotoUserProfile(long userId);

    /**
     * 设置按钮
     */
    void gotoChatSetting();

    /**
     * 跳转相册
     */
    void gotoAlbum();
    void gotoCamera();


    /**
     * 打开emoji
     */
    void openDefEmojiActivity();

    /**
     * 获取部门名称
     */
    void fetchDeptName(long userId);

    void getEmoji();

    interface ChatSettingInfo{
        void fetchSettingInfo(long sessionId);
    }



}
