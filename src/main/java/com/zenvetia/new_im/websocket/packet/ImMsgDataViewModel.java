/*
 * Holds one chat message in the shape a multi-type list adapter renders, and builds lists of these
 * from stored messages. convertMessageToViewModel maps persisted Message rows, choosing the view
 * type and avatar by whether the sender is the current user. convertTmpMessageToViewModel maps
 * TmpMessage rows, treating each as sent by the current account and either pending or failed. Both
 * return a new list, empty for null or empty input. getItemType reads the status field, so a later
 * setMsgStatus(Status.REVOKED) changes the reported view type without touching itemType.
 */
package com.zenvetia.new_im.websocket.packet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.new_im.db.Message;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.websocket.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImMsgDataViewModel implements MultiItemEntity {
    public int itemType;
    public int msgId;
    public int sessionType;
    public int msgType;
    public String msgContent;
    public long createTime;
    /**
     * Read through getMsgStatus, and REVOKED here overrides the view type that getItemType
     * returns.
     */
    public Status status;
    public String avatar;
    public String name;
    public String uniqueKey;
    public boolean isRead;
    public int groupAtType;
    public String groupAtMember;
    public long senderId;
    /**
     * 撤回者的名称
     */
    public String revokerName = "";
    /**
     * 撤回者的id
     */
    public long revokerId;
    /**
     * 撤回时间
     */
    public long revokeTime;
    /**
     * 消息送达的群成员数量
     */
    public int receivedPeerMsg;
    /**
     * 群消息未读人数
     */
    public int unReadPeerNum;
    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /**
     * 上传进度
     */
    public int uploadProgress;

    /**
     * itemType is set to the same code as msgType, so this constructor suits callers whose message
     * type codes are also valid view type codes.
     */
    public ImMsgDataViewModel(String content, String name, String avatar, int type) {
        this.msgType = type;
        this.msgContent = content;
        this.name= name;
        this.avatar = avatar;
        this.itemType = type;
    }

    public ImMsgDataViewModel(){

    }

    @Override
    public int getItemType() {
        // Revocation takes priority over the stored type, so a revoked text, image or file message
        // all report 100; the order matters because itemType keeps its original value underneath.
        if(Status.REVOKED.equals(this.getMsgStatus())){
            return 100;
        }else {
            return itemType;
        }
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

    /**
     * Null is mapped by StringUtils.avoidNull before reaching the view, so callers do not need to
     * null-check the avatar.
     */
    public String getAvatar() {
        return StringUtils.avoidNull(avatar);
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

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public enum Status{
        LOADING,
        LOADED,
        FAILED,
        TIMEOUT,
        REVOKED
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

    /**
     * Same null handling as getAvatar; the field also starts as an empty string rather than null.
     */
    public String getRevokerName() {
        return StringUtils.avoidNull(revokerName);
    }

    public void setRevokerName(String revokerName) {
        this.revokerName = revokerName;
    }

    public long getRevokerId() {
        return revokerId;
    }

    public void setRevokerId(long revokerId) {
        this.revokerId = revokerId;
    }

    public long getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(long revokeTime) {
        this.revokeTime = revokeTime;
    }

    public int getReceivedPeerMsg() {
        return receivedPeerMsg;
    }

    public void setReceivedPeerMsg(int receivedPeerMsg) {
        this.receivedPeerMsg = receivedPeerMsg;
    }

    public int getUnReadPeerNum() {
        return unReadPeerNum;
    }

    public void setUnReadPeerNum(int unReadPeerNum) {
        this.unReadPeerNum = unReadPeerNum;
    }

    @NonNull
    public static List<ImMsgDataViewModel> convertMessageToViewModel(Context context, List<Message> list, long currentUserId) {
        List<ImMsgDataViewModel> viewModelList = new ArrayList<>();
        // Null and empty input both give a fresh empty list, which is what lets the method keep
        // its @NonNull promise.
        if (list == null || list.size() == 0) {
            return viewModelList;
        }
        for (Message message : list) {
            int viewType;
            String avatar;
            ImMsgDataViewModel viewModel = new ImMsgDataViewModel();
            // Any sender other than currentUserId counts as incoming, and true is passed to
            // convert2ViewItemType only in that case.
            if(message.getSenderId()!= currentUserId){
                viewType = ImViewModelMsgType.convert2ViewItemType(message.getMsgType(),true);
                avatar = message.getSenderImageUrl();
            }else {
                viewType = ImViewModelMsgType.convert2ViewItemType(message.getMsgType(),false);
                // For the user's own messages the avatar comes from the local account rather than
                // from the stored sender image URL.
                avatar = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(context));
                // The unread-peer count is copied only for the user's own group messages; for all
                // other messages unReadPeerNum stays at its default of 0.
                if(message.getSessionType()==ImSessionType.TYPE_GROUP_CHAT){
                    viewModel.setUnReadPeerNum(message.getUnReadPeerNum());
                }
            }

            viewModel.setMsgId(message.getMsgId());
            viewModel.setSenderId(message.getSenderId());
            viewModel.setItemType(viewType);
            viewModel.setMsgType(message.getMsgType());
            viewModel.setSessionType(message.getSessionType());
            // Only a stored status of exactly 1 maps to LOADED; every other value, such as 0 or 2,
            // maps to REVOKED, which also switches getItemType to 100.
            viewModel.setMsgStatus(message.getMsgStatus() == 1? Status.LOADED : Status.REVOKED);
            viewModel.setCreateTime(message.getMsgCreateTime());
            viewModel.setAvatar(avatar);
            viewModel.setName(message.getSenderName());
            viewModel.setUniqueKey(message.getUniqueKey());
            viewModel.setMsgContent(message.getMsgContent());
            // A message counts as read when its peer-unread count is 0; a count of 3, for example,
            // gives isRead false.
            viewModel.setRead(message.getPeerUnRead() == 0);
            viewModel.setGroupAtType(message.getGroupAtType());
            viewModel.setGroupAtMember(message.getGroupAtMember());
            viewModel.setReceivedPeerMsg(message.getReceivedPeerMsg());

            viewModelList.add(viewModel);
        }

        return viewModelList;
    }

    @NonNull
    public static List<ImMsgDataViewModel> convertTmpMessageToViewModel(Context context,List<TmpMessage> list){
        List<ImMsgDataViewModel> viewModelList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return viewModelList;
        }
        // The user name is looked up once, outside the loop, because every pending message is
        // labelled with the current user's name.
        String userName = AccountUtils.getUserName(context);

        for (TmpMessage message : list) {
            int viewType = 0;

            // Always false, since pending messages are treated as the user's own outgoing
            // messages.
            viewType = ImViewModelMsgType.convert2ViewItemType(message.getMsgType(),false);
            String avatar = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(context));

            ImMsgDataViewModel viewModel = new ImMsgDataViewModel();
            viewModel.setItemType(viewType);
            viewModel.setMsgType(message.getMsgType());
            viewModel.setSessionType(message.getSessionType());
            // A pending message is LOADING unless its send has been flagged as failed; TIMEOUT and
            // REVOKED are never produced here.
            viewModel.setMsgStatus(message.isSentFailed()? ImMsgDataViewModel.Status.FAILED:ImMsgDataViewModel.Status.LOADING);
            viewModel.setCreateTime(message.getMsgCreateTime());
            viewModel.setAvatar(avatar);
            viewModel.setName(userName);
            viewModel.setUniqueKey(message.getUniqueKey());
            viewModel.setMsgContent(message.getMsgContent());
            viewModel.setGroupAtType(message.getGroupAtType());
            viewModel.setGroupAtMember(message.getGroupAtMember());
            // The sender ID comes from AccountUtils.getEhrIMId, which is a different call from the
            // getUserId used for the avatar lookup above.
            viewModel.setSenderId(AccountUtils.getEhrIMId(context));
            // Delivery count starts at 0; msgId, isRead and unReadPeerNum are not set here and
            // keep their defaults of 0 and false.
            viewModel.setReceivedPeerMsg(0);

            viewModelList.add(viewModel);
        }
        return viewModelList;
    }
}
