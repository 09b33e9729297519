/*
 * ARouter provider contract for setting nickname and server, and for automatic login, password
 * login and logout.
 */
package com.zenvetia.router.imservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMCallback extends IProvider {
    void updateNickName(String nickName);

    void setIMServer(String server);

    void autoLogin();

    void manualLogin(String psw);

    void logout();

}
