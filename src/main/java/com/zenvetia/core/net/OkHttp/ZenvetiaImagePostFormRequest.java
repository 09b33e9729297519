/*
 * Sends a multipart form POST whose parameters come first, then one part per file input. Each
 * part's content comes from in-memory bytes or from a file. build hands back a
 * RequestCallDecorator rather than the library's plain call.
 */
package com.zenvetia.core.net.OkHttp;

import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart upload whose file parts come from a file or from bytes in memory.
 */
public class ZenvetiaImagePostFormRequest extends PostFormRequest {

  private final List<ZenvetiaImagePostFormBuilder.FileInput> files;

  public ZenvetiaImagePostFormRequest(String url, Object tag, Map<String, String> params,
      Map<String, String> headers, List<ZenvetiaImagePostFormBuilder.FileInput> files, int id) {
    // Passes no files to the parent, because these inputs are a different type. The list lives
    // only in this class's own field and is read back in buildRequestBody.
    super(url, tag, params, headers, null, id);
    this.files = files;
  }

  @Override
  protected RequestBody buildRequestBody() {
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    addParams(builder);
    if (files != null) {
      for (ZenvetiaImagePostFormBuilder.FileInput input : files) {
        // The MIME type is guessed from the filename alone, so even an in-memory byte part gets
        // its type from the name it is given.
        MediaType type = MediaType.parse(guessMimeType(input.filename));
        // When an input has both bytes and a file, the bytes win and the file is ignored.
        RequestBody body = input.content != null ? RequestBody.create(type, input.content)
            : RequestBody.create(type, input.file);
        builder.addFormDataPart(input.key, input.filename, body);
      }
    }
    return builder.build();
  }

  @Override
  public RequestCall build() {
    return new RequestCallDecorator(this);
  }
}
