/*
 * Sends the gift screen's network requests and reports their results through a single
 * OnMyGiftListener: the user's gift list, the province list with each province's cities, and
 * saving a gift's delivery address. Province loading fans out: once the provinces arrive, one city
 * request per province is sent, and a shared countdown with a failure flag decides when the round
 * is over. Only then does the listener get the filled province list, or onError if any city
 * request failed. The listener field is read when each reply arrives, so it has to be set before
 * replies come back or results are dropped.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Activity;
import android.util.Log;

import com.zenvetia.staffapp.entity.City;
import com.zenvetia.core.greendao.entity.MyGiftEntity;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftPresenter {
    private static final String LOG_TAG = MyGiftPresenter.class.getSimpleName();
    /**
     * Used only to read the signed-in user's id and phone number for request parameters.
     */
    private Activity activity;

    /**
     * Replaced by each province reply; city lists are then attached to its elements in place, so
     * the listener receives this same object.
     */
    private List<Province> provinces = new ArrayList<>();

    /**
     * City requests of the current province list that have not yet answered or failed.
     */
    private int pendingCityRequests;
    /**
     * Set by any failed city request in the current round and reset when a new province list
     * starts a round.
     */
    private boolean cityRequestFailed;

    public MyGiftPresenter(Activity activity) {
        this.activity = activity;
    }

    public void loadGiftList() {
        // Posts the user id; the JSON array reply is parsed into gift entities.
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_gift/queryGiftList.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .build().execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray jsonResponse, int id) {
                        onGiftListResponse(jsonResponse, id);
                    }

                    public void onGiftListResponse(JSONArray response, int id) {
                        Log.i(LOG_TAG, "getMyGiftList: " + response);
                        // A null reply calls neither onGiftListLoaded nor onError.
                        if (response != null) {
                            List<MyGiftEntity> myGiftList = MyGiftEntity.parseJSONArray(response);
                            if (listener != null) {
                                listener.onGiftListLoaded(myGiftList);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (listener != null) {
                            // Failures of the gift list are reported with an empty message.
                            listener.onError("");
                        }
                    }
                });
    }

    /**
     * 获取省份列表
     */
    public void loadProvinces() {
        ZenvetiaOkHttp.get()
                .url("mobile_uc/my_gift/getAllProvince.action")
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray jsonResponse, int id) {
                onProvincesResponse(jsonResponse, id);
            }

            public void onProvincesResponse(JSONArray response, int id) {
                Log.i(LOG_TAG, "getAllProvince: " + response);
                if (response != null) {
                    // The new list replaces the old one before any city request is sent, so city
                    // replies attach to the current provinces.
                    provinces = Province.parseJSONArray(response);
                    //获取完省份列表后，就要获取对应的城市集合列表了
                    pendingCityRequests = provinces.size();
                    cityRequestFailed = false;
                    for (int i = 0; i < provinces.size(); i++) {
                        Province province = provinces.get(i);
                        // Each province's areaId must be a decimal integer string to be sent as
                        // provinceId.
                        loadCities(Integer.parseInt(province.getAreaId()), province);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 加载城市列表
     */
    private void loadCities(int provinceId, final Province province) {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_gift/getAllCityByProvinceId.action")
                .putParams("provinceId", provinceId)
                .build().execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray jsonResponse, int id) {
                        onCitiesResponse(jsonResponse, id);
                    }

                    public void onCitiesResponse(JSONArray response, int id) {
                        Log.i(LOG_TAG, "getAllCityByProvinceId: " + response);
                        // A null reply leaves that province's cities unchanged but still counts as
                        // finished and not as a failure.
                        if (response != null) {
                            ArrayList<City> cities = City.parseJSONArray(response);
                            province.setCities(cities);
                        }
                        // onProvincesLoaded fires once every city request has answered or failed,
                        // and it receives the whole shared list.
                        onCityRequestDone();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The flag is set before the countdown so that, if this is the last
                        // request to finish, it sees the failure.
                        cityRequestFailed = true;
                        onCityRequestDone();
                    }
                });
    }

    /**
     * Called exactly once per city request, from either its reply or its error path.
     */
    private void onCityRequestDone() {
        pendingCityRequests--;
        // If no listener is set when the count reaches zero, the round's result is dropped.
        if (pendingCityRequests == 0 && listener != null) {
            // A list missing a province's cities is not handed on, as FillUpAddressActivity keeps
            // it as the saved address list; the failure is reported instead.
            if (cityRequestFailed) {
                listener.onError("");
            } else {
                listener.onProvincesLoaded(provinces);
            }
        }
    }

    /**
     * District is always sent as 0 and phone, email and remark as empty strings; the mobile number
     * comes from the account rather than from the caller.
     */
    public void saveGiftAddress(int ordDetailId, String consignee, int province, int city,
                                String address) {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_gift/saveGiftAddress.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("ordDetailId", ordDetailId)
                .putParams("consignee", consignee)
                .putParams("provinceId", province)
                .putParams("cityId", city)
                .putParams("districtId", 0)
                .putParams("address", address)
                .putParams("mobile", AccountUtils.getPhoneNum(activity))
                .putParams("phone", "")
                .putParams("email", "")
                .putParams("remark", "")
                .build().execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject jsonResponse, int id) {
                        onSaveAddressResponse(jsonResponse, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures give the user-facing retry message rather than the
                        // empty one used for the gift list.
                        if (listener != null) {
                            listener.onError("提交未成功，请稍后重试！");
                        }
                    }

                    public void onSaveAddressResponse(JSONObject response, int id) {
                        Log.i(LOG_TAG, "saveGiftAddress: " + response);
                        if (response != null) {
                            try {
                                // An rs of 1 is success and any other value is reported as an
                                // error. If rs or resultMessage is absent, the JSONException is
                                // caught and the listener hears nothing.
                                int rs = response.getInt("rs");
                                response.getString("resultMessage");
                                if (rs == 1) {
                                    if (listener != null) {
                                        listener.onAddressSaved();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError("提交未成功，请稍后重试！");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Shared by every request in this presenter; setting a new one redirects replies that have not
     * arrived yet.
     */
    private OnMyGiftListener listener;
    public void setOnMyGiftListener(OnMyGiftListener listener) {
        this.listener = listener;
    }
    public interface OnMyGiftListener {
        void onGiftListLoaded(List<MyGiftEntity> gifts);
        void onProvincesLoaded(List<Province> provinces);
        void onAddressSaved();
        void onError(String error);
    }
}
