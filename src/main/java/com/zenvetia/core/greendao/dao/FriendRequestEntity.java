/*
 * Plain mutable holder for one row of the friend request table, with thirteen nullable fields in
 * the same order as the table's columns. FriendRequestEntityDao constructs it with the full
 * constructor while reading a cursor and reads it through the getters while binding statements.
 * The DAO also sets id after an insert. Times and status are kept as strings, written and read
 * back unchanged, and no field is parsed or checked here.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "FRIEND_REQUEST_ENTITY". A friend request as the new-friends list shows it.
 */
public class FriendRequestEntity {

    /**
     * Local primary key, null until the row is inserted. It is separate from requestId, which is
     * an ordinary nullable column with no uniqueness constraint in the table.
     */
    private Long id;
    private Integer userId;
    private String userNickName;
    /**
     * Stored as text exactly as given and never parsed here, so SQL comparisons on this column are
     * text comparisons.
     */
    private String createTime;
    private Integer deleteFlag;
    private String enterTime;
    private Integer followedUserId;
    private String followedUserNickName;
    private Integer groupId;
    private Integer requestId;
    private String modifyTime;
    private String status;
    private Integer isVip;

    /**
     * Leaves every field null, so inserting it unchanged writes a row of NULLs with a new id.
     */
    public FriendRequestEntity() {
    }

    /**
     * Thirteen positional arguments, many of them the same type. The order must follow
     * FriendRequestEntityDao.readEntity, which passes columns 0 through 12 in this sequence.
     */
    public FriendRequestEntity(Long id, Integer userId, String userNickName, String createTime, Integer deleteFlag, String enterTime, Integer followedUserId, String followedUserNickName, Integer groupId, Integer requestId, String modifyTime, String status, Integer isVip) {
        this.id = id;
        this.userId = userId;
        this.userNickName = userNickName;
        this.createTime = createTime;
        this.deleteFlag = deleteFlag;
        this.enterTime = enterTime;
        this.followedUserId = followedUserId;
        this.followedUserNickName = followedUserNickName;
        this.groupId = groupId;
        this.requestId = requestId;
        this.modifyTime = modifyTime;
        this.status = status;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public Integer getFollowedUserId() {
        return followedUserId;
    }

    public void setFollowedUserId(Integer followedUserId) {
        this.followedUserId = followedUserId;
    }

    public String getFollowedUserNickName() {
        return followedUserNickName;
    }

    public void setFollowedUserNickName(String followedUserNickName) {
        this.followedUserNickName = followedUserNickName;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

}
