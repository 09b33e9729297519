/*
 * Loads pages of reply messages for ReplyMeActivity from the reply-message endpoint and passes the
 * results or errors back to it. getReplyMessageList fetches one page for the current user. The
 * pull-down listener starts over at page 1, and the pull-up listener advances pageNo while
 * pageCount allows. All paths share pageNo, pageSize, reqTime and pageCount. Each request is
 * tagged with the presenter, so onDestroy can cancel them after clearing the activity reference,
 * which the callbacks check before touching the UI.
 */
package com.zenvetia.message.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.core.greendao.dao.ReplyMessageEntity;
import com.zenvetia.core.greendao.daoutils.ReplyMessageEntityUtil;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMessagePresenter {
    private ReplyMeActivity mReplyMeActivity;
    /**
     * Holds the total pages from the latest response. It starts at 0, so a pull-up before any
     * response only shows the no-more toast.
     */
    private int pageCount;
    /**
     * Stamped when page 1 is requested and sent unchanged with every later page.
     */
    private String reqTime;
    private int pageNo;
    private int pageSize;

    public ReplyMessagePresenter(ReplyMeActivity replyMeActivity) {
        mReplyMeActivity = replyMeActivity;
    }

    public void getReplyMessageList(int pageSize, final int pageNo) {
        // Only page 1 stamps a new reqTime. pageSize and pageNo are stored before the null check,
        // so asking for page 2 before any page 1 records pageNo 2 but sends no request.
        if (pageNo == 1) {
            reqTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
        }
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        if (reqTime == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_MESSAGE_REPLYMESSAGE)
                .putParams("userId", AccountUtils.getUserId(mReplyMeActivity))
                .putParams("reqTime", reqTime)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // After onDestroy the activity is null, so a late response is dropped.
                        if (mReplyMeActivity == null) {
                            return;
                        }
                        try {
                            pageCount = response.getInt("pageCount");
                            List<ReplyMessageEntity> list = ReplyMessageEntityUtil
                                    .parseFromJsonArray(response.getJSONArray("resultList"));
                            // The captured pageNo argument tells the activity which page this list
                            // belongs to.
                            mReplyMeActivity.setReplyMessageList(list, pageNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mReplyMeActivity.onGetReplyError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Rolls back only a failed page above 1, and only if no later call has
                        // changed pageNo since. For example, a pull-up that moved pageNo from 2 to
                        // 3 and then failed sets it back to 2, so the next pull-up asks for page 3
                        // again. This runs before the activity check, so the counter is corrected
                        // even after destroy.
                        if (pageNo > 1 && ReplyMessagePresenter.this.pageNo == pageNo) {
                            ReplyMessagePresenter.this.pageNo = pageNo - 1;
                        }
                        if (mReplyMeActivity == null) {
                            return;
                        }
                        mReplyMeActivity.onGetReplyError();
                    }
                });
    }

    public PullToRefreshBase.OnRefreshListener2<ListView> refreshScrollListerner2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always asks for page 1 with 10 items and a fresh time. It resets
            // pageNo, pageSize and reqTime to match, and updates pageCount.
            reqTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
            pageNo = 1;
            pageSize = 10;
            // Tagging with the outer presenter, rather than this listener, lets cancelTag in
            // onDestroy stop this request too.
            ZenvetiaOkHttp.post()
                    .tag(ReplyMessagePresenter.this)
                    .url(NetConstant.NET_MESSAGE_REPLYMESSAGE)
                    .putParams("userId", AccountUtils.getUserId(mReplyMeActivity))
                    .putParams("reqTime", reqTime)
                    .putParams("pageSize", 10)
                    .putParams("pageNo", 1)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(JSONObject response, int id) {
                            if (mReplyMeActivity == null) {
                                return;
                            }
                            // A null response ends the refresh without touching the list.
                            if (response == null) {
                                mReplyMeActivity.hideRefreshLayout();
                                return;
                            }
                            try {
                                pageCount = response.getInt("pageCount");
                                List<ReplyMessageEntity> list = ReplyMessageEntityUtil
                                        .parseFromJsonArray(response.getJSONArray("resultList"));
                                mReplyMeActivity.setReplyMsgList(list);
                                mReplyMeActivity.hideRefreshLayout();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mReplyMeActivity.hideRefreshLayout();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            if (mReplyMeActivity == null) {
                                return;
                            }
                            mReplyMeActivity.hideRefreshLayout();
                        }

                    });
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (mReplyMeActivity == null) {
                return;
            }
            // 0 表示没有网络
            if (NetUtil.getNetworkState(mReplyMeActivity) != 0) {
                // For example, with pageNo 2 and pageCount 3 this loads page 3; at pageNo 3 it
                // shows the toast. pageNo is raised before the request and lowered again if the
                // request fails.
                if (pageNo + 1 <= pageCount) {
                    pageNo++;
                    getReplyMessageList(pageSize, pageNo);
                } else {
                    ToastUtil.showShort("没有更多消息了");
                }
            } else {
                ToastUtil.showShort("请检查网络连接");
            }
            // Hides the refresh indicator at once without waiting for the page request. Any result
            // reaches the activity later through setReplyMessageList or onGetReplyError.
            mReplyMeActivity.hideRefreshLayout();
        }
    };

    public void onDestroy() {
        // Clearing the activity first makes any callback still in flight return early, and
        // cancelTag then drops the requests tagged with this presenter.
        mReplyMeActivity = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
