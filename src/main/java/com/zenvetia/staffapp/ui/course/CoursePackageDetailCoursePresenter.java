/*
 * Fetches a package's modules and a module's courses over HTTP and hands the parsed lists to the
 * fragment. loadModules posts the user id and the package's id, order detail id and isOld flag,
 * then calls setModules. loadModuleUnits posts the module's id, class ids and type with the same
 * order fields, then calls setModuleUnits for that module. Network errors and JSON parse failures
 * are only logged, so the fragment keeps what it already showed.
 */
package com.zenvetia.staffapp.ui.course;

import android.util.Log;

import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.dao.ModuleEntity;
import com.zenvetia.staffapp.daoutils.CourseEntityUtil;
import com.zenvetia.staffapp.daoutils.ModuleEntityUtil;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

class CoursePackageDetailCoursePresenter {
    private static final String TAG = CoursePackageDetailCoursePresenter.class.getSimpleName();
    /**
     * The fragment supplies both the context for the requests and the callbacks that receive the
     * results.
     */
    private CoursePackageDetailCourseFragment fragment;

    CoursePackageDetailCoursePresenter(CoursePackageDetailCourseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The package's numeric fields are sent as strings here, while loadModuleUnits passes
     * orderDetailId and isOld as ints.
     */
    void loadModules(CoursePackageEntity packageEntity) {
        ZenvetiaOkHttp.newRequest()
                .url("mobile_uc/my_lesson/getModuleList.action")
                .addParam("userId", (Object) AccountUtils.getUserId(fragment.getContext()))
                .addParam("packageId", (Object) String.valueOf(packageEntity.getPackageId()))
                .addParam("orderDetailId", (Object) String.valueOf(packageEntity.getOrderDetailId()))
                .addParam("isOld", (Object) String.valueOf(packageEntity.getIsOld()))
                .withContext(fragment.getContext())
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseModules((JSONArray) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "getUserPackages onError ");
            }

            private void parseModules(JSONArray response, int id) {
                try {
                    List<ModuleEntity> list = ModuleEntityUtil.parseList(response);
                    Log.d(TAG, "getModuleList size: " + list.size());
                    fragment.setModules(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * module is final so the callback can hand it to setModuleUnits, which stores the courses
     * under that module's id.
     */
    void loadModuleUnits(int isOld, int orderDetailId, final ModuleEntity module) {
        ZenvetiaOkHttp.newRequest()
                .url("mobile_uc/my_lesson/getModuleTeachUnits.action")
                .addParam("userId", (Object) AccountUtils.getUserId(fragment.getContext()))
                .addParam("moduleId", (Object) String.valueOf(module.getModuleId()))
                .addParam("classIds", (Object) module.getClassIds())
                .addParam("moduleType", (Object) module.getModuleType())
                .addParam("orderDetailId", orderDetailId)
                .addParam("isOld", isOld)
                .withContext(fragment.getContext())
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseModuleUnits((JSONArray) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "getModuleTeachUnits onError ");
            }

            // A JSONException skips setModuleUnits, so the module stays uncached and a later
            // expand requests it again.
            void parseModuleUnits(JSONArray response, int id) {
                try {
                    List<CourseEntity> courses = CourseEntityUtil.fromJsonArray(response);
                    fragment.setModuleUnits(courses, module);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
