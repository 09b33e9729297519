/*
 * Holds one chat message as a list row and converts stored and pending messages into such rows.
 * getItemType gives the adapter's view type, which the converters derive from the message type
 * plus whether the sender is someone else (left side) or the current user (right side). The status
 * field tracks delivery: stored messages become LOADED, pending ones LOADING or FAILED. Both
 * converters return a new list in input order, empty when the input is null or empty.
 */
package com.zenvetia.new_im.entity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.new_im.db.Message;
import com.zenvetia.new_im.db.TmpMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * IM消息ViewModel
 */

public class ImMsgDataViewModel implements MultiItemEntity{

    /**
     * The converters in this class assign only LOADED, LOADING and FAILED, never TIMEOUT.
     */
    public enum Status {
        LOADING,
        LOADED,
        FAILED,
        TIMEOUT
    }

    /**
     * View type for the adapter, which can differ from msgType: the converters map msgType and the
     * side to it, while the four-argument constructor copies msgType unchanged.
     */
    private int itemType;//消息类型
    private int msgId;//消息ID
    private int msgType;
    private String msgContent;
    private int sessionType;
    private Status status;//加载状态
    private String avatar;//头像
    private String name;//名字
    private long createTime;//创建时间
    private String uniqueKey;//消息唯一标识
    /**
     * Neither converter sets this, so converted rows start at 0.
     */
    private int uploadProgress;//上传文件进度
    private long senderId; //发送者IMID
    /**
     * convertMessageToViewModel sets this from the peer unread count; rows from pending messages
     * keep false.
     */
    private boolean isRead = false;//是否已读
    private int groupAtType;//是否@我消息

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public ImMsgDataViewModel() {
    }
    /**
     * Rows built here use the raw msgType as the view type without the side mapping, and keep a
     * null status, zero ids and zero time until set.
     */
    public ImMsgDataViewModel(String msgContent, String name, String avatar, int msgType) {
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.name = name;
        this.avatar = avatar;
        this.itemType = msgType;
    }

    /**
     * The multi-item adapter reads this to choose the row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    public int getMsgId() {
        return msgId;
    }
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
    public int getSessionType() {
        return sessionType;
    }
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }
    public int getMsgType() {
        return msgType;
    }
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    public String getMsgContent() {
        return msgContent;
    }
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    public long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Null for rows made by either constructor until set; both converters always set it.
     */
    public Status getMsgStatus() {
        return status;
    }
    public void setMsgStatus(Status status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getUniqueKey() {
        return uniqueKey;
    }
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setUploadProgress(int progress) {
        this.uploadProgress = progress;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

    public int getGroupAtType() {
        return groupAtType;
    }

    public void setGroupAtType(int groupAtType) {
        this.groupAtType = groupAtType;
    }

    public String getGroupAtMember() {
        return groupAtMember;
    }

    public void setGroupAtMember(String groupAtMember) {
        this.groupAtMember = groupAtMember;
    }

    private String groupAtMember;

    /**
     * 消息转换
     */
    @NonNull
    public static List<ImMsgDataViewModel> convertMessageToViewModel(Context context, List<Message> dellColleagueOnlineMessages, long imId) {

        // Each message becomes a row whose side, view type and avatar depend on whether its sender
        // id equals imId.
        List<ImMsgDataViewModel> messageViewModels = new ArrayList<ImMsgDataViewModel>();
        // Null or empty input skips the loop and returns the empty list.
        if (dellColleagueOnlineMessages != null && dellColleagueOnlineMessages.size() != 0) {
            for (Message message : dellColleagueOnlineMessages) {
                int itemType;
                String avatar;
                int msgType = message.getMsgType();
                boolean isLeftItem;


                // For example, with imId 42 a message from sender 7 becomes a left row with the
                // sender's image URL, and one from sender 42 becomes a right row.
                if (message.getSenderId() != imId) {
                    isLeftItem = true;
                    itemType = ImViewModelMsgType.convert2ViewItemType(msgType, isLeftItem);
                    avatar = message.getSenderImageUrl();
                } else {
                    isLeftItem = false;
                    itemType = ImViewModelMsgType.convert2ViewItemType(msgType, isLeftItem);
                    // Own messages take the avatar from the local account rather than from the
                    // message.
                    avatar = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(context));
                }

                ImMsgDataViewModel messageViewModel = new ImMsgDataViewModel();
                messageViewModel.setMsgId(message.getMsgId());
				messageViewModel.setSenderId(message.getSenderId());
                messageViewModel.setItemType(itemType);
                messageViewModel.setMsgType(msgType);
                messageViewModel.setSessionType(message.getSessionType());
                // Stored messages count as delivered, so they are always LOADED.
                messageViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADED);
                messageViewModel.setCreateTime(message.getMsgCreateTime());
                messageViewModel.setAvatar(avatar);
                messageViewModel.setName(message.getSenderName());
                messageViewModel.setUniqueKey(message.getUniqueKey());
                messageViewModel.setMsgContent(message.getMsgContent());
                // A peer unread count of 0 marks the row read; any other value marks it unread.
                messageViewModel.setRead(message.getPeerUnRead()==0);
                messageViewModel.setGroupAtType(message.getGroupAtType());
                messageViewModel.setGroupAtMember(message.getGroupAtMember());
                messageViewModels.add(messageViewModel);
            }
        }
        return messageViewModels;
    }

    @NonNull
    public static List<ImMsgDataViewModel> convertTmpMessageToViewModel(Context context, List<TmpMessage> tmpMessages) {
        // Every pending message is treated as sent by the current user: each row is right-side
        // with the account's name and avatar, and msgId, senderId and the read flag stay at their
        // defaults.
        List<ImMsgDataViewModel> messageViewModels = new ArrayList<ImMsgDataViewModel>();
        if (tmpMessages!= null && tmpMessages.size() != 0) {
            // The name is read once per call from the global application instance, while the
            // avatar below is looked up again for each message through the passed context.
            String name = AccountUtils.getUserName(AppInstance.INSTANCE);

            for (TmpMessage message : tmpMessages) {
                int itemType;
                boolean isLeftItem = false;
                int msgType = message.getMsgType();

                 itemType = ImViewModelMsgType.convert2ViewItemType(msgType, isLeftItem);

                String avatar = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(context));
                ImMsgDataViewModel messageViewModel = new ImMsgDataViewModel();
                messageViewModel.setItemType(itemType);
                messageViewModel.setMsgType(msgType);
                messageViewModel.setSessionType(message.getSessionType());
                // A sentTimes of 0 shows LOADING; any other count, such as 1 or 3, shows FAILED.
                messageViewModel.setMsgStatus(message.getSentTimes() == 0 ? Status.LOADING : Status.FAILED);
                messageViewModel.setCreateTime(message.getMsgCreateTime());
                messageViewModel.setAvatar(avatar);
                messageViewModel.setName(name);
                messageViewModel.setUniqueKey(message.getUniqueKey());
                messageViewModel.setMsgContent(message.getMsgContent());
                messageViewModel.setGroupAtType(message.getGroupAtType());
                messageViewModel.setGroupAtMember(message.getGroupAtMember());
                messageViewModels.add(messageViewModel);
            }
        }
        return messageViewModels;
    }
}
