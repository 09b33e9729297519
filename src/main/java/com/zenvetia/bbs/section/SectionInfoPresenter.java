/*
 * Drives a section page: it fetches the parent or child album header, sends follow, unfollow and
 * praise actions, and loads a paged post list plus its pinned top posts, pushing every result into
 * SectionInfoFragment. The paging state (pageIndex, pageCount, reqTime, isLoading) is written by
 * the response in loadPosts and read by loadMore and the pull-up listener. reloadPosts resets that
 * state and bumps postsGeneration so replies from before the reload are dropped. Requests are
 * tagged with this presenter; release cancels that tag and nulls fragment and context, which the
 * callbacks and request methods check before touching the view.
 */
package com.zenvetia.bbs.section;

import android.content.Context;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.bbs.RefreshSection;
import com.zenvetia.core.greendao.entity.AlbumChildDetailEntity;
import com.zenvetia.core.greendao.entity.AlbumParentDetailEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SectionInfoPresenter:专栏下的列表数据展示Presenter
 */
public class SectionInfoPresenter {

    /**
     * Nulled by release; every callback checks it before updating the view.
     */
    private SectionInfoFragment fragment; //view
    /**
     * Taken from the fragment once in the constructor. Each request method returns early while it
     * is null, including after release.
     */
    private Context context;
    /**
     * Page number the server last reported as pageIndex, or 0 before any page. loadPosts asks for
     * pageIndex + 1, so 0 makes the next request fetch page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Starts at 1 so that with pageIndex 0 the first loadMore passes the pageIndex >= pageCount
     * check; after that it holds the server's pageCount.
     */
    private int pageCount = 1;
    /**
     * Album of the last loadPosts call, reused by loadMore, pull-down and RefreshSectionImpl. An
     * albumChildId of 0 selects the parent-album endpoint.
     */
    private int albumParentId, albumChildId;
    /**
     * reqTime stays null until a page response supplies one, and is then sent with every later
     * page request, reloads included. A masterType of "" means no type filter.
     */
    private String reqTime, masterType = "";
    /**
     * Only read when reporting top-post statistics; pull-down sets it true and pull-up sets it
     * false.
     */
    private boolean isRefreshing;//判断是否刷新数据
    /**
     * True while a page request is on its way; loadMore will not start another until the response
     * or error clears it.
     */
    private boolean isLoading;
    /**
     * Bumped by reloadPosts so responses to page requests sent before the reload are ignored.
     */
    private int postsGeneration;
    /**
     * Returned by getRefreshListener. Pulling down reloads from page 1 with the stored album and
     * filter; pulling up asks for the next page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
            isRefreshing = true;
            reloadPosts(albumParentId, albumChildId, masterType);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉加载
            // With every page already loaded no request is sent, so the spinner must be stopped
            // here, for example when pageIndex and pageCount are both 3.
            if (pageIndex >= pageCount) {
                fragment.finishRefresh();
                return;
            }
            isRefreshing = false;
            loadMore();
        }
    };

    public RefreshSectionImpl refreshSection = new RefreshSectionImpl();

    /**
     * Handed to the post and compose pages: after a post is sent or deleted the list reloads from
     * page 1.
     */
    class RefreshSectionImpl extends RefreshSection implements Serializable {

        @Override
        public void onRefresh() {
            // After release fragment is null and reloadPosts would call clearPosts on it, so the
            // reload is skipped.
            if (fragment == null) return;
            reloadPosts(albumParentId, albumChildId, masterType);
        }
    }

    public SectionInfoPresenter(SectionInfoFragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
    }

    /**
     * 获取大分类专栏详情
     *
     * @param albumParentId
     */
    public void loadParentAlbum(int albumParentId) {
        // tag(this) lets release cancel this request along with the list requests.
        if (context == null) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_ALBUM_DETAIL_PARENT_BY_ALBUM_ID)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("albumParentId", albumParentId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            // showParentAlbum gets whatever parseJsonObject builds from the whole
                            // response object.
                            fragment.showParentAlbum(AlbumParentDetailEntity.parseJsonObject(response));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("SectionInfoPresenter", "loadParentAlbum onError");
                    }
                });
    }

    /**
     * 获取小分类专栏详情
     *
     * @param albumChildId
     */
    public void loadChildAlbum(int albumChildId) {
        if (context == null) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_ALBUM_DETAIL_CHILD_BY_ALBUM_ID)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("albumChildId", albumChildId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            fragment.showChildAlbum(AlbumChildDetailEntity.parseJsonObject(response));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("SectionInfoPresenter", "loadChildAlbum onError");
                    }
                });
    }

    /**
     * 关注专栏
     *
     * @param albumParentId albumChildId
     */
    public void concernAlbum(final int albumParentId, final int albumChildId) {
        setConcern(NetConstant.NET_BBS_SET_CONCERN_ALBUM, true, albumParentId, albumChildId);
    }

    /**
     * 取消关注专栏
     *
     * @param albumParentId
     * @param albumChildId
     */
    public void unconcernAlbum(final int albumParentId, final int albumChildId) {
        setConcern(NetConstant.NET_BBS_SET_UNCONCERN_ALBUM, false, albumParentId, albumChildId);
    }

    /**
     * Shared by concernAlbum and unconcernAlbum: url picks the action, and isFollowed is the state
     * handed to the header once the server answers.
     */
    private void setConcern(String url, final boolean isFollowed, final int albumParentId, final int albumChildId) {
        if (context == null) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(url)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("albumParentId", albumParentId)
                .putParams("albumChildId", albumChildId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            try {
                                // If albumConcernedPerson is missing, getInt throws and
                                // updateHeader is skipped too, so the header keeps its old state.
                                fragment.setPostCount(response.getInt("albumConcernedPerson"));
                                fragment.updateHeader(isFollowed, albumParentId, albumChildId);
                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onRsDespReturn(String rsdesp) {
                        // Shows the server's description text as a toast.
                        ToastUtil.showShort(rsdesp);
                    }
                });
    }

    public void praisePost(int postId, int isPraise, int userId) {
        if (context == null) return;
        // Sent without tag(this), so the cancelTag in release does not reach it; the context check
        // in onResponse covers a reply that arrives after release.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Only a non-empty response string is shown.
                        if (context != null && response != null && response.length() >= 1) {
                            ToastUtil.showShort(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Resets paging, empties the list and loads page 1 and the top posts of the given album and
     * filter.
     */
    public void reloadPosts(int albumParentId, int albumChildId, String masterTypeStr) {
        // The reset runs before loadPosts reads pageIndex, so the request asks for pageNo 1. The
        // generation bump makes callbacks of older page requests return without writing into the
        // list that clearPosts has just emptied. The page and top-post requests go out together
        // and may finish in either order.
        pageIndex = 0;
        pageCount = 1;
        isLoading = false;
        postsGeneration++;
        fragment.clearPosts();
        loadPosts(albumParentId, albumChildId, masterTypeStr);
        loadTopPosts(albumParentId, albumChildId, masterTypeStr);
    }

    /**
     * Requests page pageIndex + 1 with the current album and masterType; ignored while a page is
     * on its way or when every page is in.
     */
    public void loadMore() {
        // Example: pageIndex 2 with pageCount 5 sends a request for page 3; pageIndex 5 with
        // pageCount 5 only shows the end footer.
        if (isLoading) return;
        if (pageIndex >= pageCount) {
            fragment.showFooterEnd();
            return;
        }
        loadPosts(albumParentId, albumChildId, masterType);
        StatService.trackCustomEvent(context, "bbs_refresh");
    }

    /**
     * 加载分页帖子
     *
     * @param albumParentId 大分类
     * @param albumChildId  小分类
     * @param masterTypeStr masterType默认"",代表不分类
     */
    private void loadPosts(final int albumParentId, final int albumChildId, final String masterTypeStr) {
        if (context == null) return;

        // Storing the arguments lets later loadMore calls page through the same album and filter.
        this.albumParentId = albumParentId;
        this.albumChildId = albumChildId;
        this.masterType = masterTypeStr;
        isLoading = true;
        // Captured for this request and compared in both callbacks against the value reloadPosts
        // may have bumped since.
        final int generation = postsGeneration;

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post().tag(this);
        // An albumChildId of 0 lists the whole parent album; any other value lists only that child
        // album.
        if (albumChildId == 0) {
            builder.url(NetConstant.NET_BBS_RETRIEVE_POST_LIST_BY_ALBUM_PARENT_ID); //大分类
            builder.putParams("albumParentId", albumParentId);
        } else {
            builder.url(NetConstant.NET_BBS_RETRIEVE_POST_LIST_BY_ALBUM_CHILD_ID);
            builder.putParams("albumChildId", albumChildId);
        }

        if (reqTime != null) {
            builder.putParams("reqTime", reqTime); //请求时间
        }
        // postTop 0 asks for ordinary posts; loadTopPosts sends 1 to the same endpoints.
        builder.putParams("pageSize", pageSize) //页大小
                .putParams("pageNo", pageIndex + 1) //页码，索引加1
                .putParams("postTop", 0); //是否请求置顶帖子
        if (AccountUtils.getLoginStatus(context)) {//添加userId
            builder.putParams("userId", AccountUtils.getUserId(context));
        }
        if (masterTypeStr != null && masterTypeStr.length() > 0) {//添加masterType
            builder.putParams("masterType", masterTypeStr);
        }

        builder.build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // The generation check comes before isLoading is cleared, so a stale reply cannot
                // clear the flag of the newer request still on its way.
                if (generation != postsGeneration) return;
                isLoading = false;
                if (fragment == null) return;
                fragment.finishRefresh(); //完成刷新
                fragment.hideLoading(); //隐藏loading
                if (response == null) return;
                try {
                    // A missing key throws at that key and leaves it and the keys after it
                    // unchanged. Without pageCount, for example, the new pageIndex is kept
                    // alongside the old pageCount.
                    pageIndex = response.getInt("pageIndex");
                    pageCount = response.getInt("pageCount");
                    reqTime = response.getString("reqTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a reply of pageIndex 1 and pageCount 3 shows the loading footer, and
                // the next loadMore asks for page 2. A reply of pageIndex 3 and pageCount 3 shows
                // the end footer.
                if (pageIndex >= pageCount) {
                    fragment.showFooterEnd();
                } else {
                    fragment.showFooterLoading();
                }

                // optString passes null to showTabs when masterTypes is absent.
                if (masterTypeStr == null || masterTypeStr.length() == 0) { //如果没有设置masterType，就加载tab
                    fragment.showTabs(response.optString("masterTypes", null));
                }

                try {
                    // Posts are always appended; only reloadPosts empties the list beforehand.
                    List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                    if (posts != null) {
                        fragment.appendPosts(posts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // pageIndex is left unchanged on error and isLoading is cleared, so a retry
                // through loadMore asks for the same page again.
                if (generation != postsGeneration) return;
                isLoading = false;
                if (fragment != null) {
                    fragment.finishRefresh();
                    fragment.hideLoading();
                    fragment.showFooterRetry();
                }
            }
        });
    }

    /**
     * 请求置顶的帖子
     *
     * @param albumParentId
     * @param albumChildId
     * @param masterTypeStr
     */
    private void loadTopPosts(int albumParentId, int albumChildId, final String masterTypeStr) {
        // Uses the same endpoint choice as loadPosts but sends no pageSize or reqTime, and its
        // reply is not checked against postsGeneration.
        if (context == null) return;
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post().tag(this);
        if (albumChildId == 0) {
            builder.url(NetConstant.NET_BBS_RETRIEVE_POST_LIST_BY_ALBUM_PARENT_ID);
            builder.putParams("albumParentId", albumParentId);
        } else {
            builder.url(NetConstant.NET_BBS_RETRIEVE_POST_LIST_BY_ALBUM_CHILD_ID);
            builder.putParams("albumChildId", albumChildId);
        }
        // Top posts always ask for page 1 and never touch the paging state.
        builder.putParams("pageNo", 1)
                .putParams("postTop", 1);
        if (AccountUtils.getLoginStatus(context)) {
            builder.putParams("userId", AccountUtils.getUserId(context));//添加userId
        }
        if (masterTypeStr != null && masterTypeStr.length() > 0) {
            builder.putParams("masterType", masterTypeStr);
        }
        builder.build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (fragment == null) return;
                // A null response still calls showTopPosts, with null.
                if (response == null) {
                    fragment.showTopPosts(null);
                    return;
                }
                try {
                    List<PostDetailEntity> postDetailEntities = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                    fragment.showTopPosts(postDetailEntities);
                    // isRefreshing tells the statistics call whether the last list action was a
                    // pull-down.
                    UserActionStatisticUtil.userAction(context, postDetailEntities, isRefreshing, "bbs_section_homepage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public PullToRefreshBase.OnRefreshListener2<ListView> getRefreshListener() {
        return refreshListener;
    }

    public void release() {
        // Cancels every request tagged with this presenter before nulling the references; replies
        // delivered afterwards see the nulls and leave the view alone.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        context = null;
        fragment = null;
    }
}
