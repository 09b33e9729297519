/*
 * Presenter for a knowledge-tree exercise screen that sends tiku requests to the server and turns
 * the JSON replies into calls on its activity. Each method builds a request with the current user
 * id, executes it with a callback, parses the reply, and hands the result to one activity method:
 * node list, question counts, history dialog, exercise start or question detail. The activity
 * given at construction is the only shared state. Most error callbacks do nothing, so on failure
 * the activity simply receives no result.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvetia.staffapp.daoutils.KnowledgeTreeEntityUtil;
import com.zenvetia.staffapp.daoutils.QuestionHistoryEntityUtil;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.entity.QuestionHistoryEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseKnowledgeTreePresenter {
    private static final String TAG = ExerciseKnowledgeTreePresenter.class.getSimpleName();

    /**
     * Every request reads the user id through this activity, and every callback reports back to
     * it.
     */
    private ExerciseKnowledgeTreeActivity activity;

    public ExerciseKnowledgeTreePresenter(ExerciseKnowledgeTreeActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loading indicator first; both onResponse and onError dismiss it, so it is hidden
     * however the request ends.
     */
    public void loadKnowledgeTree(boolean isRequestErrorQuestion, int subjectId) {
        activity.showLoading();

        // The server takes a numeric flag, so true sends "1" (error-question tree) and false sends
        // "0".
        int isError = isRequestErrorQuestion ? 1 : 0;

        ZenvetiaOkHttp.builder().url("mobile_uc/my_tiku/retrieveKnowledgeTree")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("subjectId", String.valueOf(subjectId))
                .putParams("isError", String.valueOf(isError))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Dismissed before parsing, so a reply without "trees" still hides the
                        // indicator even though the JSONException path never calls onNodesLoaded.
                        activity.dismissLoading();
                        Log.i(TAG, "getKnowledgeTreeInfo--->jsonObject: " + response);

                        try {
                            JSONArray nodeArr = response.getJSONArray("trees");
                            // getJSONArray throws when the key is absent rather than returning
                            // null, so a missing key is handled by the catch block and not by this
                            // check.
                            if (nodeArr != null) {
                                List treeList = KnowledgeTreeEntityUtil.parseNodeList(nodeArr);
                                Log.i(TAG, "getKnowledgeTreeInfo--->list: " + treeList);
                                activity.onNodesLoaded(treeList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.dismissLoading();
                    }
                });
    }

    /**
     * The ids string is sent unchanged as knowledgeTreeIds. No loading indicator is shown here,
     * unlike loadKnowledgeTree.
     */
    public void loadKnowledgeTreeQuestionCount(String ids, boolean isRequestWrongList) {
        int isError = isRequestWrongList ? 1 : 0;

        ZenvetiaOkHttp.builder().url("mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("knowledgeTreeIds", ids)
                .putParams("isError", String.valueOf(isError))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i(TAG, "getKnowledgeTreeQuestionCount--->jsonObject: " + response);

                        try {
                            JSONArray nodeArr = response.getJSONArray("treeQuestionCount");
                            if (nodeArr != null) {
                                List list = KnowledgeTreeEntityUtil.parseQuestionCountList(nodeArr);
                                Log.i(TAG, "getKnowledgeTreeQuestionCount--->list: " + list);
                                activity.onCountsLoaded(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed count request is ignored; onCountsLoaded is simply not called.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Asks for the user's KNOWLEDGE-type history in the subject; subject and user ids go as int
     * parameters here, while the tree methods send the user id as a string.
     */
    public void loadUserQuestionHistory(int subjectId) {
        ZenvetiaOkHttp.builder().url("mobile_uc/my_tiku/retrieveUserQuestionHistory.action")
                .putParams("typeCode", "KNOWLEDGE")
                .putIntParams("subjectId", subjectId)
                .putIntParams("userId", AccountUtils.getIntUserId(activity))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i(TAG, "getUserQuestionHistory: response-------->" + response);
                // A null reply or an object with no keys means there is no history, so no dialog
                // is shown.
                if (response == null || response.length() < 1) {
                    return;
                }
                QuestionHistoryEntity entity = QuestionHistoryEntityUtil.parseEntity(response);
                activity.showHistoryDialog(entity);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Clears the user's saved paper for this tree. The id is final because the callback reuses it
     * to start the exercise once the clear succeeds.
     */
    public void clearUserPaper(final int knowledgeTreeId) {
        ZenvetiaOkHttp.builder().url("mobile_uc/my_tiku/clearUserPaper.action")
                .putIntParams("userId", AccountUtils.getIntUserId(activity))
                .putIntParams("knowledgeTreeId", knowledgeTreeId)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i(TAG, "clearUserPaper: " + response);
                if (response == null) {
                    return;
                }

                try {
                    int rs = response.getInt("rs");
                    // Both keys must be present: if either is missing, the JSONException branch
                    // shows the failure toast, even when rs alone would be 1.
                    String desc = response.getString("rsdescp");
                    // Only rs == 1 counts as success; any other value shows the server's own
                    // description.
                    if (rs == 1) {
                        activity.startExercise(knowledgeTreeId);
                    } else {
                        T.showShort(activity, desc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(activity, "清除失败");
                }
            }

            // A network or HTTP failure shows the same failure toast as a malformed reply.
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(activity, "清除失败");
            }
        });
    }

    /**
     * The tree id comes from the stored KNOWLEDGE_TREE_ID preference (0 when unset), not from a
     * parameter. The zero paging values and isVisibleCard "1" ask for the card list, and the given
     * entity is passed through unchanged to openQuestionDetail.
     */
    public void loadQuestionCard(final QuestionDetailEntity entity) {
        ZenvetiaOkHttp.builder().url("mobile_uc/my_tiku/retrieveQuestionDetailList")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("pageSize", "0")
                .putParams("pageNum", "0")
                .putParams("startIndex", "0")
                .putParams("knowledgeTreeId", "" + PreferenceUtil.getInstance(activity).getInt(KeyConstant.KNOWLEDGE_TREE_ID, 0))
                .putParams("userQuestionIds", null)
                .putParams("isVisibleCard", "1")
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i(TAG, "getQuestionCardInfo: json----->" + response);

                Gson gson = new Gson();
                // Gson maps the whole reply onto QuestionDetailEntity, so only its card list is
                // used here.
                QuestionDetailEntity detailEntity = gson.fromJson(response.toString(), QuestionDetailEntity.class);
                if (detailEntity != null) {
                    ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = detailEntity.getCardList();
                    if (cardList != null) {
                        // open the first question that has not been answered yet
                        for (int j = 0; j < cardList.size(); j++) {
                            // An isAnswered of -1 marks an unanswered card. For states [1, 1, -1,
                            // -1] this opens index 2; if no card is -1, nothing opens.
                            if (cardList.get(j).getIsAnswered() == -1) {
                                activity.openQuestionDetail(entity, j);
                                break;
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so no question is opened.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
