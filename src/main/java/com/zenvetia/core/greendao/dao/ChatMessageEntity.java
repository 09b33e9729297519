/*
 * Holds one chat message and can move it through an Android Parcel or a shallow copy. Its fields
 * cover ids, message type, content, send state, sender and recipient details, package and teacher
 * fields, and three nullable Integer flags. The flags fromIsVip, toIsVip and sessionType read as 0
 * when null, both in their getters and when written to a Parcel. As a result, a null flag comes
 * back from a Parcel round trip as 0. clone returns a field-by-field copy that shares the same
 * String and Integer objects.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageEntity implements Parcelable ,Cloneable{

    /**
     * The only boxed Long field. It is written with writeValue, so a null id is kept across a
     * Parcel.
     */
    private Long id;
    private int messageId;
    private String msgLocalId;
    private int messageType;
    private String content;
    private int sendStatues;
    private String fileLocalPath;
    private String fromUserAccount;
    private int fromUserId;
    private String fromUserNickName;
    private String fromUserName;
    private int sendFlag;
    private int messageCount;
    private String sendTime;
    private String toUserAccount;
    private int toUserId;
    private String toUserNickName;
    private String toUserName;
    private int packageID;
    private String packageName;
    private String role;
    private int teacherID;
    private String fileName;
    /**
     * These three Integers may be null in memory, but their getters and writeToParcel treat null
     * as 0.
     */
    private Integer fromIsVip;
    private Integer toIsVip;
    private Integer sessionType;

    public ChatMessageEntity() {
    }

    public ChatMessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order. A new field must also be added to writeToParcel, to
     * the Parcel constructor and to toString, or it will be lost when the entity is parcelled.
     */
    public ChatMessageEntity(Long id, int messageId, String msgLocalId, int messageType, String content, int sendStatues, String fileLocalPath, String fromUserAccount, int fromUserId, String fromUserNickName, String fromUserName, int sendFlag, int messageCount, String sendTime, String toUserAccount, int toUserId, String toUserNickName, String toUserName, int packageID, String packageName, String role, int teacherID, String fileName, Integer fromIsVip, Integer toIsVip, Integer sessionType) {
        this.id = id;
        this.messageId = messageId;
        this.msgLocalId = msgLocalId;
        this.messageType = messageType;
        this.content = content;
        this.sendStatues = sendStatues;
        this.fileLocalPath = fileLocalPath;
        this.fromUserAccount = fromUserAccount;
        this.fromUserId = fromUserId;
        this.fromUserNickName = fromUserNickName;
        this.fromUserName = fromUserName;
        this.sendFlag = sendFlag;
        this.messageCount = messageCount;
        this.sendTime = sendTime;
        this.toUserAccount = toUserAccount;
        this.toUserId = toUserId;
        this.toUserNickName = toUserNickName;
        this.toUserName = toUserName;
        this.packageID = packageID;
        this.packageName = packageName;
        this.role = role;
        this.teacherID = teacherID;
        this.fileName = fileName;
        this.fromIsVip = fromIsVip;
        this.toIsVip = toIsVip;
        this.sessionType = sessionType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMsgLocalId() {
        return this.msgLocalId;
    }

    public void setMsgLocalId(String msgLocalId) {
        this.msgLocalId = msgLocalId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSendStatues() {
        return sendStatues;
    }

    public void setSendStatues(int sendStatues) {
        this.sendStatues = sendStatues;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getFromUserAccount() {
        return fromUserAccount;
    }

    public void setFromUserAccount(String fromUserAccount) {
        this.fromUserAccount = fromUserAccount;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public int getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getToUserAccount() {
        return toUserAccount;
    }

    public void setToUserAccount(String toUserAccount) {
        this.toUserAccount = toUserAccount;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The return type is int, so unboxing a null would throw NullPointerException. The check
     * returns 0 instead.
     */
    public int getFromIsVip() {
        if (fromIsVip == null) {
            return 0;
        }
        return fromIsVip;
    }

    /**
     * Takes a primitive int, so this setter cannot put the field back to null. Only the full
     * constructor can store null.
     */
    public void setFromIsVip(int fromIsVip) {
        this.fromIsVip = fromIsVip;
    }

    /**
     * Same null-to-0 mapping as getFromIsVip.
     */
    public int getToIsVip() {
        if (toIsVip == null) {
            return 0;
        }
        return toIsVip;
    }

    public void setToIsVip(int toIsVip) {
        this.toIsVip = toIsVip;
    }

    /**
     * Although the return type is Integer, this never returns null, so callers can unbox the
     * result directly.
     */
    public Integer getSessionType() {
        if (sessionType == null) {
            return 0;
        }
        return sessionType;
    }

    /**
     * Accepts null, which getSessionType then reports as 0.
     */
    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Reads the same 26 values in exactly the order writeToParcel writes them. A change to one
     * side must be made to the other, or every later field is read from the wrong slot.
     */
    protected ChatMessageEntity(Parcel in) {
        // readValue yields the Long or null written by writeValue, keeping a null id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        messageId = in.readInt();
        msgLocalId = in.readString();
        messageType = in.readInt();
        content = in.readString();
        sendStatues = in.readInt();
        fileLocalPath = in.readString();
        fromUserAccount = in.readString();
        fromUserId = in.readInt();
        fromUserNickName = in.readString();
        fromUserName = in.readString();
        sendFlag = in.readInt();
        messageCount = in.readInt();
        sendTime = in.readString();
        toUserAccount = in.readString();
        toUserId = in.readInt();
        toUserNickName = in.readString();
        toUserName = in.readString();
        packageID = in.readInt();
        packageName = in.readString();
        role = in.readString();
        teacherID = in.readInt();
        fileName = in.readString();
        // readInt autoboxes here, so after a round trip these three fields are never null.
        fromIsVip = in.readInt();
        toIsVip = in.readInt();
        sessionType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(messageId);
        dest.writeString(msgLocalId);
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeInt(sendStatues);
        dest.writeString(fileLocalPath);
        dest.writeString(fromUserAccount);
        dest.writeInt(fromUserId);
        dest.writeString(fromUserNickName);
        dest.writeString(fromUserName);
        dest.writeInt(sendFlag);
        dest.writeInt(messageCount);
        dest.writeString(sendTime);
        dest.writeString(toUserAccount);
        dest.writeInt(toUserId);
        dest.writeString(toUserNickName);
        dest.writeString(toUserName);
        dest.writeInt(packageID);
        dest.writeString(packageName);
        dest.writeString(role);
        dest.writeInt(teacherID);
        dest.writeString(fileName);
        // writeInt cannot carry null, and the reader always reads an int. A null is therefore
        // written as 0, keeping the slot count matched. After the round trip, toString shows 0
        // where the original showed null.
        dest.writeInt(fromIsVip!= null ? fromIsVip : 0);
        dest.writeInt(toIsVip!=null?toIsVip:0);
        dest.writeInt(sessionType!=null?sessionType:0);
    }

    public static final Creator<ChatMessageEntity> CREATOR = new Creator<ChatMessageEntity>() {
        @Override
        public ChatMessageEntity createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which must read in writeToParcel's
            // order.
            return new ChatMessageEntity(in);
        }

        @Override
        public ChatMessageEntity[] newArray(int size) {
            return new ChatMessageEntity[size];
        }
    };

    /**
     * Object.clone gives a shallow copy. The String and Integer fields share their objects with
     * the original, and because both types are immutable, setting a field on the copy does not
     * change the original.
     */
    @Override
    public Object clone() {
        ChatMessageEntity chatMsg = null;
        try {
            // The class implements Cloneable, so super.clone does not throw here. If it did throw,
            // this method would return null.
            chatMsg = (ChatMessageEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return chatMsg;
    }


    @Override
    public String toString() {
        // Prints the raw Integer fields, so a null flag appears as "null" here even though its
        // getter returns 0.
        return "ChatMessageEntity{" +
                "id=" + id +
                ", messageId=" + messageId +
                ", msgLocalId='" + msgLocalId + '\'' +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", sendStatues=" + sendStatues +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fromUserAccount='" + fromUserAccount + '\'' +
                ", fromUserId=" + fromUserId +
                ", fromUserNickName='" + fromUserNickName + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", sendFlag=" + sendFlag +
                ", messageCount=" + messageCount +
                ", sendTime='" + sendTime + '\'' +
                ", toUserAccount='" + toUserAccount + '\'' +
                ", toUserId=" + toUserId +
                ", toUserNickName='" + toUserNickName + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", packageID=" + packageID +
                ", packageName='" + packageName + '\'' +
                ", role='" + role + '\'' +
                ", teacherID=" + teacherID +
                ", fileName='" + fileName + '\'' +
                ", fromIsVip=" + fromIsVip +
                ", toIsVip=" + toIsVip +
                ", sessionType=" + sessionType +
                '}';
    }
}
