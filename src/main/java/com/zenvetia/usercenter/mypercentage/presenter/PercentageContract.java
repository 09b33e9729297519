/*
 * Pairs the commission view with a presenter that has one fetch per role. In PercentagePresenter,
 * each fetch ends in its own update method or in fetchPercentageError with text ready to display,
 * and only while the view is attached.
 */
package com.zenvetia.usercenter.mypercentage.presenter;

import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.usercenter.mypercentage.entity.ManagerPercentageEntity;
import com.zenvetia.usercenter.mypercentage.entity.PercentageEntity;

/**
 * The commission page: a salesperson's own month, or a manager's team month.
 */
public interface PercentageContract {

    interface View extends MvpView {
        void updatePercentageUI(PercentageEntity.PercentageBean percentage);

        void updateManagerPercentageUI(ManagerPercentageEntity percentage);

        void fetchPercentageError(String message);

        void showNoNetError();
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void fetchPercentageData();

        void fetchManagerPercentageData();
    }
}
