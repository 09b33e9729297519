/*
 * Handles the network calls for the answer sheet, keeping only a reference to its activity.
 * loadQuestions posts the paper, unit and user ids, maps the JSON reply with Gson into a
 * QuestionDetailEntity and pushes its cards to the activity. submitAnswers posts the last
 * question's answer together with the answering time. A reply whose rs is 1 sends the activity on
 * to the result screen, and other outcomes show a failure toast or do nothing.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkAnswerSheetPresenter {

    private HomeworkAnswerSheetActivity activity;

    public HomeworkAnswerSheetPresenter(HomeworkAnswerSheetActivity workAnswerSheetActivity) {
        activity = workAnswerSheetActivity;
    }

    /**
     * 加载答题卡列表
     */
    public void loadQuestions(String paperId, int teachUnitId, int userId) {
        // Form-encoded POST to a relative path. Its parameters match the ids the activity read
        // from its Intent.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParam("paperId", paperId)
                .putIntParam("teachUnitId", teachUnitId)
                .putIntParam("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject, int i) {
                        handleResponse(jsonObject, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Errors go to the base callback only, so the sheet simply stays as it is.
                        super.onError(call, e, i);
                    }

                    public void handleResponse(JSONObject jsonObject, int i) {
                        // A null or empty JSON object is dropped, and the activity gets no update.
                        if (jsonObject == null || jsonObject.length() < 1) {
                            return;
                        } else {
                            // Gson maps the whole reply onto the entity by field name.
                            QuestionDetailEntity questionDetail = new Gson().fromJson(jsonObject.toString(), QuestionDetailEntity.class);
                            ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = questionDetail.getCardList();
                            L.log("sheetlog", "mycardList:" + cardList.toString());
                            // The submit state is updated before the grid, and it reads the
                            // activity's own entity rather than this parsed one.
                            activity.updateSubmitState(cardList);
                            activity.updateAnswerSheet(cardList,questionDetail);
                        }
                    }
                });
    }

    /**
     * 提交答卷
     */
    public void submitAnswers(String paperId, int teachUnitId, int userId, QuestionDetailEntity questionDetailEntity, int timeSpan){
        // Only the last question of the entity is submitted, so its list must be non-empty. Its
        // ids and result come from the entity the activity passes in.
        QuestionDetailEntity.QuestionListEntity questionEntity = questionDetailEntity.getQuestionList().get(questionDetailEntity.getQuestionList().size() - 1);
        ZenvetiaOkHttp.newPostFormBuilder()
            .url("mobile_uc/my_tiku/confirmMyAnswer")
            .putIntParam("userId", userId)
            .putParam("questionId", String.valueOf(questionEntity.getQuestionId()))
            .putParam("typeCode", "WORK")
            .putIntParam("answerTime", timeSpan)
            .putParam("userPaperId", String.valueOf(questionEntity.getUserPaperId()))
            .putParam("userQuestionId", String.valueOf(questionEntity.getUserQuestionId()))
            .putParam("questionResult", questionEntity.getQuestionResult())
            .putParam("channelSource", "CS_APP_ANDROID")
            .build()
            .execute(new StringCallback() {
                @Override
                public void onResponse(String result, int i) {
                    handleResult(result, i);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    if (activity != null) {
                        // Posting through runOnUiThread shows the toast on the main thread,
                        // whichever thread delivers the error.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "提交作业失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                public void handleResult(String result, int code) {
                    // A non-empty body with rs 1 counts as success and moves on to the result
                    // screen; another rs is a refused submission. A null or empty body is ignored
                    // without feedback.
                    if (result != null && result.length() >= 1) {
                        try {
                            // getInt throws JSONException when rs is missing or not a number. That
                            // case is only printed below, so the user sees no message and stays on
                            // the sheet.
                            if (new JSONObject(result).getInt("rs") != 1) {
                                Toast.makeText(activity, "提交作业失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Reached only when rs equals 1.
                        activity.goToResult();
                    }

                }
            });
    }

}
