/*
 * Shows one approval item in detail and lets the user pass, send back or reject it, then moves on
 * to the next pending item. A presenter does the requests, and every reply comes back to
 * onResponse or onError keyed by its request path. The detail reply fills a RecyclerView through a
 * new adapter and decides whether the control bar is shown. Control bar clicks open
 * PopDialogManager dialogs, which issue the action requests. A successful action stores its kind
 * in currentMode and requests the next item; its reply either loads that item after a 3-second
 * toast or leaves the screen. The ids held in mInstanceId, mProDefKey and mCurrTaskActKey are
 * shared by the detail reload, the file request and the dialog manager, and are replaced when the
 * next item loads.
 */
package com.zenvetia.ehr.approve.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.core.recycleview.CustomLinearLayoutManager;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.customView.ZenvetiaHintView;
import com.zenvetia.core.ui.semi.widget.CustomToast;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.R2;
import com.zenvetia.ehr.approve.adapter.ApproveTodoDetailAdapter;
import com.zenvetia.ehr.approve.base.OaMvpView;
import com.zenvetia.ehr.approve.entity.ApproveDeleteEvent;
import com.zenvetia.ehr.approve.entity.ApproveDetailEntity;
import com.zenvetia.ehr.approve.entity.ApproveTodoEntity;
import com.zenvetia.ehr.approve.entity.EmployeeEntity;
import com.zenvetia.ehr.approve.entity.NewestWorkDetailEntity;
import com.zenvetia.ehr.approve.entity.NextNodeInfo;
import com.zenvetia.ehr.approve.entity.PreNodeInfo;
import com.zenvetia.ehr.approve.presenter.OAProcessPresenter;
import com.zenvetia.ehr.approve.view.ApproveDetailControlBarLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 申请办公详情
 */
@Route(path = "/ehr/ApproveDetailActivity")
public class ApproveDetailActivity extends SwipeBackActivity implements OaMvpView,
        ZenvetiaHintView.OnRefreshListener, ApproveDetailControlBarLayout.OnClickListener,
        PopDialogManager.OnSuccessListener {

    /**
     * View type values compared with adapter.getItemViewType in the item click listener; only
     * LOG_DESC and ATTACHMENT rows react to clicks.
     */
    public final static int GROUP_DESC = 1;         // 申请组信息
    public final static int PERSON_DESC = 2;        // 处理人信息
    public final static int LOG_DESC = 3;           // 日志信息
    public final static int ATTACHMENT = 4;         // 附件

    @BindView(R2.id.approve_todo_detail)
    RecyclerView mTodoList;
    @BindView(R2.id.approve_detail_control_bar)
    ApproveDetailControlBarLayout mControlBar;
    @BindView(R2.id.m_error_layout)
    ZenvetiaHintView mHintView;

    TextView title;

    /**
     * Identify the item currently shown; set from the intent in onCreate and overwritten by
     * updateTodoDetailAdapter(true) when the next item replaces it.
     */
    private String mInstanceId, mProDefKey, mCurrTaskActKey;
    private ApproveTodoEntity.ApproveEntity mTodoEntity;
    private ApproveDetailEntity mTodoDetailEntity;
    private NextNodeInfo mNextRoleInfo;
    private PreNodeInfo mBackPreRoleInfo;
    /**
     * Next pending item from the nextProcessDetail.do reply; non-null means another item follows,
     * and it is consumed and cleared by updateTodoDetailAdapter(true).
     */
    private NewestWorkDetailEntity workEntityNewest;
    private String mType;
    /**
     * When true, showApproveToastError skips the network-error toast.
     */
    private boolean mBackPressCancelRequest = false;


    OAProcessPresenter mPresenter;

    private PopDialogManager popDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_approve_detail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // If the item extra is missing, the method returns before the presenter and dialog manager
        // are created, so nothing is loaded and the screen stays empty.
        mTodoEntity = getIntent().getParcelableExtra("item_detail");
        mType = getIntent().getStringExtra("item_type");
        if (mTodoEntity == null) {
            return;
        }
        mTodoList.setLayoutManager(new CustomLinearLayoutManager(this));

        mControlBar.setOnClickListener(this);
        // Kept hidden until the detail reply decides, from mType, whether it should appear.
        mControlBar.setVisibility(View.GONE);

        // Without an instance id and a process key no detail request can be built, so setup stops
        // here.
        if (mTodoEntity == null || TextUtils.isEmpty(mTodoEntity.getInstanceId()) || TextUtils.isEmpty(mTodoEntity.getProDefKey())) {
            return;
        }

        mInstanceId = mTodoEntity.getInstanceId();
        mProDefKey = mTodoEntity.getProDefKey();

        // initPresenter starts the detail request, so mInstanceId and mProDefKey must already be
        // set.
        initPresenter();
        initHintView();

        mCurrTaskActKey = mTodoEntity.getTaskKey();

        // The dialog manager gets this activity as its success listener and must target the same
        // instance, task key and process key as the shown item.
        popDialogManager = new PopDialogManager(this, mPresenter, this);
        popDialogManager.setInstanceIdAndTaskKey(mInstanceId, mCurrTaskActKey, mProDefKey);
    }

    private void initHintView() {
        mHintView.setRefreshVisible(true);
        mHintView.setOnrefreshListener(this);
    }

    /**
     * Shows the loading state before the request; the reply arrives in onResponse under the path
     * workpro/showProcessDetail.do.
     */
    private void initPresenter() {
        showLoading();
        mPresenter = new OAProcessPresenter(this);
        mPresenter.onAttach(this);
        mPresenter.getProcessInfo(mInstanceId, mProDefKey);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_approve;
    }

    @Override
    protected void setupActionBarListener() {
        if(customActionBar == null)
        {
            return;
        }
        View btnBack = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        title = (TextView) customActionBar.findViewById(R.id.tv_title);
        title.setText("详情");
        title.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onDestroy() {
        // The presenter is null when onCreate returned early on a missing or incomplete item.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * With isNew false, or no pending next item, the list is rebuilt from the current detail.
     * Otherwise the next item becomes current: its ids replace the held ones and go to the dialog
     * manager before the user can act again. workEntityNewest is then cleared, so it is used only
     * once.
     */
    private void updateTodoDetailAdapter(boolean isNew) {
        List<MultiItemEntity> muiltiItemList = null;
        if (!isNew || workEntityNewest == null) {
            muiltiItemList = mTodoDetailEntity.getMultiItemList();
        } else {
            muiltiItemList = workEntityNewest.getMuiltiItemList();
            mTodoDetailEntity = workEntityNewest.getTodoDetailEntity();
            popDialogManager.setInstanceIdAndTaskKey(mTodoDetailEntity.getInstanceId(), mTodoDetailEntity.getTaskDefKey(), mTodoDetailEntity.getProDefKey());
            mInstanceId = mTodoDetailEntity.getInstanceId();
            mProDefKey = mTodoDetailEntity.getProDefKey();
            mCurrTaskActKey = mTodoDetailEntity.getTaskDefKey();
            workEntityNewest = null;
        }
        // A new adapter is built on every call instead of updating the old one, so the click
        // listener below is attached again each time.
        ApproveTodoDetailAdapter mTodoDetailAdapter = new ApproveTodoDetailAdapter(this, muiltiItemList);
        mTodoList.setAdapter(mTodoDetailAdapter);

        mTodoDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int type = adapter.getItemViewType(position);
                if (type == LOG_DESC) {
                    // Passes the item's log lines to the log screen under the key that
                    // ApproveLogDetailActivity reads.
                    ARouter.getInstance().build("/ehr/ApproveLogDetailActivity").withStringArrayList("log_list", mTodoDetailEntity.getLog()).navigation();
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_approvaldetailspage_checkthelog", "approvaldetailspage");
                } else if (type == ATTACHMENT) {
                    // Only the first entry of the file list is opened, using the ids of the item
                    // currently shown.
                    mPresenter.showFile(mInstanceId, mProDefKey, mTodoDetailEntity.getFileList().get(0).getFileId(), mTodoDetailEntity.getFileList().get(0).getFileName());
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_approvaldetailspage_attachment", "approvaldetailspage");
                }
            }
        });
    }

    @Override
    public void onResponse(Object t, String path) {

        // Replies can arrive after the activity is finishing; they are dropped then.
        if(!isActivityAlive())
        {
            return;
        }

        switch (path) {
            case "workpro/showProcessDetail.do":
                hideLoading();
                // A null body returns after hiding the loading state, leaving the hint and list
                // views as they were.
                mTodoDetailEntity = (ApproveDetailEntity) t;
                if (mTodoDetailEntity == null) {
                    return;
                }
                mHintView.setVisibility(View.GONE);
                mTodoList.setVisibility(View.VISIBLE);

                // Only the value "Y" shows the send-back button; otherwise the button and its
                // divider line are both hidden.
                if ("Y".equals(mTodoDetailEntity.getHasAssignee())) {
                    View v = mControlBar.findViewById(R.id.approve_detail_bar_back_tv);
                    v.setVisibility(View.VISIBLE);
                } else {
                    mControlBar.findViewById(R.id.approve_detail_bar_back_tv).setVisibility(View.GONE);
                    mControlBar.findViewById(R.id.approve_detail_bar_line).setVisibility(View.GONE);
                }
                // Items of type TYPE_DONE get no control bar, so no action can be taken on them.
                if ("TYPE_DONE".equals(mType)) {
                    mControlBar.setVisibility(View.GONE);
                } else {
                    mControlBar.setVisibility(View.VISIBLE);
                }

                updateTodoDetailAdapter(false);
                break;
            // The approver list is kept in mNextRoleInfo, because handleWithNewestApproval names
            // the single next approver after a pass.
            case "workpro/selectEmpInfoList.do":
                popDialogManager.hideApproveLoading();
                mNextRoleInfo = (NextNodeInfo) t;
                popDialogManager.handleNextEmployeeInfo(mNextRoleInfo);
                break;
            // After a successful pass, the item is dropped elsewhere through ApproveDeleteEvent
            // and the next item is requested. currentMode is set first because both the reply and
            // the error for nextProcessDetail.do read it (1 pass, 2 send back, 3 reject).
            case "workpro/attendCheckPass.do":
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_todo_done", "tipspage");
                EventBus.getDefault().post(new ApproveDeleteEvent());
                currentMode = 1;
                mPresenter.getNewestInfo();
                break;
            case "workpro/callBackProcess.do":
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_todo_done", "tipspage");
                EventBus.getDefault().post(new ApproveDeleteEvent());
                currentMode = 2;
                mPresenter.getNewestInfo();
                break;
            case "workpro/selectHistoryInfo.do":
                popDialogManager.hideApproveLoading();
                mBackPreRoleInfo = (PreNodeInfo) t;
                popDialogManager.handlePreviousEmployeeInfo(mBackPreRoleInfo);
                break;
            case "workpro/attendCheckFail.do":
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_todo_done", "tipspage");
                EventBus.getDefault().post(new ApproveDeleteEvent());
                currentMode = 3;
                mPresenter.getNewestInfo();
                break;
            case "workpro/nextProcessDetail.do":
                // Stored before handleWithNewestApproval, which uses it to choose between loading
                // this item and leaving.
                workEntityNewest = (NewestWorkDetailEntity) t;
                popDialogManager.hideApproveLoading();
                handleWithNewestApproval(currentMode);
                break;
            case "workpro/workTodo.do":
                break;
            case "workpro/todoList.do":
                break;
            case "workpro/downloadImageFile.do":
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMessage, String path, int errorType) {
        if(!isActivityAlive())
        {
            return;
        }
        if(TextUtils.isEmpty(path))
        {
            return;
        }

        // A permission error on any path ends in a dialog whose button finishes the activity, so
        // no per-path handling follows.
        if(errorType == OaMvpView.PERMISSION_ERROR)
        {
            hideLoading();
            showPermissionDeniedDialog(errorMessage);
            return;
        }

        if (path.equals("workpro/showProcessDetail.do")) {
            hideLoading();
            mHintView.setVisibility(View.VISIBLE);
            mTodoList.setVisibility(View.GONE);
            // Replaces the listener set in initHintView; this retry re-requests without showing
            // the loading state, unlike onClickRefreshButton.
            mHintView.setOnrefreshListener(new ZenvetiaHintView.OnRefreshListener() {
                @Override
                public void onClickRefreshButton() {
                    mPresenter.getProcessInfo(mInstanceId, mProDefKey);
                }
            });

            // Error types other than network and server leave the hint text unchanged.
            if (errorType == OaMvpView.NETWORK_ERROR) {
                mHintView.setHintText(getString(R.string.approve_net_error));
            } else if (errorType == OaMvpView.SERVER_ERROR) {
                if (TextUtils.isEmpty(errorMessage)) {
                    mHintView.setHintText(getString(R.string.approve_server_error));
                } else {
                    mHintView.setHintText(errorMessage);
                }
            }

        } else if (path.equals("workpro/selectEmpInfoList.do")) {
            popDialogManager.hideApproveLoading();
            // A server error here is replaced by a fixed message; other error types keep the
            // original message.
            String errorMsg = errorType == OaMvpView.SERVER_ERROR ? "流程审批人为空，请联系管理员" : errorMessage;
            showApproveToastError(errorType, errorMsg);
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_approval_noonefound", "tipspage");
        } else if (path.equals("workpro/selectHistoryInfo.do")) {
            popDialogManager.hideApproveLoading();
            showApproveToastError(errorType, errorMessage);
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "tipspage_approval_noonefound", "tipspage");
        } else if (path.equals("workpro/callBackProcess.do")
                || path.equals("workpro/attendCheckPass.do")
                || path.equals("workpro/attendCheckFail.do")) {
            popDialogManager.hideApproveLoading();
            showApproveToastError(errorType, errorMessage);
        } else if (path.equals("workpro/downloadImageFile.do")) {
            hideLoading();
            // Copied into a local so the anonymous Runnable can capture it; posting to the hint
            // view shows the toast on a later pass of the UI queue.
            String mErrorMessage = errorMessage;
            mHintView.post(new Runnable() {
                @Override
                public void run() {
                    showApproveToastError(errorType, mErrorMessage);
                }
            });
        } else if (path.equals("workpro/nextProcessDetail.do")) {
            // Cleared so that handleWithNewestApproval takes its no-next-item branch, which ends
            // by going back.
            workEntityNewest = null;
            popDialogManager.hideApproveLoading();
            if (errorType == OaMvpView.NETWORK_ERROR) {
                popDialogManager.showApproveToast("审批已" + getStringByType(currentMode) + ",服务未能自动进入下一条", 3000);
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 3000);
            } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.equals("全部审批完毕")) {
                handleWithNewestApproval(currentMode);
            } else {
                popDialogManager.showApproveToast(errorMessage, 3000);
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 3000);
            }
        }
    }

    public void showPermissionDeniedDialog(String message)
    {
        if(!isActivityAlive())
        {
            return;
        }
        // The dialog cannot be cancelled, so the only way out is the button, which also finishes
        // the activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void setApproveList(ApproveTodoEntity approveListItem) {

    }

    @Override
    public void onError(@StringRes int errorId) {
        super.onError(errorId);
        hideLoading();
    }

    @Override
    public void onClickRefreshButton() {
        // Reached from the listener set in initHintView, until a detail load error replaces that
        // listener.
        showLoading();
        mPresenter.getProcessInfo(mInstanceId, mProDefKey);
    }

    @Override
    public void onSuccess(int mode) {

    }

    @Override
    public void onApproveComplete(int mode, String errorMessage) {
    }

    @Override
    public void onApprove(int type) {
        // Maps the control bar's button index to the dialog mode in reverse order: 0 opens mode 3,
        // 1 opens mode 2 and 2 opens mode 1.
        switch (type) {
            case 0:
                popDialogManager.showApproveDialog(3);
                break;
            case 1:
                popDialogManager.showApproveDialog(2);
                break;
            case 2:
                popDialogManager.showApproveDialog(1);
                break;
            default:
                break;
        }
    }

    // 1: pass, 2: back, 3: reject
    private String getStringByType(int type) {
        // Any other value returns null, and string concatenation at the callers then inserts the
        // text "null".
        String text = null;
        switch (type) {
            case 1:
                text = getString(R.string.approve_pass);
                break;
            case 2:
                text = getString(R.string.approve_back);
                break;
            case 3:
                text = getString(R.string.approve_reject);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Kind of the last successful action; it is 0 until one succeeds and is read when the
     * next-item reply or error arrives.
     */
    int currentMode = 0;

    public void handleWithNewestApproval(int processType) {
        if(!isActivityAlive())
        {
            return;
        }
        boolean hasNextEmployee = false;
        StringBuilder sb = new StringBuilder();
        sb.append("审批已" + getStringByType(processType) + ",");
        // The next approver is named only after a pass with exactly one candidate; mNextRoleInfo
        // is then cleared so a later action cannot reuse it.
        if (processType == 1 && mNextRoleInfo != null && mNextRoleInfo.getRows() != null && mNextRoleInfo.getRows().size() == 1) {
            EmployeeEntity employeeEntiy = mNextRoleInfo.getRows().get(0);
            sb.append("自动交给下一节点\n").append(employeeEntiy.getEmpName()).append("-").append(employeeEntiy.getEmpId()).append("\n");
            hasNextEmployee = true;
            mNextRoleInfo = null;
        }
        SpannableString spannableString;
        // No next item: the message ends in a completion note, and the screen goes back after the
        // toast.
        if (workEntityNewest == null) {
            spannableString = new SpannableString(sb.append("处理完成").toString());
        } else {
            if (!hasNextEmployee) {
                sb.append("自动进入下一条\n");
            } else {
                sb.append("自动进入下一条,");
            }
            sb.append(String.format("还有%s条", workEntityNewest.getmTotal()));
            spannableString = new SpannableString(sb.toString());
            // Colours the remaining count red. For a total of 12 the text ends in "还有12条"; index
            // points just past "还有" and length is 2, so the span covers "12".
            int index = sb.toString().indexOf("还有") + 2;
            int length = String.valueOf(workEntityNewest.getmTotal()).length();
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        CustomToast customToast = new CustomToast(BaseApplication.getContext());
        customToast.showToast(spannableString, 3000);

        // The 3000 ms delay matches the toast duration, so the next step starts as the toast ends.
        if (workEntityNewest == null) {
            ThreadHelper.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 3000);

        } else {
            ThreadHelper.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    updateTodoDetailAdapter(true);
                }
            }, 3000);
        }
    }

    /**
     * A network error is shown unless mBackPressCancelRequest is set; a server error shows its
     * message or a default text; other types show nothing.
     */
    private void showApproveToastError(int type, String errorMessage) {
        switch (type) {
            case OaMvpView.NETWORK_ERROR:
                if (!mBackPressCancelRequest) {
                    popDialogManager.showApproveToast(R.string.approve_net_error);
                }
                break;
            case OaMvpView.SERVER_ERROR:
                popDialogManager.showApproveToast(TextUtils.isEmpty(errorMessage) ? getString(R.string.approve_server_error) : errorMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The delayed runnables above also call this method, so automatic exits are recorded as
        // back actions too.
        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_approvaldetailspage_back", "approvaldetailspage");
        super.onBackPressed();
    }
}
