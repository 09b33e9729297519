/*
 * Sends a user's practice actions to the question bank server: adding or removing a favorite,
 * removing a wrong question, and submitting an answer either as knowledge practice (typeCode
 * KNOWLEDGE) or as homework (typeCode WORK). Answer submissions report their outcome, judged by
 * the response stateCode, to whichever callback was registered through setListener or
 * setHomeworkSubmitAnswer. Favorite and wrong-question requests are tagged with the presenter so
 * removeListener can cancel them, and removeListener also clears both callbacks so late answer
 * responses are dropped. A callback must be registered before submitting, or the result is
 * discarded.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP  题库 练习
 */

public class OptionBasePresenter {
    private static final String TAG = "OptionBasePresenter";

    /**
     * Receives knowledge-practice answer results; null until setListener and again after
     * removeListener.
     */
    private AnswerListener listener;
    /**
     * Receives homework answer results together with the position passed to
     * confirmHomeworkMyAnswer; null until set and after removeListener.
     */
    private HomeworkSubmitAnswer homeworkSubmitAnswer;

    /**
     * 添加到收藏列表
     */
    public void addToFavoriteList(Context context, int questionId, int subjectId, String typeCode, int userQuestionId, final QuestionDetailEntity.QuestionListEntity question) {
        // The favorite id the server answers is kept on the question, so a later unfavorite
        // deletes this favorite. Failures are silent. The tag lets removeListener cancel this call.
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url("mobile_uc/my_tiku/addToFavoriteQuestion")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId", String.valueOf(questionId))
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("typeCode", typeCode)
                .putParams("userQuestionId", String.valueOf(userQuestionId))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // optInt falls back to the favoriteId already on the question when the key
                        // is absent or not a number, so a response without favoriteId leaves it
                        // unchanged.
                        question.setFavoriteId(response.optInt("favoriteId", question.getFavoriteId()));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 从收藏列表中删除一道题
     */
    public void deleteFavoriteList(Context context,String question_favorite_id){
        // The id is sent as the favoriteIds parameter exactly as given. Responses and errors are
        // ignored, and the tag lets removeListener cancel the request.
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url("mobile_uc/my_tiku/deleteQuestionsFromFavoriteList.action")
                .putParams("userId",AccountUtils.getUserId(context))
                .putParams("favoriteIds",question_favorite_id)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 从错题集删除一道错题
     */
    public void deleteQuestionsFromIncorrect(Context context, int questionId) {
        // As with deleteFavoriteList, nothing is reported back, and the tag makes the call
        // cancellable.
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url("mobile_uc/my_tiku/deleteQuestionsFromIncorrect")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId", String.valueOf(questionId))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 用户用这个确认答案
     */
    public void confirmMyAnswer(
            Context context, int questionId,
            int userPaperId, int userQuestionId, String questionResult) {
        // This request has no tag, so removeListener does not cancel it; instead the null listener
        // check in onResponse drops its result.
        ZenvetiaOkHttp
                .post()
                .url("mobile_uc/my_tiku/confirmMyAnswer")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId", String.valueOf(questionId))
                .putParams("typeCode", "KNOWLEDGE")
                .putParams("userPaperId", String.valueOf(userPaperId))
                .putParams("userQuestionId", String.valueOf(userQuestionId))
                .putParams("questionResult", questionResult)
                .putParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures only log; the listener is not told, so the caller gets no
                        // result at all.
                        L.i(TAG, "confirmMyAnswer: onError（）");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // An empty or null body produces no callback rather than a false
                            // result.
                            if (response == null || response.length() < 1) {
                                return;
                            }
                            // Once removeListener has run, the result is dropped here before any
                            // parsing.
                            if (listener == null) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            L.i(TAG, "confirmMyAnswer: confirmMyAnswer = " + jsonObject);
                            // Any stateCode other than "success" reports false; a body without
                            // stateCode makes getString throw, and the catch below means no
                            // callback is made.
                            if ("success".equals(jsonObject.getString("stateCode"))) {
                                listener.setAnswerResult(true);
                            } else {
                                listener.setAnswerResult(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户用这个确认答案
     */
    public void confirmHomeworkMyAnswer(
            Context context, int questionId,
            int userPaperId, String questionResult, int answerTime, final int position) {
        // Like confirmMyAnswer but sends typeCode WORK and answerTime, and no userQuestionId. It
        // is also untagged, so only the null check in onResponse stops a late result.
        ZenvetiaOkHttp
                .post()
                .url("mobile_uc/my_tiku/confirmMyAnswer")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("questionId", String.valueOf(questionId))
                .putParams("typeCode", "WORK")
                .putParams("answerTime", answerTime)
                .putParams("userPaperId", String.valueOf(userPaperId))
                .putParams("questionResult", questionResult)
                .putParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "confirmMyAnswer: onError（）");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            if (response == null || response.length() < 1) {
                                return;
                            }
                            // Dropped once removeListener has cleared the homework callback.
                            if (homeworkSubmitAnswer == null) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            L.d(TAG, "confirmMyAnswer: confirmMyAnswer = " + jsonObject);
                            if ("success".equals(jsonObject.getString("stateCode"))) {
                                // The position captured at call time is handed back so the
                                // receiver can tell which question this result belongs to, even
                                // when several submissions are in flight.
                                homeworkSubmitAnswer.setHomeworkAnswerResult(position, true);
                            } else {
                                homeworkSubmitAnswer.setHomeworkAnswerResult(position, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    /**
     * Clears both callbacks and cancels every request tagged with this presenter, which covers the
     * favorite and wrong-question calls but not the two answer submissions.
     */
    public void removeListener() {
        listener = null;
        homeworkSubmitAnswer = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    public void setHomeworkSubmitAnswer(HomeworkSubmitAnswer homeworkSubmitAnswer) {
        this.homeworkSubmitAnswer = homeworkSubmitAnswer;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface AnswerListener {
        void setAnswerResult(boolean isTrue);
    }

    /**
     * Public counterpart for homework answers; position is echoed back from
     * confirmHomeworkMyAnswer.
     */
    public interface HomeworkSubmitAnswer {
        void setHomeworkAnswerResult(int position,boolean isTrue);
    }
}
