/*
 * Holds one system message (content, title, type, link, time and related numeric ids) as a mutable
 * bean. Identity is defined solely by messageId: equals and hashCode ignore every other field, so
 * two instances with the same messageId count as one in a HashSet or as a list lookup key.
 * getRelId maps a null relId to 0, while toString prints the raw stored fields.
 */
package com.zenvetia.core.greendao.dao;

/**
 * 系统消息对象
 */

public class SystemMessageEntity {

    /**
     * The nullable id plays no part in equals or hashCode.
     */
    private Long id;
    /**
     * This is a primitive int that defaults to 0. Two instances that never had it set are
     * therefore equal to each other.
     */
    private int messageId;
    private String content;
    private Integer postMasterId;
    private String modifyTime;
    private Integer postReplyId;
    private Integer postSlaveId;
    private String messageType;
    private String linkUrl;
    private String title;
    private Integer relId;

    public SystemMessageEntity() {

    }

    /**
     * Only the id is set; messageId stays 0, so every instance built this way is equal to any
     * other that has messageId 0.
     */
    public SystemMessageEntity(Long id) {
        this.id = id;
    }

    public SystemMessageEntity(Long id, int messageId, String content, Integer postMasterId,
                               String modifyTime, Integer postReplyId, Integer postSlaveId, String messageType, String linkUrl, String title, Integer relId) {
        this.id = id;
        this.messageId = messageId;
        this.content = content;
        this.postMasterId = postMasterId;
        this.modifyTime = modifyTime;
        this.postReplyId = postReplyId;
        this.postSlaveId = postSlaveId;
        this.messageType = messageType;
        this.linkUrl = linkUrl;
        this.title = title;
        this.relId = relId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getPostMasterId() {
        return postMasterId;
    }

    public void setPostMasterId(Integer postMasterId) {
        this.postMasterId = postMasterId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getPostReplyId() {
        return postReplyId;
    }

    public void setPostReplyId(Integer postReplyId) {
        this.postReplyId = postReplyId;
    }

    public Integer getPostSlaveId() {
        return postSlaveId;
    }

    public void setPostSlaveId(Integer postSlaveId) {
        this.postSlaveId = postSlaveId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getRelId() {
        // A null relId is returned as 0 through autoboxing, so this getter never returns null even
        // though its type is Integer.
        return relId == null ? 0 : relId;
    }

    public void setRelId(Integer relId) {
        this.relId = relId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass instead of instanceof means a subclass instance is never equal
        // to a plain SystemMessageEntity, and null is never equal.
        if (o == null || getClass() != o.getClass()) return false;

        SystemMessageEntity that = (SystemMessageEntity) o;

        // Only messageId is compared. For example, two messages with messageId 7 and different
        // titles are equal.
        return messageId == that.messageId;

    }

    @Override
    public int hashCode() {
        // Returning messageId itself keeps the hash consistent with equals, since equal messageIds
        // give equal hashes.
        return messageId;
    }

    @Override
    public String toString() {
        // relId is printed from the raw field, so it shows "null" where getRelId would return 0.
        return "SystemMessageEntity{" +
                "id=" + id +
                ", messageId=" + messageId +
                ", content='" + content + '\'' +
                ", postMasterId=" + postMasterId +
                ", modifyTime='" + modifyTime + '\'' +
                ", postReplyId=" + postReplyId +
                ", postSlaveId=" + postSlaveId +
                ", messageType='" + messageType + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", title='" + title + '\'' +
                ", relId=" + relId +
                '}';
    }
}
