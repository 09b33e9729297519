/*
 * Maps server JSON objects onto local IM entities: session summaries, offline notices, messages,
 * file attachments, group members, users and groups. Every parser returns null for a null object,
 * and most build a new entity otherwise. Missing keys fall back to the optInt/optLong default 0
 * and the optString default "", so absent fields never throw. Message and session types are
 * translated through IMMessageHelper rather than stored raw.
 */
package com.zenvetia.message.im.common;

import android.text.TextUtils;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.MessageExtraEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.im.modules.message.IMMessageHelper;
import com.zenvetia.message.im.model.OfflineMessageModel;
import com.zenvetia.core.util.TimeUtil;

import org.json.JSONObject;

public class ParserUtils {

    /**
     * Turns one session-list item into a ChatMessageEntity for a group conversation: the group
     * fills the "to" side and the last message's sender fills the "from" side.
     */
    public static ChatMessageEntity parseChatMessage(JSONObject json) {

        if (json == null) {
            return null;
        }

        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.setToUserId(json.optInt("group_id"));
        chatMessage.setToUserAccount(json.optString("group_portrait"));
        chatMessage.setToUserNickName(json.optString("group_name"));
        chatMessage.setFromUserId(json.optInt("last_message_user_id"));
        chatMessage.setFromUserNickName(json.optString("lastNickName"));
        chatMessage.setTeacherID(json.optInt("group_status"));
        int isDisturb = json.optInt("group_disturb");
        // The disturb flag is folded into the VIP field: group_disturb 2 stores 4, and any other
        // value, including a missing key read as 0, stores 3.
        chatMessage.setFromIsVip(isDisturb == 2 ? 4 : 3);
        int numUnread = json.optInt("unread_cnt");
        chatMessage.setMessageCount(numUnread);
        long timestamp = json.optLong("last_message_ts");
        chatMessage.setContent(json.optString("last_message_content"));
        // last_message_ts is in seconds and is multiplied by 1000 for milliseconds, so 1500
        // becomes 1500000. When it is zero or negative but there is content, the current time is
        // used instead. With no content, a zero timestamp is formatted as is.
        if (timestamp <= 0 && !TextUtils.isEmpty(chatMessage.getContent())) {
            chatMessage.setSendTime(TimeUtil.getTimeSecond(System.currentTimeMillis()));
        } else {
            chatMessage.setSendTime(TimeUtil.getTimeSecond(timestamp * 1000));
        }
        chatMessage.setMessageId(json.optInt("last_message_id"));
        chatMessage.setMessageType(IMMessageHelper.getLocalDisplayType(json.optInt("last_message_type")));
        chatMessage.setSessionType(Integer.valueOf(IMMessageHelper.getLocalSessionType(json.optInt("session_type"))));
        chatMessage.setSendStatues(3);

        return chatMessage;
    }

    /**
     * The nested content model is attached only when message_content is a JSON object; otherwise
     * the model is returned with just its type and create time.
     */
    public static OfflineMessageModel parseOfflineMessage(JSONObject json) {

        if (json == null) {
            return null;
        }

        OfflineMessageModel model = new OfflineMessageModel();
        model.setMsgType(json.optInt("message_type"));
        model.setCreate(json.optString("create_ts"));
        JSONObject messageContent = json.optJSONObject("message_content");
        if (messageContent != null) {

            OfflineMessageModel.OfflineMsgContentModel contentModel = new OfflineMessageModel.OfflineMsgContentModel();
            contentModel.setUserId(messageContent.optInt("user_id"));
            contentModel.setDegree(messageContent.optInt("degree"));
            contentModel.setCreatorId(messageContent.optInt("creator_id"));
            contentModel.setForbidden(messageContent.optInt("forbidden"));
            contentModel.setGroupId(messageContent.optInt("group_id"));
            contentModel.setUserName(messageContent.optString("user_name"));

            model.setContent(contentModel);
        }

        return model;
    }

    /**
     * Builds a message from one history item. message_type is mapped twice, once to a display
     * content type and once to a local message type. create_ts is taken as seconds and scaled by
     * 1000, as in parseChatMessage.
     */
    public static MessageEntity parseMessage(JSONObject json) {

        if (json == null) {
            return null;
        }

        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setFromImId(json.optInt("sender_id"));
        messageEntity.setToImId(json.optInt("group_id"));
        messageEntity.setMessageTime(TimeUtil.getTimeSecond(json.optLong("create_ts") * 1000));
        messageEntity.setContent(json.optString("message_data"));
        messageEntity.setContentType(IMMessageHelper.getLocalDisplayType(json.optInt("message_type")));
        messageEntity.setMessageId(json.optInt("message_id"));
        messageEntity.setSendStatus(3);
        messageEntity.setMessageType(IMMessageHelper.getLocalMsgType(json.optInt("message_type")));

        return messageEntity;
    }

    /**
     * Returns an attachment record only when the item has a non-empty filename and a positive
     * message_id; otherwise it returns null, so callers must null-check the result.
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
     * The group id comes from the caller, not from the member JSON, so every member parsed for one
     * response gets the same group.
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

    /**
     * The IM id comes from "id" and the app user id from "userId", two separate numbers.
     */
    public static UserInfoEntity parseUserInfo(JSONObject json) {

        if (json == null) {
            return null;
        }

        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserImId(json.optInt("id"));
        userInfoEntity.setAvatarUrl(json.optString("headImg"));
        userInfoEntity.setUserId(json.optInt("userId"));
        userInfoEntity.setNickName(json.optString("name"));
        userInfoEntity.setUserAccount(json.optString("userAccount"));
        userInfoEntity.setVip(json.optInt("isVip"));
        userInfoEntity.setSignature(json.optString("sign"));

        return userInfoEntity;
    }

    /**
     * Member payloads use different key names from parseUserInfo, e.g. imageUrl and imUserId
     * instead of headImg and id.
     */
    public static UserInfoEntity parseMemberUserInfo(JSONObject json) {

        JSONObject friendUser = json;
        if (friendUser == null) {
            return null;
        }

        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserId(friendUser.optInt("userId"));
        userInfoEntity.setNickName(friendUser.optString("nickName"));
        userInfoEntity.setAvatarUrl(friendUser.optString("imageUrl"));
        userInfoEntity.setVip(friendUser.optInt("isVip"));
        userInfoEntity.setUserImId(friendUser.optInt("imUserId"));
        // The signature is filled from the birthday key and the account from the address key.
        userInfoEntity.setSignature(friendUser.optString("birthday"));
        userInfoEntity.setUserAccount(friendUser.optString("address"));

        return userInfoEntity;
    }

    /**
     * Reads group fields by snake_case keys; allow_disturb goes into isNotDisturb as the raw
     * number.
     */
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
