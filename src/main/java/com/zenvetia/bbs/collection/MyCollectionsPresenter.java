/*
 * Loads the user's collected posts page by page and hands the results to MyCollectionsPostAty. It
 * also sends praise and cancel-collection requests. getInitPostData fixes a request time and
 * starts at page 1; loadMore reuses that time and steps pageNo until the pageCount from the last
 * response is reached. Paging and cancel requests are tagged with this presenter so onDestroy can
 * cancel them, and each callback returns early once mAty is null.
 */
package com.zenvetia.bbs.collection;

import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionsPresenter {
    /**
     * The last page requested, 0 before any request. A failed load-more rolls it back.
     */
    private int pageNo=0;
    private int pageSize=10;
    /**
     * Comes from the latest response and stays 0 until the first response arrives.
     */
    private int pageCount;//总页数
    /**
     * Set on each fresh load and sent with every page of that load, so all of its pages share one
     * request time.
     */
    private String reqTime;
    private int userId;
    private MyCollectionsPostAty mAty;

    public MyCollectionsPresenter(MyCollectionsPostAty mAty) {
        this.mAty = mAty;
        // The user id is read once here. A login change afterwards is not picked up.
        this.userId =AccountUtils.getIntUserId(mAty);
    }

    public void getInitPostData() {
        reqTime= TimeUtil.getTimeSecond(System.currentTimeMillis());
        pageNo=0;
        // Reset and then incremented, so a fresh load always asks for page 1.
        pageNo++;
       doRequest(pageNo,reqTime,true);
    }
    public void loadMore() {
        if (mAty == null) return;
        // Example: with pageCount 3, pageNo 1 requests page 2, while pageNo 3 ends the refresh and
        // shows the no-more toast.
        if (pageNo == 0 || pageNo < pageCount) {
            pageNo++;
          doRequest(pageNo,reqTime,false);
        } else {
            mAty.hideRefreshLayout();
            ToastUtil.showShort("没有更多的帖子了！");
        }
    }

    /**
     * The pageNo parameter shadows the field, so onError changes the field through
     * MyCollectionsPresenter.this.
     */
    private void  doRequest(int pageNo,String reqTime, final boolean isDown){
        if (mAty == null) return;

        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(NetConstant.NET_GET_COLLECTIONS_POST)
                .putParams("userId",userId)
                .putParams("reqTime",reqTime)
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .putParams("pageNo",pageNo)
                .putParams("pageSize",pageSize)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (mAty == null) return;
                        try {
                            // Updated on every response, so the limit loadMore checks follows the
                            // server's latest count.
                            pageCount = response.getInt("pageCount");
                            List<PostDetailEntity> list = PostDetailEntity.parseJsonArray(response.getJSONArray("resultList"));
                            mAty.onLoadSuccess(list,isDown);
                        } catch (JSONException e) {
                           e.printStackTrace();
                            mAty.onLoadError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mAty == null) return;
                        // Only load-more rolls back its increment, so a retry asks for the same
                        // page. A fresh load resets pageNo anyway.
                        if (!isDown) MyCollectionsPresenter.this.pageNo--;
                        mAty.onLoadError();
                    }
                });
    }

    /**
     * 主贴点赞接口
     * @param postMasterId
     * @param isPraise
     * @param userId
     */
    public void masterThumbUpFunction(int postMasterId, int isPraise, int userId) {
        //设置isPraise为-1时，取消点赞
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postMasterId)
                .putParams("userId",userId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(null);
    }
    /**
     * 取消收藏
     */
    public void cancelCollections(PostDetailEntity entity){
        // A null entity or a detached activity sends nothing.
        if (entity==null) return;
        if (mAty == null) return;

        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url(NetConstant.NET_BBS_COLLECTION_MASTER_POST)
                .putParams("postMasterId", entity.getPostMasterId())
                .putParams("userId", userId)
                .putParams("isCollection", -1)//代表取消收藏
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mAty == null) return;
                        mAty.onCancelCollectionFailure();
                    }

                    // Any parsed response counts as success; the body is not checked.
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (mAty == null) return;
                        mAty.onCancelCollectionSuccess();
                    }
                });
    }

    public void onDestroy() {
        mAty = null;
        // Nulling mAty makes callbacks that already arrived return early, and cancelTag drops this
        // presenter's pending paging and cancel requests.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
