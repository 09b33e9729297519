/*
 * Holds one chat message's fields behind plain getters and setters, with a few derived views: the
 * session comes from the receiver id, the session kind from the message type through
 * MessageHelper, and the outgoing bytes from the content encoded as UTF-8.
 */
package com.melsanor.internal.imsdk.imservice.model;

import com.melsanor.internal.imsdk.imservice.support.MessageHelper;

import java.nio.charset.Charset;

/**
 * A chat message as the SDK sends and receives it (IMMsgData). Times are in seconds. status: 1
 * sending, 2 failed, 3 sent or received.
 */
public class BaseMessageModel extends BaseModel {
    /**
     * A fixed charset, so the bytes sent do not depend on the platform default.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private int mMsgId;
    private int mFromId;
    private int mToId;
    private int mMsgType;
    private int mDisplayType;
    private int mStatus;
    /**
     * Seconds as an int; getTime returns this same value.
     */
    private int mCreated;
    private int mUpdated;
    private String mContent;
    private String mSessionKey;

    public int getMsgId() {
        return mMsgId;
    }

    public void setMsgId(int msgId) {
        mMsgId = msgId;
    }

    public int getFromId() {
        return mFromId;
    }

    public void setFromId(int fromId) {
        mFromId = fromId;
    }

    public int getToId() {
        return mToId;
    }

    public void setToId(int toId) {
        mToId = toId;
    }

    /**
     * The session the message was sent to: the group of a group message, the receiving user of a
     * single one (MessageHelper.getPeerId gives the other side for either direction).
     */
    public int getSessionId() {
        return mToId;
    }

    /**
     * Types 17 to 19 give the group kind (2); every other type, unknown numbers included, gives
     * the single kind (1).
     */
    public int getSessionType() {
        return MessageHelper.getSessionType(mMsgType);
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    /**
     * Writes the same field as setMsgType.
     */
    public void setMessageType(int msgType) {
        mMsgType = msgType;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(int displayType) {
        mDisplayType = displayType;
    }

    /**
     * Writes the same field as setDisplayType.
     */
    public void setContentType(int contentType) {
        mDisplayType = contentType;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getCreated() {
        return mCreated;
    }

    public void setCreated(int created) {
        mCreated = created;
    }

    public int getUpdated() {
        return mUpdated;
    }

    public void setUpdated(int updated) {
        mUpdated = updated;
    }

    public int getTime() {
        return mCreated;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public void setSessionKey(String sessionKey) {
        mSessionKey = sessionKey;
    }

    /**
     * The bytes that go out as msg_data.
     */
    public byte[] getSendContent() {
        // Null content sends an empty array instead of failing; "hi" gives 2 bytes, and each
        // character outside ASCII takes 2 to 4 bytes.
        return mContent == null ? new byte[0] : mContent.getBytes(UTF_8);
    }

    @Override
    public String toString() {
        // Leaves out displayType, updated and sessionKey.
        return "BaseMessageModel{msgId=" + mMsgId + ", fromId=" + mFromId + ", toId=" + mToId + ", msgType="
                + mMsgType + ", status=" + mStatus + ", created=" + mCreated + ", content='" + mContent + "'}";
    }
}
