/*
 * Drives the homepage fragment: it fetches a motto list and pages of suggested posts over HTTP and
 * pushes each result back into the fragment. The constructor stamps a request time and starts both
 * loads. The refresh listener's two methods either restart from page one with a fresh stamp or ask
 * for the next page. Paging state in currentPage and totalPages is shared between the listener and
 * the post callback: each response overwrites it with the server's pageIndex and pageCount, and
 * the next request asks for currentPage + 1. Praising a post is a separate call whose only visible
 * effect is a toast of the server message.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.entity.OptEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for homepage page. Used to handle all business logic for homepage fragment.
 */
public class HomepagePresenter {

    private static final String TAG = HomepagePresenter.class.getSimpleName();
    private HomepageFragment fragment;
    /**
     * Last page index the server reported. It is 0 before any response, so the first request asks
     * for page 1.
     */
    private int currentPage = 0;
    /**
     * Page count from the server. While it stays 0, b() never pages, because currentPage <
     * totalPages is false.
     */
    private int totalPages = 0;
    private int pageSize = 10;
    /**
     * Sent as reqTime with every page request, so all pages of one listing share it. It is reset
     * only in the constructor and in a().
     */
    private String reqTime;
    /**
     * True for listings started by a() and false after b() pages; it is passed to
     * recordPostDetails. It starts false, so the constructor's first load is recorded as not
     * refreshing.
     */
    private boolean refreshing;

    /**
     * Both network loads start at once, so the fragment must already return a usable context when
     * the presenter is built.
     */
    public HomepagePresenter(HomepageFragment fragment) {
        this.fragment = fragment;

        // Must be set before loadSuggestedPosts, which sends it as reqTime.
        reqTime = TimeUtil.formatDateTime(System.currentTimeMillis());

        loadMottoByAccount();

        loadSuggestedPosts();
    }

    /**
     * 根据是否设置了军团或学院选择请求接口
     */
    private void loadMottoByAccount() {
        // TextUtils.isEmpty is true for both null and "", so either one picks the generic motto
        // list. Any other name uses the request chosen by material type.
        if (TextUtils.isEmpty(AccountUtils.getMaterialName(fragment.getContext()))) {
            loadTodayMotto();
        } else {
            loadCorpsMotto();
        }
    }

    /**
     * 没有设置军团或学院时的请求接口
     */
    private void loadTodayMotto() {
        final Context context = fragment.getContext();
        // The response array is parsed into OptEntity items and handed to the fragment; on error
        // it is only logged and the fragment keeps its current list.
        ZenvetiaOkHttp.builder().url(NetConstant.optListUrl)
                .addParam("userId", AccountUtils.getUserId(context))
                .addIntParam("infoType", 1)
                .withContext(fragment.getContext())
                .build().execute(new JSONArrayCallback() {

            @Override
            public void onResponse(Object obj, int id) {
                JSONArray jsonArray = (JSONArray) obj;
                parseJsonArray(jsonArray, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "getTodayMotto onError");
            }

            public void parseJsonArray(JSONArray jsonArray, int id) {
                Log.i(TAG, "getTodayMotto: " + jsonArray.toString());
                // Any array, even an empty one, is forwarded to updateTodayMotto here.
                ArrayList<OptEntity> optList = OptEntity.parseJsonArray(jsonArray);
                fragment.updateTodayMotto(optList);
            }
        });
    }

    /**
     * 按用户设置的军团或学院请求
     */
    void loadCorpsMotto() {
        // One callback instance is shared by both request branches below.
        JSONArrayCallback jsonArrayCallback = new JSONArrayCallback() {
            @Override
            public void onResponse(Object obj, int id) {
                JSONArray jsonArray = (JSONArray) obj;

                parseJsonArray(jsonArray, id);

            }

            public void parseJsonArray(JSONArray jsonArray, int id) {
                // A null or empty result returns without touching the fragment, so the motto list
                // already on screen stays as it is.
                if (jsonArray != null) {
                    if (jsonArray.length() != 0) {
                        Log.i(TAG, "getTodayMotto2: " + jsonArray.toString());
                        ArrayList<OptEntity> optList = OptEntity.parseJsonArray(jsonArray);
                        fragment.updateTodayMotto(optList);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        };
        // The stored material type decides which parameter carries the material name: "corps" here
        // and "college" in the branch below, both sent to the same URL. A type matching neither
        // constant sends no request. equals is called on getMaterialType's result, so it must not
        // be null.
        if (AccountUtils.getMaterialType(fragment.getContext()).equals(MaterialConst.Type.JUNTUAN.toString())) {//是军团用户
            ZenvetiaOkHttp.builder()
                    .url("http://social.community-host.example/community/optinfo/getOptInfoByCorps")
                    .addParam("channelCode", "CS_APP_ANDROID")
                    .addParam("userId", AccountUtils.getUserId(fragment.getContext()))
                    .addParam("corps", AccountUtils.getMaterialName(fragment.getContext()))
                    .addIntParam("infoType", 1)
                    .withContext(fragment.getContext())
                    .build().execute(jsonArrayCallback);

        } else if (AccountUtils.getMaterialType(fragment.getContext()).equals(MaterialConst.Type.XUEYUAN.toString())) {   //是学院用户
            ZenvetiaOkHttp.builder()
                    .url("http://social.community-host.example/community/optinfo/getOptInfoByCorps")
                    .addParam("channelCode", "CS_APP_ANDROID")
                    .addParam("userId", AccountUtils.getUserId(fragment.getContext()))
                    .addParam("college", AccountUtils.getMaterialName(fragment.getContext()))
                    .addIntParam("infoType", 1)
                    .withContext(fragment.getContext())
                    .build().execute(jsonArrayCallback);

        }
    }

    /**
     * 点赞 （取消赞）
     **/
    public void praisePost(int postMasterId, int isPraise, int userId) {
        final Context context = fragment.getContext();
        // isPraise is passed through unchanged. The reply is treated as a message string, and
        // errors are ignored without any feedback.
        ZenvetiaOkHttp.builder().url(NetConstant.praiseByMasterUrl)
                .addIntParam("postMasterId", postMasterId)
                .addIntParam("userId", userId)
                .addIntParam("isPraise", isPraise)
                .withContext(context)
                .build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            public void onRsDesp(String msg, int id) {
                // Null or empty messages are skipped, so no blank toast appears.
                if (msg != null && msg.length() >= 1) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object obj, int id) {
                String msg = (String) obj;
                onRsDesp(msg, id);
            }
        });
    }

    /**
     * Both methods read and write the paging fields that loadSuggestedPosts' callback also
     * updates.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void a(PullToRefreshBase refreshView) {
            // a() restarts the listing: with currentPage back at 0 the next request asks for page
            // 1, under a new reqTime.
            refreshing = true;
            currentPage = 0;
            reqTime = TimeUtil.formatDateTime(System.currentTimeMillis());
            // The fragment is told to reload before new posts arrive, because setPosts only
            // appends.
            fragment.reloadPosts();
            loadSuggestedPosts();
            loadMottoByAccount();  //根据账号状态重新请求首页顶部的列表
            // Runs right away, before any response; the post callback calls finishRefresh again
            // when it completes.
            fragment.finishRefresh();
        }

        @Override
        public void b(PullToRefreshBase refreshView) {
            // Example: after a response with pageIndex 2 and pageCount 5, 2 < 5 holds, so page 3
            // is requested. At pageIndex 5 the toast shows instead.
            if (currentPage < totalPages) {
                Log.d(TAG, "To get more suggested post.");
                // Marks this load as paging, so recordPostDetails receives false.
                refreshing = false;
                loadSuggestedPosts();
            } else {
                fragment.finishRefresh();
                Toast.makeText(fragment.getContext(), "没有更多贴子了!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Requests page currentPage + 1, ten posts per page, under the shared reqTime. The callback
     * then updates the paging fields, the fragment's footer and its list.
     */
    public void loadSuggestedPosts() {
        final Context context = fragment.getContext();
        final JSONObjectCallback callback = new JSONObjectCallback() {
            @Override
            public void onResponse(Object obj, int id) {
                JSONObject jobj = (JSONObject) obj;
                parseJsonObject(jobj, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the paging fields keep their values, so a retry asks for the same
                // page again.
                fragment.finishRefresh();
                fragment.showRetryFooter();
                Log.d(TAG, "getMySuggestedPosts onError");
            }

            public void parseJsonObject(JSONObject jobj, int id) {
                // finishRefresh is called first, whatever the body holds.
                fragment.finishRefresh();
                if (jobj != null) {
                    try {
                        // If a key is missing, the exception is swallowed and the earlier values
                        // stay. If pageIndex parses but pageCount does not, currentPage changes
                        // while totalPages keeps its old value.
                        currentPage = jobj.getInt("pageIndex");
                        totalPages = jobj.getInt("pageCount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reaching or passing the last page tells the fragment nothing more can load.
                    // For example, pageIndex 3 with pageCount 3 calls onLoadMoreFailed.
                    if (currentPage >= totalPages) {
                        fragment.onLoadMoreFailed();
                    } else {
                        fragment.onLoadMoreFinished();
                    }
                    try {
                        // The stat event is sent before parsing, so it fires even when resultList
                        // is missing. In that case nothing is appended or recorded.
                        StatService.trackCustomEvent(context, "homepage_post_refresh");
                        List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(jobj.getJSONArray("resultList"));
                        setPosts(posts);
                        UserActionStatisticUtil.recordPostDetails(fragment.getContext(), posts, refreshing, "homepage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ZenvetiaOkHttp.builder().url(NetConstant.mySuggestedPostsUrl)
                .addParam("userId", AccountUtils.getUserId(context))
                .addParam("reqTime", reqTime)
                .addIntParam("pageSize", pageSize)
                .addIntParam("pageNo", currentPage + 1)
                .withContext(context)
                .build().execute(callback);
    }

    private void setPosts(List<PostDetailEntity> posts) {
        // A null list is ignored, which leaves the fragment's posts as they are.
        if (posts != null) {
            fragment.appendPosts(posts);
        }
    }
}
