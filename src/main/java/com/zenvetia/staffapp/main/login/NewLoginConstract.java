/*
 * Defines a login contract: a view that receives a parsed User or an unStaffMain call, a presenter
 * that takes a user ID, password and mobile number, and one action ID.
 */
package com.zenvetia.staffapp.main.login;

import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.core.mvp.MvpView;

public class NewLoginConstract {
    public static final int ACTION_ID_LOGIN_CALLBACK = 1;

    public interface View extends MvpView {
        void loginSuccess(User data);
        void unStaffMain();
    }

    public interface Presener extends MvpPresenter<View> {
        void login(String userId, String passWord, String mobile);

    }
}
