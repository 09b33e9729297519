/*
 * Holds the rows list of HistoryEntitiy entries. The list is null when the JSON has no rows key.
 */
package com.zenvetia.ehr.approve.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreNodeInfo {
    @SerializedName("rows")
    List<HistoryEntitiy> rows;

    public List<HistoryEntitiy> getRows() {
        return rows;
    }
}
