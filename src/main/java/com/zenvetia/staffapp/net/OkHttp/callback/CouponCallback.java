package com.zenvetia.staffapp.net.OkHttp.callback;

import org.json.JSONObject;

/**
 * Result listener that gets the parsed JSON on success and an error string on failure.
 */
public interface CouponCallback {

    void onFinish();

    void onSuccess(JSONObject response);

    void onFailure(String error);
}
