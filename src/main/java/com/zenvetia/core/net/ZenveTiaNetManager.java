package com.zenvetia.core.net;

import com.zenvetia.core.net.security.SecurityInterceptor;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the app's HTTP client: createService goes through the shared client's settings
 * without its security interceptor (that one encrypts a multipart "data" part, and these services post
 * plain form fields, which it would drop), createServiceNoSecurity through a plain client.
 */
public class ZenveTiaNetManager {

    private ZenveTiaNetManager() {
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        OkHttpClient.Builder client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().removeIf(interceptor -> interceptor instanceof SecurityInterceptor);
        return create(service, baseUrl, client.build());
    }

    public static <T> T createServiceNoSecurity(Class<T> service, String baseUrl) {
        return create(service, baseUrl, new OkHttpClient());
    }

    private static <T> T create(Class<T> service, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
