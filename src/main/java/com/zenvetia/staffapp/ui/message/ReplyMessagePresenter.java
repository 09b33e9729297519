/*
 * Loads the replies-to-me pages for ReplyMeActivity. Each request posts userId, reqTime, pageSize
 * and pageNo to the reply-message URL and passes the parsed ReplyMessageEntity list back to the
 * activity. loadPage fetches one page and hands it to onRepliesLoaded with its page number. The
 * pull-to-refresh listener reloads page 1 through refreshReplies on pull-down and calls loadPage
 * for the next page on pull-up. Both paths share pageNo, pageSize, reqTime and pageCount. reqTime
 * is restamped only when page 1 is requested, so later pages go out with their first page's time.
 */
package com.zenvetia.staffapp.ui.message;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.dao.ReplyMessageEntity;
import com.zenvetia.staffapp.daoutils.ReplyMessageEntityUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.NetUtil;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMessagePresenter {

    private ReplyMeActivity activity;

    private int pageSize;
    private int pageNo;
    /**
     * Stays 0 until a response sets it, so a pull-up before any load takes the no-more-messages
     * branch.
     */
    private int pageCount;
    private String reqTime;

    public ReplyMessagePresenter(ReplyMeActivity replyMeActivity) {
        activity = replyMeActivity;
    }

    /**
     * Only a page-1 call stamps reqTime. If this is called with a pageNo above 1 before any page 1
     * request, reqTime is null and nothing is sent.
     */
    public void loadPage(final int pageSize, final int pageNo) {
        if (pageNo == 1) {
            reqTime = TimeUtil.formatDateTime(System.currentTimeMillis());
        }

        this.pageSize = pageSize;
        this.pageNo = pageNo;
        if (reqTime != null) {
            ZenvetiaOkHttp.newPostFormBuilder()
                    .callUrl(NetConstant.replyMessageUrl)
                    .putParams("userId", (Object) AccountUtils.getUserId(activity))
                    .putParams("reqTime", (Object) reqTime)
                    .putParams("pageSize", pageSize)
                    .putParams("pageNo", pageNo)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(Object object, int id) {
                            handlePageResponse((JSONObject) object, id);
                        }

                        public void handlePageResponse(JSONObject object, int id) {
                            try {
                                // pageCount bounds load-more. A missing key or list lands in the
                                // catch, which rolls the page back and dismisses the loading state.
                                pageCount = object.getInt("pageCount");
                                JSONArray array = object.getJSONArray("resultList");
                                List<ReplyMessageEntity> entities = ReplyMessageEntityUtil.parseList(array);
                                activity.onRepliesLoaded(entities, pageNo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a failed later page, pageNo steps back so the next pull-up
                                // asks for that page again; a failed page 3 sets pageNo to 2. The
                                // equality check skips the rollback when another call, such as a
                                // pull-down reset to 1, has already changed pageNo.
                                if (pageNo > 1 && ReplyMessagePresenter.this.pageNo == pageNo) {
                                    ReplyMessagePresenter.this.pageNo = pageNo - 1;
                                }
                                activity.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            // Applies the same rollback as the parse-failure path, for request
                            // failures.
                            if (pageNo > 1 && ReplyMessagePresenter.this.pageNo == pageNo) {
                                ReplyMessagePresenter.this.pageNo = pageNo - 1;
                            }
                            activity.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Pull-down always requests page 1 with size 10 and the current time. It resets pageNo,
     * pageSize and reqTime to match, and updates pageCount.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            reqTime = TimeUtil.formatDateTime(System.currentTimeMillis());
            pageNo = 1;
            pageSize = 10;
            ZenvetiaOkHttp.newPostFormBuilder()
                    .callUrl(NetConstant.replyMessageUrl)
                    .putParams("userId", (Object) AccountUtils.getUserId(activity))
                    .putParams("reqTime", (Object) reqTime)
                    .putParams("pageSize", 10)
                    .putParams("pageNo", 1)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(Object object, int id) {
                            handleRefreshResponse((JSONObject) object, id);
                        }

                        public void handleRefreshResponse(JSONObject object, int id) {
                            // A null body only ends the refresh and leaves the list as it was.
                            if (object == null) {
                                activity.completeRefresh();
                            } else {
                                try {
                                    pageCount = object.getInt("pageCount");
                                    JSONArray array = object.getJSONArray("resultList");
                                    List<ReplyMessageEntity> entities = ReplyMessageEntityUtil.parseList(array);
                                    activity.refreshReplies(entities);
                                    // Each handled outcome, whether a null body, a parsed list, a
                                    // parse error or a request error, ends with completeRefresh.
                                    activity.completeRefresh();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    activity.completeRefresh();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            activity.completeRefresh();
                        }
                    });
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            // A network type of 0 takes the branch that asks the user to check the connection, and
            // pageNo is left unchanged.
            if (NetUtil.getNetworkType(activity) != 0) {
                // Advances only while a next page exists. With pageCount 3, pageNo 2 moves to 3
                // and loads it; at pageNo 3 the no-more-messages toast is shown instead.
                if (pageNo + 1 <= pageCount) {
                    pageNo = pageNo + 1;
                    loadPage(pageSize, pageNo);
                } else {
                    Toast.makeText(activity, "没有更多消息了", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
            // Runs as soon as the request is started, not when it completes, so the pull-up
            // indicator clears at once. The result arrives later through onRepliesLoaded or
            // dismissLoading.
            activity.completeRefresh();
        }
    };
}
