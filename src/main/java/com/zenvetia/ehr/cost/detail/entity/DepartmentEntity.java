/*
 * Holds one department's figures parsed from JSON by Gson: cash flow, HR cost, two further long
 * amounts, an isExpected flag and a list of PercentDetailEntity entries. Each annotated field maps
 * to the JSON key given in @SerializedName.
 */
package com.zenvetia.ehr.cost.detail.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 部门数据
 */

public class DepartmentEntity {
    //资金流入
    @SerializedName("cashFlow")
    private long cashFlow;

    //人力成本
    @SerializedName("hrCost")
    private long hrCost;

    @SerializedName("cxjj")
    private long cxjj;

    @SerializedName("cxjjsaved")
    private long cxjjsaved;

    @SerializedName("isExpected")
    private boolean isExpected;

    /**
     * Not annotated, so Gson matches it by its field name.
     */
    private List<PercentDetailEntity> percentDetail;

    public long getCashFlow() {
        return cashFlow;
    }

    /**
     * Like the other numeric setters this takes an int that widens to long, so values outside int
     * range can only arrive through parsing.
     */
    public void setCashFlow(int cashFlow) {
        this.cashFlow = cashFlow;
    }

    public long getHrCost() {
        return hrCost;
    }

    public void setHrCost(int hrCost) {
        this.hrCost = hrCost;
    }

    public long getCxjj() {
        return cxjj;
    }

    public void setCxjj(int cxjj) {
        this.cxjj = cxjj;
    }

    public long getCxjjsaved() {
        return cxjjsaved;
    }

    public void setCxjjsaved(int cxjjsaved) {
        this.cxjjsaved = cxjjsaved;
    }

    public boolean isExpected() {
        return isExpected;
    }

    public void setExpected(boolean expected) {
        isExpected = expected;
    }

    public List<PercentDetailEntity> getPercentDetail() {
        return percentDetail;
    }

    public void setPercentDetail(List<PercentDetailEntity> percentDetail) {
        this.percentDetail = percentDetail;
    }
}
