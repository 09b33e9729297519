/*
 * Holds one classmate row, as Gson maps it from the classmates list response. It has no setters,
 * so its values are exactly what the JSON gave.
 */
package com.zenvetia.staffapp.entity;

import java.util.List;

/**
 * One classmate in the classmates list, read with Gson from the list response.
 */
public class SchoolmateEntity {
    private int userId;
    private String headImage;
    private String nickName;
    private String signature;
    /**
     * onlineStatus is kept as a string, not a flag, so its text arrives unchanged.
     */
    private String onlineStatus;
    /**
     * This is null when the JSON has no "labelList".
     */
    private List<String> labelList;

    public int getUserId() {
        return userId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public List<String> getLabelList() {
        return labelList;
    }
}
