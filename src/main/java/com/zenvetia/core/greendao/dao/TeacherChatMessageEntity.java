/*
 * Holds one row of the TEACHER_CHAT_MESSAGE_ENTITY table as a plain mutable bean.
 * TeacherChatMessageEntityDao builds it from a cursor, refills it on reload and reads its getters
 * when binding an insert. The full constructor takes its twenty values in column order, which is
 * the order in which the DAO passes cursor values, so adding or moving a field means changing both
 * files together. Only id, a Long, and the String fields can hold null; every int field maps to a
 * NOT NULL column.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "TEACHER_CHAT_MESSAGE_ENTITY". The latest message of a conversation with a head teacher.
 */
public class TeacherChatMessageEntity {

    /**
     * Stays null until the entity is inserted, unless it is set by hand. The DAO's
     * updateKeyAfterInsert then sets it to the SQLite row id, and a null id at insert time is what
     * lets SQLite choose the key.
     */
    private Long id;
    /**
     * Stored in the MESSAGE_ID column, separate from id. It is not the table's primary key, and
     * nothing in the shown schema makes it unique.
     */
    private int messageId;
    private int messageType;
    private String content;
    private int fromUserId;
    private String fromUserAccount;
    private String fromUserNickName;
    private String fromUserName;
    /**
     * Primitive ints such as this one default to 0 after the no-argument constructor, and 0 is
     * what gets stored if no setter runs.
     */
    private int sendFlag;
    private int messageCount;
    private String sendTime;
    private int toUserId;
    private String toUserAccount;
    private String toUserNickName;
    private String toUserName;
    private int packageId;
    private String packageName;
    private int teacherId;
    /**
     * isOnDuty and isOnline are plain ints, not booleans, and are stored unchanged in INTEGER NOT
     * NULL columns.
     */
    private int isOnDuty;
    private int isOnline;

    /**
     * Leaves id and every String null and every int 0.
     */
    public TeacherChatMessageEntity() {
    }

    /**
     * Parameter order is the column order 0 to 19 used by TeacherChatMessageEntityDao.readEntity.
     * Swapping two ints or two Strings here would still compile and would silently put values into
     * the wrong fields.
     */
    public TeacherChatMessageEntity(Long id, int messageId, int messageType, String content, int fromUserId, String fromUserAccount, String fromUserNickName, String fromUserName, int sendFlag, int messageCount, String sendTime, int toUserId, String toUserAccount, String toUserNickName, String toUserName, int packageId, String packageName, int teacherId, int isOnDuty, int isOnline) {
        this.id = id;
        this.messageId = messageId;
        this.messageType = messageType;
        this.content = content;
        this.fromUserId = fromUserId;
        this.fromUserAccount = fromUserAccount;
        this.fromUserNickName = fromUserNickName;
        this.fromUserName = fromUserName;
        this.sendFlag = sendFlag;
        this.messageCount = messageCount;
        this.sendTime = sendTime;
        this.toUserId = toUserId;
        this.toUserAccount = toUserAccount;
        this.toUserNickName = toUserNickName;
        this.toUserName = toUserName;
        this.packageId = packageId;
        this.packageName = packageName;
        this.teacherId = teacherId;
        this.isOnDuty = isOnDuty;
        this.isOnline = isOnline;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO calls this after an insert with the new row id. Changing it by hand changes which
     * row later updates and deletes reach.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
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

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getIsOnDuty() {
        return isOnDuty;
    }

    public void setIsOnDuty(int isOnDuty) {
        this.isOnDuty = isOnDuty;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

}
