/*
 * Fetches and changes the user's interests over HTTP for MyInterestActivity. Creating it starts
 * two independent POST requests at once: the full category list and the user's saved interests.
 * Each is parsed and handed back through onAllInterestsLoaded or onMyInterestsLoaded, in whichever
 * order they finish. addFavInterest and updateFavInterest send changes keyed by user id and course
 * id. Their responses and errors are only logged, so the activity's grids are never rolled back if
 * a request fails.
 */
package com.zenvetia.staffapp.ui.setting;

import android.util.Log;

import com.zenvetia.core.greendao.dao.CoursePackageCategoryEntity;
import com.zenvetia.core.greendao.dao.InterestEntity;
import com.zenvetia.course.util.CoursePackageCategoryEntityUtil;
import com.zenvetia.staffapp.daoutils.InterestEntityUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInterestPresenter {
    private static final String TAG = MyInterestPresenter.class.getSimpleName();
    /**
     * Held for the presenter's whole life; used for the version info, the user id and the load
     * callbacks.
     */
    private MyInterestActivity activity;

    /**
     * Both loads start here, so the activity must already have its adapters when it calls this
     * constructor.
     */
    public MyInterestPresenter(MyInterestActivity activity) {
        this.activity = activity;
        loadAllInterests();
        loadMyFavInterests();
    }

    private void loadAllInterests(){
        ZenvetiaOkHttp.post()
                .url(NetConstant.allCourseVipUrl)
                .addVersionInfo(activity)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleAllInterests(response, id);
                    }

                    public void handleAllInterests(JSONArray response, int id) {
                        // A JSONException is only printed and the activity is not called, so the
                        // grids keep whatever they showed before.
                        try {
                            List<CoursePackageCategoryEntity> categories = CoursePackageCategoryEntityUtil.parseFromJsonArray(response);
                            activity.onAllInterestsLoaded(categories);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call, e,id);
                        // Only logged; the activity is not told, so the recommended grid stays
                        // empty if this load never succeeds.
                        Log.e(TAG, "getAllInterest onError status: " );
                    }
                });
    }

    private void loadMyFavInterests() {
        ZenvetiaOkHttp.post()
                .url(NetConstant.myFavInterestUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleMyFavInterests(response, id);
                    }

                    public void handleMyFavInterests(JSONArray result, int id) {
                        Log.e(TAG, "getMyFavInterest onCallBack: " + result);
                        try {
                            // A parse failure skips the callback. A null list is handled by the
                            // activity by clearing the user's grid.
                            List<InterestEntity> interests = InterestEntityUtil.parseList(result);
                            activity.onMyInterestsLoaded(interests);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call, e,id);
                        Log.e(TAG, "getMyFavInterest onError status: " );
                    }
                });
    }

    /**
     * The id is sent as a decimal string, so 42 is sent as "42".
     */
    public void addFavInterest(int interestId) {
        ZenvetiaOkHttp.post()
                .url(NetConstant.addFavInterestUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("courseId", String.valueOf(interestId))
                .addVersionInfo(activity)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleAddResponse(response, id);
                    }

                    public void handleAddResponse(JSONObject result, int id) {
                        Log.e(TAG, "addMyFavInterest onCallBack status: " + result);
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call, e,id);
                        Log.e(TAG, "addMyFavInterest onError status: " );
                    }
                });
    }

    /**
     * status is sent as deleteFlag. The activity's removal path passes 1.
     */
    public void updateFavInterest(int interestId, int status) {
        ZenvetiaOkHttp.post()
                .url(NetConstant.updateFavInterestUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("courseId", String.valueOf(interestId))
                .putParams("deleteFlag", String.valueOf(status))
                .addVersionInfo(activity)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleUpdateResponse(response, id);
                    }

                    public void handleUpdateResponse(JSONObject result, int id) {
                        Log.e(TAG, "updateMyFavInterest onCallBack status: " + result);
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call, e,id);
                        Log.e(TAG, "updateMyFavInterest onError status: " );
                    }
                });
    }

}
