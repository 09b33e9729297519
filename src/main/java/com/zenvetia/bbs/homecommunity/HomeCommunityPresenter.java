/*
 * Drives a community home screen: it requests data through the data manager and pushes the parsed
 * results to the view. Each request routes its live reply and its cached reply through one shared
 * handler. The section list and the followed-section posts page separately: pageNo/pageCount serve
 * the section list and pageIndex/postPageCount serve the posts. Each page counter moves forward
 * only after a page parses. Every handler checks view first, and onDetach sets view to null, so
 * any reply that arrives after detach is ignored. Follow and unfollow check login first, then set
 * the entity's flag and redraw when the server accepts.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.daoutils.ConcernedAlbumsEntityUtil;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback4;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback3;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the followed sections, the paged section list, the interest sections and the posts of the
 * followed sections, and follows or unfollows a section. entityList accumulates the pages of the
 * section list.
 */
public class HomeCommunityPresenter {
    /**
     * Null after onDetach. Every callback checks it before touching the UI.
     */
    private HomeCommunityView view;
    private HomeCommunityDataManager dataManager;
    /**
     * Page of the section list that getAlbums requests next. handleAlbumPage moves it forward and
     * pull-down resets it to 1.
     */
    public int pageNo = 1; // 页码
    /**
     * Page of the followed-section posts that is requested next.
     */
    public int pageIndex = 1;
    /**
     * Page size sent to the section list.
     */
    private int pageSize = 1000;
    /**
     * Page size sent to the followed-section posts.
     */
    private int postPageSize = 10;
    /**
     * Rows from every section-list page loaded since the last pull-down. This same list object is
     * handed to the view and redrawn after a follow change.
     */
    public List<ConcernedAlbumsEntity> entityList = new ArrayList<>();
    /**
     * Total pages of the section list from the last reply. It starts at 1, so a pull-up before any
     * reply still loads.
     */
    private int pageCount = 1;
    /**
     * Total pages of followed-section posts from the last reply. It defaults to 1 when the reply
     * lacks pageCount.
     */
    private int postPageCount = 1;

    public HomeCommunityPresenter(HomeCommunityView view, HomeCommunityDataManager dataManager) {
        this.view = view;
        this.dataManager = dataManager;
    }

    /**
     * Application-wide context, used only for the login checks.
     */
    private Context getContext() {
        return AppInstance.INSTANCE;
    }

    /**
     * 获取用户关注的板块
     */
    public void getConcernedAlbumsByUserId() {
        // Errors are ignored, so the header keeps whatever it showed.
        dataManager.getConcernedAlbumsByUserId(new JSONArrayCallback4() {
            @Override
            public void onResponse(JSONArray response, int id) {
                handleConcernedAlbums(response);
            }

            // A cached copy is rendered exactly like a live reply.
            @Override
            protected void _getCache(JSONArray response, int id) {
                handleConcernedAlbums(response);
            }

            @Override
            protected void _onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Parses the array into album entities and hands them to the header list, tagged as followed
     * sections. A parse error is only logged and the header stays unchanged.
     */
    private void handleConcernedAlbums(JSONArray response) {
        if (view == null) return;
        try {
            List<ConcernedAlbumsEntity> albums = ConcernedAlbumsEntityUtil.parseFromJsonArray(response);
            view.handHeadList(albums, HomeFollowFragment.FOCUS_ALBUM_TYPE);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取兴趣板块
     */
    public void getInterestAlbum() {
        dataManager.getInterestAlbum(new JSONArrayCallback4() {
            @Override
            public void onResponse(JSONArray response, int id) {
                handleInterestAlbums(response);
            }

            @Override
            protected void _getCache(JSONArray response, int id) {
                handleInterestAlbums(response);
            }

            @Override
            protected void _onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Same as handleConcernedAlbums, but the albums are tagged as interest sections.
     */
    private void handleInterestAlbums(JSONArray response) {
        if (view == null) return;
        try {
            List<ConcernedAlbumsEntity> albums = ConcernedAlbumsEntityUtil.parseFromJsonArray(response);
            view.handHeadList(albums, HomeFollowFragment.INTEREST_ALBUM_TYPE);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 下拉刷新和上拉加载
     */
    public PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Without the reset, pull-down would append the next page to the old rows.
            pageNo = 1;
            // The list is cleared before the reload, so the first reply starts a fresh list. The
            // followed header is reloaded at the same time.
            entityList.clear();
            getConcernedAlbumsByUserId();
            getAlbums();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // pageNo already points past the last loaded page. With pageCount 3 and three pages
            // loaded, pageNo is 4, so pull-up stops with a toast and sends no request.
            if (pageNo > pageCount) {
                if (view != null) {
                    view.hideRefreshLayout();
                    view.toast("已为您展示所有版块");
                }
            } else {
                getAlbums();
            }
        }
    };

    /**
     * 加载所有板块列表
     */
    public void getAlbums() {
        // Asks for page pageNo with a page size of 1000. Both live and cached replies go to
        // handleAlbumPage.
        dataManager.getAlbumList(pageSize, pageNo, new JSONObjectCallback3() {
            @Override
            public void onResponse(JSONObject response, int id) {
                handleAlbumPage(response);
            }

            @Override
            protected void _getCache(JSONObject response, int id) {
                handleAlbumPage(response);
            }

            @Override
            protected void _onError(Call call, Exception e, int id) {
                if (view == null) return;
                view.hideRefreshLayout();
                // Nothing shown yet: the empty state with its refresh button takes the list's
                // place.
                if (entityList.isEmpty()) {
                    view.setNoDataStatusLayoutVisible();
                }
            }
        });
    }

    /**
     * The refresh indicator is hidden first, so it stops on every reply, including null or
     * unparseable ones.
     */
    private void handleAlbumPage(JSONObject response) {
        if (view == null) return;
        view.hideRefreshLayout();
        if (response == null) {
            return;
        }
        try {
            // pageCount is read before the rows. A missing key therefore throws before anything is
            // appended, and entityList and pageNo stay unchanged.
            pageCount = response.getInt("pageCount");
            List<ConcernedAlbumsEntity> as = ConcernedAlbumsEntityUtil.parseFromJsonArray(response.getJSONArray("resultList"));
            entityList.addAll(as);
            if (entityList.isEmpty()) {
                view.setNoDataStatusLayoutVisible();
            } else {
                view.setNoDataStatusLayoutUnVisible();
            }
            // When the reply omits totalCount, the number of rows held so far is used instead.
            view.handUnCommunityList(entityList, response.optInt("totalCount", entityList.size()));
            // Moves forward only after a page parses, so a failed page is requested again on the
            // next pull-up.
            pageNo++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注页帖子列表,pageIndex为下一次请求的页
     */
    public void getMyFocusAlbumPosts() {
        // Returns at once when detached.
        if (view == null) return;
        // pageCount is known only after the first page, so page 1 is always requested.
        if (pageIndex > 1 && pageIndex > postPageCount) {
            view.showFooterEnd();
            return;
        }
        // The page number is captured here so the reply can be compared with pageIndex when it
        // arrives.
        final int requestPage = pageIndex;
        dataManager.getMyFocusAlbumPosts(postPageSize, requestPage, new JSONObjectCallback3() {
            @Override
            public void onResponse(JSONObject response, int id) {
                handlePostPage(response, requestPage);
            }

            @Override
            protected void _getCache(JSONObject response, int id) {
                handlePostPage(response, requestPage);
            }

            @Override
            protected void _onError(Call call, Exception e, int id) {
                if (view == null) return;
                view.hideRefreshLayout();
                // A failed first page shows the empty state. A failed later page switches the
                // footer to its click state instead.
                if (requestPage == 1) {
                    view.setNoDataStatusLayoutVisible();
                } else {
                    view.showFooterClick();
                }
            }
        });
    }

    private void handlePostPage(JSONObject response, int requestPage) {
        if (view == null) return;
        view.hideRefreshLayout();
        // A reply for a page other than the one now expected (a refresh reset pageIndex in
        // between) is dropped.
        if (response == null || requestPage != pageIndex) {
            return;
        }
        try {
            // A missing pageCount counts as one page, so paging ends after this page.
            postPageCount = response.optInt("pageCount", 1);
            List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
            view.setNoDataStatusLayoutUnVisible();
            // A null parse result adds no rows, but pageIndex still moves forward.
            if (posts != null) {
                view.setPostList(posts);
            }
            pageIndex++;
            // Example: with postPageCount 2 and page 2 just loaded, pageIndex becomes 3. The
            // footer then shows its end state and the next call returns early.
            if (pageIndex > postPageCount) {
                view.showFooterEnd();
            } else {
                view.showFooterLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure leaves pageIndex unchanged, so the same page is requested again.
            view.showFooterClick();
        }
    }

    /**
     * 取消关注
     */
    public void setUnConcernAlbum(final ConcernedAlbumsEntity entity, int albumParentId, int albumChildId) {
        // A logged-out user gets the login dialog and no request is sent.
        if (!AccountUtils.getLoginStatus(getContext())) {
            if (view != null) view.showLoginDialog();
            return;
        }
        dataManager.setUnConcernAlbum(albumParentId, albumChildId, new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // Once the server accepts, 0 marks the section as no longer followed.
                onConcernChanged(response, entity, 0);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) view.toast("取消关注失败,请重试");
            }
        });
    }

    /**
     * 关注板块
     */
    public void setConcernAlbum(final ConcernedAlbumsEntity entity, int albumParentId, int albumChildId) {
        if (!AccountUtils.getLoginStatus(getContext())) {
            if (view != null) view.showLoginDialog();
            return;
        }
        dataManager.setConcernAlbum(albumParentId, albumChildId, new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // Once the server accepts, 1 marks the section as followed.
                onConcernChanged(response, entity, 1);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) view.toast("关注失败,请重试");
            }
        });
    }

    /**
     * rs 1 means the server took the change; the entity then carries the new flag and the list is
     * redrawn.
     */
    private void onConcernChanged(JSONObject response, ConcernedAlbumsEntity entity, int favFlag) {
        if (view == null || response == null) return;
        // The server's message is shown whether or not the change succeeded.
        view.toast(response.optString("rsdesp"));
        if (response.optInt("rs") != 1) {
            return;
        }
        if (entity != null) {
            entity.setAlbumFavFlag(favFlag);
        }
        // The whole accumulated list is redrawn. The entity's new flag shows if the entity is one
        // of its rows.
        view.refreshLayout(entityList);
    }

    /**
     * 大V贴子点赞
     */
    public void masterThumbUpFunction(int postMasterId, int isPraise, int userId) {
        // The reply string is toasted as it is. Errors show nothing.
        dataManager.masterThumbUpFunction(postMasterId, isPraise, userId, new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (view != null) view.toast(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public PullToRefreshBase.OnRefreshListener2<RecyclerView> getRefreshListener() {
        return refreshListener;
    }

    /**
     * Drops the view and cancels the requests still in flight.
     */
    public void onDetach() {
        // With view cleared, any reply that still arrives returns early in its handler.
        view = null;
        dataManager.onDestroy();
    }
}
