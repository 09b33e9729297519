/*
 * Performs the login request for the login view and turns its outcome into view calls. The
 * constructor registers both a result callback and the HTTP request itself under request code 1 on
 * the given ActionContract. login then only packs the credentials into a Bundle and starts action
 * 1. Results reach the view only while it is attached.
 */
package com.zenvetia.staffapp.main.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvetia.core.greendao.entity.UserEntity;
import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.DefaultMvpPresenter;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiRequest;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.staffapp.main.R;

import java.net.ConnectException;

public class NewLoginPresenter extends DefaultMvpPresenter<NewLoginConstract.View> implements NewLoginConstract.Presener{
    private ActionContract mActionFacade;

    public NewLoginPresenter(@NonNull ActionContract actionFacade) {
        this.mActionFacade = actionFacade;
        // Request code 1 ties this callback to the action registered below and started in login.
        mActionFacade.registerActionCallback(1, new ActionCallbackImpl<UserEntity>(this){
            @Override
            public void onActionFinish(int requestCode, Bundle bundle, UserEntity userEntity) {
                super.onActionFinish(requestCode, bundle, userEntity);
                if (isViewAttached()) {
                    if (userEntity != null) {
                        // Flag "1" means success and passes the returned user on; any other flag
                        // shows the server's error text.
                        if ("1".equals(userEntity.getFlag())) {
                            getMvpView().loginSuccess(userEntity.getResultMessage());
                        } else {
                            getMvpView().showMessage(requestCode, bundle, userEntity.getError());
                        }
                    } else {
                        // A null entity is reported as no connection.
                        getMvpView().showMessage(requestCode, bundle, StringUtils.getString(R.string.not_connect));
                    }
                }
            }

            @Override
            public void onActionFailed(int requestCpde, Bundle bundle, Throwable error) {
                super.onActionFailed(requestCpde, bundle, error);
                if (isViewAttached()) {
                    // Connection failures and errors without a message show the not_connect
                    // string; others show the error's own message.
                    if (error instanceof ConnectException || TextUtils.isEmpty(error.getMessage()))
                        getMvpView().showMessage(requestCpde, bundle, StringUtils.getString(R.string.not_connect));
                    else
                        getMvpView().showMessage(requestCpde, bundle, error.getMessage());
                }
            }
        });
        mActionFacade.registerAction(1, new ZenvetiaApiRequest.Builder<UserEntity>()
                .setHostUri(NetEnv.getLoginDomain() + "userManage/userLogin263.do")
                .setResultClass(UserEntity.class)
                .build());
    }

    @Override
    public void login(String account, String password, String type) {
        if (mActionFacade != null) {
            Bundle bundle = new Bundle();
            // The three keys carry account, password and account type for action 1.
            bundle.putString("loginAccount", account);
            bundle.putString("loginPsw", password);
            bundle.putString("loginAccountType", type);
            mActionFacade.startAction(1, bundle);
        }
    }
}
