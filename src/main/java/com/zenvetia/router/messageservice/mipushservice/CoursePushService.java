/*
 * ARouter provider contract receiving a plain push message as title and content strings.
 */
package com.zenvetia.router.messageservice.mipushservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CoursePushService extends IProvider {

    void normalPushMessage(String title, String content);
}
