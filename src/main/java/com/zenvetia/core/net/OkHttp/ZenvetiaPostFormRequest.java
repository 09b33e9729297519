package com.zenvetia.core.net.OkHttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Always sends multipart/form-data, even without files: SecurityInterceptor reads the "data" part
 * out of a multipart body, encrypts it and sends it on with its token and version.
 */
public class ZenvetiaPostFormRequest extends PostFormRequest {

  private final List<PostFormBuilder.FileInput> files;

  public ZenvetiaPostFormRequest(String url, Object tag, Map<String, String> params,
      Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
    super(url, tag, params, headers, files, id);
    this.files = files;
  }

  @Override
  protected RequestBody buildRequestBody() {
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    addParams(builder);
    if (files != null) {
      for (PostFormBuilder.FileInput fileInput : files) {
        builder.addFormDataPart(fileInput.key, fileInput.filename, RequestBody.create(
            okhttp3.MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file));
      }
    }
    return builder.build();
  }

  /**
   * Returns the decorator so POST calls get per-call timeouts and the main-thread test mode.
   */
  @Override
  public RequestCall build() {
    return new RequestCallDecorator(this);
  }
}
