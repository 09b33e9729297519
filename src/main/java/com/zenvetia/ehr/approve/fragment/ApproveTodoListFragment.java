/*
 * Shows a paged list of approval items, pending or already handled according to fragmentType, and
 * lets the user act on pending ones. The presenter fetches each page using the page size, a cursor
 * taken from the last row's process timestamp, the filter in mType and fragmentType. Results come
 * back through setApproveList and errors through onError. Row buttons open approval dialogs
 * through PopDialogManager, and replies to the approval requests arrive in onResponse, keyed by
 * endpoint tag, and are handed back to that manager. After a successful action, an
 * ApproveDeleteEvent or a filter change, the list reloads from the first page.
 */
package com.zenvetia.ehr.approve.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.mvp.MvpFragment;
import com.zenvetia.core.ui.semi.widget.CustomToast;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.activity.MobileApproveActivity;
import com.zenvetia.ehr.approve.adapter.ApproveTodoAdapter;
import com.zenvetia.ehr.approve.base.OaMvpView;
import com.zenvetia.ehr.approve.entity.ApproveDeleteEvent;
import com.zenvetia.ehr.approve.entity.ApproveTodoEntity;
import com.zenvetia.ehr.approve.entity.EmployeeEntity;
import com.zenvetia.ehr.approve.entity.NextNodeInfo;
import com.zenvetia.ehr.approve.entity.PreNodeInfo;
import com.zenvetia.ehr.approve.presenter.OAProcessPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审批动态:代办，已办列表
 */

public class ApproveTodoListFragment extends MvpFragment<OaMvpView, OAProcessPresenter> implements OaMvpView,
        ZenvetiaStatusView.ErrorEventListener, PopDialogManager.OnSuccessListener, MobileApproveActivity.ApproveTypeChangeListener {

    /**
     * Values for fragmentType; the chosen one is passed to the adapter, to every list request and
     * to the detail screen.
     */
    public static final String TYPE_TODO = "TYPE_TODO";
    public static final String TYPE_DONE = "TYPE_DONE";

    Unbinder unbinder;
    OAProcessPresenter mPresenter;
    private ApproveTodoAdapter mAdapter;
    @BindView(R.id.pull_to_refresh)
    PullToRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.status_view)
    ZenvetiaStatusView statusView;
    private RecyclerView recyclerView;
    private PopDialogManager popDialogManager;
    private NextNodeInfo mNextRoleInfo; //下一节点信息
    private PreNodeInfo mBackPreRoleInfo;//回退节点信息
    /**
     * mPageIndex is only compared with 1, to tell a first-page response from a load-more one;
     * mPageCount is the page size sent with each request and the threshold below which load-more
     * is closed.
     */
    int mPageIndex = 1, mPageCount = 10;

    /**
     * Filter sent with every list request; onChange replaces it when the host changes the approval
     * type.
     */
    private String mType = "all";
    private String fragmentType = TYPE_TODO;

    /**
     * Returns this so it can be chained after construction; it must run before the view is
     * created, since the adapter and the first request read fragmentType.
     */
    public ApproveTodoListFragment setFragmentType(String fragmentType){
        this.fragmentType = fragmentType;
        return this;
    }

    public ApproveTodoListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_approve_todolist, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Paired with unregister in onDestroyView, so events are only delivered while the bound
        // views exist.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sends the first-page request before the adapter is built; mPresenter must already have
        // been set by createPresenter.
        initPresenter();
        initRecyclerView();

        // Built after initPresenter so it gets the presenter instance; the cast requires the host
        // activity to be a BaseActivity.
        popDialogManager = new PopDialogManager(this, mPresenter, (BaseActivity) getActivity());
    }

    private void initRecyclerView() {
        recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // If a load-more is in flight, its request is cancelled and the load-more state
                // ended, so an older page is not appended after page one reloads.
                if (mAdapter.isLoading()) {
                    mPresenter.cancelTag();
                    mAdapter.loadMoreComplete();//刷新时结束加载更多
                }
                refreshData();
            }
        });
        mAdapter = new ApproveTodoAdapter(new ArrayList<ApproveTodoEntity.ApproveEntity>(), fragmentType);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a stale position after the list was cleared; the tapped entity is
                // sent to the detail screen as a Parcelable together with fragmentType.
                if (mAdapter != null && mAdapter.getData().size() > position) {
                    ARouter.getInstance().build("/ehr/ApproveDetailActivity").withParcelable("item_detail", (Parcelable) mAdapter.getData().get(position)).withString("item_type", fragmentType).navigation();
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_todolistpage_card", "todolistpage");
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ApproveTodoEntity.ApproveEntity entity = mAdapter.getData().get(position);
                // Must run before showApproveDialog so the dialog acts on the tapped row's
                // instance, task and process keys.
                popDialogManager.setInstanceIdAndTaskKey(entity.getInstanceId(), entity.getTaskKey(), entity.getProDefKey());
                if (view.getId() == R.id.agree_item_approve_todo_list) {
                    //弹出下一节点人选择对话框
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_todolistpage_agree", "todolistpage");
                    // Agree, reject and back each open the same dialog with a different mode
                    // value.
                    popDialogManager.showApproveDialog(1);
                } else if (view.getId() == R.id.reject_item_approve_todo_list) {
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_todolistpage_reject", "todolistpage");
                    popDialogManager.showApproveDialog(3);
                } else if (view.getId() == R.id.back_item_approve_todo_list) {
                    //完成撤回动作
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_todolistpage_return", "todolistpage");
                    popDialogManager.showApproveDialog(2);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with mPageCount 10: after a 10-row first page, mPageIndex becomes 2 and
                // the request carries the 10th row's timestamp as the cursor.
                mPageIndex++;
                String lastProcessDate = "";
                if (mAdapter != null && mAdapter.getData().size() > 0) {
                    ApproveTodoEntity.ApproveEntity item = mAdapter.getItem(mAdapter.getData().size() - 1);
                    // Gives up without sending a request if the last row cannot be read.
                    if (item == null){
                        return;
                    }
                    // With an empty list the cursor stays empty, so the request is the same as a
                    // first-page request.
                    lastProcessDate = String.valueOf(item.getProcessDateStamp());
                }
                mPresenter.getTodoList(mPageCount, lastProcessDate, mType, fragmentType);
            }
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    private void initPresenter() {
        statusView.setErrorListener(this);
        statusView.setEmptyResource(R.string.approve_empty, R.drawable.ic_empty_picture);
        statusView.showLoadingView();
        // Marks the coming response as a first page, so setApproveList replaces the rows instead
        // of appending.
        mPageIndex = 1;

        mPresenter.getTodoList(mPageCount, "", mType,fragmentType);
    }

    /**
     * An empty cursor asks for the newest page; callers that want a loading view (onRetryClick,
     * onChange) show it before calling this.
     */
    public void refreshData() {
        mPageIndex = 1;
        mPresenter.getTodoList(mPageCount, "", mType,fragmentType);
    }

    /**
     * 接收审批删除事件后处理的事件
     *
     * @param approveDeleteEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApproveDeleteEvent approveDeleteEvent) {
        // Puts the list into the refreshing state, and the listener set in initRecyclerView
        // reloads page one; onResponse and onApproveComplete call this with null to reuse that
        // path.
        refreshRecyclerView.setRefreshing();
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the views go, so their callbacks do not reach
        // views that unbind is about to null.
        if (mPresenter != null) {
            mPresenter.cancelTag();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @NonNull
    @Override
    public OAProcessPresenter createPresenter() {
        // Kept in a field as well, because the dialog manager and every request use mPresenter
        // directly.
        mPresenter = new OAProcessPresenter(getContext());
        return mPresenter;
    }

    @Override
    public void onResponse(Object o, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Replies that arrive after the host is gone are dropped, so no dialog or toast is shown
        // on a closing screen.
        if (!isActivityAlive()) {
            return;
        }
        switch (tag) {
            case "workpro/selectEmpInfoList.do":
                popDialogManager.hideApproveLoading();
                // Stored so a later pass reply can name the single next approver.
                mNextRoleInfo = (NextNodeInfo) o;
                popDialogManager.handleNextEmployeeInfo(mNextRoleInfo);
                break;
            case "workpro/attendCheckPass.do":
                //统计数据
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_todo_done", "tipspage");
                popDialogManager.hideApproveLoading();
                // With exactly one candidate in the last employee-list reply, the toast names that
                // person for 3000 ms; with none, several, or no earlier reply, the generic success
                // toast is shown.
                if (mNextRoleInfo != null && mNextRoleInfo.getRows() != null && mNextRoleInfo.getRows().size() == 1) {
                    EmployeeEntity entity = mNextRoleInfo.getRows().get(0);
                    String toastText = "审批已通过，" + getString(R.string.approve_agree) + "自动交给下一节点\n" + entity.getEmpName()
                            + "-" + entity.getEmpId();
                    SpannableString content = new SpannableString(toastText);
                    new CustomToast(BaseApplication.getContext()).showToast(content, 3000L);
                } else {
                    popDialogManager.showApproveToast(R.string.approve_success);
                }
                // Reloads the list after any successful pass, back or reject.
                onMessageEvent(null);
                break;
            case "workpro/selectHistoryInfo.do":
                popDialogManager.hideApproveLoading();
                // Kept in mBackPreRoleInfo and handed to the dialog manager, which shows the
                // earlier nodes to choose from.
                mBackPreRoleInfo = (PreNodeInfo) o;
                popDialogManager.handlePreviousEmployeeInfo(mBackPreRoleInfo);
                break;
            case "workpro/callBackProcess.do":
                //统计数据
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_todo_done", "tipspage");
                popDialogManager.hideApproveLoading();
                popDialogManager.showApproveToast(R.string.approve_has_back);
                onMessageEvent(null);
                break;
            case "workpro/attendCheckFail.do":
                //统计数据
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_todo_done", "tipspage");
                popDialogManager.hideApproveLoading();
                popDialogManager.showApproveToast(R.string.approve_has_reject);
                onMessageEvent(null);
                break;
        }

    }

    @Override
    public void onError(String msg, String tag, int errorCode) {
        if (!isActivityAlive()) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // PERMISSION_ERROR is checked before the tag, so it applies to every request. The dialog it
        // opens closes the screen.
        if (errorCode == OaMvpView.PERMISSION_ERROR) {
            showPermissionDeniedDialog(msg);
            return;
        }
        // A first-page failure empties the list and shows the error view; a load-more failure
        // keeps the rows and only shows a toast.
        if (tag.equals("workpro/todoList.do")) {
            if (mPageIndex == 1) {
                statusView.showErrorView();
                refreshRecyclerView.onRefreshComplete();
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                statusView.setErrorResource(msg);
            } else {
                // Reset so that the next load-more raises it back to 2 and builds its cursor from
                // the current last row.
                mPageIndex = 1;
                mAdapter.loadMoreFail();
                ToastUtil.showShort(msg);
            }
        } else if (tag.equals("workpro/selectEmpInfoList.do")) {
            popDialogManager.hideApproveLoading();
            // SERVER_ERROR replaces the server message with a fixed one.
            popDialogManager.showApproveToastError(errorCode, errorCode==OaMvpView.SERVER_ERROR?"流程审批人为空，请联系管理员":msg);
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_approval_noonefound", "tipspage");
        } else if (tag.equals("workpro/selectHistoryInfo.do")) {
            popDialogManager.hideApproveLoading();
            popDialogManager.showApproveToastError(errorCode, msg);
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_approval_noonefound", "tipspage");
        } else if (tag.equals("workpro/callBackProcess.do") || tag.equals("workpro/attendCheckPass.do") || tag.equals("workpro/attendCheckFail.do")) {
            popDialogManager.hideApproveLoading();
            popDialogManager.showApproveToastError(errorCode, msg);
        }
    }

    @Override
    public void onApproveComplete(int status, String tag) {
        // Shows the status value as a toast, then reloads the list the same way as after an
        // approval action.
        ToastUtil.showShort(status);
        onMessageEvent(null);
    }

    @Override
    public void setApproveList(ApproveTodoEntity result) {
        // First page: the error view is hidden, the refresh spinner stopped, and the rows are
        // replaced or the empty view is shown.
        if (mPageIndex == 1) {
            statusView.dismissErrorView();
            refreshRecyclerView.onRefreshComplete();
            if (result == null || result.getRows() == null || result.getRows().size() == 0) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                statusView.showEmptyView();
            } else {
                mAdapter.setNewData(result.getRows());
                // Example: with mPageCount 10, a first page of 7 rows shows them and closes
                // load-more, because no further page can exist.
                if (result.getRows().size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                }
            }
        } else {
            // Later pages: an empty reply ends paging; a full page of mPageCount rows leaves
            // load-more open for the next request.
            if (result == null || result.getRows() == null || result.getRows().size() == 0) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.addData(result.getRows());
                if (result.getRows().size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }

    /**
     * Used for permission errors on any request; the only way out of the dialog is its button,
     * which closes the host activity.
     */
    public void showPermissionDeniedDialog(String message) {
        if (!isActivityAlive()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getActivity().finish();
                    }
                })
                .create();
        // Not cancelable, so back and outside taps cannot dismiss it without finishing the
        // activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRetryClick() {
        statusView.showLoadingView();
        refreshData();
    }

    /**
     * Called by the host activity when the approval type changes; old rows are removed at once so
     * items from the previous type are not shown while the new first page loads.
     */
    @Override
    public void onChange(String type) {
        mType = type;
        // 请求前先取消上次的请求
        mPresenter.cancelTag();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        statusView.showLoadingView();
        refreshData();
    }

    @Override
    public void onSuccess(int position) {

    }
}
