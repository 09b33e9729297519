package com.zenvetia.staffapp.im;

import android.text.TextUtils;

import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.entity.MessageExtraEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.im.manager.IMMessageHelper;
import com.zenvetia.staffapp.im.model.OfflineMessageModel;
import com.zenvetia.staffapp.ui.util.TimeUtil;

import org.json.JSONObject;

/**
 * Maps server JSON onto entities. The opt* getters turn missing keys into 0 for numbers and "" for
 * strings rather than throwing. Key names must match the server exactly, and they mix camelCase
 * and snake_case.
 */
public class ParserUtils {

    /**
     * Builds a chat list row. Returns null only for null input.
     */
    public static ChatMessageEntity parseChatMessage(JSONObject json) {

        if (json == null) {
            return null;
        }

        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.setGroupId(json.optInt("group_id"));
        chatMessage.setGroupPortrait(json.optString("group_portrait"));
        chatMessage.setGroupName(json.optString("group_name"));
        chatMessage.setLastMessageUserId(json.optInt("last_message_user_id"));
        chatMessage.setImUserId(json.optInt("im_user_id"));
        chatMessage.setLastNickName(json.optString("lastNickName"));
        chatMessage.setGroupNum(json.optInt("group_num"));
        chatMessage.setGroupStatus(json.optInt("group_status"));
        int isDisturb = json.optInt("group_disturb");
        // A group_disturb of 2 maps to 4. Any other value, including a missing key, maps to 3.
        chatMessage.setDisturbStatus(isDisturb == 2 ? 4 : 3);
        int beKicked = json.optInt("be_kicked");
        chatMessage.setBeKicked(beKicked);
        int numUnread = json.optInt("unread_cnt");
        chatMessage.setUnreadCount(numUnread);
        long timestamp = json.optLong("last_message_ts");
        chatMessage.setContent(json.optString("last_message_content"));
        // last_message_ts is in seconds. If it is missing or non-positive but there is content,
        // the current time is used so the row still has a time.
        if (timestamp <= 0 && !TextUtils.isEmpty(chatMessage.getContent())) {
            chatMessage.setLastMessageTime(TimeUtil.formatDateTime(System.currentTimeMillis()));
        } else {
            // Seconds become milliseconds, e.g. 1500 becomes 1,500,000. A missing timestamp with
            // empty content formats time 0.
            chatMessage.setLastMessageTime(TimeUtil.formatDateTime(timestamp * 1000));
        }
        chatMessage.setLastMessageId(json.optInt("last_message_id"));
        chatMessage.setLastMessageType(IMMessageHelper.getMessageKind(json.optInt("last_message_type")));
        chatMessage.setSessionType(Integer.valueOf(IMMessageHelper.fromTypeCode(json.optInt("session_type"))));
        chatMessage.setStatus(3);

        return chatMessage;
    }

    /**
     * message_content is optional. When it is absent or not an object, the model gets no content
     * object.
     */
    public static OfflineMessageModel parseOfflineMessage(JSONObject json) {

        if (json == null) {
            return null;
        }

        OfflineMessageModel model = new OfflineMessageModel();
        model.setMessageType(json.optInt("message_type"));
        model.setCreateTime(json.optString("create_ts"));
        JSONObject messageContent = json.optJSONObject("message_content");
        if (messageContent != null) {

            OfflineMessageModel.OfflineMsgContentModel mc = new OfflineMessageModel.OfflineMsgContentModel();
            mc.setUserId(messageContent.optInt("user_id"));
            mc.setDegree(messageContent.optInt("degree"));
            mc.setCreatorId(messageContent.optInt("creator_id"));
            mc.setForbidden(messageContent.optInt("forbidden"));
            mc.setGroupId(messageContent.optInt("group_id"));
            mc.setUserName(messageContent.optString("user_name"));

            model.setMessageContent(mc);
        }

        return model;
    }

    /**
     * create_ts is in seconds here too, so it is multiplied by 1000.
     */
    public static MessageEntity parseMessage(JSONObject json) {

        if (json == null) {
            return null;
        }

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSenderId(json.optInt("sender_id"));
        messageEntity.setGroupId(json.optInt("group_id"));
        messageEntity.setSendTime(TimeUtil.formatDateTime(json.optLong("create_ts") * 1000));
        messageEntity.setContent(json.optString("message_data"));
        messageEntity.setMessageType(IMMessageHelper.getMessageKind(json.optInt("message_type")));
        messageEntity.setMessageId(json.optInt("message_id"));
        messageEntity.setStatus(3);
        // The chat type is derived from the same message_type code as the message kind.
        messageEntity.setChatType(IMMessageHelper.toChatTypeOrdinal(json.optInt("message_type")));

        return messageEntity;
    }

    /**
     * Returns null unless filename is non-empty and message_id is positive, so callers must check
     * for null.
     */
    public static MessageExtraEntity parseMessageExtra(JSONObject json) {

        MessageExtraEntity messageExtra = null;
        if (json == null) {
            return null;
        }

        String filename = json.optString("filename");
        int messageId = json.optInt("message_id");

        if (!TextUtils.isEmpty(filename) && messageId > 0) {

            messageExtra = new MessageExtraEntity();
            messageExtra.setFileName(filename);
            messageExtra.setFileSize(json.optInt("fileSize"));
            messageExtra.setFileUrl(json.optString("fileUrl"));
            messageExtra.setMessageId(messageId);
        }

        return messageExtra;
    }

    /**
     * groupId comes from the caller, not from the JSON.
     */
    public static GroupMemberEntity parseGroupMember(int groupId, JSONObject json) {

        if (json == null) {
            return null;
        }

        GroupMemberEntity groupMemberEntity = new GroupMemberEntity();
        groupMemberEntity.setIsBaned(json.optInt("forbidden"));
        groupMemberEntity.setUserImId(json.optInt("id"));
        groupMemberEntity.setGroupId(groupId);
        groupMemberEntity.setGroupRole(json.optInt("member_degree"));
        groupMemberEntity.setIsGroupManager(json.optInt("member_type"));
        groupMemberEntity.setUserGroupNickName(json.optString("userNickName"));

        return groupMemberEntity;
    }

    public static UserInfoEntity parseUserInfo(JSONObject json) {

        if (json == null) {
            return null;
        }

        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setImUserId(json.optInt("id"));
        userInfoEntity.setHeadImage(json.optString("headImg"));
        userInfoEntity.setUserId(json.optInt("userId"));
        userInfoEntity.setNickName(json.optString("name"));
        userInfoEntity.setUserAccount(json.optString("userAccount"));
        userInfoEntity.setIsVip(json.optInt("isVip"));
        userInfoEntity.setSignature(json.optString("sign"));

        return userInfoEntity;
    }

    /**
     * Friend payloads use different key names from parseUserInfo, e.g. imageUrl and imUserId
     * instead of headImg and id.
     */
    public static UserInfoEntity parseFriendUserInfo(JSONObject json) {

        JSONObject friendUser = json;
        if (friendUser == null) {
            return null;
        }

        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserId(friendUser.optInt("userId"));
        userInfoEntity.setNickName(friendUser.optString("nickName"));
        userInfoEntity.setHeadImage(friendUser.optString("imageUrl"));
        userInfoEntity.setIsVip(friendUser.optInt("isVip"));
        userInfoEntity.setImUserId(friendUser.optInt("imUserId"));
        userInfoEntity.setSignature(friendUser.optString("birthday"));
        userInfoEntity.setUserName(friendUser.optString("userName"));
        userInfoEntity.setUserAccount(friendUser.optString("address"));

        return userInfoEntity;
    }

    public static GroupEntity parseGroup(JSONObject json) {

        if (json == null) {
            return null;
        }

        GroupEntity groupEntity = new GroupEntity();
        groupEntity.setCreatorImId(json.optInt("creator_id"));
        groupEntity.setIsNotDisturb(json.optInt("allow_disturb"));
        groupEntity.setDescription(json.optString("group_descrp"));
        groupEntity.setGroupId(json.optInt("group_id"));
        groupEntity.setGroupName(json.optString("group_name"));
        groupEntity.setHeaderImage(json.optString("group_portrait"));
        groupEntity.setGroupType(json.optInt("group_type"));
        groupEntity.setGroupStatus(json.optInt("group_status"));
        groupEntity.setIsBanned(json.optInt("group_forbidden"));

        return groupEntity;
    }
}
