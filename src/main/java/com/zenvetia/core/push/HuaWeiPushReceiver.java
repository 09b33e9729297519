/*
 * Receives Huawei push events. On an event it reads the "pushMsg" extra as a JSON array of objects
 * and merges every field into one string map. It tags the map as a click and hands it to
 * PushBizUtil.processJump. Raw pass-through messages are only decoded and logged.
 */
package com.zenvetia.core.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.HashMap;
import java.util.Map;

public class HuaWeiPushReceiver extends PushReceiver {
    private static final String TAG = "HuaWeiPushReceiver";

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        showLog("onEvent" + event + " Bundle " + extras, context);
        String message = extras.getString("pushMsg");
        try {
            JsonArray ja = new JsonParser().parse(message).getAsJsonArray();
            HashMap<String, String> map = new HashMap();
            // Objects are merged in array order, so a key repeated in a later object overwrites
            // the earlier value.
            for (JsonElement jsonElement : ja) {
                JsonObject jo = jsonElement.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
                    // getAsString throws for a nested object or array value. The catch below then
                    // logs it and no jump happens.
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            Log.e(TAG,"message :"+message);
            // Uses the same push_type value as the click path in MessageReceiver.
            map.put("push_type","xgpush_click");
            PushBizUtil.processJump(context, map);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String deviceToken) {
        super.onPushMsg(context, msg, deviceToken);
        showLog("onPushMsg" + new String(msg) + " deviceToken " + deviceToken, context);
        try {
            String content = new String(msg, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    public void showLog(String logtext, Context context) {
        Log.d(TAG, "huawei receiver: " + logtext);
    }
}
