/*
 * Collects a URL, form fields and file parts, where each file is given as a disk file or as a byte
 * array, and builds a ZenvetiaImagePostFormRequest from them. The overridden one-letter methods
 * route into setUrl, addParam and addParams, which call the superclass versions and return this
 * builder so calls can be chained.
 */
package com.zenvetia.staffapp.net.OkHttp;

import com.zenvetia.staffapp.util.NetUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZenvetiaImagePostFormBuilder extends PostFormBuilder
{
    /**
     * Filled by a(String, String, File) and addFile in call order, and handed unchanged to the
     * request built in a().
     */
    private List<FileInput> files = new ArrayList<FileInput>();

    @Override
    public OkHttpRequestBuilder b(String url)
    {
        return setUrl(url);
    }

    @Override
    public OkHttpRequestBuilder b(String key, String val)
    {
        return addParam(key, val);
    }

    @Override
    public com.zhy.http.okhttp.builder.PostFormBuilder b(Map<String, String> params)
    {
        return addParams(params);
    }

    @Override
    public RequestCall a()
    {
        // The fields go into the constructor's url, tag, params, headers and id positions.
        return new ZenvetiaImagePostFormRequest(b, c, e, d, files, f).b();
    }

    @Override
    public com.zhy.http.okhttp.builder.PostFormBuilder a(String key, String filename, File file
    ) {
        files.add(new FileInput(key, filename, file));
        return this;
    }

    public PostFormBuilder addFile(String key, String filename, byte[] bytes) {
        files.add(new FileInput(key, filename, bytes));
        return this;
    }

    public ZenvetiaImagePostFormBuilder setUrl(String url)
    {
        super.b(url.startsWith("http://") ? url : NetUtils.getRequestUrl(url));
        return this;
    }

    public ZenvetiaImagePostFormBuilder addParam(String key, String val)
    {
        super.b(key, val);
        return this;
    }

    public ZenvetiaImagePostFormBuilder addParams(Map<String, String> params)
    {
        super.b(params);
        return this;
    }

    public ZenvetiaImagePostFormBuilder setUnsafe()
    {
        // Calls the superclass with the same key and value pair that addParam("Unsafe", "True")
        // would pass.
        super.b("Unsafe", "True");
        return this;
    }

    public static class FileInput extends com.zhy.http.okhttp.builder.PostFormBuilder.FileInput
    {
        public byte[] bytes;
        public FileInput(String key, String filename, File file)
        {
            super(key, filename, file);
        }

        public FileInput(String key, String filename, byte[] bytes)
        {
            super(key, filename, null);
            this.bytes = bytes;
        }
    }
}
