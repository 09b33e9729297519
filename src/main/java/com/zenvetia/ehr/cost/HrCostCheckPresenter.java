/*
 * Presenter contract: loads organization levels and cost data for a date range and level, keeps
 * the last result, and re-sorts it four ways.
 */
package com.zenvetia.ehr.cost;

import android.support.annotation.NonNull;

import com.zenvetia.core.ui.base.MvpPresenter;

public interface HrCostCheckPresenter extends MvpPresenter<HrCostCheckMvpView> {
    /**
     * Cash flow is divided by this before being shown as a bar score.
     */
    int CASH_UNIT = 10000;

    enum SortType {
        CostRatioAsc,
        CostRatioDesc,
        CashFlowAsc,
        CashFlowDesc,
    }

    void requestOrgLevels();
    void requestData(String startDate, String endDate, int hotLevel);
    @NonNull
    SortType getSortType();
    HrCostProfileTotal getCachedData();
    void sortCostRatioAsc();
    void sortCostRatioDesc();
    void sortCashFlowAsc();
    void sortCashFlowDesc();
}
