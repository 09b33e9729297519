/*
 * A GET request whose build() returns a RequestCallDecorator instead of the parent's call, giving
 * GET requests per-call timeouts and the synchronous test path.
 */
package com.zenvetia.core.net.OkHttp;

import com.zhy.http.okhttp.request.GetRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class ZenvetiaGetRequest extends GetRequest {
  public ZenvetiaGetRequest(String url, Object tag, Map<String, String> params,
      Map<String, String> headers, int id) {
    super(url, tag, params, headers, id);
  }

  @Override public RequestCall build() {
    return new RequestCallDecorator(this);
  }
}
