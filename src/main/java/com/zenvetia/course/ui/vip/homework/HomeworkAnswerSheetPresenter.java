/*
 * Does the network work for the answer sheet, with two POST requests tagged with this presenter so
 * that onDestroy cancels both. getQuestionCardResult loads the paper's cards, maps the whole JSON
 * reply into a QuestionDetailEntity with Gson, and pushes the card list to the activity: first the
 * hand-in button state, then the grid. handInHomework submits the last sub-question's answer
 * together with the elapsed seconds. On success it moves the activity to the result screen, and on
 * failure it shows a toast. Each callback checks act first, so nothing reaches an activity after
 * onDestroy has cleared it.
 */
package com.zenvetia.course.ui.vip.homework;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkAnswerSheetPresenter {
    /**
     * Set to null by onDestroy; callbacks that find it null do nothing.
     */
    private HomeworkAnswerSheetActivity act;

    public HomeworkAnswerSheetPresenter(HomeworkAnswerSheetActivity act) {
        this.act = act;
    }
    public void getQuestionCardResult(String paperId, int teachUnitId, int userId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParams("paperId", paperId)
                .putParams("teachUnitId", teachUnitId)
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the callback's base handling runs, so a failed load leaves the
                        // button and grid in their initial state.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null)return;

                        // An empty JSON object also stops here, with the same result as a failed
                        // load.
                        if (response == null || response.length() < 1){
                            return;
                        }
                        QuestionDetailEntity entity = new Gson().fromJson(response.toString(), QuestionDetailEntity.class);
                        // Gson leaves a field null when the reply lacks it, and setTvHandHomework
                        // then fails while iterating a null list.
                        ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = entity.getCardList();
                        L.i("febmaple", "mycardList:" + cardList.toString());
                        // Both calls receive the same list, so the button state and the cell
                        // backgrounds are drawn from one reply.
                        act.setTvHandHomework(cardList);
                        act.updateAdapter(cardList, entity);
                    }
                });
    }

    /**
     * Submits the final sub-question of the last question together with the elapsed seconds. A
     * reply with rs 1 counts as success and moves to the result screen.
     */
    public void handInHomework(String paperId, int teachUnitId, int userId, QuestionDetailEntity lastQuestionEntity, int timeSpan) {
        if (act == null)return;

        // Takes the final entry of the question list; an empty list throws
        // IndexOutOfBoundsException before any request is sent.
        QuestionDetailEntity.QuestionListEntity questionEntity = lastQuestionEntity.getQuestionList().get(lastQuestionEntity.getQuestionList().size() - 1);
        // Numeric ids are sent as strings, while answerTime is sent as the whole seconds measured
        // by the activity.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/confirmMyAnswer")
                .putParams("userId", userId)
                .putParams("questionId", String.valueOf(questionEntity.getQuestionId()))
                .putParams("typeCode", "WORK")
                .putParams("answerTime", timeSpan)
                .putParams("userPaperId", String.valueOf(questionEntity.getUserPaperId()))
                .putParams("userQuestionId", String.valueOf(questionEntity.getUserQuestionId()))
                .putParams("questionResult", questionEntity.getQuestionResult())
                .putParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null)return;

                        // The toast is posted to the main thread because it changes the UI.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort("提交作业失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (act == null)return;

                        // A null or empty body ends the hand-in with no toast and no navigation.
                        if (response == null || response.length() < 1){
                            return;
                        }
                        // A reply whose rs is not 1 is a refused hand-in, shown as the failed one.
                        try {
                            if (new JSONObject(response).getInt("rs") != 1) {
                                ToastUtil.showShort("提交作业失败");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        act.jumpHomeworkResult();
                    }


                });
    }

    /**
     * Call from the activity's onDestroy: clearing act first makes any reply that is already
     * queued return early.
     */
    public void onDestroy(){
        act = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
