package com.zenvetia.staffapp.net.OkHttp;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Factory for the Zenvetia builders; each call returns a new builder, so none is shared between
 * requests.
 */
public class ZenvetiaOkHttp extends OkHttpUtils {
    public static ZenvetiaGetBuilder newGetBuilder()
    {
        return new ZenvetiaGetBuilder();
    }

    public static ZenvetiaPostFormBuilder newPostFormBuilder()
    {
        return new ZenvetiaPostFormBuilder();
    }

    public static ZenvetiaImagePostFormBuilder newImagePostFormBuilder()
    {
        return new ZenvetiaImagePostFormBuilder();
    }

    protected ZenvetiaOkHttp() {
        super(null);
    }
}
