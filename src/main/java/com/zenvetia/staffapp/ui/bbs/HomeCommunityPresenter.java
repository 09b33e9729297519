package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.util.Log;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;
import com.zenvetia.staffapp.daoutils.ConcernedAlbumsEntityUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the followed sections and the paged section list. The albums list accumulates the pages of
 * the current category, where 3 means the full list.
 */
public class HomeCommunityPresenter {
    private Context context;
    private HomeCommunityFragment fragment;
    private int userId;
    public int pageNo = 1; // 页码
    /**
     * Page size sent to both list endpoints.
     */
    private int pageSize = 1000;
    public List<ConcernedAlbumsEntity> albums = new ArrayList<>();
    /**
     * Set when the followed-sections request fails. After that, list failures show the loading
     * view instead of only ending the refresh.
     */
    private boolean loadFailed = false;
    /**
     * Starts at 0 so the first loadAlbumList call sees a change, resets paging and switches to 3.
     */
    private int category = 0;
    private int pageCount = 1;

    /**
     * Followed sections are requested only when logged in, but the full list is always requested.
     */
    public HomeCommunityPresenter(HomeCommunityFragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        if(AccountUtils.getLoginStatus(context)) {
            loadConcernedAlbums();
        }
        loadAlbumList();
    }

    /**
     * 获取用户关注的板块
     */
    public void loadConcernedAlbums() {
        if (context == null) {
            return;
        }
        userId = AccountUtils.getIntUserId(context);
        // An id of 0 is treated as no user, and nothing is requested.
        if (userId == 0) {
            return;
        }
        ZenvetiaOkHttp.newRequest()
                .url(NetConstant.GET_CONCERNED_ALBUMS_BY_USER_ID)
                .putParams("userId", userId)
                .withContext(context)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleConcernedAlbums((JSONArray) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("jinlong", "getConcernedAlbumsByUserId onError");
                        loadFailed = true;
                    }

                    public void handleConcernedAlbums(JSONArray response, int id) {
                        try {
                            Log.d("jinlong", "getConcernedAlbumsByUserId" + response.toString());
                            List<ConcernedAlbumsEntity> albums = ConcernedAlbumsEntityUtil.fromJsonArray(response);
                            fragment.updateFollowedSections(albums);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 下拉刷新和上拉加载
     */
    public PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The reset is needed because loadAlbumList does not reset paging while category is
            // already 3. Without it, pull-down would append the next page to the old rows.
            pageNo = 1;
            albums.clear();
            loadConcernedAlbums();
            loadMore();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Each successful load increments pageNo, so it passes pageCount once the last page is
            // in. With pageCount 1, pageNo is 2 after the first load, and pull-up only shows the
            // toast.
            if (pageNo > pageCount) {
                fragment.finishRefresh();
                fragment.showToast("已为您展示所有版块");
            } else {
                loadMore();
            }
        }
    };

    /**
     * 下拉刷新和上拉加载统一处理
     */
    public void loadMore() {
        // Category 3 uses the full-list endpoint. Any other value is sent to the child endpoint as
        // the category.
        if (category == 3) {
            loadAlbumList();
        } else {
            loadChildAlbums(category);
        }
    }

    /**
     * 加载所有板块列表
     */
    public void loadAlbumList() {
        if (context == null) {
            return;
        }
        final String userId = AccountUtils.getStringUserId(context);
        // Switching category resets paging and clears the accumulated list. Staying in category 3
        // appends the next page.
        if (category != 3) {
            pageNo = 1;
            pageCount = 1;
            albums.clear();
            category = 3;
        }
        ZenvetiaOkHttp.newRequest()
                .url(NetConstant.GET_ALBUM_LIST)
                .putParams("userId", (Object) userId)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo)
                .withContext(context)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleAlbumPage((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("jinlong", "getAlbumList onError");
                        if (loadFailed) {
                            fragment.showLoading();
                        } else {
                            fragment.finishRefresh();
                        }
                    }

                    public void handleAlbumPage(JSONObject response, int id) {
                        // The refresh indicator ends on any response, before parsing.
                        fragment.finishRefresh();
                        if(response!=null){
                            try {
                                // A JSON error skips the pageNo increment, so the next load asks
                                // for the same page again.
                                pageCount = response.getInt("pageCount");
                                Log.d("jinlong", "getAlbumList :" + response.toString());
                                List<ConcernedAlbumsEntity> as = ConcernedAlbumsEntityUtil.fromJsonArray(response.getJSONArray("resultList"));
                                // The loading view is hidden only when the page had items.
                                if (as.size() > 0) {
                                    fragment.hideLoading();
                                }
                                albums.addAll(as);
                                // The whole accumulated list is passed on, not just the new page.
                                fragment.updateAllSections(albums, 3);
                                pageNo++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 加载不同分类的板块
     */
    public void loadChildAlbums(final int category) {
        if (context == null) {
            return;
        }
        if (this.category != category) {
            pageNo = 1;
            pageCount = 1;
            albums.clear();
            this.category = category;
        }
        ZenvetiaOkHttp.newRequest()
                .url(NetConstant.GET_CHILD_ALBUM_LIST)
                .putParams("childAlbumCategory", category)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo)
                .withContext(context)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleChildAlbums((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("duoduo", "getChildAlbumList onError");
                        // Ending the refresh is left to onAfter here.
                        if (loadFailed) {
                            fragment.showLoading();
                        }
                    }

                    // Same paging rules as the full list: append, pass everything on, then advance
                    // pageNo.
                    public void handleChildAlbums(JSONObject response, int id) {
                        if(response!=null) {
                            Log.e("duoduo", "getChildAlbumList :" + response.toString());
                            try {
                                pageCount = response.getInt("pageCount");
                                List<ConcernedAlbumsEntity> as = ConcernedAlbumsEntityUtil.fromJsonArray(response.getJSONArray("resultList"));
                                if (as.size() > 0) {
                                    fragment.hideLoading();
                                }
                                albums.addAll(as);
                                fragment.updateAllSections(albums, category);
                                pageNo++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        fragment.finishRefresh();
                        super.onAfter(id);
                    }
                });
    }


    public PullToRefreshBase.OnRefreshListener2<ScrollView> getRefreshListener() {
        return refreshListener;
    }
}
