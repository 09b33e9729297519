/*
 * Issues three form POST requests for the question bank screens and hands each parsed result to
 * the fragment through its CoursePackageDetailExerciseInterface. Question libraries are requested
 * for a package, subjects for one library, and per-subject counts for a group of subject ids. Each
 * request reads the user id from the context captured at construction. Only loadSubjects answers
 * network and JSON errors with a view call. For the other two requests, a network error, a missing
 * array or a JSON error only prints a stack trace and no view method is called.
 */
package com.zenvetia.staffapp.ui.course;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.entity.QuestionLibraryEntity;
import com.zenvetia.staffapp.entity.SubjectEntity;
import com.zenvetia.staffapp.entity.SubjectQuestionCountEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePackageDetailExercisePresenter {
    private static final String TAG = CoursePackageDetailExercisePresenter.class.getSimpleName();

    /**
     * The same fragment object as the field below, typed as the interface the callbacks report to.
     */
    private CoursePackageDetailExerciseInterface view;
    private CoursePackageDetailExerciseFragment fragment;
    private Context context;

    public CoursePackageDetailExercisePresenter(CoursePackageDetailExerciseFragment fragment) {
        this.fragment = fragment;
        // Read once here; the user id for every request is looked up from this context.
        this.context = fragment.getContext();
        view = fragment;
    }

    /**
     * 加载题库
     */
    public void loadQuestionLibraries(CoursePackageEntity requiredEntity) {
        // A null package sends no request and triggers no view call.
        if (requiredEntity == null) {
            return;
        }
        // The form fields named orderDetailId and isOld are filled from the entity's package type
        // and package remaining values; every value is sent as a string, so package id 12 goes out
        // as "12".
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveQuestionLibraryList.action")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("packageId", String.valueOf(requiredEntity.getPackageId()))
                .putParams("orderDetailId", String.valueOf(requiredEntity.getPackageType()))
                .putParams("isOld", String.valueOf(requiredEntity.getPackageRemaining()))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    public void handleResponse(JSONObject response, int id) {
                        Log.i(TAG, "getQuestionLibList: " + response.toString());
                        try {
                            // getJSONArray throws JSONException when the key is absent or not an
                            // array, so such a reply ends in the catch below with no view update.
                            List<QuestionLibraryEntity> entities = QuestionLibraryEntity.parseFromJsonArray(response.getJSONArray(KeyConstant.QUESTION_LIBS));
                            view.showQuestionLibs(entities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载科目
     */
    public void loadSubjects(final int pos, int questionLibId) {
        // Loading is shown before the request. Every path below calls the view again.
        view.showLoading();
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveSubjectListByLibraryId.action")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionLibId", String.valueOf(questionLibId))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.i(TAG, "getSubjectList: " + e.getMessage());
                        Log.i(TAG, "getSubjectList: " + e.getLocalizedMessage());
                        // pos is final so these callbacks can pass it back unchanged with the
                        // result, letting replies to several calls be told apart.
                        view.showSubjects(pos, new ArrayList<SubjectEntity>());
                    }

                    // The view's update is the only reaction to a parsed response. A parse failure
                    // shows an empty subject list.
                    public void handleResponse(JSONObject response, int id) {
                        Log.i(TAG, "getSubjectList: " + response.toString());
                        try {
                            List<SubjectEntity> subjectEntities = SubjectEntity.parseFromJsonArray(response.getJSONArray(KeyConstant.SUBJECTS));
                            view.showSubjects(pos, subjectEntities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.showSubjects(pos, new ArrayList<SubjectEntity>());
                        }
                    }
                });
    }

    /**
     * 加载每组科目的进度
     */
    public void loadSubjectQuestionCounts(final int subjectGroup, final boolean isClosedGroup, String groupSubjectIds, int isVisibleTestNum, int isVisibleTreeProgressBar, int isVisibleFastProgressBar, int isVisibleFalseNum, int isVisibleFavoriteNum) {
        // The five visibility flags go out as decimal strings, so 1 becomes "1"; subjectGroup and
        // isClosedGroup are not sent at all and are only echoed back to the view with the counts.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveSubjectQuestionCount")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("subjectIds", groupSubjectIds)
                .putParams("isVisibleTestNum", String.valueOf(isVisibleTestNum))
                .putParams("isVisibleTreeProgressBar", String.valueOf(isVisibleTreeProgressBar))
                .putParams("isVisibleFastProgressBar", String.valueOf(isVisibleFastProgressBar))
                .putParams("isVisibleFalseNum", String.valueOf(isVisibleFalseNum))
                .putParams("isVisibleFavoriteNum", String.valueOf(isVisibleFavoriteNum))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    public void handleResponse(JSONObject response, int id) {
                        Log.i(TAG, "getSubjectQuestionCount: 带参数" + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("subjectQuestionCount");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type that
                            // erasure would drop, so Gson builds SubjectQuestionCountEntity
                            // objects. The array is turned back into a string first because Gson
                            // does not read org.json objects directly.
                            List<SubjectQuestionCountEntity> countEntities = gson.fromJson(jsonArray.toString(), new TypeToken<List<SubjectQuestionCountEntity>>(){}.getType());
                            view.updateSubjectCounts(subjectGroup, isClosedGroup, countEntities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
