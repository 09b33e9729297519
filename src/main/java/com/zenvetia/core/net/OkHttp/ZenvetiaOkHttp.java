package com.zenvetia.core.net.OkHttp;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

public class ZenvetiaOkHttp extends OkHttpUtils {
  ZenvetiaOkHttp(OkHttpClient okHttpClient) {
    super(okHttpClient);
  }
  /**
   * These are the entry points for the Zenvetia builders. The constructor is package-private, so
   * callers use these static methods.
   */
  public static ZenvetiaGetBuilder get() {
    return new ZenvetiaGetBuilder();
  }

  public static ZenvetiaPostFormBuilder post() {
    return new ZenvetiaPostFormBuilder();
  }

  public static ZenvetiaImagePostFormBuilder postImage() {
    return new ZenvetiaImagePostFormBuilder();
  }
}
