/*
 * Fetches the data for the homework result screen over HTTP and pushes it into
 * HomeworkResultActivity. It makes three POST requests: the ranking summary, the question card
 * list, and, once the card count is known, a paged detail request whose raw JSON is saved to
 * preferences. Every request is tagged with this presenter, and every success callback checks act
 * first. This lets onDestroy cut off both pending requests and late callbacks.
 */
package com.zenvetia.course.ui.vip.homework;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.HomeworkRanklistEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeworkResultPresenter {

    /**
     * The owning screen. It is null after onDestroy, which is how callbacks know to stop.
     */
    private HomeworkResultActivity act;

    public HomeworkResultPresenter(HomeworkResultActivity homeworkResultActivity) {
        this.act = homeworkResultActivity;
    }

    public void getQuestionCardResult(final String paperId, final int teachUnitId, final int userId) {
        if (act == null) return;
        // Only this request shows the loading dialog, and both of its callbacks dismiss it.
        act.showLoading();
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParams("paperId", paperId)
                .putParams("teachUnitId", teachUnitId)
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (act == null) return;
                        act.dismissLoading();
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) return;
                        act.dismissLoading();
                        if (response == null) return;
                        Gson gson = new Gson();
                        QuestionDetailEntity questionDetailEntity = gson.fromJson(response.toString(), QuestionDetailEntity.class);
                        ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = questionDetailEntity.getCardList();
                        // A missing card list counts as 0 here and is still passed on to the
                        // activity as null.
                        int totalSize = cardList == null ? 0 : cardList.size();
                        // Requests the detail list sized to the card count, from index 0 with
                        // isVisibleCard 0; for example, 12 cards asks for one page of 12. The call
                        // is not awaited, and its result does not feed the screen update below.
                        getHomeworkDetailList(totalSize, 0, paperId, teachUnitId, userId,0);
                        act.updateAdapter(cardList, questionDetailEntity);
                    }
                });
    }

    /**
     * Fire-and-forget: errors are ignored and no loading dialog is shown.
     */
    public void getHomeworkDetailList(final int pageSize, final int startIndex, final String paperId, final int teachUnitId, final int userId, final int isVisibleCard) {

        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParams("pageSize", pageSize)
                .putParams("startIndex", startIndex)
                .putParams("paperId", paperId)
                .putParams("teachUnitId", teachUnitId)
                .putParams("userId", userId)
                .putParams("isVisibleCard", isVisibleCard)
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) return;
                        if (response == null) return;

                        // Stores the raw response under the endpoint path as the key, replacing
                        // any earlier copy.
                        PreferenceUtil.getInstance(act).saveString("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action",response.toString());

                    }
                });
    }

    /**
     * Runs without a loading dialog. On success, the parsed summary fills the score area.
     */
    public void getHomeworkRanklist(final String paperId, final int teachUnitId, final int userId) {
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveAnsweredResultInfo.action")
                .putParams("paperId", paperId)
                .putParams("teachUnitId", teachUnitId)
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (act == null) return;
                        if (response == null) return;
                        Gson gson = new Gson();
                        HomeworkRanklistEntity rankListData = gson.fromJson(response.toString(), HomeworkRanklistEntity.class);
                        L.i("hw_result","rankListData:"+rankListData.toString());
                        act.setUserHomeworkResultData(rankListData);
                    }
                });
    }

    public void onDestroy() {
        act = null;
        // Cancels every request still pending under this presenter's tag, which all three requests
        // use.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
