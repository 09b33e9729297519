/*
 * Builds form POST requests in which named values are gathered into one JSON object, sent as the
 * single form parameter data. putParams(key, value) accumulates into the json field and rewrites
 * data after each addition. build() then merges osVersion and appVersion into it through
 * addVersionInfo before creating ZenvetiaPostFormRequest. Attachments are recorded both in the
 * parent builder and in a local FileInput list, and the local list is what build() passes on.
 */
package com.zenvetia.core.net.OkHttp;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.NetUtils;
import com.zenvetia.core.util.Utils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON请求参数
public class ZenvetiaPostFormBuilder extends PostFormBuilder {
  private static final String TAG = "ZenvetiaPostFormBuilder";
  protected JSONObject json;
  private List<FileInput> files = new ArrayList<FileInput>();

  @Override public RequestCall build() {
    addVersionInfo(AppInstance.INSTANCE);
    return new ZenvetiaPostFormRequest(url, tag, params, headers, files, id).build();
  }

  @Override public ZenvetiaPostFormBuilder id(int id) {
    super.id(id);
    return this;
  }

  @Override public ZenvetiaPostFormBuilder url(String url) {
    // Relative paths are expanded through NetUtils.getFullUrl; full http or https URLs pass
    // unchanged.
    super.url(!url.startsWith("http://") && !url.startsWith("https://") ? NetUtils.getFullUrl(url)
        : url);
    return this;
  }

  @Override public ZenvetiaPostFormBuilder tag(Object tag) {
    super.tag(tag);
    return this;
  }

  @Override public ZenvetiaPostFormBuilder headers(Map<String, String> headers) {
    super.headers(headers);
    return this;
  }

  @Override public ZenvetiaPostFormBuilder addHeader(String key, String val) {
    super.addHeader(key, val);
    return this;
  }

  @Override public ZenvetiaPostFormBuilder files(String key, Map<String, File> files) {
    super.files(key, files);
    for (String filename : files.keySet()) {
      this.files.add(new FileInput(key, filename, files.get(filename)));
    }
    return this;
  }

  @Override public ZenvetiaPostFormBuilder addFile(String name, String filename, File file) {
    super.addFile(name, filename, file);
    files.add(new FileInput(name, filename, file));
    return this;
  }

  @Override public ZenvetiaPostFormBuilder params(Map<String, String> params) {
    super.params(params);
    return this;
  }

  public ZenvetiaPostFormBuilder putParams(String key, int value) {
    // The value is stored as a JSON string, not a number, here and in the float and boolean
    // overloads: putParams("n", 5) yields data {"n":"5"}.
    putParams(key, Integer.toString(value));
    return this;
  }

  public ZenvetiaPostFormBuilder putParams(String key, float value) {
    putParams(key, Float.toString(value));
    return this;
  }

  public ZenvetiaPostFormBuilder putParams(String key, boolean value) {
    putParams(key, Boolean.toString(value));
    return this;
  }

  public ZenvetiaPostFormBuilder putParams(@NonNull JSONObject value) {
    // Replaces data with the whole object's text without touching the json field; if json is still
    // null, build() later parses this text back in addVersionInfo.
    super.addParams("data", value.toString());
    return this;
  }

  public ZenvetiaPostFormBuilder putParams(@NonNull JSONArray value) {
    super.addParams("data", value.toString());
    return this;
  }

  /**
   * 拼接json object
   */
  public ZenvetiaPostFormBuilder putParams(String key, Object value) {
    if (json == null) {
      json = new JSONObject();
    }
    try {
      // A JSONException is only printed and the key skipped; data is still rewritten from json.
      json.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    super.addParams("data", json.toString());
    return this;
  }

  public ZenvetiaPostFormBuilder addVersionInfo(Context context) {

    if (json == null) {
      // When json is null, the existing data text is parsed so content set through
      // putParams(JSONObject) is kept; if data is not a JSON object, such as an array, parsing
      // fails, json stays null and data is sent without version fields.
      if (params != null) {
        String data = params.get("data");
        try {
          json = data != null ? new JSONObject(data) : new JSONObject();
        } catch (JSONException e) {
        }
      } else {
        json = new JSONObject();
      }
    }
    if (json != null) {
      try {
        // putOpt skips a null value, so a null app version name leaves appVersion out.
        json.putOpt("osVersion", "Android-" + Build.VERSION.SDK_INT);
        json.putOpt("appVersion", Utils.getAppVersionName(context));
        super.addParams("data", json.toString());
      } catch (JSONException e) {
      }
    }
    return this;
  }

  public ZenvetiaPostFormBuilder unsafe() {
    super.addHeader("Unsafe", "True");
    return this;
  }

  /**
   * 缓存的Key组成
   */
  public ZenvetiaPostFormBuilder cacheKey(String key) {
    super.addHeader("CacheKey", key);
    return this;
  }

}
