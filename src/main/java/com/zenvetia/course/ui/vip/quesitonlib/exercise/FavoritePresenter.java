/*
 * Sends three POST requests to the question-bank favourites endpoints and passes the parsed
 * results to the attached FavoriteMvpView. Each request is tagged with this presenter, so onDetach
 * can cancel any still pending. The list and type-list responses are dropped when no view is
 * attached. Otherwise they are parsed into QuestionDetailEntity (by Gson) or
 * FavoriteQuestionTypeEntity and handed to showFavoriteList or showPopupWindow. The delete
 * response is only logged, and all three onError callbacks do nothing. The user id is read from
 * AccountUtils on every call.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.FavoriteQuestionTypeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;

import okhttp3.Call;

import org.json.JSONObject;

public class FavoritePresenter extends BaseMvpPresenter<FavoriteMvpView> {
    private static final String TAG = "FavoritePresenter";
    /**
     * 获取收藏列表
     */
    public void getFavoriteList(Context context, int pageSize, int pageNum, String name, String type, int subjectId) {
        // Numeric arguments go out as strings, name is sent as "key" and type as "questionType",
        // and isVisibleCard is always "0".
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveFavoriteQuestionList.action")
                .putParams("pageSize", String.valueOf(pageSize))
                .putParams("pageNum", String.valueOf(pageNum))
                .putParams("key", name)
                .putParams("questionType", type)
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("isVisibleCard", "0").build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int statusCode) {
                    }

                    @Override
                    public void onResponse(JSONObject object, int statusCode) {
                        // The response can arrive after the view has detached; returning here
                        // keeps the callback from reaching a view that is gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        // The whole response object is turned back into a JSON string and mapped
                        // by Gson, so the entity's fields must match the response's top-level
                        // keys.
                        QuestionDetailEntity entity = new Gson().fromJson(object.toString(),
                                QuestionDetailEntity.class);
                        getMvpView().showFavoriteList(entity);
                        L.i(TAG, "getFavoriteList: jsonObject = " + object);

                    }
                });
    }

    /**
     * Fetches the favourite question types for one subject; the view shows them in a popup.
     */
    public void getFavoriteTypeList(Context context,int subjectId) {
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveFavoriteQuestionTypeList.action")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("subjectId", String.valueOf(subjectId)).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int statusCode) {
                    }

                    @Override
                    public void onResponse(JSONObject object, int statusCode) {
                        if (!isViewAttached()) {
                            return;
                        }
                        L.i(TAG, "getFavoriteTypeList: jsonObject = " + object);
                        FavoriteQuestionTypeEntity questionTypeEntity = FavoriteQuestionTypeEntity.parseFromJsonObject(object);
                        getMvpView().showPopupWindow(questionTypeEntity);
                    }
                });
    }

    /**
     * favoriteIds is sent exactly as given in one parameter, and the outcome never reaches the
     * view, so the caller cannot tell whether the deletion succeeded.
     */
    public void deleteFavoriteList(Context context, String favoriteIds) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/deleteQuestionsFromFavoriteList.action")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("favoriteIds", favoriteIds)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int statusCode) {

            }

            @Override
            public void onResponse(JSONObject object, int statusCode) {
                // No isViewAttached check is needed here because this callback touches no view.
                L.i(TAG, "onCallBack: jsonObject = " + object);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with tag(this) on every request above, so calls this presenter still has pending
        // are cancelled by that tag when the view goes.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
