/*
 * Sends the exercise screen's network requests through ZenvetiaOkHttp and passes the parsed
 * results to the attached view. After the section trees load, getKnowledgeTreeSectionUnitInfo
 * fetches one group's units. After initResultArray(n), the presenter counts unit replies in a
 * boolean array and asks the view to fetch question counts once all n replies or failures are in.
 * Other requests fetch counts for sections or for one unit group, and clear a node's answer
 * record. Every request is tagged with the presenter so onDetach can cancel them, and callbacks
 * stop early when the view is detached.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;

import com.zenvetia.core.greendao.daoutils.KnowledgeTreeEntityUtil;
import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTreeSectionPresenter extends BaseMvpPresenter<KnowledgeTreeSectionMvpView> {

    private static final String TAG = "KnowledgeTreeSectionPresenter";

    /**
     * The attached view must also be a Context, because the user id is read through a cast.
     * isError is sent as 1 or 0.
     */
    public void getKnowledgeTreeSectionInfo(boolean isError, int subjectId, int knowledgeTreeId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveKnowledgeTree")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("knowledgeTreeId", String.valueOf(knowledgeTreeId))
                .putParams("isError", String.valueOf(isError ? 1 : 0))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // This check comes first because the reply can arrive after the view has
                        // detached.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Loading is dismissed before parsing, so a malformed reply still ends the
                        // loading state.
                        getMvpView().dismissLoading();
                        L.i(TAG, "getKnowledgeTreeInfo--->sectionInfo: " + response);
                        try {
                            // getJSONArray throws when "trees" is missing; that lands in the
                            // catch, and the view gets no list.
                            JSONArray array = response.getJSONArray("trees");
                            if (array != null) {
                                List<KnowledgeTreeEntity> list = KnowledgeTreeEntityUtil.parseFromJsonArray(array);
                                getMvpView().setKnowledgeTreeSectionInfo(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // On failure only the loading state ends, and the view receives no list.
                        getMvpView().dismissLoading();
                    }
                });
    }

    /**
     * One slot per expected unit reply, filled in arrival order by unitReturned rather than by
     * group; index is the next slot to fill.
     */
    private boolean[] result;
    private int index = 0;

    /**
     * Must be called with the number of unit requests before they are sent. Without this call,
     * result is null and unitReturned never triggers the count. With a unitCount of 0 the array is
     * empty, and no reply can trigger the count either.
     */
    public void initResultArray(int unitCount) {
        result = new boolean[unitCount];
        index = 0;
    }


    /**
     * Scans every slot; a single unfilled slot means some unit reply is still outstanding.
     */
    private boolean isAllReturn() {
        for (boolean res : result) {
            if (!res)
                return false;
        }
        return true;
    }

    /**
     * 获取单元的子节点
     *
     * @param isError
     * @param subjectId
     * @param treeEntity
     * @param groupPos
     */
    public void getKnowledgeTreeSectionUnitInfo(boolean isError, int subjectId,
                                                KnowledgeTreeEntity treeEntity, final int groupPos) {
        // Asks for the level-2 nodes under treeEntity's node id. groupPos is passed back with the
        // list so the view knows which group the list belongs to. Unlike the section request, this
        // reply does not dismiss loading.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveKnowledgeTree")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("knowledgeTreeId", String.valueOf(treeEntity.getNodeId()))
                .putParams("knowledgeTreeLevel", "2")
                .putParams("isError", String.valueOf(isError ? 1 : 0))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Logging happens before the attach check, so replies that arrive after
                        // detach are still logged.
                        L.i(TAG, "getKnowledgeTreeInfo--->unitInfo: " + response);
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONArray array = response.getJSONArray("trees");
                            if (array != null) {
                                List<KnowledgeTreeEntity> list = KnowledgeTreeEntityUtil.parseFromJsonArray(array);
                                getMvpView().setKnowledgeTreeSectionUnitInfo(list, groupPos);
                            }
                            // The reply is counted once the list has been delivered. If parsing
                            // throws, this call is skipped and the slot stays empty, so this batch
                            // never reaches getKnowledgeTreeQuestionCount.
                            unitReturned();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed unit request also fills a slot, so the question count is still
                    // requested once every unit request has returned.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isViewAttached()) {
                            unitReturned();
                        }
                    }
                });
    }

    /**
     * Example with three units: the slots fill as 0, 1, 2, the third reply makes isAllReturn true,
     * the view is told to fetch counts, and index goes back to 0. The null check covers a missing
     * initResultArray call.
     */
    private void unitReturned() {
        if (result == null || index >= result.length) {
            return;
        }
        result[index] = true;
        index++;
        if (isAllReturn()) {
            getMvpView().getKnowledgeTreeQuestionCount();
            index = 0;
        }
    }

    /**
     * 获取章的做题情况
     *
     * @param knowledgeTreeIds
     * @param isError
     */
    public void getKnowledgeTreeQuestionCount(String knowledgeTreeIds, boolean isError) {
        // knowledgeTreeIds is sent as the caller built it. Failures are ignored, and the view gets
        // no counts.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("knowledgeTreeIds", String.valueOf(knowledgeTreeIds))
                .putParams("isError", String.valueOf(isError ? 1 : 0))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "getKnowledgeTreeQuestionCount--->jsonObject: " + response);
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            // A missing "treeQuestionCount" key throws into the catch, so the view
                            // is left with its previous counts.
                            JSONArray array = response.getJSONArray("treeQuestionCount");
                            if (array != null) {
                                List<TreeQuestionCountEntity> parseFromJsonArrayWithCount = KnowledgeTreeEntityUtil.parseFromJsonArrayWithCount(array);
                                getMvpView().setKnowledgeTreeQuestionCount(parseFromJsonArrayWithCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 获取节的做题情况
     *
     * @param knowledgeTreeIds
     * @param isError
     */
    public void getKnowledgeTreeQuestionUnitCount(String knowledgeTreeIds, boolean isError, final int groupPos) {
        // Same request as the section counts, except that groupPos is carried through to the view
        // so the counts land in one group.
        L.e(TAG, "getKnowledgeTreeQuestionUnitCount: --->knowledgeTreeIds:------------->" + knowledgeTreeIds);
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount")
                .putParams("userId", AccountUtils.getUserId((Context) getMvpView()))
                .putParams("knowledgeTreeIds", String.valueOf(knowledgeTreeIds))
                .putParams("isError", String.valueOf(isError ? 1 : 0))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "getKnowledgeTreeQuestionUnitCount--->jsonObject: " + response);
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONArray array = response.getJSONArray("treeQuestionCount");
                            if (array != null) {
                                List<TreeQuestionCountEntity> parseFromJsonArrayWithCount = KnowledgeTreeEntityUtil.parseFromJsonArrayWithCount(array);
                                getMvpView().setKnowledgeTreeQuestionUnitCount(parseFromJsonArrayWithCount, groupPos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 清除用户在该知识点下的做题记录
     *
     * @param knowledgeTreeId
     */
    public void clearUserPaper(final int knowledgeTreeId) {
        // Uses the int user id and an int node id, unlike the string params of the other requests,
        // and replies go through JSONObjectCallback2.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/my_tiku/clearUserPaper.action")
                .putParams("userId", AccountUtils.getIntUserId((Context) getMvpView()))
                .putParams("knowledgeTreeId", knowledgeTreeId)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().clearFailed("清除失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isViewAttached()) {
                            return;
                        }
                        L.i(TAG, "clearUserPaper: " + response);
                        // A null reply ends without calling either clearSuccess or clearFailed.
                        if (response == null)
                            return;
                        try {
                            // rs == 1 means success. Any other value reports rsdescp, or the
                            // fallback text when that key is absent. A missing rs throws and is
                            // reported as a failure.
                            int rs = response.getInt("rs");
                            String description = response.optString("rsdescp", "清除失败");
                            if (rs == 1) {
                                // The node id captured from the call is passed back to identify
                                // which node was cleared.
                                getMvpView().clearSuccess(knowledgeTreeId);
                            } else {
                                getMvpView().clearFailed(description);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getMvpView().clearFailed("清除失败");
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels every pending request tagged with this presenter. Any callback that still runs
        // stops at its isViewAttached check.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
