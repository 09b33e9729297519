/*
 * Shows a paged list of likes the signed-in user has received and opens the liked reply or post
 * when a row is tapped. On start, initData either shows the no-data panel for a signed-out user or
 * requests page 1. Pull-down and pull-up both go through requestPraises, and its callback either
 * replaces or appends to praiseList. The shared pageNo and totalPages fields decide whether
 * another page may be fetched. The loading dialog and the pull-to-refresh indicator are both
 * cleared through finishLoading.
 */
package com.zenvetia.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;
import com.zenvetia.core.greendao.entity.PraiseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeMeActivity extends BaseActivity{
    @BindView(R.id.listview)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.img_nodata)
    ImageView mNoDataIv;
    @BindView(R.id.tv_nodata)
    TextView noDataTv;
    @BindView(R.id.btn_register)
    Button mLoginBtn;
    @BindView(R.id.rl_nodata)
    RelativeLayout mNoDataRl;

    private LikeMeAdapter adapter;
    /**
     * Page count from the latest response's "pageCount". Pull-up stops fetching once pageNo
     * reaches this value.
     */
    private int totalPages;
    private List<PraiseEntity> praiseList;
    private String appVersion;
    private int userId;
    private int pageSize = 10;
    /**
     * Last page requested, where 0 means none yet. It is pre-incremented at each call site, so the
     * first request always asks for page 1.
     */
    private int pageNo = 0;
    private ZenvetiaLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_likeme);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        TextView title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        title.setText(getString(R.string.like_me));

        adapter = new LikeMeAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing when the activity is destroyed avoids leaking
        // its window. Nulling the field drops the reference.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void initData(){
        praiseList = new ArrayList<PraiseEntity>();
        appVersion = Utils.getAppVersionName(this);

        userId = AccountUtils.getIntUserId(this);
        //未登录
        if (userId <= 0) {
            mPullRefreshListView.setVisibility(View.GONE);
            mNoDataRl.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            pageNo = 0;
            requestPraises(pageSize, ++pageNo, false);
        }
    }

    private void setListeners(){
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with isLoadMore false, so the response replaces the
                // whole list rather than appending to it.
                pageNo = 0;
                requestPraises(pageSize, ++pageNo, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalPages 3 and pageNo 3 the pull ends with a toast and no request. With
                // pageNo 2 it requests page 3. The pageNo != 0 guard lets a pull-up fetch page 1
                // if nothing was requested before.
                if(pageNo != 0 && pageNo >= totalPages){
                    finishRefresh();
                    Toast.makeText(LikeMeActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                } else{
                    requestPraises(pageSize, ++pageNo, true);
                }
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("LikeMe", "click item :" + position);
                // The refreshable list counts its header rows in position, so they are subtracted
                // to get the adapter index.
                PraiseEntity entity = adapter.getPraise(position - ((ListView) parent).getHeaderViewsCount());
                // Checks run in a fixed order: a deleted item only shows a toast, a reply id wins
                // over a post id, and an item with neither id does nothing.
                if (entity.getDeleteFlag() == 1) {
                    Toast.makeText(LikeMeActivity.this, "抱歉，此内容已被删除", Toast.LENGTH_SHORT).show();
                } else if (entity.getPostSlaveId() > 0) {
                    StatService.trackCustomEvent(LikeMeActivity.this, "likes-seereplysource");
                    BBSIntent.intentPostFloor(entity.getPostSlaveId(), true);
                } else if (entity.getPostMasterId() > 0) {
                    StatService.trackCustomEvent(LikeMeActivity.this, "likes-seesubjectsource");
                    Intent intent = SectionPostDetailFragment.buildIntent(LikeMeActivity.this, entity.getPostMasterId());
                    startActivity(intent);
                }
            }
        });
    }

    public void finishRefresh() {
        // This is also called from the network callback, so the indicator is completed on the UI
        // thread. It is only completed while a pull is actually in progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshListView.isRefreshing())
                    mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused. It is not shown again while it is already
        // visible.
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            if (null == loadingDialog) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    public void finishLoading() {
        // Ends both the pull indicator and the dialog, so it suits an initial load as well as a
        // pull.
        finishRefresh();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.btn_register)
    public void onClick() {
        // Opens the sign-in screen only when the user is not already signed in.
        boolean isSignIn = AccountUtils.getLoginStatus(this);
        if (!isSignIn) {
            Intent intent = new Intent(this, ZenvetiaSignInActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The parameters shadow the pageSize and pageNo fields. That is why onError reaches the field
     * through LikeMeActivity.this.
     */
    private void requestPraises(int pageSize, int pageNo, final boolean isLoadMore){
        ZenvetiaOkHttp.post().url(NetConstant.URL_PRAISE_LIST)
                .putParams("userId", userId)
                .putParams("osVersion", Utils.getOsVersion())
                .putParams("appVersion", appVersion)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(JSONObject response, int id) {
                try {
                    // Loading is cleared before parsing, so the spinner stops even when the JSON
                    // is malformed. The catch clears it again.
                    finishLoading();
                    totalPages = response.getInt("pageCount");
                    List<PraiseEntity> list = PraiseEntity.parseJsonArray(response.getJSONArray("resultList"));
                    // A first load or refresh replaces praiseList. An empty result switches to the
                    // no-data panel, hides the login button, and shows an empty-likes message.
                    if(!isLoadMore){
                        if (null != list && list.size() > 0) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            mNoDataRl.setVisibility(View.GONE);
                            praiseList.clear();
                            praiseList.addAll(list);
                            adapter.setPraises(praiseList);
                        } else {
                            mNoDataRl.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                            mLoginBtn.setVisibility(View.GONE);
                            noDataTv.setText("您的帖子还没有获得赞\n礼尚往来，去社区赞赞其他人吧");
                        }

                    } else {
                        // A further page is appended to the existing items, and the whole list is
                        // handed back to the adapter.
                        praiseList.addAll(list);
                        adapter.setPraises(praiseList);
                    }
                } catch (JSONException e) {
                    finishLoading();
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Undoes the pre-increment from the failed pull-up, so the next pull-up asks for
                // the same page again. After a failed refresh pageNo stays 1.
                if (isLoadMore) LikeMeActivity.this.pageNo--;
                finishLoading();
            }
        });
    }
}
