/*
 * Gson target for a nextAction string, a latestSelectedEmpId and rows of EmployeeEntity records.
 * Each field stays null when its key is missing, since nothing initializes them.
 */
package com.zenvetia.ehr.approve.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NextNodeInfo {

    @SerializedName("latestSelectedEmpId")
    String latestSelectedEmpId;
    @SerializedName("nextAction")
    String nextAction;

    @SerializedName("rows")
    List<EmployeeEntity> rows;

    public String getNextAction() {
        return nextAction;
    }

    public String getLatestSelectedEmpId() {
        return latestSelectedEmpId;
    }

    public List<EmployeeEntity> getRows() {
        return rows;
    }
}
