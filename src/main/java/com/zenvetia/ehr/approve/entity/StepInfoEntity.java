/*
 * Gson target for isLast, name, remark and step. It has no accessors, so only same-package code
 * can read these fields.
 */
package com.zenvetia.ehr.approve.entity;

import com.google.gson.annotations.SerializedName;

public class StepInfoEntity {
    @SerializedName("isLast")
    int isLast;
    @SerializedName("name")
    String name;
    @SerializedName("remark")
    String remark;
    @SerializedName("step")
    int step;
}
