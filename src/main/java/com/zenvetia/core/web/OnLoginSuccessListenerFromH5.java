/*
 * Callback fired when a login started from an H5 page succeeds.
 */
package com.zenvetia.core.web;

/**
 * 描述：h5传给路由的登录成功回调监听
 */
public interface OnLoginSuccessListenerFromH5 {
    void onLoginSuccessFromH5();
}
