/*
 * View callbacks the presenter uses to deliver cost data, level menu entries, network errors and
 * the banner mode.
 */
package com.zenvetia.ehr.cost;

import android.util.SparseArray;

import com.zenvetia.core.ui.base.MvpView;

public interface HrCostCheckMvpView extends MvpView {
    void updateUI(HrCostProfileTotal costProfileTotal);
    void updateMenu(SparseArray<String> array);
    void showNetWorkError();
    void updateTopBanner(boolean isExpected);
}
