/*
 * Holds the Xiaomi push app ID, key and secret, assigned once when the class loads according to
 * AppInstance.ENV_DEBUG.
 */
package com.zenvetia.core.push;

import com.zenvetia.core.util.AppInstance;

public class XiaomiPushConstants {
    /**
     * Public and non-final, so other code reads these fields directly and could reassign them.
     */
    public static String AppID ;
    public static String AppKey ;
    private static String AppSecret;
    static {
        if (AppInstance.ENV_DEBUG){
            AppID = "YOUR_MIPUSH_APP_ID";
            AppKey = "YOUR_MIPUSH_APP_KEY";
            AppSecret = "YOUR_MIPUSH_APP_SECRET";

        }else{
            AppID = "YOUR_MIPUSH_APP_ID";
            AppKey = "YOUR_MIPUSH_APP_KEY";
            AppSecret = "YOUR_MIPUSH_APP_SECRET";
        }
    }
}
