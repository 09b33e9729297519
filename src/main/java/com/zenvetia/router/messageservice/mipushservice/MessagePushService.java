/*
 * ARouter provider contract for push handling: an arrived message and a plain message, each as
 * title and content, plus an IM notification given as a string map.
 */
package com.zenvetia.router.messageservice.mipushservice;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface MessagePushService extends IProvider {

    void onPushMessageArrived(String title, String content);

    void imPushNotifyMessage(Map<String, String> map);

    void normalPushMessage(String title, String content);
}
