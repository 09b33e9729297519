/*
 * Fetches JSON from url, turns each object in its "cameraSections" array into a CameraOperateInfo
 * with a type and a time in milliseconds, and passes the list to the callback under key.
 */
package com.zalrerex.sdk.loader;

import com.zalrerex.sdk.http.JsonRequest;
import com.zalrerex.sdk.module.CameraOperateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CameraSectionLoader extends BaseLoader {

    public CameraSectionLoader(String key, String url) {
        super(key, url);
    }

    @Override
    public final void fetch(LoadCallback callback) {
        try {
            JSONObject json = JsonRequest.fetchJson(url);
            // Stays null when the array is missing, so the callback gets null rather than an empty
            // list.
            List<CameraOperateInfo> infos = null;
            JSONArray jsonArray = json.optJSONArray("cameraSections");
            if (jsonArray != null) {
                infos = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null) continue;

                    CameraOperateInfo info = new CameraOperateInfo();
                    info.setType(jsonObject.optString("type"));

                    // Seconds become milliseconds: 2.5 gives 2500. A missing time gives -1000 and
                    // the entry is skipped.
                    int time = (int) (jsonObject.optDouble("time", -1) * 1000);
                    if (time < 0) continue;

                    info.setTime(time);

                    infos.add(info);
                }
            }

            callback.onResult(key, infos);
        } catch (JSONException e) {
            // On a JSONException the callback is never called.
            e.printStackTrace();
        }
    }
}
