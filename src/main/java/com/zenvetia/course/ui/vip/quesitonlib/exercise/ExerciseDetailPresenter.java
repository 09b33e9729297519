/*
 * Fetches the question-card list for an exercise screen from one of four endpoints: fast
 * self-test, favorites, chapter test or wrong-question redo. It then hands the parsed cards to the
 * attached view. onAttach must run first, because it casts the view to Context to get the
 * preferences every request reads for subject or knowledge-tree id and page size. Each request
 * also casts the view to Activity for the user id and is tagged with this presenter, so onDetach
 * cancels any call still in flight. Callbacks that still arrive check isViewAttached before
 * touching the view.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class ExerciseDetailPresenter extends BaseMvpPresenter<ExerciseDetailMvpView> {

    private static final String TAG = ExerciseDetailPresenter.class.getSimpleName();
    /**
     * Set in onAttach; a request made before onAttach runs would have no preference store to read
     * from.
     */
    private PreferenceUtil sp;

    @Override
    public void onAttach(ExerciseDetailMvpView view) {
        super.onAttach(view);
        sp = PreferenceUtil.getInstance((Context) view);
    }

    /**
     * 快速自测的请求
     *
     * @param entity 快速自测题目列表信息
     */
    public void getQuestionCardInfoFast(QuestionDetailEntity entity) {
        // Asks for every fast-test question in one page: pageSize is the entity's total count, so
        // totalNum 25 sends pageSize "25" with pageNum 1 from startIndex 0.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveFastQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId((Activity) getMvpView()))
                .putParams("pageSize", entity == null ? 0 : String.valueOf(entity.getTotalNum()))
                .putParams("pageNum", "1")
                .putParams("startIndex", "0")
                .putParams("subjectId", "" + sp.getInt(KeyConstant.SUBJECTID, 0))
                .putParams("isVisibleCard", "1")
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject object, int id) {
                        // A response can arrive after the view has detached; returning here keeps
                        // the callback from calling into a view that is gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        // The whole response JSON is mapped onto QuestionDetailEntity, and only
                        // its card list is forwarded to the view.
                        QuestionDetailEntity entity = new Gson().fromJson(object.toString(), QuestionDetailEntity.class);
                        L.i(TAG, "getQuestionCardInfoFast: mEntity.Card = " + entity.getCardList());
                        getMvpView().updateQuestionCards(entity.getCardList());

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 收藏题库题目的请求
     *
     * @param entity 收藏题库题目列表信息
     */
    public void getQuestionCardInfoFavorite(QuestionDetailEntity entity) {
        // Favorites use the stored favorite count as the page size so one page holds them all; key
        // and questionType are sent empty.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveFavoriteQuestionList.action")
                .putParams("userId", AccountUtils.getUserId((Activity) getMvpView()))
                .putParams("pageSize", "" + sp.getInt(KeyConstant.FAVORITENUM, 0))
                .putParams("pageNum", "1")
                .putParams("key", "")
                .putParams("questionType", "")
                .putParams("subjectId", "" + sp.getInt(KeyConstant.SUBJECTID, -1))
                .putParams("isVisibleCard", "1")
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject object, int id) {
                        if (!isViewAttached()) {
                            return;
                        }
                        QuestionDetailEntity entity = new Gson().fromJson(object.toString(), QuestionDetailEntity.class);
                        L.i(TAG, "getQuestionCardInfoFavorite: mEntity.Card = " + entity.getCardList());
                        getMvpView().updateQuestionCards(entity.getCardList());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 章节测试的请求
     *
     * @param entity 章节列表信息
     */
    public void getQuestionCardInfoChapter(QuestionDetailEntity entity) {
        // The chapter test is selected by the stored knowledge-tree id instead of a subject id,
        // with pageSize, pageNum and startIndex all sent as 0.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId((Activity) getMvpView()))
                .putParams("pageSize", "0")
                .putParams("pageNum", "0")
                .putParams("startIndex", "0")
                .putParams("knowledgeTreeId", "" + sp.getInt(KeyConstant.KNOWLEDGE_TREE_ID, 0))
                .putParams("userQuestionIds", null)
                .putParams("isVisibleCard", "1")
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject object, int id) {
                        if (!isViewAttached()) {
                            return;
                        }

                        L.i(TAG, "getQuestionCardInfoChapter: json----->" + object);
                        QuestionDetailEntity entity = new Gson().fromJson(object.toString(), QuestionDetailEntity.class);
                        // This handler checks the parsed entity for null before forwarding its
                        // cards, which the fast-test and favorite handlers do not.
                        if (entity != null) getMvpView().updateQuestionCards(entity.getCardList());

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 错题重做的请求
     *
     * @param entity 错题列表信息
     */
    public void getQuestionCardInfoWrong(QuestionDetailEntity entity) {
        // Sends the same parameters as the chapter request, keyed by the stored knowledge-tree id,
        // but to the wrong-question endpoint and with userQuestionIds as an empty string.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveWrongQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId((Activity) getMvpView()))
                .putParams("pageSize", "0")
                .putParams("pageNum", "0")
                .putParams("startIndex", "0")
                .putParams("knowledgeTreeId", "" + sp.getInt(KeyConstant.KNOWLEDGE_TREE_ID, 0))
                .putParams("userQuestionIds", "")
                .putParams("isVisibleCard", "1")
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject object, int id) {
                        if (!isViewAttached()) {
                            return;
                        }

                        L.i(TAG, "getQuestionCardInfoWrong: json----->" + object);
                        QuestionDetailEntity entity = new Gson().fromJson(object.toString(), QuestionDetailEntity.class);
                        if (entity != null) getMvpView().updateQuestionCards(entity.getCardList());


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels every request tagged with this presenter, so none of the four calls can deliver
        // to a detached view.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
