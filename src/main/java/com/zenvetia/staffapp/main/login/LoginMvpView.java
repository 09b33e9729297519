/*
 * Callbacks the login presenter drives on its view: success, failure, error messages and login263.
 */
package com.zenvetia.staffapp.main.login;

import com.zenvetia.core.ui.base.MvpView;

/**
 * 登录信息的接口
 */
public interface LoginMvpView extends MvpView {
    void loginSuccess(Object data);
    void loginFailed(int resultCode, String resultMessage);
    void checkError(String errorMsg);
    void login263();
}
