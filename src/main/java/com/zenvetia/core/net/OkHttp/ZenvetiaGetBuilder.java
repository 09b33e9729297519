package com.zenvetia.core.net.OkHttp;

import com.zenvetia.core.util.NetUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class ZenvetiaGetBuilder extends GetBuilder {

    @Override
    public ZenvetiaGetBuilder url(String url)
    {
        return setUrl(url);
    }

    public ZenvetiaGetBuilder setUrl(String url)
    {
        // Any url starting with http, including https, is sent unchanged; anything else goes
        // through NetUtils.getFullUrl.
        super.url(url.startsWith("http") ? url : NetUtils.getFullUrl(url));
        return this;
    }

    /**
     * Builds a ZenvetiaGetRequest, so GET calls get the decorator's per-call timeouts.
     */
    @Override
    public RequestCall build()
    {
        if (params != null) {
            url = appendParams(url, params);
        }
        return new ZenvetiaGetRequest(url, tag, params, headers, id).build();
    }
}
