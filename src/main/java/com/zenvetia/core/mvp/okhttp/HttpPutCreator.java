package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;

import com.zenvetia.core.util.ObjectsUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.io.File;
import java.util.Map;

public class HttpPutCreator implements IRequestCreator {

    private final HttpHeaderFetch mHeaderFetch;
    private final UploadFileFetch mFileFetch;
    private final String mHostUri;


    /**
     * @param headerFetch  custom http header provider. can be null
     * @param fileFetch    file fetcher
     * @param hostUri http host uri
     */
    public HttpPutCreator(HttpHeaderFetch headerFetch, UploadFileFetch fileFetch, String hostUri) {
        this.mFileFetch = fileFetch;
        this.mHeaderFetch = headerFetch;
        this.mHostUri = hostUri;

        //check arg valid
        ObjectsUtil.requireNonNull(this.mFileFetch);
        ObjectsUtil.requireNonNull(this.mHostUri);
    }


    @Override
    public OkHttpRequestBuilder create(Bundle params, boolean isZenvetia) throws Throwable {
        // The single file is sent as the raw PUT body; params are not added and isZenvetia is
        // ignored.
        PutBuilder builder = new PutBuilder();
        builder.url(mHostUri);

        File[] files = mFileFetch.fetch(params);

        // Both zero files and more than one file are rejected.
        if (files.length != 1) {
            throw new IllegalArgumentException("only single file is supported");
        }

        builder.file(files[0]);

        // add header
        if (null != mHeaderFetch) {
            Map<String, String> headerMap = mHeaderFetch.getHttpHeader(params);
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

}
