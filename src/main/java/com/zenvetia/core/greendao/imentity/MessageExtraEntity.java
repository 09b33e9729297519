/*
 * Holds the file details attached to one message, keyed by messageId, and carries them through an
 * Android Parcel. The constructors chain from the full-argument form, to the messageId form, to
 * the no-argument form, so the int fields start at 0 unless they are given. writeToParcel and the
 * Parcel constructor must keep the same field order. CREATOR rebuilds instances from a Parcel
 * through that constructor.
 */
package com.zenvetia.core.greendao.imentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息扩展表   对应文件消息
 */

public class MessageExtraEntity implements Parcelable{

    /**
     * Default for the int fields. It is not written to the Parcel, so an instance rebuilt from a
     * Parcel holds the initial 0 here.
     */
    private int DEFAULT_STATUS = 0;
    private long messageId;
    private String fileName;
    private int fileType = DEFAULT_STATUS;
    private int fileStatus = DEFAULT_STATUS;
    private int fileSize = DEFAULT_STATUS;
    private String fileUrl;
    private String localPath;
    private int  teacherScore = DEFAULT_STATUS;

    /**
     * Re-assigns the same 0 the field initializers already set. A new instance has fileType,
     * fileStatus, fileSize, teacherScore and messageId at 0, and every String field at null.
     */
    public MessageExtraEntity() {
        fileType = DEFAULT_STATUS;
        fileStatus = DEFAULT_STATUS;
        fileSize = DEFAULT_STATUS;
        teacherScore = DEFAULT_STATUS;
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, String, int, int, int, String,
     * String, int. Changing the order on one side only makes every later read pick up the wrong
     * field.
     */
    protected MessageExtraEntity(Parcel in) {
        messageId = in.readLong();
        fileName = in.readString();
        fileType = in.readInt();
        fileStatus = in.readInt();
        fileSize = in.readInt();
        fileUrl = in.readString();
        localPath = in.readString();
        teacherScore = in.readInt();
    }

    /**
     * Runs the no-argument constructor first, so the int defaults are in place before messageId is
     * stored.
     */
    public MessageExtraEntity(long messageId) {
        this();
        this.messageId = messageId;
    }

    /**
     * Chains through this(messageId), which sets the defaults, then overwrites all eight data
     * fields with the arguments.
     */
    public MessageExtraEntity(long messageId, String fileName, int fileType, int fileStatus, int fileSize, String fileUrl, String localPath,
            int teacherScore) {
        this(messageId);
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileStatus = fileStatus;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
        this.localPath = localPath;
        this.teacherScore = teacherScore;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(int teacherScore) {
        this.teacherScore = teacherScore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads back. Null Strings are
        // allowed because writeString and readString carry null through.
        dest.writeLong(messageId);
        dest.writeString(fileName);
        dest.writeInt(fileType);
        dest.writeInt(fileStatus);
        dest.writeInt(fileSize);
        dest.writeString(fileUrl);
        dest.writeString(localPath);
        dest.writeInt(teacherScore);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<MessageExtraEntity> CREATOR = new Creator<MessageExtraEntity>() {
        @Override
        public MessageExtraEntity createFromParcel(Parcel in) {
            return new MessageExtraEntity(in);
        }

        @Override
        public MessageExtraEntity[] newArray(int size) {
            return new MessageExtraEntity[size];
        }
    };

    @Override
    public String toString() {
        // Includes DEFAULT_STATUS along with the data fields. An unset String field prints as
        // 'null' inside the quotes.
        return "MessageExtraEntity{" +
                "messageId=" + messageId +
                ", fileName='" + fileName + '\'' +
                ", fileType=" + fileType +
                ", fileStatus=" + fileStatus +
                ", fileSize=" + fileSize +
                ", fileUrl='" + fileUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", teacherScore=" + teacherScore +
                ", DEFAULT_STATUS=" + DEFAULT_STATUS +
                '}';
    }
}
