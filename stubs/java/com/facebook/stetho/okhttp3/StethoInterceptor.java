// A stand-in for Stetho's StethoInterceptor (stetho-okhttp3), not Stetho: Stetho is not served.
// The real one reports each request to Chrome's developer tools; with no inspector here it only
// passes the request on.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
