/*
 * Compile-time settings for the network interceptor: debug output off, plus its log tag.
 */
package com.renbelia.android.okhttp3;

public class Env {
    public static final boolean DEBUG = false;
    public static final String TAG = "NetWorkInterceptor";
}
