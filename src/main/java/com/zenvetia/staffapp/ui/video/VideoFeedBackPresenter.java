/*
 * Sends the three form POSTs the feedback fragment needs, using ZenvetiaOkHttp: submit a score,
 * fetch the user's score record, and fetch the label list. Each handler casts the response to
 * JSONObject and passes the parsed result back to the fragment. The fragment creates one presenter
 * per view, calls loadScoreLabels and loadScoreRecord on creation, and calls submitScore on
 * submit. On error, a submit returns the fragment to its form, a record fetch shows a toast, and a
 * label fetch only passes the error to the base callback.
 */
package com.zenvetia.staffapp.ui.video;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.FeedBackLabelEntity;
import com.zenvetia.staffapp.entity.FeedBackLabelsEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.T;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class VideoFeedBackPresenter {
    private VideoFeedBackFragment fragment;
    private Activity activity;
    private FeedBackLabelEntity scoreRecord;
    /**
     * Score of the latest loadScoreLabels call; a response for an earlier call with a different
     * score is dropped.
     */
    private int requestedScore;
    private List<FeedBackLabelsEntity> labels;
    public VideoFeedBackPresenter(VideoFeedBackFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
    /**
     * 提交视频评分
     *
     * @param userId
     * @param score
     * @param feedback
     * @param teachUnitId
     * @param labels
     */
    public void submitScore(int userId, int score, String feedback, int teachUnitId, List<Integer> labels) {
        // The feedback string and scoreTypeCode are cast to Object to pick that putParams
        // overload, and the label id list is passed as it is. Any non-null response counts as
        // success; a null response changes nothing.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/live/addScoreRecord.action")
                .putParams("userId", userId)
                .putParams("score", score)
                .putParams("feedback", (Object) feedback)
                .putParams("teachUnitId", teachUnitId)
                .putParams("scoreTypeCode", (Object) "CS_APP_ANDROID")
                .putParams("labels", labels)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                onSubmitResponse((JSONObject) response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (activity != null && fragment != null) {
                    T.showError(activity);
                    // Brings the form back so the user can try again.
                    fragment.setSubmitting(false);
                }
            }
            public void onSubmitResponse(JSONObject response, int id) {
                if (response != null) {
                    fragment.showSubmitSuccess();
                }
            }
        });
    }

    /**
     * 获取用户的评分记录
     *
     * @param userId
     * @param teachUnitId
     */
    public void loadScoreRecord(int userId, int teachUnitId) {
        // A record with score 0 counts as no rating: nothing is shown and the form stays. The
        // whole response is parsed with Gson into FeedBackLabelEntity.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/live/getScoreRecord.action")
                .putParams("userId", userId)
                .putParams("teachUnitId", teachUnitId)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                onRecordResponse((JSONObject) response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (activity != null) {
                    // The toast is posted to the UI thread, like the fragment's own updates.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "获取评价信息失败,请退出重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            public void onRecordResponse(JSONObject response, int id) {
                if (response != null) {
                    scoreRecord = new Gson().fromJson(response.toString(), FeedBackLabelEntity.class);
                    if (scoreRecord != null && fragment != null && scoreRecord.getScore() != 0) {
                        fragment.showScoreRecord(scoreRecord);
                    }
                }
            }
        });
    }

    /**
     * requestedScore is set before the request. If score 3 and then score 4 are requested before
     * either reply, the reply for 3 sees 4 and is dropped. The fragment always passes -1.
     */
    public void loadScoreLabels(final int score) {
        requestedScore = score;
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/live/getScoreLabelList.action")
                .putParams("score", score).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                onLabelsResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The fragment is not told about the failure; allLabels stays empty, so the next
                // star change requests the labels again.
                super.onError(call, e, id);
            }

            public void onLabelsResponse(JSONObject response, int id) {
                // 只处理最近一次请求的分数对应的结果
                if (response != null && fragment != null && requestedScore == score) {
                    labels = FeedBackLabelsEntity.getListForJSONArray(response);
                    fragment.loadLabels(labels);
                }
            }
        });
    }

}
