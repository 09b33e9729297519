/*
 * Sends the card-detail screen's network requests and routes the results back to
 * CardDetailActivity. Each public method builds a ZenvetiaOkHttp request with the same channel
 * code, user id, OS version and app version parameters, plus its own fields, and handles the reply
 * in an anonymous callback. The two list loads parse a JSON array into ProductListEntity objects
 * and pass them to onDataLoaded. The three item actions read an rs code from a JSON object: 1
 * calls the matching activity success method, any other value sends the rsdesp text to
 * T.showToast.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Build;
import android.util.Log;

import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.zenvetia.staffapp.ui.util.T;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailPresenter {
    private static final String TAG = CardDetailPresenter.class.getSimpleName();
    /**
     * Used both to fill request parameters (user id, app version) and as the receiver of every
     * result.
     */
    private CardDetailActivity activity;

    public CardDetailPresenter(CardDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the catalogue products of one category for the current user.
     */
    public void loadProductsByCategory(int categoryId) {
        ZenvetiaOkHttp.request()
                .url(NetConstant.GET_LIST_MORE_PRODUCT)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addIntParam("userId", AccountUtils.getIntUserId(activity))
                .addParam("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .addParam("appVersion", Utils.getAppVersion(activity))
                .addIntParam("categoryId", categoryId)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object o, int id) {
                        // The untyped response is cast to JSONArray; a different type would throw
                        // ClassCastException here.
                        handleResponse((JSONArray) o, id);
                    }

                    public void handleResponse(JSONArray jsonArray, int id) {
                        Log.i(TAG, "getListMoreProduct: " + jsonArray);
                        // Both a null array and an empty array skip onDataLoaded, so the activity
                        // keeps whatever it showed before.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            // Parsing is delegated to ProductListEntity, and the resulting list is
                            // handed over as is.
                            ArrayList<ProductListEntity> products = ProductListEntity.parseJSONArray(jsonArray);
                            activity.onDataLoaded(products);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the base callback's error handling runs; no activity method is
                        // called and no message is set here.
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * prodName is final because the callback reads it later and returns it with the new item id.
     * prodFee is sent as an integer parameter.
     */
    public void exchangeItem(final int prodId, final String prodName, final int prodFee, int count) {
        ZenvetiaOkHttp.request()
                .url(NetConstant.EXCHANGE_ITEM)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addIntParam("userId", AccountUtils.getIntUserId(activity))
                .addIntParam("prodId", prodId)
                .addParam("prodName", prodName)
                .addIntParam("prodFee", prodFee)
                .addIntParam("count", count)
                .addParam("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .addParam("appVersion", Utils.getAppVersion(activity))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONObject) o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures show a fixed message and do not reach the activity.
                        T.showToast(activity, "商品兑换失败");
                    }

                    public void handleResponse(JSONObject jsonObject, int id) {
                        Log.i(TAG, "exchangeItem: " + jsonObject);
                        if (jsonObject != null) {
                            try {
                                // getInt throws JSONException if rs is absent. The catch below
                                // only prints it, so the user sees nothing in that case.
                                int rs = jsonObject.getInt("rs");
                                if (rs == 1) {
                                    // On success the new item's id is read from
                                    // resultMessage.myItemId. For example, rs 1 with myItemId 57
                                    // leads to onExchangeSuccess(57, prodName).
                                    JSONObject jobj = jsonObject.getJSONObject("resultMessage");
                                    int myItemId = jobj.getInt("myItemId");
                                    activity.onExchangeSuccess(myItemId, prodName);
                                } else {
                                    // The failure text comes from rsdesp. If that key is missing,
                                    // the catch takes over and no message appears.
                                    String describe = jsonObject.getString("rsdesp");
                                    T.showToast(activity, describe);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Consumes one owned item by its myItemId. Only an rs of 1 reaches onUseSuccess.
     */
    public void useItem(int myItemId) {
        ZenvetiaOkHttp.request()
                .url(NetConstant.USER_CONSUME_ITEM)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addIntParam("userId", AccountUtils.getIntUserId(activity))
                .addIntParam("myItemId", myItemId)
                .addParam("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .addParam("appVersion", Utils.getAppVersion(activity))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONObject) o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Fixed message for transport errors; the activity is not told.
                        T.showToast(activity, "商品使用失败");
                    }

                    public void handleResponse(JSONObject jsonObject, int id) {
                        Log.i(TAG, "userConsumeItem: " + jsonObject);
                        if (jsonObject != null) {
                            try {
                                // Same rs handling as the exchange reply, except that success
                                // carries no payload to read.
                                int rs = jsonObject.getInt("rs");
                                if (rs == 1) {
                                    activity.onUseSuccess();
                                } else {
                                    String describe = jsonObject.getString("rsdesp");
                                    T.showToast(activity, describe);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as useItem against the cancel endpoint; success ends in onCancelUseSuccess.
     */
    public void cancelUseItem(int myItemId) {
        ZenvetiaOkHttp.request()
                .url(NetConstant.USER_CANCEL_USE_ITEM)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addIntParam("userId", AccountUtils.getIntUserId(activity))
                .addIntParam("myItemId", myItemId)
                .addParam("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .addParam("appVersion", Utils.getAppVersion(activity))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONObject) o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Fixed message for transport errors; the activity is not told.
                        T.showToast(activity, "商品取消使用失败");
                    }

                    public void handleResponse(JSONObject jsonObject, int id) {
                        Log.i(TAG, "userCancelUseItem: " + jsonObject);
                        if (jsonObject != null) {
                            try {
                                // A missing rs or rsdesp throws JSONException, which is printed
                                // and otherwise ignored.
                                int rs = jsonObject.getInt("rs");
                                if (rs == 1) {
                                    activity.onCancelUseSuccess();
                                } else {
                                    String describe = jsonObject.getString("rsdesp");
                                    T.showToast(activity, describe);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Lists the user's own items in a category. It feeds the same onDataLoaded as the catalogue
     * load, with no marker of which list arrived.
     */
    public void loadMyItems(int categoryId) {
        ZenvetiaOkHttp.request()
                .url(NetConstant.GET_LIST_MORE_MY_ITEMS)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addIntParam("userId", AccountUtils.getIntUserId(activity))
                .addParam("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .addParam("appVersion", Utils.getAppVersion(activity))
                .addIntParam("categoryId", categoryId)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object o, int id) {
                        handleResponse((JSONArray) o, id);
                    }

                    public void handleResponse(JSONArray jsonArray, int id) {
                        Log.i(TAG, "getListMoreMyItems: " + jsonArray);
                        // As with the catalogue load, an empty or null reply leaves the activity's
                        // data unchanged.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            ArrayList<ProductListEntity> products = ProductListEntity.parseJSONArray(jsonArray);
                            activity.onDataLoaded(products);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the base callback's error handling runs, as in the catalogue load.
                        super.onError(call, e, id);
                    }
                });
    }
}
