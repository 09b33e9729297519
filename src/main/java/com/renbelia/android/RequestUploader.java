/*
 * Builds the upload address from the netconfig value with each param URL-encoded into the query,
 * then posts the content as UTF-8 bytes through an HttpRequest flagged with RequestKeys.FLAG; true
 * means post returned without throwing.
 */
package com.renbelia.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.net.NetEnv;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts collected data to the upload address set in netconfig.properties (APM_UPLOAD_URL); the
 * params go in the query. Without an address nothing is sent.
 */
public class RequestUploader {

    public boolean upload(Context context, String content, Map<String, String> params) {
        String url = NetEnv.getValueInProperties(ApmConfig.KEY_UPLOAD_URL, null);
        if (TextUtils.isEmpty(url) || content == null) {
            return false;
        }
        try {
            StringBuilder fullUrl = new StringBuilder(url);
            if (params != null) {
                // The first param joins with '?' unless the address already has a query, each
                // later one with '&'; e.g. base a?x=1 with {type=net} gives a?x=1&type=net.
                char sep = url.contains("?") ? '&' : '?';
                for (Map.Entry<String, String> param : params.entrySet()) {
                    fullUrl.append(sep).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
            HttpRequest request = new HttpRequest(fullUrl.toString(), null, false);
            request.addFlag(RequestKeys.FLAG);
            request.post(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Log.d(ApmConfig.TAG, "upload failed: " + e.getMessage());
            return false;
        }
    }
}
