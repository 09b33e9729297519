package com.zenvetia.core.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * An attachment a web page asks to download: its URL, the file it goes to, and the page function
 * (callback) told the result for the element domId.
 */
public class H5AttachEntity {
    private String url;
    private String path;
    private String callback;
    private String domId;

    /**
     * Reads url, domId and fileName from extra and the callback name from params. The file goes to
     * the app's "H5Attach" folder under fileName, or the last part of the URL.
     */
    static H5AttachEntity fromJson(Context context, JSONObject extra, JSONObject params) {
        H5AttachEntity entity = new H5AttachEntity();
        entity.url = extra.optString("url");
        entity.domId = extra.optString("domId");
        entity.callback = params == null ? "" : params.optString("callback");
        String fileName = extra.optString("fileName");
        if (TextUtils.isEmpty(fileName)) {
            fileName = Uri.parse(entity.url).getLastPathSegment();
        }
        if (fileName != null) {
            fileName = new File(fileName).getName();
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                fileName = null;
            }
        }
        File dir = new File(context.getExternalFilesDir(null), "H5Attach");
        entity.path = new File(dir, fileName == null ? String.valueOf(entity.url.hashCode()) : fileName).getAbsolutePath();
        return entity;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getCallback() {
        return callback;
    }

    public String getDomId() {
        return domId;
    }
}
