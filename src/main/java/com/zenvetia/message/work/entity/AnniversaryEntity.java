/*
 * Plain Serializable bean of get/set pairs with no logic; each getter returns its field exactly as
 * last set.
 */
package com.zenvetia.message.work.entity;

import java.io.Serializable;

/**
 * The card a work notice opens (its extra JSON): type 61 birthday, other anniversary types, or a teacher card with the teacher's department type and count.
 */
public class AnniversaryEntity implements Serializable {
    private int type;
    private String userName;
    private String backContent;
    private String details;
    private String companyName;
    /**
     * time is kept as text; nothing here parses or formats it.
     */
    private String time;
    /**
     * advertPicUrl is only the picture's address as a string; no loading happens in this class.
     */
    private String advertPicUrl;
    /**
     * depType and count belong to the teacher card. Left unset, they read 0, as does type, while
     * unset String fields read null.
     */
    private int depType;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBackContent() {
        return backContent;
    }

    public void setBackContent(String backContent) {
        this.backContent = backContent;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAdvertPicUrl() {
        return advertPicUrl;
    }

    public void setAdvertPicUrl(String advertPicUrl) {
        this.advertPicUrl = advertPicUrl;
    }

    public int getDepType() {
        return depType;
    }

    public void setDepType(int depType) {
        this.depType = depType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
