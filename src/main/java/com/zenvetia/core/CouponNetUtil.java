/*
 * Sends the two coupon operations, query and activation, as signed form posts and reports each
 * outcome through a CouponCallback. Each public method builds the shared parameter map, adds a
 * JSON bizContent, signs it with the secret key from CouponsConfigManager and passes it to
 * excuteCall. That method runs the request at once or, while the manager is fetching its config,
 * parks it as a listener for the end of the fetch. The HTTP call runs on a new thread, and results
 * reported from that thread are posted to the main looper.
 */
package com.zenvetia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.net.OkHttp.callback.CouponCallback;
import com.zenvetia.core.net.security.TradeSignUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponNetUtil {

    /**
     * Map and callback of the most recent excuteCall; the immediate path reads them back, while
     * the deferred path uses the values its listener captured.
     */
    static CouponCallback mCallBack;
    static HashMap<String, String> mMap;

    //当正在请求优惠券配置时等待回调的请求；manager只弱引用回调，由此处持有直到执行
    private static final List<CouponsConfigManager.OnCouponsConfigChangeListener> sPendingCallListeners = new ArrayList<>();

    /**
     * 获取当前时间字符串
     * @return
     */
    private static String getTimeStamp() {
        // A new formatter per call, since SimpleDateFormat keeps internal state and is not
        // thread-safe; the time is in the device's default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * 生成优惠券接口通用hashMap
     * @param method
     * @return
     */
    private static HashMap<String, String> getMap(String method) {
        // The caller adds bizContent and then sign, so the signature covers these five entries
        // plus bizContent but not the sign entry itself.
        HashMap<String, String> map = new HashMap<>();
        map.put("merCode", "OC_APP");
        map.put("method", method);
        map.put("timestamp", getTimeStamp());
        map.put("signType", "MD5");
        map.put("version", "1.0");
        return map;
    }

    /**
     * 查询优惠券
     * @param context
     * @param stuId 用户id
     * @param couponStatus 优惠券状态
     * @param callBack
     */
    public static void queryCoupon(final Context context, String stuId, String couponStatus, CouponCallback callBack) {
        HashMap<String, String> map = getMap("queryCoupon");
        JSONObject jsonObject = new JSONObject();
        // The values are strings, so no exception is expected here; a null stuId or couponStatus
        // makes put drop that key from bizContent.
        try {
            jsonObject.put("stuId", stuId);
            jsonObject.put("couponStatus", couponStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("bizContent", jsonObject.toString());
        String secretKey = CouponsConfigManager.getInstance().getSecretKey();
        // Empty also when the config hasn't loaded or lacks the key. onError then runs
        // synchronously on the calling thread, unlike the posted callbacks of the network path.
        // Because an unloaded config already ends here, the deferral in excuteCall only applies
        // when a key from an earlier fetch exists.
        if (TextUtils.isEmpty(secretKey)) {
            if (callBack != null) {
                callBack.onError();
            }
        } else {
            // Must run before sign is put into the map, or the signature would cover its own
            // value.
            String sign = getSign(map, secretKey);
            map.put("sign", sign);
            excuteCall(map, callBack);
        }
    }

    /**
     * 激活优惠券
     * @param context
     * @param stuId
     * @param couponNumber
     * @param deviceId
     * @param callBack
     */
    public static void activeCoupon(final Context context, String stuId, String couponNumber, String deviceId, CouponCallback callBack) {
        HashMap<String, String> map = getMap("activateCoupon");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stuId", stuId);
            jsonObject.put("couponNumber", couponNumber);
            jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("bizContent", jsonObject.toString());
        String secretKey = CouponsConfigManager.getInstance().getSecretKey();
        if (TextUtils.isEmpty(secretKey)) {
            if (callBack != null) {
                callBack.onError();
            }
        } else {
            String sign = getSign(map, secretKey);
            map.put("sign", sign);
            excuteCall(map, callBack);
        }

    }

    private static String getSign(Map<String, String> map, String secretKey) {
        return TradeSignUtils.signByMd5(map, secretKey, "UTF-8");
    }

    private static void excuteCall(HashMap<String, String> map, CouponCallback callBack) {
        if (map != null) {
            mMap = map;
            mCallBack = callBack;
            CouponsConfigManager configManager = CouponsConfigManager.getInstance();
            if (configManager.isRequestingConfig()) {
                //正在请求优惠券配置时，向manager注册回调
                configManager.registerConfigChangeListener(newPendingCallListener(map, callBack));
            } else {
                excuteRealCall(mMap, mCallBack);
            }
        }
    }

    /**
     * Adds the listener to sPendingCallListeners before it is returned and registered; the manager
     * holds it only weakly, so this list keeps it alive. The order matters because
     * registerConfigChangeListener calls onConfigUpdate at once when the config is ready, and a
     * listener not yet in the list would get false from remove and drop the request.
     */
    private static CouponsConfigManager.OnCouponsConfigChangeListener newPendingCallListener(final HashMap<String, String> map, final CouponCallback callBack) {
        CouponsConfigManager.OnCouponsConfigChangeListener listener = new CouponsConfigManager.OnCouponsConfigChangeListener() {
            @Override
            public void onConfigUpdate() {
                // Runs once: only the first update still finds this listener pending.
                boolean pending;
                synchronized (sPendingCallListeners) {
                    pending = sPendingCallListeners.remove(this);
                }
                if (pending) {
                    excuteRealCall(map, callBack);
                }
            }
        };
        synchronized (sPendingCallListeners) {
            sPendingCallListeners.add(listener);
        }
        return listener;
    }

    private static void excuteRealCall(final HashMap<String, String> map, final CouponCallback callBack) {
        final CouponsConfigManager config = CouponsConfigManager.getInstance();
        // Empty when the config isn't ready or has no coupon_func entry; the error is then
        // reported synchronously and no thread starts.
        if (TextUtils.isEmpty(config.getCouponFuncConfig())) {
            if (callBack != null) {
                callBack.onError();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FormBody.Builder build = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        build.add(key, value);
                    }

                    // A new client per request; execute blocks this background thread until a
                    // response arrives or an IOException is thrown.
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder builder = new Request.Builder();
                    builder.url(config.getCouponFuncConfig());
                    builder.post(build.build());
                    Request request = builder.build();
                    String result = null;
                    try {
                        Response response = client.newCall(request).execute();
                        // The HTTP status isn't checked: any body that reads goes on to JSON
                        // parsing, and one that isn't a JSON object ends in callError.
                        result = response.body().string();
                    } catch (IOException e) {
                        callError(callBack);
                        return;
                    }
                    Log.d("duoduo", "coupon: " + result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        callError(callBack);
                        return;
                    }

                    try {
                        // A missing errorMsg throws and is ignored. A non-empty one is posted and
                        // the method goes on, so the callback can get onMessageResult and then
                        // onSuccess or onError, in that order because both are posted to the same
                        // main looper.
                        String errorMsg = jsonObject.getString("errorMsg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            callMessage(errorMsg, callBack);
                        }
                    } catch (JSONException e) {
                        // do nothing
                    }

                    try {
                        // Example: {"isSuccess":true,"errorMsg":""} yields only onSuccess;
                        // {"isSuccess":false,"errorMsg":"x"} yields onMessageResult("x") then
                        // onError; a missing isSuccess also ends in onError.
                        if (jsonObject.getBoolean("isSuccess")) {
                            callSuccess(jsonObject, callBack);
                        } else {
                            callError(callBack);
                        }
                    } catch (JSONException e) {
                        callError(callBack);
                    }
                }
            }).start();
        }
    }

    private static void callSuccess(final JSONObject jsonObject, final CouponCallback callback) {
        if (callback != null) {
            // Posting to the main looper makes onSuccess run on the UI thread whatever thread
            // found the result; a null callback posts nothing.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(jsonObject);
                }
            });
        }
    }

    private static void callError(final CouponCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    private static void callMessage(final String message, final CouponCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessageResult(message);
                }
            });
        }

    }
}
