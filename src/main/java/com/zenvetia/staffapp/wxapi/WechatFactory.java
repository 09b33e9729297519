package com.zenvetia.staffapp.wxapi;

/**
 * Creates the WeChat helper of the given class (it needs a public no-argument constructor).
 */
public class WechatFactory {

    public static <T> T createWechat(Class<T> wechatClass) {
        try {
            return wechatClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + wechatClass.getName(), e);
        }
    }
}
