/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import com.zhy.http.okhttp.request.GetRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request; params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

  @Override
  public RequestCall build() {
    if (params != null) {
      url = appendParams(url, params);
    }
    return new GetRequest(url, tag, params, headers, id).build();
  }

  protected String appendParams(String url, Map<String, String> params) {
    if (url == null || params == null || params.isEmpty()) {
      return url;
    }
    Uri.Builder builder = Uri.parse(url).buildUpon();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder.appendQueryParameter(entry.getKey(), entry.getValue());
    }
    return builder.build().toString();
  }

  public GetBuilder params(Map<String, String> params) {
    this.params = params;
    return this;
  }

  public GetBuilder addParams(String key, String val) {
    if (params == null) {
      params = new LinkedHashMap<>();
    }
    params.put(key, val);
    return this;
  }
}
