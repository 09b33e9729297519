package com.zenvetia.staffapp.main.login;

import com.zenvetia.core.ui.base.MvpPresenter;

/**
 * 登录内容的接口
 */
public interface LoginMvpPresenter<V extends LoginMvpView> extends MvpPresenter<V> {

    /**
     * 检测输入内容是否合法
     */
    boolean checkLogin(String userName, String password);
    /**
     * 进行内容的登录
     */
    void login(String userName, String password);
}
