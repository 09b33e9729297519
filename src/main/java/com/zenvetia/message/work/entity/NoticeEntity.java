/*
 * Serializable bean holding one notice as getters and setters, with no checks or conversions.
 * Being Serializable, a whole notice can be put into an Intent or Bundle as a single value.
 */
package com.zenvetia.message.work.entity;

import java.io.Serializable;

/**
 * One work notice card, as getWorkMessageList lists it (times in milliseconds).
 */
public class NoticeEntity implements Serializable {
    /**
     * employeeId is held as text, not as a number.
     */
    private String employeeId;
    private int type;
    private String name;
    private String logoUrl;
    private String title;
    private String content;
    private String headDiagramUrl;
    private String link;
    /**
     * extra stays raw text here; nothing in this class parses it.
     */
    private String extra;
    /**
     * pushTime is a long count of milliseconds. Unset, it reads 0, which as a date is the epoch
     * start.
     */
    private long pushTime;
    /**
     * createTimeYMDHM is a preformatted string kept apart from pushTime; setting one does not
     * change the other.
     */
    private String createTimeYMDHM;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadDiagramUrl() {
        return headDiagramUrl;
    }

    public void setHeadDiagramUrl(String headDiagramUrl) {
        this.headDiagramUrl = headDiagramUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getCreateTimeYMDHM() {
        return createTimeYMDHM;
    }

    public void setCreateTimeYMDHM(String createTimeYMDHM) {
        this.createTimeYMDHM = createTimeYMDHM;
    }
}
