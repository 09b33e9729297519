/*
 * Holds one reply message record as a mutable bean: a Long id, fields prefixed "ori" and "reply"
 * holding subject, content, time and numeric ids, the replying and receiving users, and a VIP
 * flag. Most numeric fields are boxed Integers and may be null; only getIsVip turns a null into 0.
 * The full constructor sets every field except the two byte fields, which start at 0 and change
 * only through their setters.
 */
package com.zenvetia.core.greendao.dao;

/**
 * 问答对象实体类
 */

public class ReplyMessageEntity {

    /**
     * The id is a nullable Long; the no-argument constructor leaves it null.
     */
    private Long id;
    private String oriContent;
    private Integer oriPostMasterId;
    private Integer oriPostReplyId;
    private Integer oriPostSlaveId;
    private Integer oriPostSlaveUserId;
    private String oriPostSubject;
    private String oriTime;
    private String replyContent;
    private Integer replyId;
    private Integer replyPostReplyId;
    private Integer replyPostSlaveId;
    private String replySubject;
    private String replyTime;
    private Integer replyType;
    private Integer replyUserId;
    private String replyUserNickName;
    private Integer userId;
    private String userNickName;
    /**
     * The field is boxed and so may hold null, but its getter and setter both use a primitive int.
     */
    private Integer isVip;
    /**
     * Neither of the two byte fields is set by any constructor, so they stay 0 until a setter is
     * called.
     */
    private byte mySlaveLinks;
    private byte otherSlaveLinks;

    /**
     * Every reference field starts as null and both byte fields start as 0.
     */
    public ReplyMessageEntity() {
    }

    public ReplyMessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Callers must pass exactly 20 values in this order. Integer arguments may be null, and a null
     * isVip later reads back as 0.
     */
    public ReplyMessageEntity(Long id, String oriContent, Integer oriPostMasterId, Integer oriPostReplyId,
                              Integer oriPostSlaveId, Integer oriPostSlaveUserId, String oriPostSubject, String oriTime, String replyContent,
                              Integer replyId, Integer replyPostReplyId, Integer replyPostSlaveId, String replySubject, String replyTime,
                              Integer replyType, Integer replyUserId, String replyUserNickName, Integer userId, String userNickName, Integer isVip) {
        this.id = id;
        this.oriContent = oriContent;
        this.oriPostMasterId = oriPostMasterId;
        this.oriPostReplyId = oriPostReplyId;
        this.oriPostSlaveId = oriPostSlaveId;
        this.oriPostSlaveUserId = oriPostSlaveUserId;
        this.oriPostSubject = oriPostSubject;
        this.oriTime = oriTime;
        this.replyContent = replyContent;
        this.replyId = replyId;
        this.replyPostReplyId = replyPostReplyId;
        this.replyPostSlaveId = replyPostSlaveId;
        this.replySubject = replySubject;
        this.replyTime = replyTime;
        this.replyType = replyType;
        this.replyUserId = replyUserId;
        this.replyUserNickName = replyUserNickName;
        this.userId = userId;
        this.userNickName = userNickName;
        this.isVip = isVip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOriContent() {
        return oriContent;
    }

    public void setOriContent(String oriContent) {
        this.oriContent = oriContent;
    }

    public Integer getOriPostMasterId() {
        return oriPostMasterId;
    }

    public void setOriPostMasterId(Integer oriPostMasterId) {
        this.oriPostMasterId = oriPostMasterId;
    }

    public Integer getOriPostReplyId() {
        return oriPostReplyId;
    }

    public void setOriPostReplyId(Integer oriPostReplyId) {
        this.oriPostReplyId = oriPostReplyId;
    }

    public Integer getOriPostSlaveId() {
        return oriPostSlaveId;
    }

    public void setOriPostSlaveId(Integer oriPostSlaveId) {
        this.oriPostSlaveId = oriPostSlaveId;
    }

    public Integer getOriPostSlaveUserId() {
        return this.oriPostSlaveUserId;
    }

    public void setOriPostSlaveUserId(Integer oriPostSlaveUserId) {
        this.oriPostSlaveUserId = oriPostSlaveUserId;
    }

    public String getOriPostSubject() {
        return oriPostSubject;
    }

    public void setOriPostSubject(String oriPostSubject) {
        this.oriPostSubject = oriPostSubject;
    }

    public String getOriTime() {
        return oriTime;
    }

    public void setOriTime(String oriTime) {
        this.oriTime = oriTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public Integer getReplyPostReplyId() {
        return replyPostReplyId;
    }

    public void setReplyPostReplyId(Integer replyPostReplyId) {
        this.replyPostReplyId = replyPostReplyId;
    }

    public Integer getReplyPostSlaveId() {
        return replyPostSlaveId;
    }

    public void setReplyPostSlaveId(Integer replyPostSlaveId) {
        this.replyPostSlaveId = replyPostSlaveId;
    }

    public String getReplySubject() {
        return replySubject;
    }

    public void setReplySubject(String replySubject) {
        this.replySubject = replySubject;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public Integer getReplyType() {
        return replyType;
    }

    public void setReplyType(Integer replyType) {
        this.replyType = replyType;
    }

    public Integer getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(Integer replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserNickName() {
        return replyUserNickName;
    }

    public void setReplyUserNickName(String replyUserNickName) {
        this.replyUserNickName = replyUserNickName;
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

    /**
     * A null isVip is treated as 0, so callers never hit a NullPointerException from unboxing. A
     * stored 1 returns 1.
     */
    public int getIsVip() {
        if (isVip == null) {
            return 0;
        }
        return isVip.intValue();
    }

    /**
     * The int parameter is autoboxed, so this setter can never put null back. Only the full
     * constructor can leave isVip null.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public byte getMySlaveLinks() {
        return mySlaveLinks;
    }

    /**
     * The parameter is a signed byte with range -128 to 127. A larger int has to be cast and wraps
     * around; for example, (byte) 200 becomes -56.
     */
    public void setMySlaveLinks(byte mySlaveLinks) {
        this.mySlaveLinks = mySlaveLinks;
    }

    public byte getOtherSlaveLinks() {
        return otherSlaveLinks;
    }

    public void setOtherSlaveLinks(byte otherSlaveLinks) {
        this.otherSlaveLinks = otherSlaveLinks;
    }
}
