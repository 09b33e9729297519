/*
 * OkHttp request that sends one file with the PUT method as an application/octet-stream body. The
 * body ignores params.
 */
package com.zenvetia.core.mvp.okhttp;

import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PutRequest extends OkHttpRequest {

    private File mFile;

    protected PutRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, File file, int id) {
        super(url, tag, params, headers, id);

        this.mFile = file;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // The media type is fixed, whatever the file's actual content.
        return RequestBody.create(MediaType.parse("application/octet-stream"), mFile);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.put(requestBody).build();
    }

}
