package com.zenvetia.staffapp.ui.course;

import android.os.Build;
import android.util.Log;

import com.zenvetia.staffapp.dao.CoursePackageWithIconEntity;
import com.zenvetia.staffapp.daoutils.CoursePackageWithIconUtil;
import com.zenvetia.staffapp.entity.BrandVipModuleEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.util.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the brand VIP modules and the course packages for one category and hands the parsed lists
 * to the activity.
 */
public class CourseRecommendDetaiPresenter
{
    private static final String TAG = CourseRecommendDetaiPresenter.class.getSimpleName();

    private CourseRecommendDetailActivity activity;

    public CourseRecommendDetaiPresenter(CourseRecommendDetailActivity activity, int categoryId)
    {

        this.activity = activity;

        // Both requests start in the constructor, before the activity has bound its views. The
        // activity's show methods post their work with runOnUiThread.
        loadBrandVipModules(categoryId);
        loadCoursePackages(categoryId);
    }

    /**
     * 根据品牌category categoryId获取vip module
     */
    private void loadBrandVipModules(int categoryId)
    {
        ZenvetiaOkHttp
                .newPostFormBuilder()
                .url(NetConstant.brandVipModuleUrl)
                .addParam("courseId", (Object) String.valueOf(categoryId))
                .addParam("osVersion", (Object) ("android-" + Build.VERSION.SDK_INT))
                .addParam("appVersion", (Object) Utils.getAppVersionName(activity))
                .build()
                .execute(new JSONArrayCallback()
                {
                    @Override
                    public void onResponse(Object response, int id)
                    {
                        JSONArray array = (JSONArray) response;
                        Log.d(TAG, "getBrandVipModule onResponse");
                        try
                        {
                            // A parse failure is swallowed: the module images keep their current
                            // state and nothing is logged.
                            List<BrandVipModuleEntity> moduleEntityList = BrandVipModuleEntity.parseFromJsonArray(array);
                            activity.showBrandVipModules(moduleEntityList);
                        } catch (JSONException e)
                        {
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Log.d(TAG, "getBrandVipModule onError");
                    }
                });
    }

    /**
     * 获取课程包基本信息
     */

    private void loadCoursePackages(int categoryId )
    {
        // -1 is the activity's default when the intent has no "categoryId". In that case no
        // package request is sent, although the module request above is still sent.
        if(categoryId != -1){
            ZenvetiaOkHttp
                    .newPostFormBuilder()
                    .url(NetConstant.coursePackageUrl)
                    .addParam("courseId", (Object) String.valueOf(categoryId))
                    .addParam("osVersion", (Object) ("android-" + Build.VERSION.SDK_INT))
                    .addParam("appVersion", (Object) Utils.getAppVersionName(activity))
                    .build()
                    .execute(new JSONArrayCallback()
                    {
                        @Override
                        public void onResponse(Object response, int id)
                        {
                            JSONArray array = (JSONArray) response;
                            try
                            {
                                // On a parse failure the package list is left as it is and only
                                // the stack trace is printed.
                                List<CoursePackageWithIconEntity> entityList = CoursePackageWithIconUtil.fromJsonArray(array);
                                activity.showCoursePackages(entityList);

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            // Network errors are only logged, and the package list keeps its
                            // current rows.
                            Log.d(TAG, "getCoursePackageWithIcon onError");
                        }
                    });
        }
    }
}
