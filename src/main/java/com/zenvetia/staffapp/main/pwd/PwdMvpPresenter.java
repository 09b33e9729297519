/*
 * Presenter contract for the forgot-password flow, bound to a PwdMvpView: requesting a code,
 * moving to the password stage, the reset call, and boolean checks.
 */
package com.zenvetia.staffapp.main.pwd;

import com.zenvetia.core.ui.base.MvpPresenter;

public interface PwdMvpPresenter<V extends PwdMvpView> extends MvpPresenter<V> {

    /**
     * 获取验证码
     */
    void getAuthCode(String phoneNum);

    /**
     * ForgetPwdActivity passes the two password entries here, not a phone number and a code.
     */
    void reset(String phoneNum, String verifyCode);

    /**
     * 去填写密码
     */
    void goSetPassword(String phoneNum, String verifyCode);

    boolean checkPassword(String password, String password2);

    boolean checkPhone(String phone);

    boolean checkVerifyCode(String code);

}
