/*
 * Starts an OkHttp form POST to the given URL, fills in the caller's ids, the Android API level,
 * the app version and a fixed channel code, and returns the builder so callers can add parameters
 * before sending it.
 */
package com.zenvetia.message.im.common;

import android.os.Build;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;

public class NetRequestUtils {

    public static ZenvetiaPostFormBuilder buildRequest(String url, String userId, String imUserId, String appVersion) {

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        builder.url(url);
        builder.putParams("userId", userId);
        // The same user id is sent under two keys, userId and user_id.
        builder.putParams("user_id", userId);
        builder.putParams("im_user_id", imUserId);
        builder.putParams("osVersion", "Android-" + Build.VERSION.SDK_INT);
        builder.putParams("appVersion", appVersion);
        builder.putParams("channelCode", "CS_APP_ANDROID");

        return builder;
    }

}
