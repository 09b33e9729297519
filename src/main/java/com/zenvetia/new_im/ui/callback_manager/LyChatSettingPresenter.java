/*
 * Fetches one employee's info by imId with an HTTP POST and hands it to the attached settings
 * view. The request is tagged with the presenter instance. Success reaches the view only when a
 * view is still attached and the returned employee info is non-null. Failure produces nothing
 * visible.
 */
package com.zenvetia.new_im.ui.callback_manager;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;

public class LyChatSettingPresenter<V extends ChatSettingContract.View> extends BaseMvpPresenter<V> implements ChatSettingContract.Presenter {

    @Override
    public void getInfo(long imId) {
        // Posts accountType "3" and the queried id, converted to a string, to the employee info
        // endpoint under the IM domain.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getImDomain() + "appImEmployeeBook/getEmployeeInfo.do")
                .putParams("accountType", "3")
                .putParams("queryEmployeeImId", String.valueOf(imId))
                .build()
                .execute(new ZenvetiaResultCallback<UserHonorResult>() {
                    @Override
                    public void onSuccess(UserHonorResult response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        UserHonorInfo.EmployeeInfo employeeInfo = response.getResultMessage().getEmployeeInfo();
                        // When the employee info is missing, no callback is made, so the view
                        // keeps whatever it already shows.
                        if (employeeInfo != null) {
                            getMvpView().onReceiveSettingInfo(employeeInfo);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // The failure is dropped; the view gets no callback whether or not it is
                        // attached.
                        if(!isViewAttached()){
                            return ;
                        }
                    }
                });
    }
}
