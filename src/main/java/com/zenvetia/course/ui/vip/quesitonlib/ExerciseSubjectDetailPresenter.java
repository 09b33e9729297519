/*
 * Makes the subject screen's network requests and hands parsed results to the attached view. Every
 * request is tagged with this presenter, so onDetach cancels all outstanding ones at once; each
 * success callback checks isViewAttached before touching the view. The attached view is cast to
 * Context to look up the user id, so it has to be an Activity or other Context. Only the
 * order-exercise call is also kept on its own, so the loading dialog can cancel it.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.greendao.daoutils.SubjectInfoEntityUtil;
import com.zenvetia.core.greendao.entity.SubjectInfoEntity;
import com.zenvetia.core.greendao.entity.SubjectQuestionCountEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseSubjectDetailPresenter extends BaseMvpPresenter<ExerciseSubjectDetailMvpView> {
    private static final String TAG = ExerciseSubjectDetailPresenter.class.getSimpleName();
    /**
     * Holds only the latest order-exercise call; a newer call replaces it, and
     * onFastQuestionRequestCancel cancels that one.
     */
    private RequestCall fastQuestionRequestCall;

    /**
     * The response goes through SubjectInfoEntityUtil.parseJsonObject into setSubjectInfo; a
     * failure shows the network error.
     */
    void getPersonalSubjectInfo(int subjectId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrievePersonalSubjectInfo")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("subjectId", String.valueOf(subjectId))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (! isViewAttached())return;
                getMvpView().showNetError();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (! isViewAttached())return;
                L.i(TAG, "onCallBack: json = " + response);
                SubjectInfoEntity entity = SubjectInfoEntityUtil.parseJsonObject(response);
                getMvpView().setSubjectInfo(entity);
            }
        });
    }

    /**
     * fastTotalNum is sent as pageSize with pageNum 1, so a single page holds every question. i
     * becomes startIndex and isDirtyData becomes isVisibleCard.
     */
    void getFastQuestionList(final Context context, int fastTotalNum, int pageNum, int i, int subjectId, int isDirtyData) {
        fastQuestionRequestCall = ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveFastQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("pageSize", String.valueOf(fastTotalNum))
                .putParams("pageNum", String.valueOf(pageNum))
                .putParams("startIndex", String.valueOf(i))
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("isVisibleCard", String.valueOf(isDirtyData))
                .build();
        fastQuestionRequestCall.execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // a cancelled request ends with "Socket closed"
                if (e.getMessage() != null && e.getMessage().contains("Socket closed")) return;
                // Other failures reach the view only while it is still attached.
                if (! isViewAttached())return;
                getMvpView().showNetError();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (! isViewAttached())return;
                // The raw response body is kept in preferences under the request path as key; the
                // view itself is passed null.
                PreferenceUtil.getInstance(context).saveString("mobile_uc/my_tiku/retrieveFastQuestionDetailList", response.toString());
                getMvpView().jumpToFastQuestion(null);
                L.i(TAG, "onCallBack: getFastQuestionList = " + response.toString());
            }
        });
    }

    /**
     * Does nothing before the first order-exercise request.
     */
    void onFastQuestionRequestCancel() {
        if (fastQuestionRequestCall == null)
            return;

        fastQuestionRequestCall.cancel();
    }

    /**
     * subjectId is sent as-is under the plural key subjectIds. Each int flag is sent as its
     * decimal string, and the activity passes 1 for all five.
     */
    void getSubjectQuestionCount(String subjectId, int isVisibleTestNum, int isVisibleTreeProgressBar,
                                 int isVisibleFastProgressBar, int isVisibleFalseNum, int isVisibleFavoriteNum) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveSubjectQuestionCount")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("subjectIds", subjectId)
                .putParams("isVisibleTestNum", String.valueOf(isVisibleTestNum))
                .putParams("isVisibleTreeProgressBar", String.valueOf(isVisibleTreeProgressBar))
                .putParams("isVisibleFastProgressBar", String.valueOf(isVisibleFastProgressBar))
                .putParams("isVisibleFalseNum", String.valueOf(isVisibleFalseNum))
                .putParams("isVisibleFavoriteNum", String.valueOf(isVisibleFavoriteNum))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the view gets no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (! isViewAttached())return;
                        L.i(TAG, "getSubjectList: " + response.toString());
                        try {
                            L.i(TAG, "getSubjectQuestionCount: 带参数" + response);
                            Gson gson = new Gson();
                            // Expects an array under subjectQuestionCount. If it is missing or not
                            // an array, the JSONException is caught and the view is not updated.
                            JSONArray map = response.getJSONArray("subjectQuestionCount");
                            List<SubjectQuestionCountEntity> list = gson.fromJson(map.toString(),new TypeToken<List<SubjectQuestionCountEntity>>(){}.getType());
                            getMvpView().getSubjectCountInfo(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels every request still tagged with this presenter, so no callback arrives after the
        // view is detached.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

}
