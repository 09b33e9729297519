package com.zenvetia.core.net.OkHttp.callback;

import org.json.JSONObject;

/**
 * Result listener that gets the parsed JSON on success, a server message when the server refuses,
 * and a bare call on any other failure.
 */
public interface CouponCallback {

    void onError();

    void onSuccess(JSONObject response);

    void onMessageResult(String message);
}
