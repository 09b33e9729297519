/*
 * Drives the VIP home screen: a pull-down refresh fires three independent POST requests (task
 * reminders, the user's course packages and package categories), and each callback parses its JSON
 * and hands the result to its own setter on the activity. The requests run in no fixed order and
 * share no state, so each part of the screen updates on its own. Only getUserPackages shows and
 * hides the loading indicator. Every request is tagged with the activity, which lets onDestroy
 * cancel all of them at once. updateTaskStatus sends one task's state back and only logs the
 * outcome.
 */
package com.zenvetia.course.ui.vip;

import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.core.greendao.dao.CoursePackageCategoryEntity;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.daoutils.CoursePackageEntityUtil;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.util.CoursePackageCategoryEntityUtil;
import com.zenvetia.course.util.RemindingTaskEntityUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeVipPresenter {

    private static final String tag = HomeVipPresenter.class.getSimpleName();
    /**
     * Serves three roles: the Context for network and account lookups, the target of all parsed
     * results, and the tag that onDestroy uses to cancel requests.
     */
    private HomeVipActivity activity;

    HomeVipPresenter(HomeVipActivity activity) {
        this.activity = activity;
    }

    /**
     * Only pull-down does anything; pull-up is an empty handler.
     */
    PullToRefreshBase.OnRefreshListener2<ScrollView> refreshScrollListerner2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The refresh indicator stops before any request starts, so it never waits on the
            // three requests below. Loading is shown separately by getUserPackages.
            activity.hideRefreshLayout();
            // A network state of 0 counts as no connection, so the user gets a toast and none of
            // the three requests is sent.
            if (NetUtil.getNetworkState(activity) == 0) {
                Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
            } else {
                getTaskReminding();
                getUserPackages();
                getCoursePackageCategory();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    /**
     * Posts the user id, then sets sysTime, slogan and the parsed task list on the activity, in
     * that order.
     */
    void getTaskReminding() {
        ZenvetiaOkHttp.post().url("mobile_uc/my_lesson/taskReminding.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .tag(activity).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        parseTaskReminding(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On failure only a log line is written, so the activity keeps whatever
                        // reminder data it showed before.
                        Log.d(tag, "getTaskReminding onError");
                    }

                    public void parseTaskReminding(JSONObject response, int msgWhat) {
                        try {
                            // getLong, getString and getJSONArray throw JSONException when a key
                            // is missing; any setter after the failing key is skipped, but setters
                            // before it have already run.
                            activity.setSysTime(response.getLong("sysTime"));
                            activity.setSlogan(response.getString("slogan"));
                            List<RemindingTaskEntity> taskEntityList =
                                    RemindingTaskEntityUtil.parseList(response.getJSONArray("taskList"));
                            activity.setRemindingTaskList(taskEntityList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends courseId and taskFinished as strings along with the task type. Connect, read and write
     * timeouts are each 20000 ms (20 s); the other requests here set no timeout.
     */
    void updateTaskStatus(RemindingTaskEntity remindingTaskEntity) {
        ZenvetiaOkHttp.post().url("mobile_uc/my_lesson/updateTask.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("courseId", String.valueOf(remindingTaskEntity.getCourseId()))
                .putParams("taskType", remindingTaskEntity.getTaskType())
                .putParams("taskFinished", String.valueOf(remindingTaskEntity.getTaskFinished()))
                .tag(activity).build()
                .connTimeOut(20000L)
                .readTimeOut(20000L)
                .writeTimeOut(20000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseUpdateResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(tag, "getUserPackages onError");
                    }

                    // The response body is never read; a successful call only writes a log line.
                    public void parseUpdateResponse(String respStr, int msgWhat) {
                        Log.d(tag, "updateTaskStatus successfully!");
                    }
                });
    }

    /**
     * The loading indicator is shown before the request, and both callback paths dismiss it, so it
     * closes on success and on error.
     */
    void getUserPackages() {
        activity.showLoading();
        ZenvetiaOkHttp.post().url("mobile_uc/my_lesson/getUserPackages.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .tag(activity).build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        parseUserPackages(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        activity.dismissLoading();
                        Log.d(tag, "getUserPackages onError");
                    }

                    public void parseUserPackages(JSONArray packageJsonArray, int msgWhat) {
                        // Dismissing before parsing means a JSONException still leaves the
                        // indicator hidden.
                        activity.dismissLoading();
                        try {
                            List<CoursePackageEntity> packageEntityList =
                                    CoursePackageEntityUtil.parseFromJsonArray(packageJsonArray);
                            // The activity gets both the parsed entities and the raw JSON array
                            // they came from.
                            activity.setCoursePackages(packageEntityList, packageJsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests categories from NetConstant.NET_GET_ALL_COURSE_VIP without a user id. Errors are only
     * logged.
     */
    void getCoursePackageCategory() {
        ZenvetiaOkHttp.post().url(NetConstant.NET_GET_ALL_COURSE_VIP)
                .tag(activity).build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        parseCategories(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(tag, "getCoursePackageCategory onError");
                    }

                    // On a JSONException the stack trace is printed and setCoursePackageCategory
                    // is not called, so the old categories stay.
                    public void parseCategories(JSONArray jsonArray, int msgWhat) {
                        try {
                            List<CoursePackageCategoryEntity> categoryEntityList =
                                    CoursePackageCategoryEntityUtil.parseFromJsonArray(jsonArray);
                            activity.setCoursePackageCategory(categoryEntityList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Cancels the requests still in flight for the activity, which were tagged with it.
     */
    void onDestroy() {
        // Each request built in this class calls tag(activity), so this one call covers reminders,
        // packages, categories and task updates.
        ZenvetiaOkHttp.getInstance().cancelTag(activity);
    }
}
