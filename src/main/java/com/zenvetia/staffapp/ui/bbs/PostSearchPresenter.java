package com.zenvetia.staffapp.ui.bbs;

import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.TimeUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging state for one keyword. Results, errors and footer changes are pushed straight to the
 * activity.
 */
public class PostSearchPresenter {

    private static final String TAG = PostSearchPresenter.class.getSimpleName();
    private PostSearchActivity activity;
    /**
     * 0 means nothing loaded for the current keyword. Otherwise it holds the server's pageIndex.
     */
    private int currentPage = 0;
    private int pageCount = 0;
    private int pageSize = 10;

    private String keyword;
    /**
     * Set once per search in resetAndSearch and sent with every page of that search.
     */
    private String requestTime;

    public PostSearchPresenter(PostSearchActivity activity){
        this.activity = activity;
    }

    public void search(String keyword){
        if(!TextUtils.isEmpty(keyword)){
            this.keyword = keyword;
            resetAndSearch();
        }
    }


    public void loadNextPage(){
        // Page 0 always sends a request. After that, only while pages remain: pageIndex 3 of
        // pageCount 3 sends nothing.
        if(currentPage <= 0 || currentPage < pageCount){
            ZenvetiaOkHttp.newBuilder()
                    .url(NetConstant.BBS_SEARCH_POSTS)
                    .putParam("searchContent", keyword)
                    .putParam("reqTime",requestTime)
                    .putIntParam("pageSize",pageSize)
                    .putIntParam("pageNo",currentPage+1)
                    .withContext(activity)
                    .build()
                    .execute(new JSONObjectCallback(){

                        @Override
                        public void onResponse(Object response, int id) {
                            JSONObject obj = (JSONObject)response;
                            handleResponse(obj, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id){
                            Log.d(TAG, "getSearchPosts onError");
                            activity.onLoadComplete();
                            activity.showEmptyState();
                            activity.showRetryFooter();
                        }

                        public void handleResponse(JSONObject response, int id) {
                            activity.onLoadComplete();
                            if(response != null) {
                                try {
                                    // Paging follows the server's reply rather than a local count.
                                    currentPage = response.getInt("pageIndex");
                                    pageCount = response.getInt("pageCount");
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
                    });
        }
    }

    /**
     * currentPage must be 0 before loadNextPage so the guard lets the first page through with
     * pageNo 1.
     */
    private void resetAndSearch(){
        currentPage = 0;
        requestTime = TimeUtil.formatDateTime(System.currentTimeMillis());
        activity.clearPosts();
        loadNextPage();
    }
}
