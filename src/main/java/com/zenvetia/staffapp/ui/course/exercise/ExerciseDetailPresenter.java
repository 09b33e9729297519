/*
 * Fetches answer-card lists for the exercise detail screen from four endpoints: fast practice,
 * favorites, chapter practice and wrong-question practice. Each request is a form POST built from
 * the current user id and ids stored in preferences. Each response is parsed with Gson into a
 * QuestionDetailEntity, and only its card list is passed to the activity's onCardListChanged. The
 * error callbacks are empty, so the activity hears nothing when a request fails.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 习题详情页面的Presenter
 */
public class ExerciseDetailPresenter {

    /**
     * Held for the presenter's whole life; every success callback reports into it.
     */
    private ExerciseDetailActivity activity;
    /**
     * Shared by the favorite, chapter and wrong loaders. loadFastCards fetches its own
     * PreferenceUtil instance instead.
     */
    private PreferenceUtil preferenceUtil;

    public ExerciseDetailPresenter(ExerciseDetailActivity activity) {
        this.activity = activity;
        this.preferenceUtil = PreferenceUtil.getInstance(activity);
    }

    /**
     * pageSize is the entity's total question count as a string, so a total of 40 asks for 40
     * cards on page 1. A null entity sends the Integer 0 instead. A missing subject id defaults to
     * 0.
     */
    public void loadFastCards(QuestionDetailEntity questionDetail) {//下拉答题卡的
        /*** 请求参数 */
        int subjectId =PreferenceUtil.getInstance(activity).getInt(KeyConstant.SUBJECT_ID, 0);
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveFastQuestionDetailList")
                .addParam("userId", (Object) AccountUtils.getUserId(activity))
                .addParam("pageSize", questionDetail == null ? (Object) 0 : (Object) String.valueOf(questionDetail.getTotalNum()))
                .addParam("pageNum", (Object) "1")
                .addParam("startIndex", (Object) "0")
                .addParam("subjectId", (Object) ("" + subjectId))
                .addParam("isVisibleCard", (Object) "1")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The callback hands over a plain Object, which is cast to JSONObject
                        // before parsing.
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(JSONObject response, int id) {
                        // The JSON object is turned back into text so Gson can map it onto the
                        // same entity type used for question details. Only its card list is used.
                        QuestionDetailEntity mEntity = (QuestionDetailEntity) new Gson().fromJson(response.toString(), QuestionDetailEntity.class);
                        Log.i("TAG", "getQuestionCardInfoFast: mEntity.Card = " + mEntity.getCardList());
                        activity.onCardListChanged(mEntity.getCardList());
                    }

                });
    }

    /**
     * 请求收藏的答题卡数据
     */
    public void loadFavoriteCards(QuestionDetailEntity QuestionDetail) {
        /*** 请求参数 */

        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveFavoriteQuestionList.action")
                .addParam("userId", (Object) AccountUtils.getUserId(activity))
                .addParam("pageSize", (Object) ("" + (preferenceUtil.getInt(KeyConstant.FAVORITE_NUM, 0))))
                .addParam("pageNum", (Object) "1")
                .addParam("key", (Object) "")
                .addParam("questionType", (Object) "")
                .addParam("subjectId", (Object) ("" + (preferenceUtil.getInt(KeyConstant.SUBJECT_ID, -1))))
                .addParam("isVisibleCard", (Object) "1")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(JSONObject response, int id) {
                        QuestionDetailEntity mEntity = (QuestionDetailEntity) new Gson().fromJson(response.toString(), QuestionDetailEntity.class);
                        Log.i("TAG", "getQuestionCardInfoFavorite: mEntity.Card = " + mEntity.getCardList());
                        activity.onCardListChanged(mEntity.getCardList());
                    }

                });
    }

    /**
     * 请求章节联系的答题卡数据
     */
    public void loadChapterCards(QuestionDetailEntity questionDetail) {
        // Both paging values are the string "0". The knowledge tree id is read from preferences
        // with default 0, and userQuestionIds is passed as null.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveQuestionDetailList")
                .addParam("userId", (Object) AccountUtils.getUserId(activity))
                .addParam("pageSize", (Object) "0")
                .addParam("pageNum", (Object) "0")
                .addParam("startIndex", (Object) "0")
                .addParam("knowledgeTreeId", (Object) ("" + (preferenceUtil.getInt(KeyConstant.KNOWLEDGE_TREE_ID, 0))))
                .addParam("userQuestionIds", (Object) null)
                .addParam("isVisibleCard", (Object) "1")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(JSONObject response, int id) {
                        // The raw JSON is logged before parsing.
                        Log.i("TAG", "getQuestionCardInfoChapter: json----->" + response);
                        QuestionDetailEntity mEntity = (QuestionDetailEntity) new Gson().fromJson(response.toString(), QuestionDetailEntity.class);
                        // Only a non-null parse result reaches the activity.
                        if (mEntity != null) {
                            activity.onCardListChanged(mEntity.getCardList());
                        }
                    }

                });
    }

    /**
     * 请求错处联系的答题卡数据
     */
    public void loadWrongCards(QuestionDetailEntity questionDetail) {
        // The request matches loadChapterCards except for the endpoint and userQuestionIds, which
        // is sent as an empty string rather than null.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWrongQuestionDetailList")
                .addParam("userId", (Object) AccountUtils.getUserId(activity))
                .addParam("pageSize", (Object) "0")
                .addParam("pageNum", (Object) "0")
                .addParam("startIndex", (Object) "0")
                .addParam("knowledgeTreeId", (Object) ("" + (preferenceUtil.getInt(KeyConstant.KNOWLEDGE_TREE_ID, 0))))
                .addParam("userQuestionIds", (Object) "")
                .addParam("isVisibleCard", (Object) "1")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(JSONObject response, int id) {
                        Log.i("TAG", "getQuestionCardInfoWrong: json----->" + response);
                        QuestionDetailEntity mEntity = (QuestionDetailEntity) new Gson().fromJson(response.toString(), QuestionDetailEntity.class);
                        // As with chapter cards, a null parse result is dropped without notifying
                        // the activity.
                        if (mEntity != null) {
                            activity.onCardListChanged(mEntity.getCardList());
                        }
                    }

                });
    }
}
