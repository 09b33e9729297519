/*
 * Presenter for a SignSupplementActivity that sends POST requests to exchange a product, load
 * product details and check or perform a daily sign-in, then reports each result by calling the
 * activity or showing a toast. Every request is tagged with this presenter, so onDestroy can
 * cancel them together. onDestroy also clears the activity reference, and each callback checks for
 * that null before touching it. canSupplementSign is the entry to the sign flow: rs 1 opens the
 * card screen in supplement mode, and any other rs falls through to a plain sign-in via
 * startSignIn.
 */
package com.zenvetia.usercenter.presenter;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.activity.SignSupplementActivity;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSupplementPresenter {

    public static final String TAG = "SignSupplementPresenter";
    /**
     * The screen that results are reported to; set in the constructor and cleared in onDestroy, so
     * null means callbacks must do nothing.
     */
    private SignSupplementActivity act;

    public SignSupplementPresenter(Context context) {
        // The cast throws ClassCastException if the context is not a SignSupplementActivity.
        act = (SignSupplementActivity) context;
    }

    /**
     * Requests the exchange of count units of a product at prodFee. On rs 1 a SIGN_CARD category
     * shows the activity's success dialog and other categories get a toast. On rs 0 the server's
     * rsdesp text is shown. Any other rs value gives no feedback.
     */
    public void exchangeCommodity(int prodId, String prodName, int count, int prodFee, final String categoryType){

        if (act == null) return;
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_CONVERT_ITEMS)
                .tag(SignSupplementPresenter.this)
                .putParams("userId", AccountUtils.getUserId(act))
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("prodId", prodId)
                .putParams("prodName", prodName)
                .putParams("count", count)
                .putParams("prodFee", prodFee)
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        L.i(TAG,"exchangeCommodity onError: "+e);
                        // Failures are only logged and toasted; the activity is not told, so its
                        // state stays as before the request.
                        ToastUtil.showShort("商品兑换失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {

                        if (act == null) return;
                        L.i(TAG,"exchangeCommodity onResponse: "+response);
                        try {
                            // A null body is ignored without any message to the user.
                            if (response == null)return;
                            int rs = response.getInt("rs");
                            if (rs == 1) {
                                if ("SIGN_CARD".equals(categoryType)) {
                                    act.showExchangeSuccessDialog();
                                }else {
                                    ToastUtil.showShort("兑换成功");
                                }
                            }

                            if (rs == 0) {
                                ToastUtil.showShort(response.getString("rsdesp"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads one product's details. The whole response JSON is mapped by Gson onto
     * ProductListEntity and handed to act.updateProductData; prodId is sent as a string here,
     * while exchangeCommodity sends it as an int.
     */
    public void getProductDetailById(final int prodId){
        if (act == null) return;
        ZenvetiaOkHttp.post().tag(this)
                .url(NetConstant.NET_RETRIEVE_PROD_DETAIL)
                .putParams("userId", AccountUtils.getUserId(act))
                .putParams("prodId", String.valueOf(prodId))
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("osVersion","Android-"+Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {

                        if (act == null) return;
                        L.i(TAG,"getProductDetailById onResponse: "+response);
                        if (response==null) return;
                         ProductListEntity productListEntity = new Gson().fromJson(response.toString(),
                                                                                        ProductListEntity.class);
                        act.updateProductData(productListEntity);
                    }
                });

    }

    /**
     * Performs an ordinary sign-in when no make-up sign-in applies; only canSupplementSign calls
     * it.
     */
    private void startSignIn(){
        if (act == null) return;
        String userId = AccountUtils.getUserId(act);
        String channelCode = "CS_APP_ANDROID";
        // encryptStr is the MD5 of userId, the channel code and the key from NetEnv, joined in
        // that order; the same userId and channel code are also sent as plain parameters.
        String encryptStr = Utils.stringMD5(userId + channelCode + NetEnv.getMd5key());
        ZenvetiaOkHttp.post().url("mobile_um/score_system/signIn")
                .putParams("userId", userId)
                .tag(this)
                .putParams("channelSource", channelCode)
                .putParams("encryptStr", encryptStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        ToastUtil.showShort("签到失败了~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (act == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On rs 1 the remark is read before the card screen is started. If
                            // resultMessage or remark is missing, the JSONException jumps to
                            // noNeed2SignSupplement and TodaySignCardActivity is never opened.
                            if (1 == jsonObject.getInt("rs")) {
                                try {
                                    final String toast = jsonObject.getJSONObject("resultMessage").getString("remark");

                                    // false opens the card screen in its non-supplement mode,
                                    // matching the plain sign-in just done.
                                    act.startActivity(TodaySignCardActivity.newIntent(act,false));
                                    if (!toast.isEmpty()){
                                        // The remark toast is delayed by 500 ms so that it shows
                                        // after the new activity has started.
                                        ThreadHelper.postOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showShort(toast);
                                            }
                                        }, 500);
                                    }
                                } catch (JSONException e) {
                                    // Reached only when resultMessage or remark cannot be read
                                    // from a successful response.
                                    act.noNeed2SignSupplement();
                                }
                            } else {
                                ToastUtil.showShort("签到失败了~");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort("签到失败了~");
                        }

                    }

                });
    }

    /**
     * Asks the server whether a missed sign-in can be made up. rs 1 opens TodaySignCardActivity in
     * supplement mode with the current streak from resultMessage.seriesDays. Any other rs starts a
     * normal sign-in, so one call covers both flows. If seriesDays is missing, the JSONException
     * is only printed and nothing opens.
     */
    public void canSupplementSign(){
        if (act == null) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_um/score_system/canReplenishSignIn")
                .putParams("userId", AccountUtils.getUserId(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        L.i(TAG,"canSupplementSign onError: "+e);
                        ToastUtil.showShort("网络连接失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {

                        if (act == null) return;
                        L.i(TAG,"card canSupplementSign onResponse: "+response);
                        try {

                            int rs = response.getInt("rs");
                            if (rs == 1) {
                                int seriesDays = response.getJSONObject("resultMessage").getInt("seriesDays");
                                act.startActivity(TodaySignCardActivity
                                        .newIntent(act,true,seriesDays));
                            }else {
                                startSignIn();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Call when the activity is destroyed. act is cleared first, so a callback that still arrives
     * returns early. cancelTag then drops every request tagged with this presenter, which covers
     * all four requests here.
     */
    public void onDestroy() {

        act = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
