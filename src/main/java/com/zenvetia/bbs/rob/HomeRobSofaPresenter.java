/*
 * Loads the sofa post list page by page over HTTP and feeds it to HomeRobSofaActivity, and also
 * sends praise toggles for a post. Pages accumulate in entities: a pull-up fetches the next page
 * until pageNo passes pageCount, and a pull-down resets to page 1 and clears the list first. Every
 * response handler checks activity for null, and onDestroy nulls it and cancels all requests
 * tagged with this presenter, so callbacks that arrive after destroy return early.
 */
package com.zenvetia.bbs.rob;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRobSofaPresenter {
    private static final String TAG = HomeRobSofaPresenter.class.getSimpleName();
    public HomeRobSofaActivity activity;
    /**
     * Next page to request, starting at 1; it advances only after a response parses without a
     * JSONException.
     */
    public int pageNo = 1;
    /**
     * Total pages reported by the server; it stays 0 until the first response, so a pull-up before
     * then only hides the refresh indicator.
     */
    private int pageCount;
    private int pageSize = 10;
    /**
     * Every post loaded since the last reset, in page order; the whole list is handed to the
     * activity after each page.
     */
    private List<PostDetailEntity> entities = new ArrayList<>();
    private boolean isPullDown;


    /**
     * 抢沙发的列表刷新
     */

    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isPullDown = true;
            onPullAll();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            if (activity == null) {
                return;
            }
            // With pageCount 3, three successful loads leave pageNo at 4, so a fourth pull-up just
            // stops the indicator without sending a request.
            if (pageNo > pageCount) {
                activity.hideRefreshLayout();
                return;
            }

            isPullDown = false;
            getRobSofaPost();
        }
    };

    public PullToRefreshBase.OnRefreshListener2<ListView> getRefreshListener() {
        return refreshListener;
    }

    public HomeRobSofaPresenter(HomeRobSofaActivity activity) {
        this.activity = activity;
        // The first page is requested as soon as the presenter is built.
        getRobSofaPost();
    }

    /**
     * 抢沙发主页列表
     */
    public void getRobSofaPost() {
        if (activity == null) {
            return;
        }
        StatService.trackCustomEvent(activity, "homepage_release_refresh");
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_ROB_SOFA_POST)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo)
                .putParams("userId", AccountUtils.getUserId(activity))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject, int code) {
                        if (activity == null) {
                            return;
                        }
                        // The refresh indicator is stopped before the null and parse checks, so it
                        // ends even when the body is empty or malformed.
                        activity.hideRefreshLayout();
                        if (jsonObject == null) {
                            return;
                        }
                        L.e(TAG, "jsonObject : " + jsonObject.toString());
                        try {
                            // A missing totalCount, pageCount or resultList throws JSONException,
                            // which skips the list update and leaves pageNo unchanged so the same
                            // page is asked for again.
                            int totalCount = jsonObject.getInt("totalCount");
                            pageCount = jsonObject.getInt("pageCount");
                            activity.setHeaderTitle(totalCount);
                            JSONArray jsonArray = jsonObject.getJSONArray("resultList");
                            List<PostDetailEntity> detailEntityList = PostDetailEntity.parseJsonArray(jsonArray);
                            // A null parse result adds nothing, but the activity is still
                            // refreshed and pageNo still advances.
                            if (detailEntityList != null) {
                                entities.addAll(detailEntityList);
                            }
                            activity.refreshAdapter(entities);
                            pageNo++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int code) {
                        if (activity == null) {
                            return;
                        }
                        activity.hideRefreshLayout();
                    }
                });
    }

    /**
     * 帖子点赞
     */
    public void masterThumbUpFunction(int postMasterId, int isPraise, int userId) {
        if (activity == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        if (activity == null) {
                            return;
                        }
                        // Only a non-empty response text is shown, as a short toast; errors are
                        // ignored.
                        if (response != null && response.length() >= 1) {
                            ToastUtil.showShort(response);
                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int code) {

                    }
                });
    }


    /**
     * 重新加载
     */
    public void onPullAll() {
        // 重新加载数据
        pageNo = 1;
        // Page 1 and an empty list must both be set before the request, otherwise the reloaded
        // first page would be appended to the old rows.
        entities.clear();
        getRobSofaPost();

    }

    public void onDestroy() {
        activity = null;
        // Cancels every pending request tagged with this presenter, both list and praise calls.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
