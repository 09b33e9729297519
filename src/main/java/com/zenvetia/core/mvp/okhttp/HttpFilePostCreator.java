/*
 * Turns a Bundle of form params into a multipart POST builder for one fixed URL. Files come from
 * UploadFileFetch and optional headers from HttpHeaderFetch. Both branches take the same steps in
 * the same order: URL, string params, files paired with form keys, then headers. Only the builder
 * class differs.
 */
package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;

import com.zenvetia.core.net.OkHttp.ZenvetiaImagePostFormBuilder;
import com.zenvetia.core.util.ObjectsUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.Map;

/**
 * Builds a multipart POST; isZenvetia selects ZenvetiaImagePostFormBuilder, otherwise
 * PostFormBuilder.
 */
public class HttpFilePostCreator implements IRequestCreator {

    /**
     * May be null; headers are then skipped.
     */
    private final HttpHeaderFetch mHeaderFetch;
    private final UploadFileFetch mFileFetch;
    private final String mHostUri;


    /**
     * @param headerFetch  custom http header provider. can be null
     * @param fileFetch    file fetcher
     * @param hostUri http host uri
     */
    public HttpFilePostCreator(HttpHeaderFetch headerFetch, UploadFileFetch fileFetch, String hostUri) {
        // Fetchers and the URL are stored first, then checked, so a null file fetcher or URL fails
        // at construction rather than in create.
        this.mFileFetch = fileFetch;
        this.mHeaderFetch = headerFetch;
        this.mHostUri = hostUri;

        //check arg valid
        ObjectsUtil.requireNonNull(this.mFileFetch);
        ObjectsUtil.requireNonNull(this.mHostUri);
    }


    @Override
    public OkHttpRequestBuilder create(Bundle params, boolean isZenvetia) throws Throwable {
        if (isZenvetia) {
            ZenvetiaImagePostFormBuilder builder = new ZenvetiaImagePostFormBuilder();
            builder.url(mHostUri);

            // Bundle.getString returns null for entries that are not strings, so such params are
            // added with a null value.
            for (String key : params.keySet()) {
                builder.addParams(key, params.getString(key));
            }
            File[] files = mFileFetch.fetch(params);
            String[] keys = mFileFetch.getFormKey();
            // Files and keys are paired by index, so keys needs at least as many entries as files.
            // With two files and keys {"a","b"}, files[0] is sent under "a", and each part uses
            // the file's own name.
            for(int i = 0; i< files.length; i++) {
                builder.addFile(keys[i],files[i].getName(),files[i]);
            }

            // add header
            if (null != mHeaderFetch) {
                // Headers are computed per call from the same params, after files are fetched, so
                // a fetch failure prevents the header lookup.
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
                builder.addParams(key, params.getString(key));
            }
            File[] files = mFileFetch.fetch(params);
            String[] keys = mFileFetch.getFormKey();
            for(int i = 0; i< files.length; i++) {
                builder.addFile(keys[i],files[i].getName(),files[i]);
            }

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

}
