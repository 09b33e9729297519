/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Turns the collected url, params and headers into an okhttp Request.
 */
public abstract class OkHttpRequest {
  protected String url;
  protected Object tag;
  protected Map<String, String> params;
  protected Map<String, String> headers;
  protected int id;

  protected Request.Builder builder = new Request.Builder();

  protected OkHttpRequest(String url, Object tag, Map<String, String> params,
      Map<String, String> headers, int id) {
    if (url == null) {
      throw new IllegalArgumentException("url can not be null.");
    }
    this.url = url;
    this.tag = tag;
    this.params = params;
    this.headers = headers;
    this.id = id;
    builder.url(url).tag(tag);
    appendHeaders();
  }

  protected abstract RequestBody buildRequestBody();

  protected RequestBody wrapRequestBody(RequestBody requestBody, Callback callback) {
    return requestBody;
  }

  protected abstract Request buildRequest(RequestBody requestBody);

  public RequestCall build() {
    return new RequestCall(this);
  }

  public Request generateRequest(Callback callback) {
    RequestBody requestBody = buildRequestBody();
    RequestBody wrapped = wrapRequestBody(requestBody, callback);
    return buildRequest(wrapped);
  }

  protected void appendHeaders() {
    Headers.Builder headerBuilder = new Headers.Builder();
    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        headerBuilder.add(entry.getKey(), entry.getValue());
      }
    }
    builder.headers(headerBuilder.build());
  }

  public int getId() {
    return id;
  }
}
