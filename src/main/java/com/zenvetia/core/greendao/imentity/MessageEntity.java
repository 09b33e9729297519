/*
 * Holds one chat message (sender and receiver ids, content and its type, send status, message
 * type, message id, session local id, time and a local path) and carries it between Android
 * components as a Parcelable. The constructors build on each other: the no-argument one resets the
 * int fields, the id constructor adds messageId, and the full constructor fills in everything
 * else. The copy constructor instead copies each field through the other instance's getters.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because the
 * parcel holds only the values and no field names. hashCode uses the same two fields as equals, so
 * the two methods stay consistent.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message record passed between components as a Parcelable. Equality is based on messageId and
 * localId only, not on content.
 */
public class MessageEntity implements Parcelable {
    /***发送方 userId*/
    private int fromImId;
    /***接收方 userId*/
    private int toImId;
    /***消息内容*/
    private String content;
    /***消息内容类型*/
    private int contentType;
    /***消息发送状态，默认为0*/
    private int sendStatus;
    /***消息类型，个人还是Group*/
    private int messageType;
    /***消息的ID号*/
    private long messageId;
    /***Session 本地会话ID*/
    private int localId;
    /***消息的时间*/
    private String messageTime;
    /***本地图片*/
    private String localPath;
    /***消息的默认值*/
    private int DEFAULT_STATUS = 0;

    /**
     * Field initializers run before this body, so DEFAULT_STATUS is already 0 here and every int
     * field ends up 0. messageId also stays 0, and the String fields stay null.
     */
    public MessageEntity() {
        fromImId = DEFAULT_STATUS;
        toImId = DEFAULT_STATUS;
        contentType = DEFAULT_STATUS;
        sendStatus = DEFAULT_STATUS;
        messageType = DEFAULT_STATUS;
        localId = DEFAULT_STATUS;
    }

    public MessageEntity(long messageId) {
        // Calls the no-argument constructor first so the int fields are reset before messageId is
        // stored.
        this();
        this.messageId = messageId;
    }

    public MessageEntity(int fromImId, int toImId, String content, int contentType,
                         int sendStatus, int messageType, long messageId, int localId,
                         String messageTime, String localPath) {
        // Chains through the id constructor, so messageId is set there and this body assigns only
        // the remaining fields.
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

    /**
     * Does not chain to this(), so DEFAULT_STATUS keeps its initializer value of 0 rather than the
     * source's value. A null argument throws NullPointerException on the first getter call.
     */
    public MessageEntity(MessageEntity messageEntity) {
        this.messageId = messageEntity.getMessageId();
        this.fromImId = messageEntity.getFromImId();
        this.toImId = messageEntity.getToImId();
        this.content = messageEntity.getContent();
        this.contentType = messageEntity.getContentType();
        this.sendStatus = messageEntity.getSendStatus();
        this.messageType = messageEntity.getMessageType();
        this.localId = messageEntity.getLocalId();
        this.messageTime = messageEntity.getMessageTime();
        this.localPath = messageEntity.getLocalPath();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either method shifts
     * every value after the change. DEFAULT_STATUS is also taken from the parcel here.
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


    /**
     * 0 means the parcel carries no special content, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of writes defines the parcel layout, ten fields plus DEFAULT_STATUS, and
        // the Parcel constructor mirrors it. null Strings survive the round trip as null.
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
        dest.writeInt(DEFAULT_STATUS);
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance is never
        // equal to a plain MessageEntity.
        if (o == null || getClass() != o.getClass()) return false;

        MessageEntity that = (MessageEntity) o;

        // Two entities are equal when both ids match. For example, two messages that both still
        // have messageId 0 are not equal if their localIds differ.
        return messageId == that.messageId && localId == that.localId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit messageId into 32 bits by XORing its high and low halves. For example,
        // messageId 1 and localId 2 give (1 ^ 0) = 1, then 31 * 1 + 2 = 33.
        int result = (int) (messageId ^ (messageId >>> 32));
        result = 31 * result + localId;
        return result;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel by calling the Parcel
     * constructor. newArray supplies typed arrays.
     */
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
}
