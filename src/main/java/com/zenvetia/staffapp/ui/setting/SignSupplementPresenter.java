/*
 * Sends the product page's network requests and routes their results back to
 * SignSupplementActivity. getProductDetail fetches a product and hands it to bindProduct.
 * exchangeCommodity posts a purchase and, for the sign-card category, opens the success dialog.
 * checkCanSupplementSign either launches the supplement screen with a streak count or falls back
 * to signIn, whose response chooses between the sign-card screen and the already-signed dialog.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSupplementPresenter {
    private SignSupplementActivity activity;

    public SignSupplementPresenter(Context context) {
        // Any Context that is not this activity throws ClassCastException here.
        activity = (SignSupplementActivity) context;
    }

    /**
     * count carries the chosen quantity and prodFee the unit price, and each one is sent as its
     * own form field.
     */
    public void exchangeCommodity(int prodId, String prodName, int count, int prodFee, final
    String categoryType) {
        String userId = AccountUtils.getUserId(activity);
        String channelCode = "CS_APP_ANDROID";
        // For example, SDK level 28 gives "Android-28".
        String osVersion = "Android-" + Build.VERSION.SDK_INT;
        String appVersion = Utils.getAppVersion(activity);
        ZenvetiaOkHttp
                .newPostFormBuilder()
                .a(NetConstant.convertItemAltUrl)
                .a("userId", userId)
                .a("channelCode", channelCode)
                .a("prodId", prodId)
                .a("prodName", prodName)
                .a("count", count)
                .a("prodFee", prodFee)
                .a("osVersion", osVersion)
                .a("appVersion", appVersion)
                .a()
                .b(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures before a body is available only log and show the failure
                        // message.
                        Log.i("G_C", "exchangeCommodity onError: " + e);
                        T.show(activity, "商品兑换失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("G_C", "exchangeCommodity onResponse: " + response);
                        if (response != null) {
                            try {
                                // rs 1 means success, and rs 0 means failure with a server message
                                // in rsdesp; other values show nothing. A missing key is caught
                                // and only logged.
                                int rs = response.getInt("rs");
                                //  兑换成功
                                if (rs == 1)
                                    if ("SIGN_CARD".equals(categoryType))
                                        activity.showExchangeSuccessDialog();
                                    else
                                        T.show(activity, "兑换成功");
                                //  兑换失败
                                if (rs == 0) {
                                    String rsdesp = response.getString("rsdesp");
                                    T.show(activity, rsdesp);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //  获取商品详情
    public void getProductDetail(int prodId) {
        final String userId = AccountUtils.getUserId(activity);
        final String appVersion = Utils.getAppVersion(activity);
        String osVersion = "Android-" + Build.VERSION.SDK_INT;

        ZenvetiaOkHttp
                .newPostFormBuilder()
                .a(NetConstant.productDetailUrl)
                .a("userId", userId)
                .a("prodId", String.valueOf(prodId))
                .a("channelCode", "CS_APP_ANDROID")
                .a("osVersion", osVersion)
                .a("appVersion", appVersion)
                .a().b(new JSONObjectCallback() {
            // Failures are ignored, so the page keeps its initial values.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("G_C", "getProductDetailById onResponse: " + response);
                // A null response leaves the page unchanged.
                if (response != null) {
                    Gson gson = new Gson();
                    final ProductListEntity product = gson.a(response.toString(),
                            ProductListEntity.class);
                    activity.bindProduct(product);
                }
            }
        });
    }

    /**
     * Called only as the fallback from checkCanSupplementSign. encryptStr is derived from userId,
     * the channel constant and the key from NetEnv.
     */
    private void signIn() {
        String userId = AccountUtils.getUserId(activity);
        String channelSource = "CS_APP_ANDROID";
        String encryptStr = Utils.encrypt(userId + "CS_APP_ANDROID" + NetEnv.getEncryptKey());
        ZenvetiaOkHttp.newPostFormBuilder()
                .a("mobile_um/score_system/signIn")
                .a("userId", userId)
                .a("channelSource", channelSource)
                .a("encryptStr", encryptStr)
                .a().b(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "签到失败了~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // For rs 1 with a resultMessage holding remark, a non-empty remark is shown
                    // and the sign-card screen opens. For rs 1 without that object or field, the
                    // response counts as already signed and shows that dialog. Any other rs, or
                    // text that is not JSON, shows a failure toast.
                    if (obj.getInt("rs") == 1) {
                        try {
                            JSONObject result = obj.getJSONObject("resultMessage");
                            String remark = result.getString("remark");
                            if (!remark.isEmpty())
                                Toast.makeText(activity, remark, Toast.LENGTH_SHORT).show();
                            // 显示签到卡页面
                            activity.startActivity(TodaySignCardActivity.createDialogIntent
                                    (activity, false));
                        } catch (JSONException e) {
                            activity.showAlreadySignedDialog();
                        }
                    } else
                        Toast.makeText(activity, "签到失败了~", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "签到失败了~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //  查询现在是否存在可补签日期
    public void checkCanSupplementSign() {
        ZenvetiaOkHttp
                .newPostFormBuilder()
                .a("mobile_um/score_system/canReplenishSignIn")
                .a("userId", AccountUtils.getUserId(activity))
                .a().b(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("G_C", "canSupplementSign onError: " + e);
                T.show(activity, "网络连接失败");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("G_C", "card canSupplementSign onResponse: " + response);
                try {
                    // Only rs 1 opens the supplement screen, passing seriesDays from
                    // resultMessage; any other rs triggers an ordinary sign-in. A missing field is
                    // only logged.
                    int rs = response.getInt("rs");
                    //  可补签
                    if (rs == 1) {
                        JSONObject message = response.getJSONObject("resultMessage");
                        int days = message.getInt("seriesDays");
                        activity.startActivity(TodaySignCardActivity.createSupplementIntent
                                (activity, true, days));
                    }
                    //  不可补签，就进行今日签到
                    else
                        signIn();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
