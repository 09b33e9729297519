/*
 * Wraps the forum album requests. Each method first checks the held context, then builds a POST
 * through ZenvetiaOkHttp tagged with this manager and hands the response to the caller's callback.
 * The read requests (followed albums, album pages, followed posts, the interest header) set a
 * cache key; the follow, unfollow and praise writes set none. onDestroy clears the context and
 * cancels every request carrying this manager's tag. After that every method returns without
 * sending anything, and its callback is never called.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback4;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback3;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;

public class HomeCommunityDataManager {

    /**
     * Acts as an alive flag: onDestroy sets it to null, and each request method returns early when
     * it is null.
     */
    private Context mContext;

    public HomeCommunityDataManager(Context context){
        mContext = context;
    }


    /**
     * 我关注的板块
     * @param callback
     */
    public void getConcernedAlbumsByUserId(JSONArrayCallback4 callback){
        if(null==mContext) return;
        int userId = AccountUtils.getIntUserId(mContext);
        // With an int user id of 0 nothing is sent and the callback is never invoked, so the
        // caller gets no answer at all.
        if(0==userId)return;
        // The key is built per user: user 42 gets the URL plus "?userId=42", so cached answers are
        // not shared between accounts.
        String cacheKey=NetConstant.NET_BBS_GET_CONCERNED_ALBUMS+"?userId="+userId;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_CONCERNED_ALBUMS)
                .cacheKey(cacheKey)
                .putParams("userId", userId)
                .build()
                .execute(callback);
    }

    /**
     *获取所有板块信息
     * @param pageSize  当前页面大小
     * @param pageNo  当前页编号
     * @param callback
     */
    public void getAlbumList(int pageSize, int pageNo, JSONObjectCallback3 callback){
        if(mContext == null) return;
        // The key holds user id and pageNo but not pageSize, so two calls for page 2 with
        // different page sizes share one cache entry.
        String cacheKey=NetConstant.NET_BBS_GET_ALL_PARENT_ALBUM+"?userId=" + AccountUtils.getUserId(mContext) + "&pageNo=" + pageNo;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_ALL_PARENT_ALBUM)
                .cacheKey(cacheKey)
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("pageSize", pageSize)
                .putParams("pageNo",pageNo)
                .build()
                .execute(callback);
    }


    /**
     * 取消关注
     */
    public void setUnConcernAlbum(int albumParentId,int albumChildId, JSONObjectCallback2 callback){
        if(null==mContext) return;
        // There is no cache key here because the request changes follow state on the server; the
        // body carries the current user id plus both album ids.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_SET_UNCONCERN_ALBUM)
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("albumParentId", albumParentId)
                .putParams("albumChildId", albumChildId)
                .build()
                .execute(callback);
    }

    /**
     * 关注板块
     */
    public void setConcernAlbum(int albumParentId,int albumChildId, JSONObjectCallback2 callback){
        if(null==mContext) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_SET_CONCERN_ALBUM)
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("albumParentId", albumParentId)
                .putParams("albumChildId", albumChildId)
                .build()
                .execute(callback);
    }



    /**
     * 获取我的关注帖子列表
     * @param pageSize
     */
    public void getMyFocusAlbumPosts(int pageSize,int pageNo,JSONObjectCallback3 callback) {
        if(null==mContext) return;
        // The cache key names the page "pageNo", but the request sends the same value as
        // "pageIndex".
        String cacheKey=NetConstant.NET_BBS_GET_MY_FOCUS_ALBUM+"?userId="+ AccountUtils.getUserId(mContext) + "&pageNo=" +pageNo;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_MY_FOCUS_ALBUM)
                .cacheKey(cacheKey)
                .putParams("userId", AccountUtils.getUserId(mContext))
                .putParams("pageSize", pageSize)
                .putParams("pageIndex", pageNo)
                .build()
                .execute(callback);
    }

    /**
     * 获取关注头部内容
     */
    public void getInterestAlbum(JSONArrayCallback4 callback) {
        if(null==mContext) return;
        int userId = AccountUtils.getIntUserId(mContext);
        if(0==userId)return;
        // Unlike the followed-albums call, the key is the bare URL and the request carries no
        // userId, so the user id check above only decides whether the request is sent.
        String cacheKey=NetConstant.NET_BBS_GET_INTEREST_ALBUM;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_INTEREST_ALBUM)
                .cacheKey(cacheKey)
                .build()
                .execute(callback);
    }

    /**
     * 大V贴子点赞
     * @param postMasterId
     * @param isPraise
     * @param userId
     */
    public void masterThumbUpFunction(int postMasterId, int isPraise, int userId, ZenvetiaRsDespCallback callback) {
        // The user id comes from the caller, not from AccountUtils, and no cache key is set.
        if(null==mContext) return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId",postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(callback);
    }

    /**
     * The context is cleared first, so any later call returns at its null check; cancelTag(this)
     * then cancels the requests this manager already sent.
     */
    public void onDestroy() {
        mContext = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
