// A stand-in for the BaiJia SDK's HTTP response, not the SDK itself: wraps an OkHttp response,
// whose body is read once.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {
    private final Response response;
    private String body;

    public BJResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public String getResponseString() throws IOException {
        if (body == null) {
            body = response.body() == null ? "" : response.body().string();
        }
        return body;
    }
}
