/*
 * Sends the subject detail screen's network requests and passes parsed results back to its
 * activity. Each method posts a form to a mobile_uc/my_tiku endpoint with the current user id and
 * request-specific parameters. Its anonymous JSONObjectCallback casts the response to a JSONObject
 * and forwards it to a local handleResponse. Results reach the screen only through activity
 * methods: showSubjectInfo, openQuestionDetail, handleQuestionCounts, showLoading and
 * dismissLoading. The presenter keeps no state besides the activity reference it was built with.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.SubjectInfoEntityUtil;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.entity.SubjectInfoEntity;
import com.zenvetia.staffapp.entity.SubjectQuestionCountEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseSubjectDetailPresenter {
    private ExerciseSubjectDetailActivity activity;
    private final static String TAG = ExerciseSubjectDetailPresenter.class.getSimpleName();
    public ExerciseSubjectDetailPresenter(ExerciseSubjectDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the user's personal info for one subject. Parsing is left to SubjectInfoEntityUtil,
     * and its result, null or not, goes straight to showSubjectInfo, which ignores null.
     */
    public void loadSubjectInfo(int subjectId) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrievePersonalSubjectInfo")
                .addParams("userId", (Object) AccountUtils.getUserId(activity))
                .addParams("subjectId", (Object) String.valueOf(subjectId))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject)response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast is posted through the activity's UI thread because this callback may
                // run elsewhere.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showToastRes(activity,R.string.net_err_request_data);
                    }
                });
            }
            public void handleResponse(final JSONObject json, int id) {

                Log.i(TAG, "onCallBack: json = "+json);
                SubjectInfoEntity subjectInfo = SubjectInfoEntityUtil.parseEntity(json);

                activity.showSubjectInfo(subjectInfo);
            }

        });
    }

    /**
     * pageSize carries fastTotalNum from the activity, so one page holds the whole quick-practice
     * set; the other arguments are sent as strings.
     */
    public void loadFastQuestions(final Context context, int pageSize, int pageNum, int startIndex, int subjectId, int isVisibleCard) {
        // The dialog opened here is closed in both callbacks below, on success and on error.
        activity.showLoading();
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveFastQuestionDetailList")
                .addParams("userId", (Object) AccountUtils.getUserId(activity))
                .addParams("pageSize", (Object) String.valueOf(pageSize))
                .addParams("pageNum", (Object) String.valueOf(pageNum))
                .addParams("startIndex", (Object) String.valueOf(startIndex))
                .addParams("subjectId", (Object) String.valueOf(subjectId))
                .addParams("isVisibleCard", (Object) String.valueOf(isVisibleCard))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject)response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                activity.dismissLoading();
            }
            public void handleResponse(final JSONObject json, int id) {

                activity.dismissLoading();
                // The raw response is cached in preferences under a key equal to the endpoint
                // path.
                PreferenceUtil.getInstance(context).putString("mobile_uc/my_tiku/retrieveFastQuestionDetailList", json.toString());

                QuestionDetailEntity detail = null;

                activity.openQuestionDetail(detail);

                Log.i(TAG, "onCallBack: getFastQuestionList = "+json.toString());



            }

        });
    }

    /**
     * Every int flag is sent as its decimal string, so 1 becomes "1". subjectIds is passed through
     * unchanged.
     */
    public void loadQuestionCounts( String subjectIds, int isVisibleTestNum, int isVisibleTreeProgressBar, int isVisibleFastProgressBar, int isVisibleFalseNum, int isVisibleFavoriteNum ) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveSubjectQuestionCount")
                .addParams("userId", (Object) AccountUtils.getUserId(activity))
                .addParams("subjectIds", (Object) subjectIds)
                .addParams("isVisibleTestNum", (Object) String.valueOf(isVisibleTestNum))
                .addParams("isVisibleTreeProgressBar", (Object) String.valueOf(isVisibleTreeProgressBar))
                .addParams("isVisibleFastProgressBar", (Object) String.valueOf(isVisibleFastProgressBar))
                .addParams("isVisibleFalseNum", (Object) String.valueOf(isVisibleFalseNum))
                .addParams("isVisibleFavoriteNum", (Object) String.valueOf(isVisibleFavoriteNum))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject)response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only printed; the screen keeps showing its previous counts.
                e.printStackTrace();
            }
            public void handleResponse(final JSONObject json, int id) {
                Log.i(TAG, "getSubjectList: "+json.toString());


                try {
                    Log.i(TAG, "getSubjectQuestionCount: 带参数"+json);
                    // The counts are read from the "subjectQuestionCount" array; if that key is
                    // missing or not an array, JSONException skips the rest and the activity is
                    // not updated.
                    JSONArray subjectQuestionCountArray = json.getJSONArray("subjectQuestionCount");


                    Gson gson = new Gson();

                    // An anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds a list of SubjectQuestionCountEntity instead of untyped maps.
                    Type subjectQuestionCountType = new TypeToken<List<SubjectQuestionCountEntity>>() {}.getType();

                    List<SubjectQuestionCountEntity> subjectQuestionCountList = gson.fromJson(subjectQuestionCountArray.toString(),subjectQuestionCountType);

                    activity.handleQuestionCounts(subjectQuestionCountList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });
    }

}
