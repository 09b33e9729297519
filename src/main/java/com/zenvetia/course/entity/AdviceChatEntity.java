/*
 * A plain holder with one getter and setter per field; nothing here parses, checks or links the
 * values, so ids never set read as 0 and strings as null.
 */
package com.zenvetia.course.entity;

/**
 * The advisor chat that the advice request returns: the user, the advisor to chat with, and the
 * package the advice is about.
 */
public class AdviceChatEntity {
    /**
     * The user fields describe the person asking for advice, and the chatUser fields below
     * describe the advisor they are paired with.
     */
    private int userId;
    private String userAccount;
    private String userNickName;
    private int chatUserId;
    private String chatUserAccount;
    private String chatUserNickName;
    /**
     * packageID and packageName identify the package the advice concerns; nothing here keeps them
     * consistent with each other.
     */
    private int packageID;
    private String packageName;
    /**
     * role is stored as free text; no values for it are defined here.
     */
    private String role;
    /**
     * teacherID is held apart from chatUserId; this class does not relate the two.
     */
    private int teacherID;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(int chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getChatUserAccount() {
        return chatUserAccount;
    }

    public void setChatUserAccount(String chatUserAccount) {
        this.chatUserAccount = chatUserAccount;
    }

    public String getChatUserNickName() {
        return chatUserNickName;
    }

    public void setChatUserNickName(String chatUserNickName) {
        this.chatUserNickName = chatUserNickName;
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
}
