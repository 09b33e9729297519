package com.zenvetia.staffapp.main.employee;

import com.google.gson.Gson;
import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;

/**
 * First entry page: keeps the base info as JSON so the later pages build the submission from it.
 */
public class EmployeeFirstPresenter implements MvpPresenter<EmployeeView> {
    private EmployeeView mEmployeeView;
    private DataManager mDataManager;

    public EmployeeFirstPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @Override
    public void onAttach(EmployeeView view) {
        this.mEmployeeView = view;
    }

    @Override
    public void onDetach() {
        this.mEmployeeView = null;
    }

    public void saveEmployeeInfo(BatchEntryInfo.BatchEntryBaseInfo baseInfo) {
        mDataManager.saveEmployeeInfo(new Gson().toJson(baseInfo));
    }
}
