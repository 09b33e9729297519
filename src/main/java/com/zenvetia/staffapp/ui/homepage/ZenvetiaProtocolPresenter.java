/*
 * Fetches the current user's protocol data, the province list and the certificate type list
 * through ZenvetiaOkHttp POST requests. Each parsed result is pushed into the
 * ZenvetiaProtocolActivity given to the constructor. Each load method builds its callback and then
 * sends a request tagged with that activity, and results reach the activity only from inside the
 * callbacks. isValidEmail checks an address locally and shows a message on the same activity when
 * the check fails.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.util.Log;

import com.zenvetia.core.greendao.entity.ProtocolLicenseTypeEntity;
import com.zenvetia.core.greendao.entity.ProtocolOrderEntity;
import com.zenvetia.staffapp.entity.ProtocolProvinceEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议页面的Presenter，主要工作是拉数据刷新UI
 */

public class ZenvetiaProtocolPresenter {
    /**
     * All callbacks route their UI updates through this activity.
     */
    private ZenvetiaProtocolActivity activity;

    public ZenvetiaProtocolPresenter(ZenvetiaProtocolActivity activity) {
        this.activity = activity;
    }

    //拉用户基本信息&允许签署协议的列表
    public void loadProtocolList() {
        final ZenvetiaProtocolActivity activity1 = this.activity;
        JSONObjectCallback callback = new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int code) {
                Log.e("xiaoyu", "onCallBack: " + response.toString());
                // Each field group is read in its own try block, so a missing or mistyped key
                // skips only that group. For example, a response without stuProtocolDTO still
                // delivers orders and exam periods.
                try {
                    activity.fillUserInfo(response.getJSONObject("stuProtocolDTO"));
                } catch (JSONException e) {
                    // 缺少该字段时忽略
                }
                try {
                    // Both order arrays are read before the call, so if either one is missing,
                    // setOrders is not called at all.
                    activity.setOrders(ProtocolOrderEntity.parseJsonArray(response.getJSONArray("completeOrderList")),
                            ProtocolOrderEntity.parseJsonArray(response.getJSONArray("signOrderList")));
                } catch (JSONException e) {
                    // 缺少该字段时忽略
                }

                try {
                    // The signing periods come first and the completed ones second, which is the
                    // reverse of the argument order used for setOrders.
                    activity.setExamPeriods(response.getJSONArray("signExamPeriods"), response.getJSONArray("completeExamPeriods"));
                } catch (JSONException e) {
                    // 缺少该字段时忽略
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        };

        // The user id from AccountUtils is the only parameter sent.
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_protocol/queryProtocolListByUserId.action")
                .putParams("userId", AccountUtils.getUserId(activity1))//拉数据需要用户Id
                .tag(activity1)
                .build()
                .execute(callback);
    }
    //拉省份列表
    public void loadProvinces() {
        ZenvetiaProtocolActivity activity = this.activity;
        JSONArrayCallback callback = new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int code) {
                // A null array means setProvinces is not called, so the activity's province list
                // is left as it was.
                if (response != null)
                    activity.setProvinces(ProtocolProvinceEntity.parseJsonArray(response));
            }
        };
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_protocol/queryProvinceList.action")
                .tag(activity)
                .build()
                .execute(callback);
    }
    //拉证件类型列表
    public void loadCertTypes() {
        ZenvetiaProtocolActivity activity = this.activity;
        JSONArrayCallback callback = new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int code) {
                // Follows the same null rule as loadProvinces.
                if (response != null)
                    activity.setLicenseTypes(ProtocolLicenseTypeEntity.parseJsonArray(response));
            }
        };
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_protocol/queryCertTypeList.action")
                .tag(activity)
                .build()
                .execute(callback);
    }

    //检查是否是标准邮箱格式，不是则提示
    public boolean isValidEmail(String Email) {
        String str = "^[a-zA-Z_0-9.-]{1,64}@([a-zA-Z0-9-]{1,200}\\.){1,5}[a-z]{1,6}$";
        Pattern p = Pattern.compile(str);
        // Email must not be null, because Pattern.matcher throws NullPointerException on null
        // input.
        Matcher m = p.matcher(Email);
        boolean isMatch = m.matches();
        // The message is shown as a side effect, so calling this method twice on a bad address
        // shows it twice.
        if (!isMatch) {
            activity.showMessage("请输入正确的邮箱");
        }
        return isMatch;

    }
}
