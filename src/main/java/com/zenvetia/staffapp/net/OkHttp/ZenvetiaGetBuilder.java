package com.zenvetia.staffapp.net.OkHttp;

import com.zenvetia.staffapp.util.NetUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

public class ZenvetiaGetBuilder extends GetBuilder {

    @Override
    public OkHttpRequestBuilder b(String url)
    {
        return setUrl(url);
    }

    public ZenvetiaGetBuilder setUrl(String url)
    {
        // Any url starting with http, including https, is sent unchanged; anything else goes
        // through NetUtils.getRequestUrl.
        super.b(url.startsWith("http") ? url : NetUtils.getRequestUrl(url));
        return this;
    }
}
