/*
 * Callbacks a login view receives: the non-staff home and a successful login.
 */
package com.zenvetia.staffapp.main.login;

import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.ui.base.MvpView;

public interface NewLoginView extends MvpView{
    void unStaffMain();
    void loginSuccess(User user);
}
