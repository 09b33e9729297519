/*
 * Request builder for a PUT with a raw file body; build hands URL, tag, params, headers, the file
 * and id to PutRequest.
 */
package com.zenvetia.core.mvp.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class PutBuilder extends OkHttpRequestBuilder<PutBuilder> {

    private File mFile;

    @Override
    public RequestCall build() {
        return new PutRequest(url, tag, params, headers, mFile, id).build();
    }

    public void file (File file) {
        this.mFile = file;
    }

}
