/*
 * Gson target for actId, actName, empName and num. num has no getter, so only code in this package
 * can read it, through the package-private field.
 */
package com.zenvetia.ehr.approve.entity;

import com.google.gson.annotations.SerializedName;

public class HistoryEntitiy {
    @SerializedName("actId")
    String actId;
    @SerializedName("actName")
    String actName;
    @SerializedName("empName")
    String empName;
    @SerializedName("num")
    String num;

    public String getEmpName() {
        return empName;
    }

    public String getActName() {
        return actName;
    }

    public String getActId() {
        return actId;
    }
}
