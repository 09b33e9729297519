/*
 * Sends exercise actions to the question-bank endpoints as POST forms, each carrying the stored
 * user id. Answer submissions go to one endpoint with a different typeCode: KNOWLEDGE for
 * practice, WORK for homework. Their replies are parsed from raw strings and passed to whichever
 * listener is registered. Callers must register the listener before a submission's reply arrives,
 * because the callbacks use the field without checking it. The other three calls ignore both
 * replies and errors, except that addToFavorite stores the returned favorite id.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.util.Log;

import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends exercise actions to the question-bank endpoints. Only the two answer submissions report
 * back, through the listeners set below; addToFavorite keeps the favorite id it is answered, and
 * the favorite and incorrect-list calls ignore errors.
 */
public class OptionBasePresenter {
    private static final String logTag = OptionBasePresenter.class.getSimpleName();
    /**
     * Receives homework results, tagged with the caller's submitId, from confirmWorkAnswer.
     */
    private HomeworkSubmitAnswer homeworkSubmitAnswer;
    /**
     * Receives practice results from confirmAnswer.
     */
    private AnswerListener answerListener;

    /**
     * 收藏
     */
    public void addToFavorite(Context context, int qid, int subjectId, String type,int userQuestionId, final QuestionDetailEntity.QuestionListEntity question) {
        // The favorite id the server answers is kept on the question, so a later deleteFavorites
        // removes this favorite. Failures are silent. All ids are sent as decimal strings.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/addToFavoriteQuestion")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId",String.valueOf(qid))
                .putParams("subjectId",String.valueOf(subjectId))
                .putParams("typeCode",type)
                .putParams("userQuestionId",String.valueOf(userQuestionId))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject json, int id) {
                        // optInt falls back to the id the question already has. A reply of
                        // {"favoriteId":57} stores 57, while a reply without that key, or with a
                        // non-numeric value, leaves the old id in place.
                        question.setFavoriteId(json.optInt("favoriteId", question.getFavoriteId()));
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {}
                });
    }
//删除收藏
    public void deleteFavorites(Context context, String favoriteIds){
        // favoriteIds is sent exactly as the caller built it. Nothing is changed locally, so the
        // caller must update any favorite id it holds.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/deleteQuestionsFromFavoriteList.action")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("favoriteIds",favoriteIds)
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject json, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 从错题集中删除
     */
    public void deleteFromIncorrect(Context context, int qid){
        // Only the user and question ids are sent, and the outcome is never reported back.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/deleteQuestionsFromIncorrect")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId",String.valueOf(qid))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject json, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 提交知识点练习的答案，结果通过 AnswerListener 回调
     */
    public void confirmAnswer(Context context,int questionId, int userPaperId,int userQuestionId,String questionResult){
        // Differs from confirmWorkAnswer in sending userQuestionId and no answerTime. The
        // channelSource value is fixed.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/confirmMyAnswer")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId",String.valueOf(questionId))
                .putParams("typeCode","KNOWLEDGE")
                .putParams("userPaperId",String.valueOf(userPaperId))
                .putParams("userQuestionId",String.valueOf(userQuestionId))
                .putParams("questionResult",questionResult)
                .putParams("channelSource","CS_APP_ANDROID")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String stringResponse, int id) {
                        try {
                            // A null or empty body ends here, so the listener hears nothing for
                            // that reply.
                            if(stringResponse == null || stringResponse.length() < 1) {
                                return;
                            }

                            // A body that is not JSON, or that lacks stateCode, throws
                            // JSONException, which is caught below, so again no result is
                            // reported.
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            Log.i(logTag, "confirmMyAnswer: confirmMyAnswer = " + jsonObject);
                            // Only the exact string "success" counts as accepted; any other state
                            // such as "fail" reports false.
                            if ("success".equals(jsonObject.getString("stateCode"))) {
                                answerListener.onConfirmResult(true);
                            } else {
                                answerListener.onConfirmResult(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors are only logged, so the listener is not told about
                        // them.
                        Log.i(logTag, "confirmMyAnswer: onError（）");
                    }

                });
    }

    /**
     * 提交作业的答案，结果通过 HomeworkSubmitAnswer 回调
     */
    public void confirmWorkAnswer(Context context,int questionId, int userPaperId,String questionResult,int answerTime, final int submitId){
        // Posts to the same endpoint as confirmAnswer. answerTime goes as an int parameter and no
        // userQuestionId is sent. submitId is captured by the callback and returned unchanged.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/confirmMyAnswer")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId",String.valueOf(questionId))
                .putParams("typeCode","WORK")
                .putIntParams("answerTime",answerTime)
                .putParams("userPaperId",String.valueOf(userPaperId))
                .putParams("questionResult",questionResult)
                .putParams("channelSource","CS_APP_ANDROID")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String stringResponse, int id) {
                        try {
                            if(stringResponse == null || stringResponse.length() < 1) {
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(stringResponse);
                            Log.d("zhangsan","confirmMyAnswer: confirmMyAnswer = " + jsonObject);
                            if ("success".equals(jsonObject.getString("stateCode"))) {
                                // Echoing submitId lets the caller match each result to the
                                // submission that produced it when several are in flight.
                                homeworkSubmitAnswer.onSubmitResult(submitId,true);
                            } else {
                                homeworkSubmitAnswer.onSubmitResult(submitId,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged and onSubmitResult is not called, so a caller
                        // waiting for a result will not get one.
                        Log.d("zhangsan","confirmMyAnswer: onError（）");
                    }

                });
    }

    /**
     * Called with true only when the server's stateCode is "success".
     */
    public interface AnswerListener{
        void onConfirmResult(boolean result);
    }
    public interface HomeworkSubmitAnswer{
        void onSubmitResult(int id,boolean result);
    }

    /**
     * Holds only one listener; each call replaces the previous one.
     */
    public void setAnswerListener(AnswerListener listener){
        answerListener = listener;
    }

    public void setHomeworkSubmitAnswer(HomeworkSubmitAnswer submitAnswer){
        this.homeworkSubmitAnswer = submitAnswer;
    }
}
