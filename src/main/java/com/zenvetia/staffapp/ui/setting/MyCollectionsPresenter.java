/*
 * Pages through the user's collected posts for MyCollectionsPostAty and sends like toggles.
 * refresh stamps a new request time and restarts at page 1. loadMore reuses that time and asks for
 * the next page while currentPage is below the server's pageCount. Each reply updates pageCount
 * and passes the parsed posts to the view, with the refresh flag choosing between replace and
 * append.
 */
package com.zenvetia.staffapp.ui.setting;

import android.widget.Toast;

import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏Presenter
 */
public class MyCollectionsPresenter {

    /**
     * Read once in the constructor and used for every list request.
     */
    private int userId;  // 用户id
    /**
     * Shared by all pages of one refresh, so later pages are requested against the same timestamp.
     */
    private String requestTime;  // 请求时间
    private int currentPage = 0;  // 当前页
    private int pageSize = 10;  // 页面大小
    /**
     * Stays 0 until the first successful reply sets it.
     */
    private int pageCount;

    private MyCollectionsPostAty view;

    public MyCollectionsPresenter(MyCollectionsPostAty view) {
        this.view = view;
        userId = AccountUtils.getIntUserId(this.view);
    }

    // 刷新
    public void refresh() {
        requestTime = TimeUtil.formatDateTime(System.currentTimeMillis());
        currentPage = 0;
        // The pre-increment sends pageNo 1 and leaves currentPage at 1.
        requestPosts(++currentPage, requestTime, true);
    }

    // 加载更多
    public void loadMore() {
        // currentPage 0 means nothing has been requested yet. With pageCount 3, pages 2 and 3
        // load, then the toast appears once currentPage is 3.
        if (currentPage == 0 || currentPage < pageCount) {
            requestPosts(++currentPage, requestTime, false);
        } else {
            view.stopRefreshing();
            T.showToastWithDuration(view, "没有更多的帖子了！", Toast.LENGTH_SHORT);
        }
    }

    // 请求数据
    private void requestPosts(final int page, String requestTime, final boolean refresh) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.allCollectionUrl)
                .putIntParams("userId", userId)
                .putParams("reqTime", requestTime)
                .putIntParams("pageNo", page)
                .putIntParams("pageSize", pageSize)
                .build()
                .execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object o, int i) {
                JSONObject response = (JSONObject) o;
                handleResponse(response, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors reveal the list with what it already holds; a failed load-more page is requested again next time.
                if (!refresh && currentPage == page) {
                    currentPage = page - 1;
                }
                view.showList();
            }

            public void handleResponse(JSONObject response, int id) {
                try {
                    // Both fields are required; if either is missing a JSONException is thrown and
                    // the list is shown unchanged.
                    pageCount = response.getInt("pageCount");
                    List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                    view.showPosts(posts, refresh);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showList();
                }
            }
        });
    }

    /**
     * Sent with a null callback, so the result is never reported back to the view.
     */
    public void praisePost(int postMasterId, int isPraise, int userId){
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.praiseByMasterUrl)
                .putIntParams("postMasterId", postMasterId)
                .putIntParams("userId", userId)
                .putIntParams("isPraise", isPraise)
                .putContext(view).build().execute(null);
    }
}
