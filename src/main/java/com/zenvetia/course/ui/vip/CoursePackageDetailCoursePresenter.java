/*
 * Fetches a package's module list and each module's course list by HTTP POST, parses the JSON
 * arrays into entities and hands them to the fragment. Every request is tagged with this presenter
 * so onDestroy can cancel them together. onDestroy also drops the fragment, and each send and
 * callback returns early once it is null. Errors and parse failures are only logged, so the
 * fragment's lists stay as they were.
 */
package com.zenvetia.course.ui.vip;

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.dao.ModuleEntity;
import com.zenvetia.core.greendao.daoutils.CourseEntityUtil;
import com.zenvetia.core.greendao.daoutils.ModuleEntityUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程包详情 课程列表 Presenter
 */

class CoursePackageDetailCoursePresenter {

    /**
     * Null after onDestroy; checked before sending and again when a response arrives.
     */
    private CoursePackageDetailCourseFragment fragment;

    private static final String TAG = "CoursePackageDetailCoursePresenter";
    CoursePackageDetailCoursePresenter(CoursePackageDetailCourseFragment fragment) {
        this.fragment = fragment;
    }

    // 获得 module 的列表
    void getModuleList(CoursePackageEntity packageEntity) {

        if (fragment == null) return;
        // Sends the user id, package id, order detail id and isOld, each converted to a string.
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_lesson/getModuleList.action")
                .putParams("userId", AccountUtils.getUserId(fragment.getContext()))
                .putParams("packageId", String.valueOf(packageEntity.getPackageId()))
                .putParams("orderDetailId", String.valueOf(packageEntity.getOrderDetailId()))
                .putParams("isOld", String.valueOf(packageEntity.getIsOld()))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "getUserPackages onError ");
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {

                        // Ignores a response that arrives after onDestroy.
                        if (fragment == null) return;
                        try {
                            // A parse failure prints the stack trace and leaves the fragment's
                            // list unchanged.
                            List<ModuleEntity> list = ModuleEntityUtil.parseFromJsonArray(response);
                            L.d(TAG, "getModuleList size: " + list.size());
                            fragment.setModuleList(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    // 根据 moduleId 获得 module 中的 teachUnitList
    void getModuleTeachUnits(int isOld, int orderDetailId, final ModuleEntity entity) {
        if (fragment == null) return;
        // Sends the module's id, class ids and type together with the package's order detail id
        // and isOld.
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_lesson/getModuleTeachUnits.action")
                .putParams("userId", AccountUtils.getUserId(fragment.getContext()))
                .putParams("moduleId", String.valueOf(entity.getModuleId()))
                .putParams("classIds", entity.getClassIds())
                .putParams("moduleType", entity.getModuleType())
                .putParams("orderDetailId", orderDetailId)
                .putParams("isOld", isOld)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "getModuleTeachUnits onError ");
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (fragment == null) return;
                        try {
                            List<CourseEntity> list = CourseEntityUtil.parseFromJsonArray(response);
                            // entity is captured as a final value, so the courses are stored under
                            // the module that was requested even if the shown list changed
                            // meanwhile.
                            fragment.setModuleTeachUnitList(list, entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The fragment calls this both before creating a new presenter for a new view and when it is
     * destroyed.
     */
    public void onDestroy() {
        fragment = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
