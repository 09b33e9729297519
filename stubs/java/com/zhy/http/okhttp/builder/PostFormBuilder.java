/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A POST of form fields, sent as multipart when files are added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
  private List<FileInput> files = new ArrayList<>();

  @Override
  public RequestCall build() {
    return new PostFormRequest(url, tag, params, headers, files, id).build();
  }

  public PostFormBuilder files(String key, Map<String, File> files) {
    for (Map.Entry<String, File> entry : files.entrySet()) {
      this.files.add(new FileInput(key, entry.getKey(), entry.getValue()));
    }
    return this;
  }

  public PostFormBuilder addFile(String name, String filename, File file) {
    files.add(new FileInput(name, filename, file));
    return this;
  }

  public PostFormBuilder params(Map<String, String> params) {
    this.params = params;
    return this;
  }

  public PostFormBuilder addParams(String key, String val) {
    if (params == null) {
      params = new LinkedHashMap<>();
    }
    params.put(key, val);
    return this;
  }

  /**
   * One file part: form name, file name and the file.
   */
  public static class FileInput {
    public String key;
    public String filename;
    public File file;

    public FileInput(String name, String filename, File file) {
      this.key = name;
      this.filename = filename;
      this.file = file;
    }
  }
}
