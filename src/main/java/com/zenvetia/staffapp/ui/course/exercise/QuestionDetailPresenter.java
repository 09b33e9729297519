/*
 * Fetches one page of question details for a knowledge-tree node from one of two endpoints that
 * take the same parameters. The plain list stores the raw reply JSON in preferences under the
 * endpoint path, then calls the listener with null, so the listener must read the stored string.
 * The wrong-question list maps the reply with Gson and passes the entity itself. Callers must set
 * the listener before the reply arrives, because it is used without a check. Errors are dropped
 * silently.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.PreferenceUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class QuestionDetailPresenter {
    private QuestionDetailListener listener;
    private static final String logTag = QuestionDetailPresenter.class.getSimpleName();
    private Context context;

    public QuestionDetailPresenter(Context context){
        this.context = context;
    }

    /**
     * pageNo is sent as pageNum and diffValue as startIndex. questionIds is passed through as
     * given, and isVisibleCard is always "0".
     */
    public void getQuestionDetailList(int pageSize,int pageNo,int diffValue,
                                      int knowledgeId,String questionIds){
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("pageSize",String.valueOf(pageSize))
                .putParams("pageNum",String.valueOf(pageNo))
                .putParams("startIndex",String.valueOf(diffValue))
                .putParams("knowledgeTreeId",String.valueOf(knowledgeId))
                .putParams("userQuestionIds",questionIds)
                .putParams("isVisibleCard","0")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject json, int id) {
                        if(json != null){
                            // Each reply overwrites the previous one stored under this same key.
                            PreferenceUtil.getInstance(context).putString("mobile_uc/my_tiku/retrieveQuestionDetailList",json.toString());
                            // The null argument tells the listener to read the data that was just
                            // stored.
                            listener.onDetailLoaded(null);
                            Log.i(logTag, "getQuestionDetailList: json----->"+json);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    public void getWrongDetailList(int pageSize,int pageNo,int diffValue,
                                   int knowledgeId,String questionIds){
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWrongQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("pageSize",String .valueOf(pageSize))
                .putParams("pageNum", String.valueOf(pageNo))
                .putParams("startIndex",String.valueOf(diffValue))
                .putParams("knowledgeTreeId",String.valueOf(knowledgeId))
                .putParams("userQuestionIds",questionIds)
                .putParams("isVisibleCard","0")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject json, int id) {
                        Log.i(logTag, "getWrongDetailList: json----->"+json);
                        if(json != null){

                            Gson gson = new Gson();
                            // Gson fills the entity from JSON keys that match its field names.
                            // Keys with no matching field are skipped.
                            QuestionDetailEntity questionDetailEntity = gson.fromJson(json.toString(),QuestionDetailEntity.class);
                            Log.i(logTag, "QuestionDetailEntity:  entity--->"+questionDetailEntity.toString());
                            listener.onDetailLoaded(questionDetailEntity);

                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setListener(QuestionDetailListener listener){
        this.listener = listener;
    }
}
