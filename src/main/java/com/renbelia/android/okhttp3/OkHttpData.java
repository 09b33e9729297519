package com.renbelia.android.okhttp3;

/**
 * One HTTP call as the monitor records it.
 */
public class OkHttpData {
    public String url;
    public int code;
    public long requestSize;
    public long responseSize;
    public long startTime;
    public long costTime;
}
