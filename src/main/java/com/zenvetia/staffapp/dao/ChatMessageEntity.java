/*
 * Carries a chat message with its sender and receiver details and a package and teacher reference.
 * It can be passed between Android components as a Parcelable or copied with clone. Fields are
 * filled by the full constructor, the setters or the Parcel constructor. writeToParcel and the
 * Parcel constructor form a pair that must list the same fields in the same order, with matching
 * read and write calls. The three boxed flags fromIsVip, toIsVip and sessionType may be null in
 * memory, but every getter and the parcel writer turn null into 0.
 */
package com.zenvetia.staffapp.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageEntity implements Parcelable,Cloneable {

    /**
     * id is the only field left out of writeToParcel, so an instance rebuilt from a Parcel has a
     * null id.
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
    private int packageId;
    private String packageName;
    private String role;
    private int teacherId;
    private String fileName;
    /**
     * These three fields are boxed so they can hold null, but callers never see that null: the
     * getters and writeToParcel replace it with 0, and the Parcel constructor always stores a
     * number.
     */
    private Integer fromIsVip;
    private Integer toIsVip;
    private Integer sessionType;

    public ChatMessageEntity() {
    }

    /**
     * Arguments follow the field declaration order exactly. There are 26 positional parameters,
     * many sharing the type int or String, so a swapped pair compiles silently; match parameter
     * names when calling it.
     */
    public ChatMessageEntity(Long id, int messageId, String msgLocalId, int messageType, String content, int sendStatues, String fileLocalPath, String fromUserAccount, int fromUserId, String fromUserNickName, String fromUserName, int sendFlag, int messageCount, String sendTime, String toUserAccount, int toUserId, String toUserNickName, String toUserName, int packageId, String packageName, String role, int teacherId, String fileName,Integer fromIsVip,Integer toIsVip,Integer sessionType) {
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
        this.packageId = packageId;
        this.packageName = packageName;
        this.role = role;
        this.teacherId = teacherId;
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
        return msgLocalId;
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

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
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

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Unboxing a null field would throw, so null is reported as 0. For example, an entity built
     * with the no-argument constructor returns 0 here.
     */
    public int getFromIsVip() {
        return fromIsVip == null?0:fromIsVip;
    }

    /**
     * The int argument is autoboxed, so this setter cannot clear the field back to null; the same
     * holds for setToIsVip.
     */
    public void setFromIsVip(int fromIsVip) {
        this.fromIsVip = fromIsVip;
    }

    public int getToIsVip() {
        return toIsVip == null?0:toIsVip;
    }

    public void setToIsVip(int toIsVip) {
        this.toIsVip = toIsVip;
    }

    /**
     * Declared to return Integer, yet it never returns null: an unset sessionType comes back as 0.
     */
    public Integer getSessionType() {
        return sessionType==null?0:sessionType;
    }

    /**
     * Unlike the two VIP setters, this one accepts null, though getSessionType still reports such
     * a value as 0.
     */
    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format read back by the Parcel constructor below. Adding,
     * removing or reordering a field means making the identical change there; otherwise every
     * later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageId);
        dest.writeString(this.msgLocalId);
        dest.writeInt(this.messageType);
        dest.writeString(this.content);
        dest.writeInt(this.sendStatues);
        dest.writeString(this.fileLocalPath);
        dest.writeString(this.fromUserAccount);
        dest.writeInt(this.fromUserId);
        dest.writeString(this.fromUserNickName);
        dest.writeString(this.fromUserName);
        dest.writeInt(this.sendFlag);
        dest.writeInt(this.messageCount);
        dest.writeString(this.sendTime);
        dest.writeString(this.toUserAccount);
        dest.writeInt(this.toUserId);
        dest.writeString(this.toUserNickName);
        dest.writeString(this.toUserName);
        dest.writeInt(this.packageId);
        dest.writeString(this.packageName);
        dest.writeString(this.role);
        dest.writeInt(this.teacherId);
        dest.writeString(this.fileName);
        // writeInt cannot take null, so a null flag is written as 0. After a round trip a field
        // that was null reads back as 0, so the receiving side cannot tell null and 0 apart.
        dest.writeInt(this.fromIsVip == null?0:this.fromIsVip);
        dest.writeInt(this.toIsVip == null?0:this.toIsVip);
        dest.writeInt(this.sessionType == null?0:this.sessionType);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. id is not read and stays null.
     */
    protected ChatMessageEntity(Parcel in) {
        this.messageId = in.readInt();
        this.msgLocalId = in.readString();
        this.messageType = in.readInt();
        this.content = in.readString();
        this.sendStatues = in.readInt();
        this.fileLocalPath = in.readString();
        this.fromUserAccount = in.readString();
        this.fromUserId = in.readInt();
        this.fromUserNickName = in.readString();
        this.fromUserName = in.readString();
        this.sendFlag = in.readInt();
        this.messageCount = in.readInt();
        this.sendTime = in.readString();
        this.toUserAccount = in.readString();
        this.toUserId = in.readInt();
        this.toUserNickName = in.readString();
        this.toUserName = in.readString();
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.role = in.readString();
        this.teacherId = in.readInt();
        this.fileName = in.readString();
        // readInt's result is autoboxed into these Integer fields, so all three hold a number
        // after unparcelling and are never null.
        this.fromIsVip = in.readInt();
        this.toIsVip = in.readInt();
        this.sessionType = in.readInt();

    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to size arrays when a
     * collection of these is unparcelled.
     */
    public static final Creator<ChatMessageEntity> CREATOR = new Creator<ChatMessageEntity>() {
        @Override
        public ChatMessageEntity createFromParcel(Parcel source) {
            return new ChatMessageEntity(source);
        }

        @Override
        public ChatMessageEntity[] newArray(int size) {
            return new ChatMessageEntity[size];
        }
    };

    /**
     * Object.clone makes a shallow copy, copying every primitive and reference into a new
     * instance. The copy shares the same String and Integer objects, which cannot be changed in
     * place, so setting a field on the copy leaves the original untouched. Because the class
     * implements Cloneable, the catch branch is not expected to run; if it did, null would be
     * returned.
     */
    @Override
    public Object clone() {
        ChatMessageEntity entity = null;
        try {
            entity = (ChatMessageEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Builds a debug string listing every field, including id and the raw boxed flags. A null VIP
     * or session flag therefore prints as null here, even though the getters report 0.
     */
    @Override
    public String toString() {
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
                ", packageID=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", role='" + role + '\'' +
                ", teacherID=" + teacherId +
                ", fileName='" + fileName + '\'' +
                ", fromIsVip=" + fromIsVip +
                ", toIsVip=" + toIsVip +
                ", sessionType=" + sessionType +
                '}';
    }
}
