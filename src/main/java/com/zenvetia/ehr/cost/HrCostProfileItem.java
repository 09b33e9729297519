/*
 * Holds one entry's cost and cash flow as parsed by Gson, plus the rank and total cash flow that
 * calcOrders sets.
 */
package com.zenvetia.ehr.cost;

public class HrCostProfileItem {
    int orgId;
    String orgName;
    long cost;
    long cashFlow;
    boolean isNeedOrder;
    int ordernNum;
    long totalCashFlow;
    boolean isOverLine;

    public String getOrgName() {
        return orgName;
    }

    public int getOrderNum() {
        return ordernNum;
    }

    public long getCashFlow() {
        return cashFlow;
    }

    /**
     * Gives cost per unit of cash flow, or 0 when cash flow is 0; for example, cost 250 over cash
     * flow 1000 gives 0.25.
     */
    public float getActualCostRatio() {
        return cashFlow == 0 ? 0 : (float) cost / (float) cashFlow;
    }

    public boolean isOverLine() {
        return isOverLine;
    }

    public float getIncomeRatio() {
        return totalCashFlow == 0 ? 0 : (float) cashFlow / (float) totalCashFlow;
    }
}
