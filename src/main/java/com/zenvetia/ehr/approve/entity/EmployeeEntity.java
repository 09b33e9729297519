/*
 * Employee record filled by Gson from areaName, empId and empName. There are no setters, so values
 * come from deserialization or same-package field access.
 */
package com.zenvetia.ehr.approve.entity;

import com.google.gson.annotations.SerializedName;

public class EmployeeEntity {
    @SerializedName("areaName")
   String areaName;
    @SerializedName("empId")
   String empId;
    @SerializedName("empName")
   String empName;

    public String getAreaName() {
        return areaName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }
}
