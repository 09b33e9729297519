/*
 * Sends form POST requests for the knowledge tree and hands the parsed results back to the
 * activity. loadSections fetches the top-level trees and passes them to updateTreeList. For each
 * group, the caller calls setUnitCount once and then loadUnits. Each unit response or failure is
 * counted in unitLoaded/unitsLoaded, and when the count is full activity.loadTreeCounts is
 * triggered. The two count loaders send the same request but apply the results either to the whole
 * tree or to one group's children. clearUserPaper calls restartSection when the server reports
 * success.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.util.Log;

import com.zenvetia.staffapp.daoutils.KnowledgeTreeEntityUtil;
import com.zenvetia.staffapp.entity.KnowledgeTreeEntity;
import com.zenvetia.staffapp.entity.TreeQuestionCountEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTreeSectionPresenter {
    private static final String LOG_TAG = KnowledgeTreeSectionPresenter.class.getSimpleName();

    private KnowledgeTreeSectionActivity activity;
    /**
     * These count unit responses in the current batch. unitLoaded is null until setUnitCount, and
     * while it is null countUnitLoaded does nothing.
     */
    private int unitsLoaded = 0;
    private boolean[] unitLoaded;

    public KnowledgeTreeSectionPresenter(KnowledgeTreeSectionActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading state shown here is dismissed on success and on failure. isError is sent as "1"
     * or "0".
     */
    public void loadSections(boolean isError, int subjectId, int knowledgeTreeId) {
        activity.showLoading();
        int err = isError?1:0;
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveKnowledgeTree")
                .putParams("userId", (Object) AccountUtils.getUserId(activity))
                .putParams("subjectId", (Object) String.valueOf(subjectId))
                .putParams("knowledgeTreeId", (Object) String.valueOf(knowledgeTreeId))
                .putParams("isError", (Object) String.valueOf(err))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleSections((JSONObject)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.dismissLoading();
                    }

                    public void handleSections(JSONObject sectionInfo, int id){
                        activity.dismissLoading();
                        Log.i(LOG_TAG,"getKnowledgeTreeInfo--->sectionInfo: " + sectionInfo);
                        try {
                            // org.json throws JSONException when "trees" is missing. That case is
                            // caught below and updateTreeList is not called.
                            JSONArray sectionArray = sectionInfo.getJSONArray("trees");
                            if (sectionArray != null){
                                List<KnowledgeTreeEntity> knowledgeTreeEntityList = KnowledgeTreeEntityUtil.parseNodeList(sectionArray);
                                activity.updateTreeList(knowledgeTreeEntityList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Call this before each batch of loadUnits calls, with one slot per request. For example,
     * setUnitCount(3) is followed by three loadUnits calls.
     */
    public void setUnitCount(int unitCount) {
        unitLoaded = new boolean[unitCount];
        unitsLoaded = 0;
    }
    /**
     * Returns true only if every slot is set, and true for an empty array. Slots are filled from
     * index 0 upward, so this matches unitsLoaded reaching the length.
     */
    private boolean allUnitsLoaded() {
        boolean loaded = false;
        for (int i = 0; i < unitLoaded.length; ++i) {
            if (!unitLoaded[i]) {
                return loaded;
            }
        }
        loaded = true;
        return loaded;
    }
    /**
     * Sends the same request as loadSections but for one node at knowledgeTreeLevel "2". The
     * captured groupPosition sends the children to the right group, even though the completion
     * count ignores it.
     */
    public void loadUnits(boolean isError, final int subjectId, final KnowledgeTreeEntity node, final int groupPosition) {
        int err = isError?1:0;
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveKnowledgeTree")
                .putParams("userId", (Object) AccountUtils.getUserId(activity))
                .putParams("subjectId", (Object) String.valueOf(subjectId))
                .putParams("knowledgeTreeId", (Object) String.valueOf(node.getNodeId()))
                .putParams("knowledgeTreeLevel", (Object) "2")
                .putParams("isError", (Object) String.valueOf(err))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleUnits((JSONObject)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are counted too, so one failed unit request does not stop
                        // loadTreeCounts from running.
                        Log.e(LOG_TAG, "getKnowledgeTreeInfo--->unit request failed", e);
                        T.showToast((Context) activity, (CharSequence) "加载失败");
                        countUnitLoaded();
                    }

                    // Example with 2 units: the first reply gives [true,false] and a count of 1.
                    // The second gives [true,true] and a count of 2, which calls loadTreeCounts
                    // and resets the count to 0. The slots stay true, so setUnitCount must be
                    // called again before a new batch.
                    private void countUnitLoaded() {
                        if (unitLoaded != null && unitsLoaded < unitLoaded.length) {
                            unitLoaded[unitsLoaded] = true;
                            unitsLoaded += 1;
                            if (allUnitsLoaded()) {
                                activity.loadTreeCounts();
                                unitsLoaded = 0;
                            }
                        }
                    }


                    public void handleUnits(JSONObject unitInfo, int id){
                        Log.i(LOG_TAG,"getKnowledgeTreeInfo--->unitInfo: " + unitInfo);
                        try {
                            JSONArray nodeArray = unitInfo.getJSONArray("trees");
                            if (nodeArray != null){
                                List<KnowledgeTreeEntity> treeEntityList = KnowledgeTreeEntityUtil.parseNodeList(nodeArray);
                                activity.setChildNodes(treeEntityList, groupPosition);
                            }

                            // Responses are counted in arrival order, not by groupPosition. When
                            // the count reaches the array length, tree counts are requested and
                            // the counter returns to 0. A failed request is counted the same
                            // way in onError.
                            countUnitLoaded();
                        } catch (JSONException e) {
                            // A parse failure lands here before countUnitLoaded runs, so that
                            // response is not counted toward the batch.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * treeIds is sent unchanged. Failures are ignored without any message, and the counts apply to
     * the tree as a whole through applyQuestionCounts.
     */
    public void loadQuestionCounts(String treeIds,boolean isError){
        int err = isError?1:0;
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount")
                .putParams("userId", (Object) AccountUtils.getUserId(activity))
                .putParams("knowledgeTreeIds", (Object) String.valueOf(treeIds))
                .putParams("isError", (Object) String.valueOf(err))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleQuestionCounts((JSONObject)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleQuestionCounts(JSONObject jsonObject, int id){
                        Log.i(LOG_TAG,"getKnowledgeTreeQuestionCount--->jsonObject: " + jsonObject);
                        try {
                            JSONArray countArray = jsonObject.getJSONArray("treeQuestionCount");
                            if (countArray != null){
                                List<TreeQuestionCountEntity> countEntityList = KnowledgeTreeEntityUtil.parseQuestionCountList(countArray);
                                activity.applyQuestionCounts(countEntityList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * Works like loadQuestionCounts, but the captured groupPosition lets applyChildCounts update
     * only that group's children.
     */
    public void loadUnitQuestionCounts(String knowledgeTreeIds, boolean isError,final int groupPosition){
        int err = isError?1:0;
        Log.e(LOG_TAG, "getKnowledgeTreeQuestionUnitCount: " + "--->knowledgeTreeIds:------------->"+ knowledgeTreeIds );
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount")
                .putParams("userId", (Object) AccountUtils.getUserId(activity))
                .putParams("knowledgeTreeIds", (Object) String.valueOf(knowledgeTreeIds))
                .putParams("isError", (Object) String.valueOf(err))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleUnitQuestionCounts((JSONObject)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleUnitQuestionCounts(JSONObject jsonObject, int id){
                        Log.i(LOG_TAG,"getKnowledgeTreeQuestionUnitCount--->jsonObject: " + jsonObject);
                        try {
                            JSONArray countArray = jsonObject.getJSONArray("treeQuestionCount");
                            if (countArray != null){
                                List<TreeQuestionCountEntity> countEntityList = KnowledgeTreeEntityUtil.parseQuestionCountList(countArray);
                                activity.applyChildCounts(countEntityList, groupPosition);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * This request sends the user id and tree id as int values through JSONObjectCallback2, where
     * the other requests send strings.
     */
    public void clearUserPaper(final int knowledgeTreeId){
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/clearUserPaper.action")
                .putParams("userId",AccountUtils.getIntUserId(activity))
                .putParams("knowledgeTreeId",knowledgeTreeId)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object response, int id) {
                            handleClearResult((JSONObject)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.showToast((Context) activity, (CharSequence) "清除失败");
                    }

                    public void handleClearResult(JSONObject jsonObject, int id){
                        Log.i(LOG_TAG,"clearUserPaper: " + jsonObject);
                        if (jsonObject != null){
                            try {
                                // Both "rs" and "rsdescp" are required. With only {"rs":1}
                                // present, getString throws and the catch runs, so restartSection
                                // is not called.
                                int rs = jsonObject.getInt("rs");
                                String rsDesc = jsonObject.getString("rsdescp");
                                if (rs == 1){
                                    activity.restartSection(knowledgeTreeId);
                                }else {
                                    // Any rs other than 1 counts as failure, and the server's
                                    // rsdescp text is passed to T.showToast.
                                    T.showToast((Context) activity, (CharSequence) rsDesc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                T.showToast((Context) activity, (CharSequence) "清除失败");
                            }
                        }
                    }
                });
    }
}
