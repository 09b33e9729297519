/*
 * Builds multipart POST form requests for uploads, keeping attachments in its own FileInput list,
 * where each entry holds either a File or in-memory bytes. The fluent setters narrow the return
 * type so chains keep this builder's extra methods, and url() expands relative paths through
 * NetUtils.getFullUrl. build() hands the URL, tag, params, headers, attachments and id to
 * ZenvetiaImagePostFormRequest.
 */
package com.zenvetia.core.net.OkHttp;

import com.zenvetia.core.util.NetUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZenvetiaImagePostFormBuilder extends PostFormBuilder {
  protected JSONObject json;
  /**
   * build() passes this list, not the parent's, to ZenvetiaImagePostFormRequest.
   */
  private List<ZenvetiaImagePostFormBuilder.FileInput> files = new ArrayList<>();

  /**
   * Unlike ZenvetiaPostFormBuilder, no osVersion or appVersion is added here.
   */
  @Override public RequestCall build() {
    return new ZenvetiaImagePostFormRequest(url, tag, params, headers, files, id).build();
  }

  /**
   * Adds only to this builder's list, not the parent's, so every attachment reaches the request
   * through build().
   */
  @Override public PostFormBuilder addFile(String name, String filename, File file) {
    files.add(new FileInput(name, filename, file));
    return this;
  }

  public PostFormBuilder addFile(String name, String filename, byte[] content) {
    files.add(new FileInput(name, filename, content));
    return this;
  }

  public PostFormBuilder addFile(String name, String filename, byte[] content, File file,
      boolean useFile) {
    // useFile picks which source is stored; the other argument is ignored and may be null.
    if (useFile) {
      files.add(new FileInput(name, filename, file));
    } else {
      files.add(new FileInput(name, filename, content));
    }
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder id(int id) {
    super.id(id);
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder url(String url) {
    super.url(!url.startsWith("http://") && !url.startsWith("https://")
        ? NetUtils.getFullUrl(url) : url);
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder tag(Object tag) {
    super.tag(tag);
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder headers(Map<String, String> headers) {
    super.headers(headers);
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder addHeader(String key, String val) {
    super.addHeader(key, val);
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder files(String key, Map<String, File> files) {
    // Each map entry becomes one attachment under the same form key, with the map key as its
    // filename.
    for (String filename : files.keySet()) {
      this.files.add(new FileInput(key, filename, files.get(filename)));
    }
    return this;
  }

  @Override public ZenvetiaImagePostFormBuilder params(Map<String, String> params) {
    super.params(params);
    return this;
  }

  /**
   * Adds the header "Unsafe: True", the same as unsafe() in ZenvetiaPostFormBuilder.
   */
  public ZenvetiaImagePostFormBuilder unSafe() {
    super.addHeader("Unsafe", "True");
    return this;
  }

  /**
   * File-based entries leave content null; byte-based ones pass a null File to the parent.
   */
  public static class FileInput extends PostFormBuilder.FileInput {
    public byte[] content;

    public FileInput(String name, String filename, File file) {
      super(name, filename, file);
    }

    public FileInput(String name, String filename, byte[] content) {
      super(name, filename, null);
      this.content = content;
    }
  }

}
