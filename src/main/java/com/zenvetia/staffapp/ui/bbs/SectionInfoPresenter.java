package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.entity.AlbumChildDetailEntity;
import com.zenvetia.staffapp.entity.AlbumParentDetailEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SectionInfoPresenter:专栏下的列表数据展示Presenter
 */
public class SectionInfoPresenter{

    private SectionInfoFragment fragment; //view
    private Context context;
    /**
     * Last page index reported by the server, 0 before any load; the next request asks for
     * pageIndex + 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Starts at 1 so the first load-more check passes before any response.
     */
    private int pageCount = 1;
    private int albumParentId, albumChildId;
    /**
     * reqTime is echoed from the previous response (null before the first); an empty masterType
     * means no filter.
     */
    private String reqTime, masterType = "";
    private boolean isRefreshing;//判断是否刷新数据
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void a(PullToRefreshBase<ListView> refreshView) { //下拉刷新
            // Paging is reset and the list cleared before both requests go out; isRefreshing is
            // read when the top-post response arrives.
            pageIndex = 0;
            pageCount = 1;
            fragment.clearPosts();
            refreshPosts(albumParentId, albumChildId);
            refreshTopPosts(albumParentId, albumChildId);
            isRefreshing = true;
        }

        @Override
        public void b(PullToRefreshBase<ListView> refreshView) { //上拉加载
            // Every page has been loaded, so only the refresh indicator is stopped.
            if (pageIndex >= pageCount) {
                fragment.finishRefresh();
                return;
            }
            refreshPosts(albumParentId, albumChildId);
            isRefreshing = false;
        }
    };

    public RefreshSectionImpl refreshSection = new RefreshSectionImpl();

    /**
     * Same reset as the listener's reload, but isRefreshing keeps its last value.
     */
    class RefreshSectionImpl extends RefreshSection implements Serializable{

        @Override
        void refresh() {
            pageIndex = 0;
            pageCount = 1;
            fragment.clearPosts();
            refreshPosts(albumParentId, albumChildId);
            refreshTopPosts(albumParentId, albumChildId);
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
    public void loadAlbumParentDetail(int albumParentId) {
        // modeEnabled switches the request to a fixed host prefix.
        String modeUrl = MaterialConst.modeEnabled ? "http://social.example/" : "";
        ZenvetiaOkHttp
                .newPostFormBuilder().setUrl(modeUrl + NetConstant.albumParentDetailUrl)//设置url
                .addData("userId", AccountUtils.getUserId(context))//传入userId参数
                .addIntData("albumParentId", albumParentId) //传入albumParentId
                .addAppInfo(context) //添加appInfo
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the fragment is not told.
                        Log.e("dev_log","onError");
                    }

                    public void handleResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            AlbumParentDetailEntity entity = AlbumParentDetailEntity.parseJsonObject(response);
                            fragment.showParentAlbum(entity);
                        }
                    }
                });
    }

    /**
     * 获取小分类专栏详情
     *
     * @param albumId
     */
    public void loadAlbumChildDetail(int albumId) {
        String modeUrl = MaterialConst.modeEnabled ? "http://social.example/" : "";
        ZenvetiaOkHttp
                .newPostFormBuilder().setUrl(modeUrl + NetConstant.albumChildDetailUrl)//设置url
                .addData("userId", AccountUtils.getUserId(context))//传入userId参数
                .addIntData("albumChildId", albumId) //传入小分类参数
                .addAppInfo(context) //添加appInfo
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("dev_log","onError");
                    }

                    public void handleResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            AlbumChildDetailEntity entity = AlbumChildDetailEntity.parseJsonObject(response);
                            fragment.showChildAlbum(entity);
                        }
                    }
                });
    }

    /**
     * 关注专栏
     *
     * @param albumParentId albumChildId
     */
    public void concernAlbum(final int albumParentId, final int albumChildId) {
        ZenvetiaOkHttp
                .newPostFormBuilder().setUrl(NetConstant.setConcernAlbumUrl)//设置url
                .addData("userId", AccountUtils.getUserId(context))//传入userId参数
                .addIntData("albumParentId", albumParentId)
                .addIntData("albumChildId", albumChildId)
                .addAppInfo(context) //添加appInfo
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    public void handleResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            try {
                                // getInt throws before updateHeader, so a missing count leaves the
                                // header in its old state.
                                fragment.setPostCount(response.getInt("albumConcernedPerson"));
                                fragment.updateHeader(true, albumParentId, albumChildId);
                            } catch (JSONException e) {
                            }

                        }
                    }
                });
    }

    /**
     * 取消关注专栏
     *
     * @param albumParentId
     * @param albumChildId
     */
    public void unconcernAlbum(final int albumParentId, final int albumChildId) {
        ZenvetiaOkHttp
                .newPostFormBuilder().setUrl(NetConstant.setUnConcernAlbumUrl)//设置url
                .addData("userId", AccountUtils.getUserId(context))//传入userId参数
                .addIntData("albumParentId", albumParentId)
                .addIntData("albumChildId", albumChildId)
                .addAppInfo(context) //添加appInfo
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    public void handleResponse(JSONObject response, int id) {
                        if (response != null && fragment != null) {
                            try {
                                fragment.setPostCount(response.getInt("albumConcernedPerson"));
                                fragment.updateHeader(false, albumParentId, albumChildId);
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
    }

    public void praisePost(int postId, int isPraise, int albumId) {
        ZenvetiaOkHttp
                .newPostFormBuilder().setUrl(NetConstant.praiseByMasterUrl)//设置url
                .addIntData("postMasterId", postId)
                .addIntData("userId", albumId)//传入userId参数
                .addIntData("isPraise", isPraise)
                .addAppInfo(context) //添加appInfo
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    public void handleResponse(String response, int id) {
                        // Empty text shows no toast.
                        if (context == null || response == null || response.length() < 1) {
                            return;
                        } else {
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 刷新帖子
     */
    public void refresh() {
        // Paging is not reset: this requests page pageIndex + 1 with the current album and
        // masterType.
        refreshPosts(albumParentId, albumChildId);
    }

    /**
     * 刷新帖子
     */
    public void refreshPosts(int albumParentId, int albumChildId) {
        loadPosts(albumParentId, albumChildId, masterType);
        // Tracked on every call, including each load-more page.
        StatService.trackCustomEvent(context,"bbs_refresh");
    }

    /**
     * 加载分页帖子
     *
     * @param albumParentId 大分类
     * @param albumChildId  小分类
     * @param masterTypeStr masterType默认"",代表不分类
     */
    public void loadPosts(final int albumParentId, final int albumChildId, final String masterTypeStr) {

        // Remembered so later refreshes and load-more calls reuse the same album and filter.
        this.albumParentId = albumParentId;
        this.albumChildId = albumChildId;
        this.masterType = masterTypeStr;

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder();
        // albumChildId 0 selects the parent-album list.
        if (albumChildId == 0) {
            builder.setUrl(NetConstant.postListByAlbumParentUrl); //大分类
            builder.addIntData("albumParentId", albumParentId);
        } else {
            builder.setUrl(NetConstant.postListByAlbumChildUrl);
            builder.addIntData("albumChildId", albumChildId);
        }

        // pageNo is one past the last index, e.g. after a response with pageIndex 2 this asks for
        // page 3.
        builder.addData("reqTime", reqTime) //请求时间
                .addIntData("pageSize", pageSize) //页大小
                .addIntData("pageNo", pageIndex + 1) //页码，索引加1
                .addIntData("postTop", 0) //是否请求置顶帖子
                .addAppInfo(context); //添加appInfo
        if (AccountUtils.isLoggedIn(context)) {//添加userId
            builder.addData("userId", AccountUtils.getUserId(context));
        }
        if(masterTypeStr != null && masterTypeStr.length()>0){//添加masterType
            builder.addData("masterType", masterTypeStr);
        }

        builder.build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Paging state is untouched, so a retry requests the same page again.
                if (fragment != null) {
                    fragment.finishRefresh();
                    fragment.hideLoading();
                    fragment.showFooterRetry();
                }
            }

            public void handleResponse(JSONObject response, int id) {
                if (fragment != null) {
                    fragment.finishRefresh(); //完成刷新
                    fragment.hideLoading(); //隐藏loading
                    if (response != null) {
                        // If any field is missing, the values parsed before the failure stay and
                        // the rest keep their old values.
                        try {
                            pageIndex = response.getInt("pageIndex");
                            pageCount = response.getInt("pageCount");
                            reqTime = response.getString("reqTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (pageIndex >= pageCount) {
                            fragment.showFooterError();
                        } else {
                            fragment.showFooterEnd();
                        }

                        if(masterTypeStr == null || masterTypeStr.length() == 0){ //如果没有设置masterType，就加载tab
                            try {
                                fragment.showTabs(response.getString("masterTypes"));
                            } catch (JSONException e) {
                                fragment.showTabs((String)null); //取不到tabs时传入null
                            }
                        }

                        try {
                            showPosts(PostDetailEntity.parseJsonArray(response.getJSONArray("resultList")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 按masterType重新加载帖子
     * @param albumChildId
     * @param masterTypeStr
     */
    public void reloadPostsByMasterType(int albumChildId, String masterTypeStr) {
        // Keeps the current albumParentId and reloads from the first page; top posts are not
        // reloaded.
        pageIndex = 0;
        pageCount = 1;
        loadPosts(albumParentId, albumChildId, masterTypeStr);
    }

    /**
     * 重设albumParentId并重新加载帖子
     * @param albumParentId
     * @param albumChildId
     * @param masterTypeStr
     */
    public void reloadPostsInAlbum(int albumParentId, int albumChildId, String masterTypeStr){
        pageIndex = 0;
        pageCount = 1;
        // Stored before loading so later top-post requests use the new parent album.
        this.albumParentId = albumParentId;
        loadPosts(albumParentId, albumChildId, masterTypeStr);
    }

    //将帖子追加到列表
    private void showPosts(List<PostDetailEntity> postDetailEntities) {
        if(postDetailEntities != null){
            fragment.appendPosts(postDetailEntities);
        }
    }

    /**
     * 使用当前masterType请求置顶的帖子
     * @param albumParentId
     * @param albumChildId
     */
    public void refreshTopPosts(int albumParentId, int albumChildId) {
        loadTopPosts(albumParentId, albumChildId, masterType);
    }

    /**
     * 切换标签之后需要重设masterType
     * @param masterType
     */
    public void filterByMasterType(String masterType) {
        // Only the top posts reload now; the regular list picks up the new value on its next
        // refreshPosts call.
        this.masterType = masterType;
        loadTopPosts(albumParentId, albumChildId, this.masterType);
    }

    /**
     * 请求置顶的帖子
     *
     * @param albumParentId
     * @param albumChildId
     * @param masterTypeStr
     */
    public void loadTopPosts(int albumParentId, int albumChildId, final String masterTypeStr) {
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder();
        if (albumChildId == 0) {
            builder.setUrl(NetConstant.postListByAlbumParentUrl);
            builder.addIntData("albumParentId", albumParentId);
        } else {
            builder.setUrl(NetConstant.postListByAlbumChildUrl);
            builder.addIntData("albumChildId", albumChildId);
        }
        // Top posts always ask for page 1 with no pageSize and never touch the paging state.
        builder.addData("reqTime", reqTime)
                .addIntData("pageNo", 1)
                .addIntData("postTop", 1)
                .addAppInfo(context); //添加appInfo
        if (AccountUtils.isLoggedIn(context)) {
            builder.addData("userId", AccountUtils.getUserId(context));//添加userId
        }

        if(masterTypeStr != null && masterTypeStr.length()>0){
            builder.addData("masterType", masterTypeStr);
        }
        builder.build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            // Failures leave the current top posts shown.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            public void handleResponse(JSONObject response, int id) {
                if (fragment != null) {
                    if (response == null) {
                        fragment.showTopPosts(null);
                    } else {
                        try {
                            List<PostDetailEntity> postDetailEntities = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                            fragment.showTopPosts(postDetailEntities);
                            // isRefreshing reflects the most recent refresh or load-more action at
                            // the time this response arrives.
                            UserActionStatisticUtil.recordPostDetails(context, postDetailEntities, isRefreshing, "bbs_section_homepage");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public PullToRefreshBase.OnRefreshListener2<ListView> getRefreshListener() {
        return refreshListener;
    }

    /**
     * Callbacks that check fragment for null drop their results after this.
     */
    public void release() {
        refreshListener = null;
        refreshSection = null;
        context = null;
        fragment = null;
    }
}
