package com.zenvetia.ehr.approve.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One approval type from workpro/getAuditType.do: the key sent back as proDefKey and the name
 * shown in the title popup.
 */
public class ApproveType {
    @SerializedName("keyName")
    private String keyName;
    @SerializedName("value")
    private String value;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
