// A stand-in for the BaiJia SDK's network client, not the SDK itself: hands on to OkHttp.
package com.baijiahulian.common.networkv2;

import okhttp3.OkHttpClient;

public class BJNetworkClient {
    final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient client) {
        this.okHttpClient = client;
    }

    public static class Builder {
        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public BJNetworkClient build() {
            return new BJNetworkClient(new OkHttpClient());
        }
    }
}
