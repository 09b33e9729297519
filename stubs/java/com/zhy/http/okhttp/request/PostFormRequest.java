/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Form fields as a url-encoded body, or as multipart/form-data together with the files.
 */
public class PostFormRequest extends OkHttpRequest {
  private List<PostFormBuilder.FileInput> files;

  public PostFormRequest(String url, Object tag, Map<String, String> params,
      Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
    super(url, tag, params, headers, id);
    this.files = files;
  }

  @Override
  protected RequestBody buildRequestBody() {
    if (files == null || files.isEmpty()) {
      FormBody.Builder builder = new FormBody.Builder();
      addParams(builder);
      return builder.build();
    }
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    addParams(builder);
    for (PostFormBuilder.FileInput fileInput : files) {
      RequestBody fileBody =
          RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
      builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
    }
    return builder.build();
  }

  protected void addParams(MultipartBody.Builder builder) {
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        builder.addFormDataPart(entry.getKey(), entry.getValue());
      }
    }
  }

  protected void addParams(FormBody.Builder builder) {
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        builder.add(entry.getKey(), entry.getValue());
      }
    }
  }

  protected String guessMimeType(String path) {
    String type = path == null ? null : URLConnection.getFileNameMap().getContentTypeFor(path);
    return type == null ? "application/octet-stream" : type;
  }

  /**
   * Reports upload progress to the callback while the body is written.
   */
  @Override
  protected RequestBody wrapRequestBody(final RequestBody requestBody, final Callback callback) {
    if (callback == null || requestBody == null) {
      return requestBody;
    }
    return new RequestBody() {
      @Override
      public MediaType contentType() {
        return requestBody.contentType();
      }

      @Override
      public long contentLength() throws IOException {
        return requestBody.contentLength();
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
          long written;

          @Override
          public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            final float progress = total > 0 ? written * 1.0f / total : 0f;
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
              @Override
              public void run() {
                callback.inProgress(progress, total, id);
              }
            });
          }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        buffered.flush();
      }
    };
  }

  @Override
  protected Request buildRequest(RequestBody requestBody) {
    return builder.post(requestBody).build();
  }
}
