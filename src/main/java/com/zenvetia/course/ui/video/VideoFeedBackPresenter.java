/*
 * Sends the feedback requests of the video feedback screen over HTTP and hands the parsed results
 * back to VideoFeedBackFragment: posting a rating with labels, loading an existing rating record,
 * and loading the label list for a score. Each request is tagged with this presenter, so onDestroy
 * can cancel all pending ones at once. Each onResponse first checks act, which onDestroy sets to
 * null, so late results are dropped once the screen is gone.
 */
package com.zenvetia.course.ui.video;

import android.app.Activity;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.FeedBackLabelEntity;
import com.zenvetia.core.greendao.entity.FeedBackLabelsEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class VideoFeedBackPresenter {

  private VideoFeedBackFragment fragment;
  private Activity act;
  /**
   * Last label list parsed by getScoreLabelList, kept only after the response passes every check.
   */
  private List<FeedBackLabelsEntity> entityList;
  /**
   * Score of the most recent getScoreLabelList call, used to discard replies to earlier calls.
   */
  private int nowscore ;

  /**
   * Record parsed by the latest getScoreRecord response.
   */
  private FeedBackLabelEntity entity;

  public VideoFeedBackPresenter(VideoFeedBackFragment fragment, Activity act) {
    this.fragment = fragment;
    this.act = act;
  }

  //发表评论
  public void addScoreRecord(int userId, int score, String feedback, int teachUnitId, List<Integer> labalList) {
    if (act == null) return;
    ZenvetiaOkHttp.post().tag(this).url("mobile_uc/live/addScoreRecord.action")
        .putParams("userId", userId)
        .putParams("score", score)
        .putParams("feedback", feedback)
        .putParams("teachUnitId", teachUnitId)
        .putParams("scoreTypeCode", "CS_APP_ANDROID")
        .putParams("labels", labalList)
        .build().execute(new JSONObjectCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        if (act == null) return;
        super.onError(call, e, id);
        ToastUtil.showShort("评价失败,请您稍后再试");
        fragment.setSumbitingView(false);
      }

      @Override
      public void onResponse(JSONObject response, int id) {
        if (act == null) return;
        if (response == null) return;
        fragment.setSumbitSuccess();
      }
    });
  }

  /**
   * Loads the stored record for this user and unit and parses the whole JSON response into
   * FeedBackLabelEntity with Gson. The error toast is posted through runOnUiThread.
   */
  public void getScoreRecord(int userId, int teachUnitId) {
    ZenvetiaOkHttp.post().tag(this).url("mobile_uc/live/getScoreRecord.action")
        .putParams("userId", userId)
        .putParams("teachUnitId", teachUnitId)
        .build().execute(new JSONObjectCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        if (act == null) return;
        act.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtil.showShort("获取评价信息失败,请退出重试");
          }
        });
      }

      @Override
      public void onResponse(JSONObject response, int id) {
        if (act == null) return;
        if (response == null) return;
        Gson gson = new Gson();
        entity = gson.fromJson(response.toString(), FeedBackLabelEntity.class);
        if (entity == null) return;
        if (fragment != null) {
          // A record whose score is 0 leaves the fragment unchanged; any other score is passed to
          // setNewScoreRecordView.
          if(entity.getScore() != 0){
            fragment.setNewScoreRecordView(entity);
          }
        }

      }
    });
  }

  public void getScoreLabelList(final int score) {
    // Stored before sending so the callback can compare it. The parameter is final so the
    // anonymous callback can read it.
    nowscore = score;
    ZenvetiaOkHttp.post().tag(this).url("mobile_uc/live/getScoreLabelList.action")
        .putParams("score", score)
        .build().execute(new JSONObjectCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
      }

      @Override
      public void onResponse(JSONObject response, int id) {
        if (act == null) return;
        if (response == null) return;
        if (fragment == null) return;
        // Drops stale replies. After calls with score 3 and then 5, a late reply to the 3 request
        // sees nowscore 5 and is ignored, so only the labels for 5 reach the fragment.
        if (nowscore != score) return;
        entityList = FeedBackLabelsEntity.getListForJSONArray(response);
        fragment.setEntityListForService(entityList);
      }
    });
  }

  /**
   * Call when the screen is destroyed. Nulling act and fragment first makes any callback that
   * still runs return early, and cancelTag stops the requests sent with this presenter as tag.
   */
  public void onDestroy() {
    act = null;
    fragment = null;
    ZenvetiaOkHttp.getInstance().cancelTag(this);
  }
}
