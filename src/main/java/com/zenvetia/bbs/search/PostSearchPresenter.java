/*
 * Runs a paged keyword search over the network and pushes each page into PostSearchActivity.
 * search stores the keyword and calls resetAndSearch, which empties the list, fixes a request time
 * for the whole search and loads page one; the activity's scroll and retry handlers call
 * loadNextPage for later pages. currentPage and pageCount come from each reply and decide whether
 * another page may be requested, while searchGeneration lets replies to an older search be
 * dropped. onDestroy must be called when the activity goes away, to detach it and cancel tagged
 * requests.
 */
package com.zenvetia.bbs.search;

import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PostSearchPresenter {

    private static final String TAG = PostSearchPresenter.class.getSimpleName();
    private PostSearchActivity activity;
    /**
     * 0 means no page of the current search has arrived yet; after that it holds the server's
     * pageIndex.
     */
    private int currentPage = 0;
    private int pageCount = 0;
    /**
     * Sent as pageSize with every page request.
     */
    private int pageSize = 10;

    private String keyword;
    /**
     * Set once per search and sent with every page of that search.
     */
    private String requestTime;
    /**
     * Raised by resetAndSearch so replies to an earlier search are ignored.
     */
    private int searchGeneration = 0;

    public PostSearchPresenter(PostSearchActivity activity){
        this.activity = activity;
    }

    /**
     * An empty keyword is ignored, and the previous keyword and results stay.
     */
    public void search(String keyword){
        if(!TextUtils.isEmpty(keyword)){
            this.keyword = keyword;
            resetAndSearch();
        }
    }


    public void loadNextPage(){
        // The first page is always allowed; later pages only while the last pageIndex is below
        // pageCount. For example, after pageIndex 3 of pageCount 3 nothing is sent, and after
        // pageIndex 2 page 3 is requested.
        if(currentPage <= 0 || currentPage < pageCount){
            // Captured so the callbacks can tell whether a newer search started while this request
            // was in flight.
            final int generation = searchGeneration;
            // The tag lets onDestroy cancel this request through cancelTag.
            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetConstant.NET_BBS_SEARCH_POST_BY_SUBJECT)
                    .putParams("searchContent", keyword)
                    .putParams("reqTime", requestTime)
                    .putParams("pageSize", pageSize)
                    .putParams("pageNo", currentPage + 1)
                    .build()
                    .execute(new JSONObjectCallback(){

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            if (activity == null || generation != searchGeneration) return;
                            activity.onLoadComplete();
                            if(response != null) {
                                try {
                                    // The page counter is taken from the server's reply rather
                                    // than counted locally.
                                    currentPage = response.getInt("pageIndex");
                                    pageCount = response.getInt("pageCount");
                                    // The footer is chosen before the rows are appended, from the
                                    // same page numbers.
                                    if (currentPage < pageCount) {
                                        activity.showLoadMoreFooter();
                                    } else {
                                        activity.showNoMoreFooter();
                                    }
                                    List<PostDetailEntity> list = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                                    activity.appendPosts(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id){
                            Log.d(TAG, "getSearchPosts onError");
                            if (activity == null || generation != searchGeneration) return;
                            // currentPage is left as it was, so a retry asks for the same page.
                            activity.onLoadComplete();
                            activity.showEmptyState();
                            activity.showRetryFooter();
                        }
                    });
        }
    }

    private void resetAndSearch(){
        // Resetting to 0 guarantees that loadNextPage's guard lets page one through.
        currentPage = 0;
        // Bumped before the request so replies to the previous search no longer match.
        searchGeneration++;
        requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The list is emptied before the first page is requested.
        activity.clearPosts();
        loadNextPage();
    }

    /**
     * isPraise is sent as given; the server's message is shown as a toast.
     */
    public void praisePost(int postMasterId, int isPraise, int userId){
        // This request carries no tag, so onDestroy does not cancel it, and its callbacks do not
        // touch the activity.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && response.length() > 0) {
                            ToastUtil.showShort(response);
                        }
                    }

                    // A failed praise request shows nothing.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Drops the activity, so a page that arrives later is ignored, and cancels the page in flight.
     */
    public void onDestroy(){
        activity = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
