/*
 * HomeworkDialog calls loadHomeworkList from its onStart, and the parsed papers go straight to
 * dialog.showHomeworkList. Picking an unfinished paper calls loadQuestionDetails, which posts to
 * the question-list action once, stores the parsed QuestionDetailEntity in questionDetail and then
 * calls loadQuestionPage on the same action. When that second response arrives, its JSON is cached
 * in preferences and detailListener.onQuestionResultChanged is called with the stored
 * questionDetail. So the two steps share the questionDetail field, and setDetailListener must run
 * before any second-step response comes back.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.entity.CourseHomeWorkIdEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.course.ui.vip.homework.HomeworkDetailListener;
import com.zenvetia.core.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads homework lists and question data for HomeworkDialog and reports the results back to it.
 */
public class HomeworkDialogPresenter {

    private Activity activity;
    private HomeworkDialog dialog;

    /**
     * Written only by the first step's response and read by the second step's callback, so it
     * always holds the result of the most recent first-step response.
     */
    private QuestionDetailEntity questionDetail;

    /**
     * Null until setDetailListener runs. HomeworkDialog calls setDetailListener right after it
     * builds this presenter.
     */
    private HomeworkDetailListener detailListener;

    public HomeworkDialogPresenter(Activity activity, HomeworkDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Two-step load. The first call has no paging fields and is used to learn the card count.
     * loadQuestionPage then requests every card in one page from index 0; for example, 12 cards
     * give pageSize 12, startIndex 0. Errors in both steps are ignored, so nothing visible
     * happens.
     */
    public void loadQuestionDetails(final String paperId,
                                    final int teachUnitId,
                                    final String userId) {
        // Unlike the requests in HomeVipPresenter, none of the requests here attach a tag.
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action")
                .putParams("paperId", paperId)
                .putParams("teachUnitId", teachUnitId)
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        parseQuestionDetails(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    // The int parameter receives the callback's request id and is not read.
                    public void parseQuestionDetails(JSONObject jsonObject, int showCardVisibility) {
                        if (jsonObject != null) {
                            // Kept in a field because the listener later receives this object, not
                            // the page response.
                            questionDetail = new Gson().fromJson(jsonObject.toString(), QuestionDetailEntity.class);
                            // When Gson yields null, or the input JSON is null, the second step
                            // never starts and the listener is not called.
                            if (questionDetail != null) {
                                ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList =
                                        questionDetail.getCardList();
                                // A null card list gives pageSize 0.
                                loadQuestionPage(cardList == null ? 0 : cardList.size(), 0,
                                        paperId, teachUnitId, userId, 0);
                            }
                        }
                    }
                });
    }

    /**
     * loadQuestionDetails passes 0 for startIndex and isVisibleCard. The page response itself is
     * not parsed into an entity; only its raw string is kept.
     */
    public void loadQuestionPage(int pageSize, int startIndex, final String paperId, final int teachUnitId, final String userId, int
            isVisibleCard) {
        ZenvetiaOkHttp.post()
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
                    public void onResponse(JSONObject response, int id) {
                        parsePageResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    public void parsePageResponse(JSONObject jsonObject, int showCardVisibility) {
                        // The page response is cached in preferences with the action path as key,
                        // overwriting the previous entry. detailListener must be set before this
                        // callback runs.
                        if (jsonObject != null && activity != null) {
                            PreferenceUtil.getInstance(activity)
                                    .saveString("mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action",
                                            jsonObject.toString());
                            // The object handed on comes from the first step, so the page response
                            // changes only the cached preference entry and not what the listener
                            // receives.
                            detailListener.onQuestionResultChanged(questionDetail, paperId, teachUnitId);
                        }
                    }
                });
    }

    /**
     * The course id is sent as teachUnitId and the course's remark as homeworkId.
     */
    public void loadHomeworkList(CourseEntity mCourse, String userId) {
        // mCourse must be non-null, because its getters run before the request is built.
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_tiku/retrieveClassWorkList.action")
                .putParams("userId", userId)
                .putParams("teachUnitId", mCourse.getCourseId())
                .putParams("homeworkId", mCourse.getHomeWorkId())
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        parseHomeworkList(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failures are only logged, so the list the dialog already shows stays
                        // unchanged.
                        Log.d("jdoe", "getHomeWorkList" + e.toString());
                    }

                    public void parseHomeworkList(JSONArray jsonArray, int showCardVisibility) {
                        Log.d("jdoe", "getHomeWorkList : " + jsonArray);
                        // A null array leaves the dialog as it is. Each non-null response replaces
                        // the adapter, because showHomeworkList builds a new one every time.
                        if (jsonArray != null) {
                            List<CourseHomeWorkIdEntity> courseHomeWorkIdEntities = CourseHomeWorkIdEntity.parseJsonArray(jsonArray);
                            dialog.showHomeworkList(courseHomeWorkIdEntities);
                        }
                    }
                });
    }

    /**
     * The listener is stored but never cleared, so it stays referenced as long as this presenter
     * lives.
     */
    public void setDetailListener(HomeworkDetailListener listener) {
        this.detailListener = listener;
    }
}
