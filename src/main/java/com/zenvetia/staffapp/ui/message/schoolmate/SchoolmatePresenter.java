/*
 * Fetches the filter options and the paged schoolmate list from the server, parses each JSON reply
 * with Gson and passes the result to a SchoolmateMvpView. The constructor reads the province and
 * city once from AccountUtils, and every list request sends those cached values, so later changes
 * to the stored account are not seen by this instance. Both requests also send the user id, a
 * fixed channel code, the SDK level and the app version name. Results arrive asynchronously, and
 * the view is only called while it is attached, except where noted.
 */
package com.zenvetia.staffapp.ui.message.schoolmate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.entity.SchoolmateEntity;
import com.zenvetia.staffapp.entity.SchoolmateOptionEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolmatePresenter<V extends SchoolmateMvpView> extends BaseMvpPresenter<V> {
    private Context context;
    private String province;
    private String city;

    public SchoolmatePresenter(Context context) {
        this.context = context;

        // The province falls back from the value of shanghai to the value of shenzhen, and then to
        // "-1" when both are empty; for example, an empty shanghai and a non-empty shenzhen give
        // shenzhen.
        String shanghai = AccountUtils.getProvinceName(context);
        String shenzhen = AccountUtils.getAddress(context);
        province = TextUtils.isEmpty(shanghai) ? TextUtils.isEmpty(shenzhen) ? "-1" : shenzhen : shanghai;
        // The city name is read from AccountUtils twice, and "-1" is sent in its place when it is
        // empty.
        city = TextUtils.isEmpty(AccountUtils.getCityName(context)) ? "-1" : AccountUtils.getCityName(context);
    }

    /**
     * Nothing is returned here; the options reach the view only through the callback below.
     */
    public void loadOptions() {
        ZenvetiaOkHttp.post()
                .url(NetConstant.schoolMateOptionUrl)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleOptions(response, id);
                    }

                    public void handleOptions(JSONObject jsonObject, int id) {
                        if(jsonObject != null) {
                            // Gson maps the whole response object onto SchoolmateOptionEntity, and
                            // a reply that arrives after the view detaches is dropped.
                            SchoolmateOptionEntity optionEntity = new Gson().fromJson(jsonObject.toString(), SchoolmateOptionEntity.class);
                            if (optionEntity != null && isViewAttached())
                                getMvpView().showOptions(optionEntity);
                        }
                    }
                    // Only the base class's error handling runs, so the view gets no call when the
                    // options fail to load.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * majorName is sent as protocolName, grade as provinceName, pageIndex as pageNo and pageSize
     * unchanged, along with the province and city cached by the constructor.
     */
    public void loadSchoolmates(String majorName, String grade, int pageIndex, int pageSize) {
        ZenvetiaOkHttp.post()
                .url(NetConstant.schoolMateListUrl)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .putParams("protocolName", majorName)
                .putParams("provinceName", grade)
                .putParams("province", province)
                .putParams("city", city)
                .putParams("pageNo", pageIndex)
                .putParams("pageSize", pageSize)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSchoolmates(response, id);
                    }

                    public void handleSchoolmates(JSONObject jsonObject, int id) {
                        if (jsonObject == null) {
                            // A null reply goes straight to the view's load error without the
                            // attachment check used below.
                            getMvpView().showLoadError();
                        } else {
                            // optInt gives 0 when pageCount is missing, and the list stays empty
                            // when resultList is missing, so such a reply shows an empty page with
                            // a count of 0.
                            int pageCount = jsonObject.optInt("pageCount");
                            List<SchoolmateEntity> entities = new ArrayList<>();
                            JSONArray array = jsonObject.optJSONArray("resultList");
                            if (array != null)
                                entities = new Gson().fromJson(array.toString(), new TypeToken<List<SchoolmateEntity>>() {}.getType());

                            if (isViewAttached())
                                getMvpView().showSchoolmates(entities, pageCount);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the load error, guarded by the attachment check,
                        // after the base class has handled it.
                        super.onError(call, e, id);
                        if (isViewAttached())
                            getMvpView().showLoadError();
                    }
                });
    }
}
