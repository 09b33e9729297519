/*
 * Loads pages of posts for the activity and keeps them all in one accumulated list. The whole list
 * is sent to the activity again after each page. The constructor requests the first page.
 * Pull-down resets to page 1, and pull-up asks for the next page until pageCount is passed.
 * refreshing records whether the last load came from a pull-down and is passed to the statistics
 * recorder. Praise requests toast the server's reply text.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRobSofaPresenter {
    public int pageNo = 1; // 页码
    private int pageSize = 10;//一页10条;
    /**
     * Zero until the first reply. A pull-up before then only stops the refresh and loads nothing.
     */
    private int pageCount;//返回的总页数
    /**
     * Pull-down sets it true and pull-up sets it false. The constructor's first load keeps the
     * default false.
     */
    private boolean refreshing;
    public HomeRobSofaActivity activity;
    private List<PostDetailEntity> posts = new ArrayList<>();


    public HomeRobSofaPresenter(HomeRobSofaActivity activity) {
        this.activity = activity;
        // The first page is requested as soon as the presenter is built.
        loadSofaList();


    }


    /**
     * 下拉刷新和上拉加载
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshing = true;
            resetAndLoad();
        }


        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if(pageNo > pageCount){
                activity.stopRefresh();
            }else{
                refreshing = false;
                loadSofaList();
            }
        }
    };

    public PullToRefreshBase.OnRefreshListener2<ListView> getRefreshListener() {
        return refreshListener;
    }

    /**
     * 加载数据
     */
    public void loadSofaList() {
        // The stat event is tracked on every page load, not only on refreshes.
        StatService.trackCustomEvent(activity, "homepage_release_refresh");

        ZenvetiaOkHttp.newRequest()
                .url(NetConstant.GET_ROB_SOFA_LIST)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo)
                .putParams("userId", (Object) AccountUtils.getStringUserId(activity))
                .withContext(activity)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleSofaList((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.stopRefresh();
                    }

                    public void handleSofaList(JSONObject response, int id) {
                        // The refresh indicator stops on every reply, including null ones.
                        activity.stopRefresh();

                        if (response != null) {
                            Log.e("jinlong", "jsonObject : " + response.toString());
                            try {
                                int totalCount = response.getInt("totalCount");
                                 // Both counts are read before anything changes. A reply missing
                                 // either one throws, and the list and pageNo stay as they were.
                                 pageCount = response.getInt("pageCount");
                                activity.showRobSofaCount(totalCount);
                                JSONArray resultList = response.getJSONArray("resultList");
                                List<PostDetailEntity> postList = PostDetailEntity.parseJsonArray(resultList);
                                if(postList != null){
                                    posts.addAll(postList);
                                }
                                // The whole accumulated list is sent each time, and the activity
                                // copies it into its own list.
                                activity.showPosts(posts);
                                // Moves forward only after a page parses, so a failed page is
                                // requested again.
                                pageNo = pageNo + 1;
                                UserActionStatisticUtil.recordPostDetails(activity, postList, refreshing, "rodsofa_list");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 重置pageNo为1，清空List集合后重新加载
     */
    public void resetAndLoad() {
        pageNo = 1;
        posts.clear();
        loadSofaList();
    }


    /**
     * 增加减少点赞
     * @param postMasterId 主贴的id
     * @param isPraise 1：点赞，-1：取消赞
     * @param userId userId
     */
    public void praisePost(int postMasterId, int isPraise, int userId) {

        ZenvetiaOkHttp.newRequest()
                .url(NetConstant.PRAISE_POST)
                .putParams("postMasterId", postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .withContext(activity)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        onMessage((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void onMessage(String message, int id) {
                        // Null or empty messages show no toast, and errors are silent.
                        if (message != null) {
                            if (message.length() >= 1) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });

    }
}
