/*
 * One badge record, the app action key and its count, both kept as strings. They hold the same
 * kind of data as the key and value of the adapters' `reminderMap`. A non-numeric count reaches
 * the badge as text, and the background is not resized.
 */
package com.zenvetia.staffapp.main.store.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 小角标的实体类
 */
public class AppReminderEntity implements Serializable {

    // 模块代码key
    @SerializedName("appActionKey")
    private String appActionKey;

    // 角标数量
    @SerializedName("appSubscript")
    private String appSubscript;


    public String getAppActionKey() {
        return appActionKey;
    }

    public void setAppActionKey(String appActionKey) {
        this.appActionKey = appActionKey;
    }

    public String getAppSubscript() {
        return appSubscript;
    }

    public void setAppSubscript(String appSubscript) {
        this.appSubscript = appSubscript;
    }
}
