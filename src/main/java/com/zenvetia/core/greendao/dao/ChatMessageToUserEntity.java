/*
 * Holds one chat message between a sender and a receiver, with optional file fields, and lets
 * Android pass it between components as a Parcel. The constructors and setters fill the fields,
 * and the getters return them, with sendStatues and isFAQ replaced by fixed defaults when null.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order, since a
 * Parcel carries no field names. CREATOR is how the platform reaches that constructor. Only the
 * fileStatues accessors lock on the instance.
 */
package com.zenvetia.core.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageToUserEntity implements Parcelable {
  /**
   * Row key. It is not written to the Parcel, so a copy rebuilt through CREATOR has a null id.
   */
  private Long id;
  private int  messageId; //0为默认值
  private String msgLocalId;
  private int    messageType;
  /**
   * Boxed so it can be null. getSendStatues turns null into 3, while toString and writeToParcel
   * keep the raw null.
   */
  private Integer sendStatues;

  private String  fileLocalPath;//本地地址

  private String content;
  private int    fromUserId;
  private String fromUserAccount;
  private String fromUserNickName;
  private String sendTime;
  private int    toUserId;
  private String toUserAccount;
  private String toUserNickName;

  private String fileName;
  private Integer fileSize;
  private String  fileUrl;

  private Integer score;
  /**
   * Read and written only through synchronized accessors, which lock on this instance. The other
   * fields have no such guard.
   */
  private Integer fileStatues;
  /**
   * Boxed. getIsFAQ reports null as false, and a parcel round trip also turns null into false
   * because writeToParcel stores it as 0.
   */
  private Boolean isFAQ;
  private String  avatarUrl;

  /**
   * The platform uses this to rebuild instances from a Parcel. newArray only allocates an array of
   * nulls of the given size.
   */
  public static final Creator<ChatMessageToUserEntity> CREATOR =
      new Creator<ChatMessageToUserEntity>() {
        @Override
        public ChatMessageToUserEntity createFromParcel(Parcel in) {
          return new ChatMessageToUserEntity(in);
        }

        @Override
        public ChatMessageToUserEntity[] newArray(int size) {
          return new ChatMessageToUserEntity[size];
        }
      };

  /**
   * Leaves every reference field null and the int fields at 0.
   */
  public ChatMessageToUserEntity() {
  }

  public ChatMessageToUserEntity(Long id) {
    this.id = id;
  }

  /**
   * Copies each argument straight into its field with no checks, so null boxed values stay null
   * until a getter applies its default.
   */
  public ChatMessageToUserEntity(Long id, int messageId, String msgLocalId, int messageType,
      Integer sendStatues, String fileLocalPath, String content, int fromUserId,
      String fromUserAccount, String fromUserNickName, String sendTime, int toUserId,
      String toUserAccount, String toUserNickName, String fileName, Integer fileSize,
      String fileUrl, Integer score, Integer fileStatues, Boolean isFAQ, String avatarUrl) {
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
    this.isFAQ = isFAQ;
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

  public Integer getSendStatues() {
    // Example: a message built with the no-argument constructor reports 3 here, though toString
    // still prints null.
    return sendStatues == null ? 3 : sendStatues;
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
   * Synchronized so a read sees the latest value written through setFileStatues from another
   * thread.
   */
  public synchronized Integer getFileStatues() {
    return fileStatues;
  }

  public synchronized void setFileStatues(Integer fileStatues) {
    this.fileStatues = fileStatues;
  }

  public Boolean getIsFAQ() {
    // Never returns null, because a null flag reads as false.
    return isFAQ == null ? false : isFAQ;
  }

  public void setIsFAQ(Boolean FAQ) {
    isFAQ = FAQ;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  @Override
  public String toString() {
    // Prints raw field values, so null boxed fields show as null rather than as the getter
    // defaults.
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
        ", isFAQ=" + isFAQ +
        ", avatarUrl='" + avatarUrl + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order of writes here is the wire format. It must match the Parcel constructor line for
    // line, or every later read gets the wrong value.
    dest.writeInt(this.messageId);
    dest.writeString(this.msgLocalId);
    dest.writeInt(this.messageType);
    // writeValue tags the value with its type, so a null Integer survives and comes back as null.
    // The primitive ints use writeInt instead.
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
    // Stored as 1 or 0, so both null and false become 0.
    dest.writeInt(this.isFAQ != null && this.isFAQ ? 1 : 0);
    dest.writeString(this.avatarUrl);
  }

  /**
   * Reads in the same order writeToParcel wrote. id is not read and stays null.
   */
  protected ChatMessageToUserEntity(Parcel in) {
    this.messageId = in.readInt();
    this.msgLocalId = in.readString();
    this.messageType = in.readInt();
    // readValue returns null when null was written, so the cast keeps the nullable fields
    // nullable.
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
    // Any nonzero int reads as true, so isFAQ is never null after this constructor.
    this.isFAQ = in.readInt() != 0;
    this.avatarUrl = in.readString();
  }
}
