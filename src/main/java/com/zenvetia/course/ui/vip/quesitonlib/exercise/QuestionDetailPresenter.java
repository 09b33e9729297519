/*
 * Loads paged question details from the question bank server, both for practice and for the
 * wrong-question set, and hands the result to a QuestionDetailListener. Both requests send the
 * same paging and filter parameters and are tagged with the presenter so onDestroy can cancel
 * them. onDestroy also clears context and listener, after which new calls return at once and late
 * responses are dropped. The practice path saves the raw JSON in preferences and reports null,
 * while the wrong-question path parses the JSON with Gson and passes the entity.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * VIP  题库 练习详情 做题详情
 */

public class QuestionDetailPresenter {
    private static final String TAG = "QuestionDetailPresenter";

    private Context context;
    private QuestionDetailListener listener;

    public QuestionDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取题目的具体信息
     */
    public void getQuestionDetailList(
            final int pageSize, final int pageNum, final int startIndex,
            int knowledgeTreeId, String userQuestionIds
    ){
        // Context is null after onDestroy, so no request is sent.
        if(context == null){
            return;
        }
        String url = "mobile_uc/my_tiku/retrieveQuestionDetailList";
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(url)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("pageSize", String.valueOf(pageSize))
                .putParams("pageNum", String.valueOf(pageNum))
                .putParams("startIndex", String.valueOf(startIndex))
                .putParams("knowledgeTreeId", String.valueOf(knowledgeTreeId))
                .putParams("userQuestionIds", userQuestionIds)
                .putParams("isVisibleCard", "0")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Returning here also keeps the context, which onDestroy clears together
                        // with the listener, from being used below.
                        if (listener == null) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        // The raw response is stored under the endpoint path as its key,
                        // overwriting the previous one. The listener receives null, so the data is
                        // available only through that saved string.
                        PreferenceUtil.getInstance(context).saveString(
                                "mobile_uc/my_tiku/retrieveQuestionDetailList", response.toString());
                        listener.setResult(null);
                        L.i(TAG, "getQuestionDetailList: json----->" + response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        
                    }
                });
    }

    /**
     * 获取错题集列表
     */
    public void getWrongDetailList(
            final int pageSize, final int pageNum, final int startIndex,
            int knowledgeTreeId, String userQuestionIds
    ){
        if(context == null){
            return;
        }
        String url = "mobile_uc/my_tiku/retrieveWrongQuestionDetailList";
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(url)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("pageSize", String.valueOf(pageSize))
                .putParams("pageNum", String.valueOf(pageNum))
                .putParams("startIndex", String.valueOf(startIndex))
                .putParams("knowledgeTreeId", String.valueOf(knowledgeTreeId))
                .putParams("userQuestionIds", userQuestionIds)
                .putParams("isVisibleCard", "0")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Drops responses that arrive after onDestroy.
                        if (listener == null) {
                            return;
                        }
                        L.i(TAG, "getWrongDetailList: json----->" + response);
                        if (response == null) {
                            return;
                        }
                        // Gson maps the whole response onto QuestionDetailEntity; fields absent
                        // from the JSON keep their default values.
                        QuestionDetailEntity imentity = new Gson().fromJson(
                                response.toString(), QuestionDetailEntity.class);
                        L.i(TAG, "QuestionDetailEntity: " +
                                " imentity--->" + imentity.toString());
                        listener.setResult(imentity);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    public void setListener(QuestionDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Call when the owning screen is destroyed; afterwards both request methods do nothing and
     * pending responses are discarded.
     */
    public void onDestroy() {
        this.context = null;
        this.listener = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

}
