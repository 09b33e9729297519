/*
 * ARouter provider contract to log in by long user id, log out, log in again, and open chat from a
 * push Bundle.
 */
package com.zenvetia.router.imservice;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ImMgrStub extends IProvider {
    void login(long userId);

    void logout();

    void openImChatActivityFromPush(Bundle bundle);

    void reLogin();
}
