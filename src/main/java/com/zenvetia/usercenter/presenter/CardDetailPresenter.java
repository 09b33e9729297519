/*
 * Sends the card-detail screen's network requests and passes the results back to its activity. The
 * requests load more products, load more of the user's items, exchange a product, and use or
 * cancel an item. Every request is a POST carrying the channel code, user id, OS version and app
 * version, and each is tagged with this presenter. Callbacks that touch the activity check the
 * field first, and onDestroy clears it and cancels tagged requests, so late responses are dropped.
 */
package com.zenvetia.usercenter.presenter;

import android.os.Build;

import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.activity.CardDetailActivity;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailPresenter {
    private final static String TAG = CardDetailPresenter.class.getSimpleName();
    /**
     * Cleared by onDestroy; every handler that uses it returns early once it is null.
     */
    private CardDetailActivity act;

    public CardDetailPresenter(CardDetailActivity act) {
        this.act = act;
    }

    /**
     * 拉取更多商品信息
     */
    public void getListMoreProduct(int categoryId) {
        if (act == null) return;
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(NetConstant.NET_GET_LIST_MORE_PRODUCT)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .putParams("categoryId", categoryId)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors get only the base callback's default handling.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (act == null) return;
                        L.i(TAG, "getListMoreProduct: " + response);
                        // A null or empty array is ignored, so handleResultList is never called
                        // with an empty list.
                        if (response != null && response.length() != 0) {
                            ArrayList<ProductListEntity> resultList = ProductListEntity.parseJSONArray(response);
                            act.handleResultList(resultList);
                        }
                    }
                });
    }

    /**
     * 商品兑换
     */
    public void exchangeItem(final int prodId, final String prodName, int prodFee, int count) {
        // prodName is final so the success handler can pass it to the dialog; prodFee and count
        // are only sent as request parameters.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_CONVERT_ITEM)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("prodId", prodId)
                .putParams("prodName", prodName)
                .putParams("prodFee", prodFee)
                .putParams("count", count)
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        // A failed request shows a fixed failure toast, but only while the
                        // activity is still set.
                        ToastUtil.showShort("商品兑换失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) return;
                        L.i(TAG, "exchangeItem: " + response);
                        if (response == null) return;
                        try {
                            // rs equal to 1 means success. getInt throws JSONException when rs is
                            // missing or not numeric, and that lands in the catch below.
                            if (response.getInt("rs") == 1) { // 兑换成功
                                // On success, the new item's id is read from
                                // resultMessage.myItemId and shown together with the product name.
                                JSONObject jsonObject = response.getJSONObject("resultMessage");
                                int myItemId = jsonObject.getInt("myItemId");
                                act.showExchangeSuccessDialog(myItemId, prodName);
                            } else {
                                // Any other rs shows the server's rsdesp text as a toast.
                                String rsdesp = response.getString("rsdesp");
                                ToastUtil.showShort(rsdesp);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed as a stack trace; the user sees
                            // no toast or dialog.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户使用道具
     */
    public void userConsumeItem(int myItemId) {
        if (act == null) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_USER_CONSUME_ITEM)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("myItemId", myItemId)
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        ToastUtil.showShort("商品使用失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) return;
                        L.i(TAG, "userConsumeItem: " + response);
                        if (response == null) return;
                        try {
                            // Success is reported through useSuccess. Failures follow the same
                            // rsdesp toast and JSON handling as exchangeItem.
                            if (response.getInt("rs") == 1) {
                                act.useSuccess();
                            } else {
                                String rsdesp = response.getString("rsdesp");
                                ToastUtil.showShort(rsdesp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户取消使用道具
     */
    public void userCancelUseItem(int myItemId) {
        if (act == null) return;
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_USER_CANCEL_USE_ITEM)
                .tag(this)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("myItemId", myItemId)
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        ToastUtil.showShort("商品取消使用失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) return;
                        L.i(TAG, "userCancelUseItem: " + response);
                        if (response == null) return;
                        try {
                            // Same flow as userConsumeItem, with success reported through
                            // cancelUseSuccess.
                            if (response.getInt("rs") == 1) {
                                act.cancelUseSuccess();
                            } else {
                                String rsdesp = response.getString("rsdesp");
                                ToastUtil.showShort(rsdesp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 拉取我的道具更多商品
     */
    public void getListMoreMyItems(int categoryId) {
        if (act == null) return;
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(NetConstant.NET_GET_LIST_MORE_MY_ITEMS)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(act))
                .putParams("categoryId", categoryId)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (act == null) return;
                        L.i(TAG, "getListMoreMyItems: " + response);
                        // Follows the same empty-array rule as getListMoreProduct. Results go to
                        // the same handleResultList, so product pages and my-item pages reach the
                        // activity through one entry point.
                        if (response != null && response.length() != 0) {
                            ArrayList<ProductListEntity> resultList = ProductListEntity.parseJSONArray(response);
                            act.handleResultList(resultList);
                        }
                    }
                });
    }

    /**
     * Call this when the screen is destroyed. Clearing act first makes any callback that still
     * runs return before touching the activity, and cancelTag stops the in-flight calls tagged
     * with this presenter.
     */
    public void onDestroy() {
        act = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
