package com.zenvetia.usercenter.mypercentage.presenter;

import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.usercenter.mypercentage.entity.OtherPercentageEntity;

/**
 * The commission detail of one month.
 */
public interface DeductDetailNewContract {

    interface View extends MvpView {
        /** The month's orders, returns and frozen orders. Always comes before updateOtherDataView. */
        void updateDetailView(DetailDetailHttpResult result);

        /** The pay not tied to orders; null when the month has none. */
        void updateOtherDataView(OtherPercentageEntity entity);

        void fetchDataFail();
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /** date is year and month without zero padding, for example "2019-4". */
        void fetchPercentageDetail(String date);
    }
}
