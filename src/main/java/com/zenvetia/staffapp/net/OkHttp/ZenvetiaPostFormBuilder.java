/*
 * Builds multipart POST requests whose fields can be set one by one or gathered into a JSON object
 * under the key data. The overridden one-letter methods route into setUrl, addParam and addParams,
 * which call the superclass versions and return this builder for chaining. The typed adders and
 * addAppInfo all go through addData, which keeps jsonData and, after each put, passes its full
 * text to c with the key data.
 */
package com.zenvetia.staffapp.net.OkHttp;

import android.content.Context;
import android.os.Build;

import com.zenvetia.staffapp.util.NetUtils;
import com.zenvetia.staffapp.util.Utils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaPostFormBuilder extends PostFormBuilder
{
    private final static String tag = ZenvetiaPostFormBuilder.class.getSimpleName();

    protected JSONObject jsonData;
    private List<FileInput> fileInputs = new ArrayList<>();

    @Override
    public OkHttpRequestBuilder b(String url)
    {
        return setUrl(url);
    }

    @Override
    public OkHttpRequestBuilder b(String key, String val)
    {
        return addParam(key, val);
    }

    @Override
    public PostFormBuilder b(Map<String, String> params)
    {
        return addParams(params);
    }

    @Override
    public RequestCall a()
    {
        // Passes this builder's own fileInputs list, with the fields in the constructor's url,
        // tag, params, headers and id positions.
        return new ZenvetiaPostFormRequest(b, c, e, d, fileInputs, f).b();
    }

    public ZenvetiaPostFormBuilder setUrl(String url)
    {
        super.b(url.startsWith("http://") ? url : NetUtils.getRequestUrl(url));
        return this;
    }

    public ZenvetiaPostFormBuilder addParam(String key, String val)
    {
        super.b(key, val);
        return this;
    }

    public ZenvetiaPostFormBuilder addParams(Map<String, String> params)
    {
        super.b(params);
        return this;
    }

    public ZenvetiaPostFormBuilder addIntData(String key, int val)
    {
        addData(key, Integer.toString(val));
        return this;
    }

    public ZenvetiaPostFormBuilder addFloatData(String key, float val)
    {
        addData(key, Float.toString(val));
        return this;
    }

    public ZenvetiaPostFormBuilder addJsonObject(JSONObject jsonObject)
    {
        // Uses the key data as addData does but bypasses jsonData, so a later addData call passes
        // only jsonData's content under that key.
        super.c("data", jsonObject.toString());
        return this;
    }

    // collects values into one JSON object that is sent as the "data" field
    public ZenvetiaPostFormBuilder addData(String key, Object val)
    {
        if (jsonData == null)
            jsonData = new JSONObject();

        try {
            // Values are stored as strings: addIntData("n", 3) then addFloatData("r", 1.5f) give
            // {"n":"3","r":"1.5"}. A failed put is printed, and c still gets the unchanged object.
            jsonData.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.c("data", jsonData.toString());
        return this;
    }

    public ZenvetiaPostFormBuilder addAppInfo(Context context){
        // With SDK level 30 this stores "Android-30".
        addData("osVersion","Android-" + Build.VERSION.SDK_INT);
        addData("appVersion", Utils.getAppVersion(context));
        return this;
    }

    public ZenvetiaPostFormBuilder setUnsafe()
    {
        super.b("Unsafe", "True");
        return this;
    }
}
