package com.zenvetia.staffapp.im;

import android.os.Build;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;

public class NetRequestUtils {

    /**
     * Returns the builder unsent so callers can add fields; every request built here carries these
     * common fields.
     */
    public static ZenvetiaPostFormBuilder newPostBuilder(String url, String userId, String imUserId, String appVersion) {

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder();
        builder.setUrl(url);
        builder.addData("userId", (Object) userId);
        // The same userId is sent under both key spellings.
        builder.addData("user_id", (Object) userId);
        builder.addData("im_user_id", (Object) imUserId);
        // For example, SDK_INT 28 gives "Android-28".
        builder.addData("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT));
        builder.addData("appVersion", (Object) appVersion);
        builder.addData("channelCode", (Object) "CS_APP_ANDROID");

        return builder;
    }

}
