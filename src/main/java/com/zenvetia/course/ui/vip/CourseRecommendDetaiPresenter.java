/*
 * Fetches the data for the course recommendation screen and passes each result back to the
 * activity. Constructing it at once sends two POST requests keyed by the category id: one for the
 * brand VIP modules and one for the course packages. Each request parses the JSON array reply into
 * entities and hands the list to the activity, whose show methods apply it on the UI thread.
 * loadAdviceChat runs later, on user action, and opens a chat through the activity when the reply
 * holds a result message. Failures are only logged or shown as a toast.
 */
package com.zenvetia.course.ui.vip;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zenvetia.core.greendao.dao.CoursePackageWithIconEntity;
import com.zenvetia.course.entity.AdviceChatEntity;
import com.zenvetia.course.util.AdviceChatEntityUtil;
import com.zenvetia.course.util.CoursePackageWithIconUtil;
import com.zenvetia.core.greendao.entity.BrandVipModuleEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseRecommendDetaiPresenter
{
    private static final String TAG = CourseRecommendDetaiPresenter.class.getSimpleName();

    /**
     * Serves as the Context for request parameters and toasts, and receives every result callback;
     * it is held for the presenter's whole lifetime.
     */
    private CourseRecommendDetailActivity activity;

    public CourseRecommendDetaiPresenter(CourseRecommendDetailActivity activity, int categoryId)
    {

        // Must be set before the loads start, because both request builders read the app version
        // through it and both callbacks call back into it.
        this.activity = activity;

        // The two requests are independent, so their replies can arrive in either order; each one
        // updates its own part of the screen.
        loadBrandVipModules(categoryId);
        loadCoursePackages(categoryId);
    }

    /**
     * 根据品牌category categoryId获取vip module
     */
    private void loadBrandVipModules(int categoryId)
    {
        // The category id is sent under "courseId", and osVersion is "android-" plus the SDK
        // level, e.g. "android-28" on API 28. This request is sent even when the id is the -1
        // default.
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.NET_GET_BRAND_VIP_MODULE)
                .putParams("courseId", String.valueOf(categoryId))
                .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(activity))
                .build()
                .execute(new JSONArrayCallback()
                {
                    @Override
                    public void onResponse(JSONArray response, int id)
                    {
                        JSONArray array = response;
                        Log.d(TAG, "getBrandVipModule onResponse");
                        try
                        {
                            // On a parse failure the module images keep their current state and
                            // the error is logged.
                            List<BrandVipModuleEntity> moduleEntityList = BrandVipModuleEntity.parseFromJsonArray(array);
                            // The activity replaces its module list with this one and sorts it by
                            // position before binding the images.
                            activity.showBrandVipModules(moduleEntityList);
                        } catch (JSONException e)
                        {
                            Log.e(TAG, "getBrandVipModule parse failed", e);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On a network error nothing is shown to the user, and the module images
                        // keep their current state.
                        Log.d(TAG, "getBrandVipModule onError");
                    }
                });
    }

    /**
     * 获取课程包基本信息
     */

    private void loadCoursePackages(int categoryId )
    {
        // -1 is the value the activity passes when its intent has no categoryId; in that case no
        // package request is sent and the list stays empty.
        if(categoryId != -1){
            ZenvetiaOkHttp
                    .post()
                    .url(NetConstant.NET_GET_COURSE_PACKAGE_WITH_ICON)
                    .putParams("courseId", String.valueOf(categoryId))
                    .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
                    .putParams("appVersion", Utils.getAppVersionName(activity))
                    .build()
                    .execute(new JSONArrayCallback()
                    {
                        @Override
                        public void onResponse(JSONArray response, int id)
                        {
                            JSONArray array = response;
                            try
                            {
                                List<CoursePackageWithIconEntity> entityList = CoursePackageWithIconUtil.parseFromJsonArray(array);
                                // The activity appends these entries to the list its adapter
                                // already wraps.
                                activity.showCoursePackages(entityList);

                            } catch (JSONException e)
                            {
                                // On a parse failure the list keeps its current rows.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            Log.d(TAG, "getCoursePackageWithIcon onError");
                        }
                    });
        }
    }

    /**
     * Asks the server for the advisor chat of the current user and opens it on success.
     */
    public void loadAdviceChat()
    {
        // Sends the logged-in user's id and nickname and a request time taken from the current
        // clock through TimeUtil.getTimeSecond.
        ZenvetiaOkHttp.post().url(NetConstant.NET_GET_ADVICE_CHAT)
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .putParams("userNickName", AccountUtils.getNickName(activity))
                .putParams("reqTime", TimeUtil.getTimeSecond(System.currentTimeMillis()))
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                // A null reply gives no feedback at all, whereas a parse failure or a network
                // error shows the failure toast.
                if (jsonObject != null) {
                    try {
                        // The advisor data sits under "resultMessage"; if that key is missing,
                        // getJSONObject throws and the toast below is shown.
                        JSONObject jo = jsonObject.getJSONObject("resultMessage");
                        AdviceChatEntity entity = AdviceChatEntityUtil.fromJson(jo);
                        activity.openChat(entity);
                    } catch (JSONException e) {
                        Toast.makeText(activity, "获得咨询师信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows the same toast as a parse failure, so the user cannot
                // tell the two apart.
                Toast.makeText(activity, "获得咨询师信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
