/*
 * Builds, signs and sends the coupon query and parses its reply. getMyCoupons rejects an empty
 * endpoint or a visitor. It then assembles fixed form fields plus a JSON bizContent holding the
 * user id or phone and the status filter, signs them with MD5 using the secret key, and posts on a
 * new thread. buildCouponStatus supplies the filter, and parseMyCouponsResponse turns the reply
 * body into CouponItemEntity objects.
 */
package com.zenvetia.usercenter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.core.net.security.TradeSignUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsHelper {

    private static final String KEY_MER_CODE = "merCode";
    private static final String KEY_METHOD = "method";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_VERSION = "version";
    private static final String KEY_SIGN_TYPE = "signType";
    private static final String KEY_BIZ_CONTENT = "bizContent";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_SUCCESS = "isSuccess";
    private static final String KEY_COUPON_LIST ="coupons";

    private static final String KEY_STU_ID = "stuId";
    private static final String KEY_STU_MOBILE = "stuMobile";
    private static final String KEY_COUPON_STATUS ="couponStatus";

    private static final String VALUE_MER_CODE = "OC_APP";
    private static final String VALUE_METHOD = "queryCoupon";
    private static final String VALUE_VERSION = "1.0";
    private static final String VALUE_SIGN_TYPE = "MD5";


    /**
     * onResponse gets the raw Response with its body unread. onError always receives code -1 from
     * getMyCoupons.
     */
    public interface requestCouponsCallBack {
        void onResponse(Response response);

        void onError(int code, String msg);
    }


    public static void getMyCoupons(final Context context, final String severAddress, final String secretKey,final String statusCode,
                                    final requestCouponsCallBack callBack) {
        // With an empty endpoint, onError fires synchronously and no request is made.
        if (TextUtils.isEmpty(severAddress)) {
            if (callBack != null) {
                callBack.onError(-1, "接口地址有误，请检查！");
            }
            return;
        }


        // Visitors, flagged in preferences, get onError synchronously and no request is made.
        boolean isFromVisiting = PreferenceUtil.getInstance(context).getBoolean(KeyConstant.isFromVisiting, false);
        if (isFromVisiting) {
            if (callBack != null) callBack.onError(-1, "您是游客，没有优惠券！");
            return;
        }

        // The signature is computed over this map, and the form fields below are copied from it.
        // Changing a field in one place but not the other would break the signature.
        final HashMap<String, String> params = new HashMap<>();
        params.put(KEY_MER_CODE, VALUE_MER_CODE);
        params.put(KEY_METHOD, VALUE_METHOD);
        params.put(KEY_TIMESTAMP, TimeUtil.getTimeSecond(System.currentTimeMillis()));
        params.put(KEY_VERSION, VALUE_VERSION);
        params.put(KEY_SIGN_TYPE, VALUE_SIGN_TYPE);
        JSONObject jsonParams = new JSONObject();
        try {
            // The user id is preferred; the phone number is sent only when the id is empty.
            String userId = AccountUtils.getUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                jsonParams.put(KEY_STU_ID, AccountUtils.getUserId(context));
            } else {
                jsonParams.put(KEY_STU_MOBILE, AccountUtils.getPhoneNum(context));
            }

            // An empty statusCode omits the filter key from bizContent.
            if (!TextUtils.isEmpty(statusCode)) jsonParams.put(KEY_COUPON_STATUS,statusCode);
        } catch (JSONException e) {
            // On failure the exception is logged, and bizContent is sent with whatever keys were
            // already put.
            e.printStackTrace();
        }
        // bizContent travels as a serialized JSON string inside the signed fields.
        params.put(KEY_BIZ_CONTENT, jsonParams.toString());
        // The sign field itself is not in the map, so it is added only to the form.
        String sign = TradeSignUtils.signByMd5(params, secretKey, "UTF-8");
        RequestBody formBody = new FormBody.Builder()
                .add(KEY_MER_CODE, params.get(KEY_MER_CODE))
                .add(KEY_METHOD, params.get(KEY_METHOD))
                .add(KEY_TIMESTAMP, params.get(KEY_TIMESTAMP))
                .add(KEY_VERSION, params.get(KEY_VERSION))
                .add(KEY_SIGN_TYPE, params.get(KEY_SIGN_TYPE))
                .add(KEY_BIZ_CONTENT, params.get(KEY_BIZ_CONTENT))
                .add(KEY_SIGN, sign)
                .build();


        // A new client is created on every call.
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(severAddress)
                .post(formBody)
                .build();

        // execute() blocks, so the call runs on a fresh thread. Both onResponse and the
        // IOException onError run on that thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Response is handed over without being closed, so the callback owns its
                    // body.
                    if (callBack != null) callBack.onResponse(client.newCall(request).execute());
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callBack != null) callBack.onError(-1, e.getLocalizedMessage());
                }
            }
        }).start();
    }


    /**
     * 构建优惠券各种状态字符串
     */
    public static String buildCouponStatus(){
        // Produces "ACTIVE,USED,EXPIRED,UNACTIVE".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CouponsConstants.COUPON_STATE_ACTIVE);
        stringBuilder.append(",").append(CouponsConstants.COUPON_STATE_USED);
        stringBuilder.append(",").append(CouponsConstants.COUPON_STATE_EXPIRED);
        stringBuilder.append(",").append(CouponsConstants.COUPON_STATE_UNACTIVE);
        return stringBuilder.toString();
    }


    /**
     * Returns null for a null response, an unreadable or empty body, a missing or false isSuccess,
     * a missing or empty coupons array, or invalid JSON. Otherwise it returns a non-empty list in
     * array order.
     */
    public static ArrayList<CouponItemEntity>  parseMyCouponsResponse(Response response){
        if (response != null){
            String result = null;
            try {
                // body().string() consumes the body, so a Response can be parsed only once.
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)){
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // optBoolean returns false when isSuccess is absent, so such replies fall
                    // through to null.
                    if (jsonResult.optBoolean(KEY_SUCCESS)){
                        JSONArray jsonArray =  jsonResult.optJSONArray(KEY_COUPON_LIST);
                        if (jsonArray == null || jsonArray.length() == 0){
                            return null;
                        }

                        ArrayList<CouponItemEntity>  couponItemEntities = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject couponJson = jsonArray.optJSONObject(i);
                            // Gson maps each element's JSON fields onto CouponItemEntity by name.
                            CouponItemEntity couponItemEntity = gson.fromJson(couponJson.toString(),CouponItemEntity.class);
                            couponItemEntities.add(couponItemEntity);
                        }
                        return couponItemEntities;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
