/*
 * Plain mutable holder for one row of the friend table, with ten fields in the same order as the
 * table's columns. FriendEntityDao builds it through the full constructor when reading a cursor.
 * It reads the object back through the getters when binding an insert or update. Every field is a
 * wrapper type, so null stands for an SQL NULL column, and FriendEntityDao leaves that slot
 * unbound when writing.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "FRIEND_ENTITY". A friend in the forum friend list.
 */
public class FriendEntity {

    /**
     * Primary key. It stays null until the row is inserted, after which
     * FriendEntityDao.updateKeyAfterInsert writes the row id that SQLite reports.
     */
    private Long id;
    private Integer userId;
    private String userNickName;
    private String type;
    private String personalSignature;
    private String mobile;
    private String username;
    private String nickname;
    private Integer deleteFlag;
    private Integer isVip;

    /**
     * Leaves every field null, including id, so inserting this object as it is lets SQLite choose
     * the key.
     */
    public FriendEntity() {
    }

    /**
     * Parameter order matches the column order that FriendEntityDao.readEntity passes. Most
     * parameters share the same two types, so a swap on either side would still compile and put
     * values in the wrong fields.
     */
    public FriendEntity(Long id, Integer userId, String userNickName, String type, String personalSignature, String mobile, String username, String nickname, Integer deleteFlag, Integer isVip) {
        this.id = id;
        this.userId = userId;
        this.userNickName = userNickName;
        this.type = type;
        this.personalSignature = personalSignature;
        this.mobile = mobile;
        this.username = username;
        this.nickname = nickname;
        this.deleteFlag = deleteFlag;
        this.isVip = isVip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

}
