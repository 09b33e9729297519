/*
 * Loads data for the knowledge-tree exercise screen over HTTP and hands the results to the
 * attached view. Each public method posts one request tagged with the presenter. When a reply
 * arrives, it checks that the view is still attached, parses the JSON and calls one view method. A
 * failed request ends in onNetError, or in clearFailed when clearing. The view is cast to Context
 * to read the user id and preferences, so it must be a Context.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.daoutils.KnowledgeTreeEntityUtil;
import com.zenvetia.core.greendao.daoutils.QuestionHistoryEntityUtil;
import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.greendao.entity.QuestionHistoryEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseKnowledgeTreePresenter extends BaseMvpPresenter<ExerciseKnowledgeTreeMvpView> {
    private static final String TAG = ExerciseKnowledgeTreePresenter.class.getSimpleName();
    /**
     * Sent as typeCode, and only by getUserQuestionHistory.
     */
    private static final String TYPE_CODE = "KNOWLEDGE";

    /**
     * Asks for the node list of one subject, sending isError as 1 for true and 0 for false. The
     * trees array of the reply becomes the list passed to setKnowledgeTreeInfo.
     */
    public void getKnowledgeTreeInfo(boolean isError, int subjectId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveKnowledgeTree")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("isError", String.valueOf(isError ? 1 : 0))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Replies can arrive after the view has detached, so each callback here
                        // checks attachment before it calls the view.
                        if (isViewAttached()) {
                            getMvpView().onNetError();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int id) {
                        if (!isViewAttached()) return;
                        L.i(TAG, "getKnowledgeTreeInfo--->jsonObject: " + jsonObject);
                        try {
                            // getJSONArray throws when "trees" is missing or not an array. The
                            // exception is printed and the view gets onNetError.
                            JSONArray trees = jsonObject.getJSONArray("trees");
                            if (trees != null) {
                                List<KnowledgeTreeEntity> list = KnowledgeTreeEntityUtil.parseFromJsonArray(trees);
                                L.i(TAG, "getKnowledgeTreeInfo--->list: " + list);
                                getMvpView().setKnowledgeTreeInfo(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is reported through onNetError, the same call a
                            // failed request makes, so the view cannot tell the two apart.
                            getMvpView().onNetError();
                        }
                    }
                });
    }

    /**
     * Asks for question counts of the nodes named in nodeIds, a string sent unchanged, with the
     * same 1 or 0 isError flag. The treeQuestionCount array becomes count entities for
     * setKnowledgeTreeInfoCount.
     */
    public void getKnowledgeTreeQuestionCount(String nodeIds, boolean isError) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("knowledgeTreeIds", nodeIds)
                .putParams("isError", String.valueOf(isError ? 1 : 0))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached()) return;
                        getMvpView().onNetError();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int id) {
                        if (!isViewAttached()) return;
                        L.i(TAG, "getKnowledgeTreeQuestionCount--->jsonObject: " + jsonObject);
                        try {
                            // A missing "treeQuestionCount" ends in the catch below, and the view
                            // gets onNetError.
                            JSONArray jsonArray = jsonObject.getJSONArray("treeQuestionCount");
                            if (jsonArray != null) {
                                List<TreeQuestionCountEntity> list = KnowledgeTreeEntityUtil.parseFromJsonArrayWithCount(jsonArray);
                                L.i(TAG, "getKnowledgeTreeQuestionCount--->list: " + list);
                                getMvpView().setKnowledgeTreeInfoCount(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getMvpView().onNetError();
                        }
                    }
                });
    }

    /**
     * Fetches the user's question history for one subject under the KNOWLEDGE type code. Unlike
     * the tree requests, this one sends subjectId and the user id as ints rather than strings.
     */
    public void getUserQuestionHistory(int subjectId) {
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveUserQuestionHistory.action")
                .putParams("typeCode", TYPE_CODE)
                .putParams("subjectId", subjectId)
                .putParams("userId", AccountUtils.getIntUserId((Context) getMvpView()))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isViewAttached()) return;
                        L.i(TAG, "getUserQuestionHistory: response-------->" + response);
                        // A null reply, or one with no keys, returns here without any call to the
                        // view.
                        if (response == null || response.length() < 1) {
                            return;
                        }
                        QuestionHistoryEntity entity = QuestionHistoryEntityUtil.parseFromJsonObject(response);
                        getMvpView().setUserQuestionHistory(entity);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached()) return;
                        // History failures go to onNetError, the same callback the tree loads use.
                        getMvpView().onNetError();
                    }
                });
    }

    /**
     * 清除做过的题目
     *
     * @param knowledgeTreeId 知识树节点id
     * */
    public void clearUserPaper(final int knowledgeTreeId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/clearUserPaper.action")
                .putParams("userId", AccountUtils.getIntUserId(((Context) getMvpView())))
                .putParams("knowledgeTreeId", knowledgeTreeId)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached()) return;
                        // A failed clear request goes to clearFailed with a fixed message rather
                        // than to onNetError.
                        getMvpView().clearFailed("清除失败");
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int id) {
                        L.i(TAG, "clearUserPaper: " + jsonObject);
                        // A null reply returns without calling the view, so neither clearSuccess
                        // nor clearFailed fires. The log line above runs even when the view is
                        // gone.
                        if (jsonObject == null) return;
                        if (!isViewAttached()) return;
                        try {
                            // rs == 1 means cleared. Any other value passes the server's rsdescp
                            // to clearFailed. A missing rs, or a missing rsdescp on failure, gives
                            // the generic failure message.
                            int rs = jsonObject.getInt("rs");
                            String rsdescp = jsonObject.optString("rsdescp", "清除失败");
                            if (rs == 1) {
                                // clearSuccess gets back the node id captured from the method
                                // argument, not a value from the reply.
                                getMvpView().clearSuccess(knowledgeTreeId);
                            } else {
                                getMvpView().clearFailed(rsdescp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getMvpView().clearFailed("清除失败");
                        }
                    }
                });
    }

    /**
     * 获取指定答案卡信息
     * */
    public void getQuestionCardInfo(final QuestionDetailEntity entity) {
        // The request sends zero page size, page number and start index with isVisibleCard set to
        // 1. The node id comes from preferences under KNOWLEDGE_TREE_ID, with a default of 0, and
        // not from entity; entity is only passed back to the view.
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/my_tiku/retrieveQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("pageSize", "0")
                .putParams("pageNum", "0")
                .putParams("startIndex", "0")
                .putParams("knowledgeTreeId", PreferenceUtil.getInstance((Context) getMvpView()).getInt(KeyConstant.KNOWLEDGE_TREE_ID, 0) + "")
                .putParams("userQuestionIds", null)
                .putParams("isVisibleCard", "1")
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().onNetError();
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                if (!isViewAttached()) return;
                L.i(TAG, "getQuestionCardInfo: json----->" + jsonObject);
                // The whole reply is mapped onto QuestionDetailEntity with Gson, so only fields
                // that entity declares are read.
                Gson gson = new Gson();
                QuestionDetailEntity questionDetailEntity = gson.fromJson(jsonObject.toString(), QuestionDetailEntity.class);
                if (questionDetailEntity != null) {
                    ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = questionDetailEntity.getCardList();
                    // With no card list, the view gets no call.
                    if (cardList == null) return;
                    //遍历所有答案
                    for (int i = 0; i < cardList.size(); i++) {
                        // Cards are scanned in order and only the first one whose isAnswered is -1
                        // is reported. For example, states 1, 1, -1, -1 give index 2. If no card
                        // matches, the view gets no call.
                        if (cardList.get(i).getIsAnswered() == -1) {
                            getMvpView().setNoAnswerIndex(entity, i);
                            return;
                        }
                    }
                }

            }
        });
    }

    /**
     * Besides the base detach, this cancels every request tagged with this presenter, which each
     * public method here sets through tag(this).
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
