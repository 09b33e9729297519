/*
 * Implements the routed IMCallback service by forwarding login, logout, init and nickname calls to
 * the SimpleImManager singleton. Only setIMServer goes elsewhere: it writes the address into
 * SdkConfig.
 */
package com.zenvetia.message.ui.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.router.imservice.IMCallback;
import com.melsanor.internal.imsdk.config.SdkConfig;

/**
 * The router hands out this IMCallback implementation under this path.
 */
@Route(path = "/message/IMCallbackImpl")
public class IMCallbackImpl implements IMCallback {

    /**
     * The manager keeps the application context for its database and network calls.
     */
    @Override
    public void init(Context context) {
        SimpleImManager.getInstance().init(context);
    }

    @Override
    public void manualLogin(String id) {
        SimpleImManager.getInstance().login(id);
    }

    @Override
    public void autoLogin() {
        SimpleImManager.getInstance().reLogin();
    }

    @Override
    public void logout() {
        SimpleImManager.getInstance().logOut();
    }

    @Override
    public void setIMServer(String server) {
        SdkConfig.setServerAddress(server);
    }

    @Override
    public void updateNickName(String nickname) {
        // The IM id comes from the stored account of the application context, not from the caller,
        // so only the current account's member nickname is updated.
        SimpleImManager.getInstance().updateMemberNickName(
                AccountUtils.getIntUserIMId(BaseApplication.getContext()), nickname);
    }
}
