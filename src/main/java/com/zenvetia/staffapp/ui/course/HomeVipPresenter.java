package com.zenvetia.staffapp.ui.course;

import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.dao.CoursePackageCategoryEntity;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.dao.RemindingTaskEntity;
import com.zenvetia.staffapp.daoutils.CoursePackageCategoryEntityUtil;
import com.zenvetia.staffapp.daoutils.CoursePackageEntityUtil;
import com.zenvetia.staffapp.daoutils.RemindingTaskEntityUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.NetUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for HomeVipActivity. It sends the home screen's requests and passes the parsed results
 * back to the activity. It keeps the activity reference for its whole life, including while
 * requests are in flight.
 */
public class HomeVipPresenter {

    private static final String tag = HomeVipPresenter.class.getSimpleName();
    private HomeVipActivity activity;

    HomeVipPresenter(HomeVipActivity activity) {
        this.activity = activity;
    }

    /**
     * Listener for a pull-to-refresh ScrollView.
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void a(PullToRefreshBase<ScrollView> refreshView) {
            // The refresh indicator stops before any request starts, so it never waits on the
            // three requests below. Loading is shown separately by loadUserPackages.
            activity.stopRefreshing();
            // When getNetworkType returns 0, only a toast asking to check the connection is shown
            // and nothing is reloaded.
            if (NetUtil.getNetworkType(activity) == 0) {
                Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
            } else {
                // The three requests are independent and can finish in any order. Each one updates
                // its own part of the screen, so a failure in one does not stop the others.
                loadTaskReminding();
                loadUserPackages();
                loadCoursePackageCategories();
            }
        }

        @Override
        public void b(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    /**
     * Fetches the countdown time, the slogan and the reminder tasks for the current user. Errors
     * are only logged, so whatever was already shown stays on screen.
     */
    void loadTaskReminding() {
        ZenvetiaOkHttp.newPostFormBuilder().a("mobile_uc/my_lesson/taskReminding.action")
                .a("userId", (Object) AccountUtils.getUserId(activity))
                .a(activity).a()
                .b(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object o, int i) {
                        parseTaskReminding((JSONObject) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(tag, "getTaskReminding onError");
                    }

                    public void parseTaskReminding(JSONObject response, int msgWhat) {
                        // The keys are read in order. A missing key throws JSONException at that
                        // point: earlier updates stay applied and later ones are skipped. For
                        // example, a missing "slogan" still updates the countdown but shows no
                        // tasks.
                        try {
                            activity.updateCountdown(response.getLong("sysTime"));
                            activity.showTitle(response.getString("slogan"));
                            List<RemindingTaskEntity> taskEntityList =
                                    RemindingTaskEntityUtil.parseList(response.getJSONArray("taskList"));
                            activity.showRemindingTasks(taskEntityList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the task's finished state for its course and task type. courseId and taskFinished are
     * sent as strings. The response body is ignored, and neither success nor failure changes
     * anything on screen.
     */
    void updateTaskStatus(RemindingTaskEntity remindingTaskEntity) {
        ZenvetiaOkHttp.newPostFormBuilder().a("mobile_uc/my_lesson/updateTask.action")
                .a("userId", (Object) AccountUtils.getUserId(activity))
                .a("courseId", (Object) String.valueOf(remindingTaskEntity.getCourseId()))
                .a("taskType", (Object) remindingTaskEntity.getTaskType())
                .a("taskFinished", (Object) String.valueOf(remindingTaskEntity.getTaskFinished()))
                .a(activity).a()
                .c(20000L)
                .a(20000L)
                .b(20000L)
                .b(new StringCallback() {
                    @Override
                    public void onResponse(Object o, int i) {
                        parseUpdateResponse((String) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(tag, "getUserPackages onError");
                    }

                    public void parseUpdateResponse(String respStr, int msgWhat) {
                        Log.d(tag, "updateTaskStatus successfully!");
                    }
                });
    }

    /**
     * Shows the loading indicator before the request. Success, parse failure and network error all
     * dismiss it again.
     */
    void loadUserPackages() {
        activity.showLoading();
        ZenvetiaOkHttp.newPostFormBuilder().a("mobile_uc/my_lesson/getUserPackages.action")
                .a("userId", (Object) AccountUtils.getUserId(activity))
                .a(activity).a()
                .b(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object o, int i) {
                        parseUserPackages((JSONArray) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        activity.dismissLoading();
                        Log.d(tag, "getUserPackages onError");
                    }

                    public void parseUserPackages(JSONArray packageJsonArray, int msgWhat) {
                        // Dismissed before parsing, so a JSONException cannot leave the indicator
                        // showing.
                        activity.dismissLoading();
                        try {
                            List<CoursePackageEntity> packageEntityList =
                                    CoursePackageEntityUtil.fromJsonArray(packageJsonArray);
                            // Both the parsed list and the raw array are handed to the activity.
                            activity.showCoursePackages(packageEntityList, packageJsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests categories from NetConstant.allCourseVipUrl without a user id. Errors are only
     * logged.
     */
    void loadCoursePackageCategories() {
        ZenvetiaOkHttp.newPostFormBuilder().a(NetConstant.allCourseVipUrl)
                .a(activity).a()
                .b(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object o, int i) {
                        parseCategories((JSONArray) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(tag, "getCoursePackageCategory onError");
                    }

                    public void parseCategories(JSONArray jsonArray, int msgWhat) {
                        try {
                            List<CoursePackageCategoryEntity> categoryEntityList =
                                    CoursePackageCategoryEntityUtil.fromJsonArray(jsonArray);
                            activity.showCategories(categoryEntityList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
