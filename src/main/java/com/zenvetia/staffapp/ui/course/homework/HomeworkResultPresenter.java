/*
 * Fetches the data for HomeworkResultActivity over form-encoded POST requests and hands the parsed
 * results back to it. loadWorkQuestions wraps the question list request in the activity's loading
 * dialog, parses the response with Gson, starts cacheWorkQuestions for the same endpoint, and
 * passes the cards to showQuestions. loadAnsweredResult fetches the score summary and passes it to
 * showRanklist without a loading dialog. Nothing here orders the responses of the two loads, so
 * either may be handled first.
 */
package com.zenvetia.staffapp.ui.course.homework;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.HomeworkRanklistEntity;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeworkResultPresenter {
    private HomeworkResultActivity activity;

    public HomeworkResultPresenter(HomeworkResultActivity activity) {
        this.activity = activity;
    }

    public void loadWorkQuestions(final String paperId, final int teachUnitId, final int userId) {
        // The dialog is hidden on both the response path and the error path, so it does not stay
        // up after a failed request.
        activity.showLoading();
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .addParam("paperId", paperId)
                .addIntParam("teachUnitId", teachUnitId)
                .addIntParam("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int i) {
                        onJsonResponse((JSONObject) response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        activity.hideLoading4();
                        super.onError(call, e, i);
                    }

                    public void onJsonResponse(JSONObject response, int i) {
                        activity.hideLoading4();
                        // A null response hides the dialog but shows nothing, leaving the grid
                        // empty.
                        if (response != null) {
                            Gson gson = new Gson();
                            QuestionDetailEntity questionDetail = gson.fromJson(response.toString(), QuestionDetailEntity.class);
                            ArrayList<QuestionDetailEntity.QuestionCardEntity> cardEntityList = questionDetail.getCardList();
                            int size = cardEntityList == null ? 0 : cardEntityList.size();
                            // Sends a second request to the same endpoint, with pageSize set to
                            // the number of cards just received; e.g. 12 cards asks for 12
                            // starting at index 0, with isVisibleCard 0.
                            cacheWorkQuestions(size, 0, paperId, teachUnitId, userId, 0);
                            activity.showQuestions(cardEntityList,questionDetail);
                        }
                    }
                });
    }

    /**
     * Stores the raw JSON response in preferences with the endpoint path as the key, so each call
     * overwrites the previous value whatever paper it was for. Errors are ignored, which leaves
     * the earlier stored value in place.
     */
    public void cacheWorkQuestions(final int pageSize, final int startIndex,final String paperId, final int teachUnitId, final int userId, final int isVisible) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .addIntParam("pageSize",pageSize)
                .addIntParam("startIndex",startIndex)
                .addParam("paperId", paperId)
                .addIntParam("teachUnitId", teachUnitId)
                .addIntParam("userId", userId)
                .addIntParam("isVisibleCard", isVisible)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int i) {
                        onJsonResponse((JSONObject) response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    public void onJsonResponse(JSONObject response, int i) {
                        if (response != null) {
                            PreferenceUtil.getInstance(activity).putString("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action", response.toString());
                        }
                    }
                });
    }

    public void loadAnsweredResult(final String paperId, final int teachUnitId, final int userId) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveAnsweredResultInfo.action")
                .addParam("paperId", paperId)
                .addIntParam("teachUnitId", teachUnitId)
                .addIntParam("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int i) {
                        onJsonResponse((JSONObject) response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                    }

                    public void onJsonResponse(JSONObject response, int i) {
                        if (response != null) {
                            // The JSON field names must match HomeworkRanklistEntity, whose score,
                            // totals, level and time showRanklist reads.
                            Gson gson = new Gson();
                            HomeworkRanklistEntity ranklist = gson.fromJson(response.toString(), HomeworkRanklistEntity.class);
                            L.log("HomeworkLog", "rankListData:" + ranklist.toString());
                            activity.showRanklist(ranklist);
                        }
                    }
                });
    }
}
