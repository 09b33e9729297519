/*
 * ARouter provider contract taking a plain title-and-content push message, plus the no-argument
 * openHomeAty call.
 */
package com.zenvetia.router.messageservice.mipushservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserCenterPushService extends IProvider {

    void normalPushMessage(String title, String content);

    void openHomeAty();
}
