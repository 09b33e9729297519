/*
 * Sends the favorites requests through ZenvetiaOkHttp's form POST builder and passes the parsed
 * results to the hosting activity through FavoriteInterface. Every request carries the user id
 * from AccountUtils. The question page is parsed with Gson into QuestionDetailEntity, while the
 * type counts go through FavoriteQuestionTypeEntity.parseFromJsonObject and are posted to the main
 * thread. Deletion only logs its response. Failures are logged for the list and delete requests;
 * the type-count request ignores them.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.FavoriteQuestionTypeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class FavoritePresenter {
    private final static String TAG = FavoritePresenter.class.getSimpleName();
    private FavoriteInterface view;
    private FavoriteActivity activity;

    public FavoritePresenter(Context context) {
        // The context must be a FavoriteActivity that also implements FavoriteInterface, or these
        // casts throw ClassCastException.
        this.activity = (FavoriteActivity)context;
        this.view = (FavoriteInterface)activity;
    }

    /**
     * Numeric arguments are sent as strings, condition is sent under the key "key", and
     * isVisibleCard is always "0".
     */
    public void requestFavoriteList(Context context, int pageSize, int pageNum,
                       String condition, String questionType, int subjectId) {

        ZenvetiaOkHttp.newPostFormBuilder()
                .addUrl("mobile_uc/my_tiku/retrieveFavoriteQuestionList.action")
                .params("pageSize", (Object) String.valueOf(pageSize))
                .params("pageNum", (Object) String.valueOf(pageNum))
                .params("key", (Object) condition)
                .params("questionType", (Object) questionType)
                .params("subjectId", (Object) String.valueOf(subjectId))
                .params("userId", (Object) AccountUtils.getUserId(context))
                .params("isVisibleCard", (Object) "0")
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                // The callback's response is cast to JSONObject before parsing.
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "getFavoriteList: request failed", e);
            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Gson gson = new Gson();
                // Gson maps the JSON to QuestionDetailEntity field by field, through a round trip
                // to a string.
                QuestionDetailEntity entity = gson.fromJson(
                        jsonObject.toString(), QuestionDetailEntity.class);
                // This runs on whatever thread delivers the callback; unlike the type-count
                // request, it does not go through runOnUiThread.
                view.showQuestions(entity);
                Log.i(TAG, "getFavoriteList: jsonObject = " + jsonObject);
            }
        });
    }

    /**
     * 获取收藏夹不同类型的题的数目
     */
    public void requestFavoriteTypeList(Context context, int subjectId) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .addUrl("mobile_uc/my_tiku/retrieveFavoriteQuestionTypeList.action")
                .params("userId", (Object) AccountUtils.getUserId(context))
                .params("subjectId", (Object) String.valueOf(subjectId))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i(TAG, "getFavoriteTypeList: jsonObject = " + jsonObject);
                final FavoriteQuestionTypeEntity typeEntity =
                        FavoriteQuestionTypeEntity.parseFromJsonObject(jsonObject);
                // showQuestionTypes is posted to the activity's main thread, so the view can
                // update widgets directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showQuestionTypes(typeEntity);
                    }
                });
            }
        });
    }

    /**
     * ids goes out unchanged as one favoriteIds value. The response is only logged, so nothing
     * here refreshes the list.
     */
    public void deleteFavorites(Context context, String ids) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .addUrl("mobile_uc/my_tiku/deleteQuestionsFromFavoriteList.action")
                .params("userId", (Object) AccountUtils.getUserId(context))
                .params("favoriteIds", (Object) ids)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "deleteFavorites: request failed", e);
            }

            public void handleResponse(JSONObject jsonObject, int id) {
                Log.i(TAG, "onCallBack: jsonObject = " + jsonObject);
            }
        });
    }
}
