/*
 * Callbacks that SsoLoginPresenter drives: a passed or failed password check, then the SSO result.
 */
package com.zenvetia.staffapp.main.login.sso;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.staffapp.main.login.entity.SsoResult;

public interface SsoLoginView extends MvpView {
    void onPassed();
    void onPasswordError();
    void loginSuccess(SsoResult result);
}
