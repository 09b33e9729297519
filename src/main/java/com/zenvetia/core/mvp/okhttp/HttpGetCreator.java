/*
 * Builds a GET request builder for one fixed URL, adding every Bundle entry as a param and
 * optional headers from HttpHeaderFetch.
 */
package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;

import com.zenvetia.core.net.OkHttp.ZenvetiaGetBuilder;
import com.zenvetia.core.util.ObjectsUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.util.Map;

public class HttpGetCreator implements IRequestCreator {

    private final HttpHeaderFetch mHeaderFetch;
    private final String mHostUri;

    /**
     * @param headerFetch  custom http header provider. can be null
     * @param hostUri http host uri
     */
    HttpGetCreator(HttpHeaderFetch headerFetch, String hostUri) {

        ObjectsUtil.requireNonNull(hostUri);

        this.mHeaderFetch = headerFetch;
        this.mHostUri = hostUri;
    }


    @Override
    public OkHttpRequestBuilder create(Bundle params, boolean isZenvetia) throws Throwable {
        // isZenvetia is ignored; a ZenvetiaGetBuilder is always used.
        ZenvetiaGetBuilder builder = new ZenvetiaGetBuilder();
        builder.url(mHostUri);
        // Values are read with getString, so non-string entries are added as null.
        for (String key : params.keySet()) {
            builder.addParams(key, params.getString(key));
        }

        //header
        if (null != mHeaderFetch) {
            Map<String, String> headerMap = mHeaderFetch.getHttpHeader(params);

            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }


}
