/*
 * Holds one row of the complaint table: a nullable Long id, the complaint text and its creation
 * time as a string. The constructors and setters only store values and check nothing, so any field
 * may be null.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "COMPLAINT_ENTITY". A complaint kept on the device until it is sent.
 */
public class ComplaintEntity {

    private Long id;
    private String content;
    private String createTime;

    public ComplaintEntity() {
    }

    public ComplaintEntity(Long id, String content, String createTime) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
