// A stand-in for the BaiJia SDK's request manager, not the SDK itself: builds OkHttp requests.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

public class BJNetRequestManager {
    private final BJNetworkClient client;

    public BJNetRequestManager(BJNetworkClient client) {
        this.client = client;
    }

    public BJNetCall newPostCall(String url, BJRequestBody body) {
        return newPostCall(url, body, null);
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).post(body.body);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return new BJNetCall(client, builder.build(), null);
    }

    /** Cancels the waiting and running calls made with this tag. */
    public void cancelCalls(Object tag) {
        for (okhttp3.Call call : client.okHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (okhttp3.Call call : client.okHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    public BJNetCall newDownloadCall(String url, File target, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return new BJNetCall(client, builder.build(), target);
    }
}
