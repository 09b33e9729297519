/*
 * Represents one chat message and carries it through a Parcel. The message holds sender and
 * receiver ids, content with its type, send status, message type, server messageId, localId, a
 * time string and a local file path. equals and hashCode use only the pair messageId and localId,
 * so two objects with different content but the same pair are equal. Besides the constructor chain
 * (full-argument, then messageId, then no-argument), a copy constructor builds a field-by-field
 * duplicate from another instance through its getters.
 */
package com.zenvetia.staffapp.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息实体
 */
public class MessageEntity implements Parcelable {
    /**
     * Unlike in the other entities, it is written to and read from the Parcel as the last int, so
     * its value survives a round trip.
     */
    private int DEFAULT_STATUS = 0;
    private int fromImId = DEFAULT_STATUS;
    private int toImId = DEFAULT_STATUS;
    private String content;
    private int contentType = DEFAULT_STATUS;
    private int sendStatus = DEFAULT_STATUS;
    private int messageType = DEFAULT_STATUS;
    /**
     * Part of the equality and hash key, together with localId.
     */
    private long messageId;
    private int localId;
    private String messageTime;
    private String localPath;

    /**
     * Sets the int fields to DEFAULT_STATUS, which is already 0 here because field initializers
     * run first. messageId stays 0 and the String fields stay null.
     */
    public MessageEntity() {
        fromImId = DEFAULT_STATUS;
        toImId = DEFAULT_STATUS;
        contentType = DEFAULT_STATUS;
        sendStatus = DEFAULT_STATUS;
        messageType = DEFAULT_STATUS;
        localId = DEFAULT_STATUS;
    }

    /**
     * Reads eleven values in the writeToParcel order, ending with DEFAULT_STATUS. A new field has
     * to be added at the same position on both sides.
     */
    protected MessageEntity(Parcel in) {
        fromImId = in.readInt();
        toImId = in.readInt();
        content = in.readString();
        contentType = in.readInt();
        sendStatus = in.readInt();
        messageType = in.readInt();
        messageId = in.readLong();
        localId = in.readInt();
        messageTime = in.readString();
        localPath = in.readString();
        DEFAULT_STATUS = in.readInt();
    }

    /**
     * Copies through the getters and does not call this(). DEFAULT_STATUS is not copied, so the
     * copy holds 0 from its initializer. A null argument throws NullPointerException at the first
     * getter call.
     */
    public MessageEntity(MessageEntity objectNew) {
        this.messageId = objectNew.getMessageId();
        this.fromImId = objectNew.getFromImId();
        this.toImId = objectNew.getToImId();
        this.content = objectNew.getContent();
        this.contentType = objectNew.getContentType();
        this.sendStatus = objectNew.getSendStatus();
        this.messageType = objectNew.getMessageType();
        this.localId = objectNew.getLocalId();
        this.messageTime = objectNew.getMessageTime();
        this.localPath = objectNew.getLocalPath();
    }

    public MessageEntity(long messageId) {
        this();
        this.messageId = messageId;
    }

    /**
     * Runs this(messageId) first, so the defaults are set before the nine remaining arguments
     * overwrite them.
     */
    public MessageEntity(int fromImId, int toImId, String content, int contentType, int sendStatus, int messageType, long messageId, int localId, String messageTime,
                         String localPath) {
        this(messageId);
        this.fromImId = fromImId;
        this.toImId = toImId;
        this.content = content;
        this.contentType = contentType;
        this.sendStatus = sendStatus;
        this.messageType = messageType;
        this.localId = localId;
        this.messageTime = messageTime;
        this.localPath = localPath;
    }

    public int getFromImId() {
        return fromImId;
    }

    public void setFromImId(int fromImId) {
        this.fromImId = fromImId;
    }

    public int getToImId() {
        return toImId;
    }

    public void setToImId(int toImId) {
        this.toImId = toImId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromImId);
        dest.writeInt(toImId);
        dest.writeString(content);
        dest.writeInt(contentType);
        dest.writeInt(sendStatus);
        dest.writeInt(messageType);
        dest.writeLong(messageId);
        dest.writeInt(localId);
        dest.writeString(messageTime);
        dest.writeString(localPath);
        // Written last so it lines up with the final readInt in the Parcel constructor.
        dest.writeInt(DEFAULT_STATUS);
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MessageEntity{" +
                "fromImId=" + fromImId +
                ", toImId=" + toImId +
                ", content='" + content + '\'' +
                ", contentType=" + contentType +
                ", sendStatus=" + sendStatus +
                ", messageType=" + messageType +
                ", messageId=" + messageId +
                ", localId=" + localId +
                ", messageTime='" + messageTime + '\'' +
                ", localPath='" + localPath + '\'' +
                ", DEFAULT_STATUS=" + DEFAULT_STATUS +
                '}';
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * MessageEntity. Content, status and time do not affect the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MessageEntity that = (MessageEntity) o;
        return messageId == that.messageId && localId == that.localId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit messageId into an int by XORing its high and low halves. The cast
        // happens before the multiply, then localId is added. Example: messageId 4294967297 and
        // localId 3 give 4294967297 ^ 1 = 4294967296, which casts to int 0, so the hash is 0 * 31
        // + 3 = 3. The int multiply wraps on overflow.
        return (int) (messageId ^ (messageId >>> 32)) * 31 + localId;
    }
}
