/*
 * Lists the current employee's live rooms in a two-column pull-to-refresh grid and opens a room on
 * tap. On every resume it first makes sure a live auth value is stored. If none is stored, it
 * fetches a live token from the gateway when no token is saved, then exchanges the token for auth
 * through PortraitLiveAuthenticator, and only then loads rooms. Loading goes through
 * RoomListPresenter, which reports back through setData, emptyData and showLightError. The live
 * SDK environment is chosen from the app's debug or staging state before super.onCreate runs.
 */
package com.zenvetia.course.push.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.ZenveTiaNetManager;
import com.zenvetia.core.ui.mvp.lce.MvpLceActivity;
import com.zenvetia.core.ui.mvp.model.EmptyEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.push.adapter.LiveRoomAdapter;
import com.zenvetia.course.push.api.EmployeeLiveApi;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;
import com.melsanor.melsanor_live_push.PortraitLiveAuthenticator;
import com.melsanor.melsanor_live_push.bean.RoomEntity;
import com.melsanor.melsanor_live_push.listener.OnAuthListener;
import com.melsanor.melsanor_live_push.utils.LiveNetEnv;

import java.util.List;

@Route(path = "/course/RoomListActivity")
public class RoomListActivity extends MvpLceActivity<List<RoomEntity>, RoomListView, RoomListPresenter>
        implements RoomListView {

    /**
     * The inner RecyclerView of refreshRecyclerView; it is set only in initView.
     */
    private RecyclerView        recyclerView;
    private LiveRoomAdapter     mAdapter;

    private Unbinder     unbinder;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshRecyclerView refreshRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chosen before super.onCreate, and so before any auth or load call made from onResume.
        initLiveEnv();
        super.onCreate(savedInstanceState);
        // refreshRecyclerView is looked up in the window's decor view, so the content layout must
        // already be in place at this point.
        unbinder = ButterKnife.bind(this);
        initView();
        setToolBarTitle(getString(R.string.home_lives));
    }

    private void initLiveEnv() {
        // Debug takes precedence over staging; any other state uses the release environment.
        if (AppInstance.isDebug()) {
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.DEBUG);
        } else if (AppInstance.isStaging()) {
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.QA);
        } else {
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.RELEASE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so returning to this screen reloads the list, or re-runs
        // auth if it was cleared.
        userAuth();

    }

    private void initView() {
        recyclerView = refreshRecyclerView.getRefreshableView();
        // Two columns, matching the spanCount of 2 given to RoomItemDecoration; changing one means
        // changing the other.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RoomItemDecoration(2, 10));
        // Pull-to-refresh reloads with refresh true, which the presenter passes on as
        // pullToRefresh.
        refreshRecyclerView.setOnRefreshListener(base -> loadData(true));
        mAdapter = new LiveRoomAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks on a position beyond the current data are ignored.
            if (mAdapter != null && mAdapter.getData().size() > position) {
                String roomId = mAdapter.getData().get(position).getRoomId();
                if (TextUtils.isEmpty(roomId)){
                    ToastUtil.showShort(R.string.room_id_error);
                } else {
                    // Opens the live screen with the room id passed as inviteCode. CLEAR_TOP
                    // removes activities above an existing instance of that screen rather than
                    // stacking a new one.
                    ARouter.getInstance().build("/course/PortraitLiveActivity")
                            .withBoolean("isLive",true)
                            .withString("inviteCode",roomId)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(this);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void userAuth() {
        // A stored live auth goes straight to loading. Otherwise auth is obtained first, and
        // loading follows only when it succeeds.
        if (TextUtils.isEmpty(AccountUtils.getLiveAuth(getApplicationContext()))) {
            getToken();
        } else {
            loadData(false);
        }
    }

    private void getToken() {
        // Without a saved token, one is fetched from the gateway. A success whose token is empty
        // does nothing further: no auth, no load and no message.
        if (TextUtils.isEmpty(AccountUtils.getLiveToken(this))) {
            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetEnv.getEhrDomain() + "apiGatewayCommon/getUserToken.do")
                    .putParams("employeeId263", AccountUtils.get263Account())
                    .build()
                    .execute(new ZenvetiaResultCallback<LiveTokenResult>() {
                        @Override
                        public void onSuccess(LiveTokenResult result) {
                            if (result != null && result.getResultMessage() != null &&
                                    !TextUtils.isEmpty(result.getResultMessage().getToken())) {
                                // Saved before auth runs, because auth reads the token back
                                // through AccountUtils.getLiveToken.
                                AccountUtils.saveLiveToken(RoomListActivity.this, result.getResultMessage().getToken());
                                auth(RoomListActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            ToastUtil.showShort(R.string.get_live_token_failed);
                        }
                    });
        } else {
            auth(this);
        }
    }

    /**
     * Exchanges the stored token for a live auth value. On success the auth is saved and rooms
     * load. On failure both token and auth are cleared, so the next resume fetches a fresh token
     * instead of reusing the one that failed.
     */
    public void auth(Context context) {
        new PortraitLiveAuthenticator().authByToken(AccountUtils.getLiveToken(context), new OnAuthListener() {
            @Override
            public void onAuthSuccess(String liveToken, String liveAuth) {
                AccountUtils.saveLiveAuth(context, liveAuth);
                loadData(false);
            }

            @Override
            public void onAuthFailed(String tip, Exception e, int code) {
                AccountUtils.removeLiveToken(context);
                AccountUtils.removeLiveAuth(context);
                ToastUtil.showShort(R.string.get_live_token_failed);
            }
        });
    }

    @Override
    public void loadData(boolean refresh) {
        // The stored live auth, not the token, is what gets sent as the token parameter, together
        // with the employee id.
        presenter.getRoomList(AccountUtils.getLiveAuth(getApplicationContext()),
                AccountUtils.getEmployeeId(getApplication()), refresh);
    }

    @Override
    public void setData(List<RoomEntity> data) {
        // The spinner is stopped only if a pull is in progress, and loadMoreComplete resets the
        // adapter's load-more state. setNewData then replaces the whole list.
        if (refreshRecyclerView.isRefreshing()) {
            refreshRecyclerView.onRefreshComplete();
        }
        mAdapter.loadMoreComplete();
        mAdapter.setNewData(data);
    }

    @Override
    public EmptyEntity emptyData(List<RoomEntity> roomEntities) {
        if (roomEntities==null || roomEntities.size()==0){
            if (errorView != null){
                ((ImageView) (errorView.findViewById(com.zenvetia.core.R.id.error_iv))).setOnClickListener(view -> loadData(false));
            }
            return new EmptyEntity(getString(R.string.live_room_empty), R.drawable.friend_message_no_data);
        }
        return null;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_room_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @NonNull
    @Override
    public RoomListPresenter createPresenter() {
        // The service uses the same gateway domain as the token request. The presenter field is
        // assigned here as well as being returned.
        presenter = new RoomListPresenter(ZenveTiaNetManager.createService(EmployeeLiveApi.class, NetEnv.getEhrDomain()));
        return presenter;
    }

    @Override
    protected void showLightError(String errorMsg) {
        // Errors also end a running pull-to-refresh, so the spinner does not keep turning after a
        // failed load.
        super.showLightError(errorMsg);
        if (refreshRecyclerView.isRefreshing()) {
            refreshRecyclerView.onRefreshComplete();
        }
    }
}
