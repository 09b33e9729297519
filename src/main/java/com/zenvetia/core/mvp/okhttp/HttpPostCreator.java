/*
 * Builds a form POST builder for one fixed URL from Bundle params plus optional headers. The
 * Zenvetia branch passes each raw value through putParams. The other branch converts each value
 * with toString and rejects nulls, so a null value fails before any header is fetched.
 */
package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;

import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.util.ObjectsUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Map;

/**
 * Package-private; only same-package code can create it.
 */
class HttpPostCreator implements IRequestCreator {

    private final HttpHeaderFetch mHeaderFetch;
    private final String mHostUri;

    /**
     * @param headerFetch  custom http header provider. can be null
     * @param hostUri http host uri
     */
    HttpPostCreator(HttpHeaderFetch headerFetch, String hostUri) {
        ObjectsUtil.requireNonNull(hostUri);

        this.mHeaderFetch = headerFetch;
        this.mHostUri = hostUri;
    }


    @Override
    public OkHttpRequestBuilder create(Bundle params, boolean isZenvetia) throws Throwable {
        if (isZenvetia) {
            ZenvetiaPostFormBuilder builder = new ZenvetiaPostFormBuilder();
            builder.url(mHostUri);

            for (String key : params.keySet()) {
                // Values go in as raw objects with no null check, unlike the other branch.
                builder.putParams(key, params.get(key));
            }

            // add header
            if (null != mHeaderFetch) {
                Map<String, String> headerMap = mHeaderFetch.getHttpHeader(params);
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return builder;
        } else {
            PostFormBuilder builder = new PostFormBuilder();

            builder.url(mHostUri);

            for (String key : params.keySet()) {
                Object param = params.get(key);

                // For example, key "page" mapped to null fails with message "param page is null".
                // An Integer 3 would be sent as "3".
                ObjectsUtil.requireNonNull(param, "param "+key+" is null");

                builder.addParams(key, param.toString());
            }

            // add header
            if (null != mHeaderFetch) {
                // Reached only after all params passed the null check.
                Map<String, String> headerMap = mHeaderFetch.getHttpHeader(params);
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            return builder;
        }
    }

}
