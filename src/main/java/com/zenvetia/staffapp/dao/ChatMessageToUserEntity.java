/*
 * Carries a chat message addressed to a user, with file details, a score, a file status, an FAQ
 * flag and an avatar URL. It can be passed between Android components as a Parcelable. Values
 * enter through the full constructor, the setters or the Parcel constructor, and writeToParcel and
 * that constructor must list the same fields in the same order. Some getters substitute defaults
 * for unset boxed fields. writeToParcel uses writeValue for the Integer fields, so nulls in those
 * fields survive a round trip.
 */
package com.zenvetia.staffapp.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageToUserEntity implements Parcelable {
    /**
     * id is not part of the parcel written below, so an unparcelled instance has a null id.
     */
    private Long id;
    private int messageId;
    private String msgLocalId;
    private int messageType;
    /**
     * Null here means unset; getSendStatues reports that case as 3 instead of null.
     */
    private Integer sendStatues;
    private String fileLocalPath;
    private String content;
    private int fromUserId;
    private String fromUserAccount;
    private String fromUserNickName;
    private String sendTime;
    private int toUserId;
    private String toUserAccount;
    private String toUserNickName;
    private String fileName;
    private Integer fileSize;
    private String fileUrl;
    private Integer score;
    private Integer fileStatues;//文件状态
    private Boolean isFaq;//是否是FAQ
    private String avatarUrl;//头像url

    public ChatMessageToUserEntity() {
    }

    /**
     * Arguments follow the field declaration order. With 21 positional parameters of repeated
     * types, a swapped pair such as fromUserId and toUserId compiles without complaint.
     */
    public ChatMessageToUserEntity(Long id, int messageId, String msgLocalId, int messageType, Integer sendStatues, String fileLocalPath, String content, int fromUserId, String fromUserAccount, String fromUserNickName, String sendTime, int toUserId, String toUserAccount, String toUserNickName, String fileName, Integer fileSize, String fileUrl, Integer score, Integer fileStatues, Boolean isFaq, String avatarUrl) {
        this.id = id;
        this.messageId = messageId;
        this.msgLocalId = msgLocalId;
        this.messageType = messageType;
        this.sendStatues = sendStatues;
        this.fileLocalPath = fileLocalPath;
        this.content = content;
        this.fromUserId = fromUserId;
        this.fromUserAccount = fromUserAccount;
        this.fromUserNickName = fromUserNickName;
        this.sendTime = sendTime;
        this.toUserId = toUserId;
        this.toUserAccount = toUserAccount;
        this.toUserNickName = toUserNickName;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
        this.score = score;
        this.fileStatues = fileStatues;
        this.isFaq = isFaq;
        this.avatarUrl = avatarUrl;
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

    /**
     * Returns the stored value when set and 3 when it is null, so callers never receive null.
     * Setting null through setSendStatues therefore reads back as 3.
     */
    public Integer getSendStatues() {
        return sendStatues == null?3:sendStatues;
    }

    public void setSendStatues(Integer sendStatues) {
        this.sendStatues = sendStatues;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserAccount() {
        return fromUserAccount;
    }

    public void setFromUserAccount(String fromUserAccount) {
        this.fromUserAccount = fromUserAccount;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserAccount() {
        return toUserAccount;
    }

    public void setToUserAccount(String toUserAccount) {
        this.toUserAccount = toUserAccount;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     * This getter and setFileStatues are the only synchronized members. Both lock on the instance,
     * so a status written by one thread is visible to a thread that reads it afterwards; no other
     * field is guarded this way.
     */
    public synchronized Integer getFileStatues() {
        return fileStatues;
    }

    public synchronized void setFileStatues(Integer fileStatues) {
        this.fileStatues = fileStatues;
    }

    /**
     * A null flag reads as false, so callers can use the result in a condition without a null
     * check.
     */
    public Boolean getFaq() {
        return isFaq == null?false:isFaq;
    }

    /**
     * Stores the Boolean as given, including null, which getFaq then reports as false.
     */
    public void setFaq(Boolean faq) {
        isFaq = faq;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Prints raw field values, so an unset sendStatues or isFaq appears as null here, even though
     * their getters report 3 and false.
     */
    @Override
    public String toString() {
        return "ChatMessageToUserEntity{" +
                "id=" + id +
                ", messageId=" + messageId +
                ", msgLocalId='" + msgLocalId + '\'' +
                ", messageType=" + messageType +
                ", sendStatues=" + sendStatues +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", content='" + content + '\'' +
                ", fromUserId=" + fromUserId +
                ", fromUserAccount='" + fromUserAccount + '\'' +
                ", fromUserNickName='" + fromUserNickName + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", toUserId=" + toUserId +
                ", toUserAccount='" + toUserAccount + '\'' +
                ", toUserNickName='" + toUserNickName + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileUrl='" + fileUrl + '\'' +
                ", score=" + score +
                ", fileStatues=" + fileStatues +
                ", isFAQ=" + isFaq +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue writes a type tag before each nullable Integer so that readValue can restore null
     * exactly. The primitive ints and the Strings use their direct write calls. The order of calls
     * is the wire format shared with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageId);
        dest.writeString(this.msgLocalId);
        dest.writeInt(this.messageType);
        dest.writeValue(this.sendStatues);
        dest.writeString(this.fileLocalPath);
        dest.writeString(this.content);
        dest.writeInt(this.fromUserId);
        dest.writeString(this.fromUserAccount);
        dest.writeString(this.fromUserNickName);
        dest.writeString(this.sendTime);
        dest.writeInt(this.toUserId);
        dest.writeString(this.toUserAccount);
        dest.writeString(this.toUserNickName);
        dest.writeString(this.fileName);
        dest.writeValue(this.fileSize);
        dest.writeString(this.fileUrl);
        dest.writeValue(this.score);
        dest.writeValue(this.fileStatues);
        // No null-aware call is used for the Boolean, so null and false both become 0. After a
        // round trip isFaq is never null, and a null original comes back as false.
        dest.writeInt(this.isFaq != null && this.isFaq ? 1 : 0);
        dest.writeString(this.avatarUrl);
    }

    protected ChatMessageToUserEntity(Parcel in) {
        this.messageId = in.readInt();
        this.msgLocalId = in.readString();
        this.messageType = in.readInt();
        // Each readValue must sit at the same position as its writeValue. The cast expects the
        // Integer or null that writeValue put there.
        this.sendStatues = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fileLocalPath = in.readString();
        this.content = in.readString();
        this.fromUserId = in.readInt();
        this.fromUserAccount = in.readString();
        this.fromUserNickName = in.readString();
        this.sendTime = in.readString();
        this.toUserId = in.readInt();
        this.toUserAccount = in.readString();
        this.toUserNickName = in.readString();
        this.fileName = in.readString();
        this.fileSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fileUrl = in.readString();
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fileStatues = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero int becomes true, matching the 1 or 0 written by writeToParcel.
        this.isFaq = in.readInt() != 0;
        this.avatarUrl = in.readString();
    }

    /**
     * Android calls createFromParcel for each parcelled instance and newArray when it needs an
     * array of them.
     */
    public static final Parcelable.Creator<ChatMessageToUserEntity> CREATOR = new Parcelable.Creator<ChatMessageToUserEntity>() {
        @Override
        public ChatMessageToUserEntity createFromParcel(Parcel source) {
            return new ChatMessageToUserEntity(source);
        }

        @Override
        public ChatMessageToUserEntity[] newArray(int size) {
            return new ChatMessageToUserEntity[size];
        }
    };
}
