/*
 * Pairs a settings view that receives one employee's info with a presenter that fetches that info
 * by imId.
 */
package com.zenvetia.new_im.ui.callback_manager;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.ui.base.MvpView;

public interface ChatSettingContract {

    interface View extends MvpView{
        void onReceiveSettingInfo(UserHonorInfo.EmployeeInfo info);
    }

    interface Presenter {
        void getInfo(long imId);
    }
}
