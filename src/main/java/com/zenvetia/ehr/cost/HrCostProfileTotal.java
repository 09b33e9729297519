/*
 * Holds one parsed cost profile: totals, the isExpected flag and its item list.
 */
package com.zenvetia.ehr.cost;

import java.util.LinkedList;
import java.util.List;

public class HrCostProfileTotal {
    boolean isExpected;
    String totalName;
    long totalCost;
    long totalCashFlow;
    List<HrCostProfileItem> hrCostProfileItemList = new LinkedList<>();
}
