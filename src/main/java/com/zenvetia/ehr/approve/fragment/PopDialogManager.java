/*
 * Runs the approve, return and reject actions of an approval detail screen: it records a click
 * statistic, shows the matching dialog or loading spinner, and hands the user's choice to the
 * presenter. setInstanceIdAndTaskKey must run first, because every presenter call passes the
 * instance id, task key and process definition key it stores. For approve and return,
 * showApproveDialog only starts a lookup behind the loading dialog; handleNextEmployeeInfo and
 * handlePreviousEmployeeInfo then take the node data, hide the loading dialog and either submit
 * directly or open a picker. The loading dialog's back-key cancel sets a flag that
 * showApproveToastError reads to stay silent about network errors from the requests it dropped.
 */
package com.zenvetia.ehr.approve.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.zenvetia.core.permission.ObjectUtils;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.ContentView;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.base.BaseView;
import com.zenvetia.core.ui.semi.callback.ICustomLayout;
import com.zenvetia.core.ui.semi.listener.OnCancelListerner;
import com.zenvetia.core.ui.semi.listener.OnDismissListener;
import com.zenvetia.core.ui.semi.widget.CustomToast;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.base.IApproveShowHelper;
import com.zenvetia.ehr.approve.base.OaMvpView;
import com.zenvetia.ehr.approve.entity.EmployeeEntity;
import com.zenvetia.ehr.approve.entity.HistoryEntitiy;
import com.zenvetia.ehr.approve.entity.NextNodeInfo;
import com.zenvetia.ehr.approve.entity.PreNodeInfo;
import com.zenvetia.ehr.approve.presenter.OAProcessPresenter;
import com.zenvetia.ehr.approve.view.ApproveBackLayout;
import com.zenvetia.ehr.approve.view.ApproveDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批模块所有弹出选择窗业务管理类
 */

public class PopDialogManager implements IApproveShowHelper {
    /**
     * 审批窗口弹出类型
     */
    public static final int NONE_TYPE = 0;
    /**
     * Values accepted by showApproveDialog; it acts only on AGREE_TYPE, BACK_TYPE and REJECT_TYPE,
     * so NONE_TYPE or any other number makes it do nothing.
     */
    public static final int AGREE_TYPE = 1;
    public static final int BACK_TYPE = 2;
    public static final int REJECT_TYPE = 3;

    /**
     * Found inside the loading dialog's custom layout when that layout is set up, and given the
     * frame animation by startApproveLoadingAnimation.
     */
    private AppCompatImageView mApproveLoadingIv;
    //Animation
    private AnimationDrawable mAnimation;
    //代理对象
    private final OnSuccessListener onDismissListener;
    //同意时获取下一个岗位
    private NextNodeInfo mNextRoleInfo;
    //记录taskkey和instanceId
    private String mTaskKey;
    /**
     * Set only through setInstanceIdAndTaskKey and passed unchanged to every presenter call; null
     * until that method runs.
     */
    private String mInstanceId;
    private String mProDefKey;
    /**
     * Reject comment dialog; a new one is built on every reject click and replaces this reference.
     */
    private ContentView mContentView;
    private ContentView mApproveLoadingDialog;
    /**
     * Picker shared by the approve and return flows; whichever flow ran last owns this reference.
     */
    private OptionsPickerView mOptionView;
    private final OAProcessPresenter mPresenter;
    //标识是否不弹出异常提示
    private boolean mBackPressCancelRequest;
    private BaseActivity mDecorActivity;

    private static String sNextEmployeeId = "";

    public interface OnSuccessListener {
        void onSuccess(@IdRes int id);
    }

    /**
     * Throws if any argument is null, so the listener, presenter and activity are present for the
     * whole life of the manager.
     */
    public PopDialogManager(OnSuccessListener onSuccess,
                            OAProcessPresenter presenter, BaseActivity activity) {
        onDismissListener = onSuccess;
        mPresenter = presenter;
        mDecorActivity = activity;
        if (onDismissListener == null || mPresenter == null || mDecorActivity == null) {
            throw new RuntimeException("all params cannot be NULL");
        }
    }

    /**
     * Values are stored as given, without checks; a null here is passed on to the presenter as
     * null.
     */
    public void setInstanceIdAndTaskKey(String instanceId, String taskKey, String proDefKey) {
        mInstanceId = instanceId;
        mTaskKey = taskKey;
        mProDefKey = proDefKey;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * Reject opens a comment dialog and submits only from its bottom button. Return and approve
     * show the loading dialog and ask the presenter for the previous or next node's employees,
     * which the two handle methods turn into a picker or a direct submit.
     */
    public void showApproveDialog(int type) {
        if (type == REJECT_TYPE) {
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_approvaldetailspage_reject", "approvaldetailspage");
            mContentView = new ContentView.Builder(mDecorActivity)
                    .setLayoutRes(R.layout.approve_comment_layout)
                    .setShareCommonLayout(true)
                    .setOutSideCancelable(true)
                    .setRightBtnStr(getString(R.string.close))
                    .setTitleStr(getString(R.string.approve_reject_comment))
                    .setBottomBtnStr(getString(R.string.approve_confirm_reject))
                    .setOnClickListener(new ContentView.OnClickListener() {
                        @Override
                        public void onRightClick(View view) {
                            // The keyboard is hidden before dismissing, so the soft keyboard
                            // opened for the comment field does not stay on screen after the
                            // dialog closes.
                            mDecorActivity.hideKeyboard();
                            mContentView.dismiss();
                            setBaseViewNull();
                        }

                        @Override
                        public void onBottomClick(View view) {
                            // An empty comment keeps the dialog open and shows a toast; the text
                            // is not trimmed, so a comment made only of spaces still passes.
                            String comment = ((AppCompatEditText) view.findViewById(R.id.approve_reject_comment_et)).getText().toString();
                            if (TextUtils.isEmpty(comment)) {
                                showApproveToast(getString(R.string.approve_comment_not_null));
                            } else {
                                mDecorActivity.hideKeyboard();
                                mContentView.dismiss();
                                setBaseViewNull();
                                // The loading dialog is shown before submitReject, so the request
                                // runs behind a cancellable spinner.
                                showApproveLoading();
                                mPresenter.submitReject(comment, mInstanceId, mTaskKey, mProDefKey);
                            }
                        }

                        @Override
                        public void onLeftClick(View view) {

                        }
                    })
                    .build();
            mContentView.show();
        } else if (type == BACK_TYPE) {
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_approvaldetailspage_return", "approvaldetailspage");
            showApproveLoading();
            mPresenter.getPreEmployeeInfo(mInstanceId, mTaskKey);
        } else if (type == AGREE_TYPE) {
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_approvaldetailspage_agree", "approvaldetailspage");
            showApproveLoading();
            mPresenter.getNextEmployeeInfo(mInstanceId, mTaskKey, mProDefKey);
        }
    }

    /**
     * Hides the loading dialog, then checks the data: an empty next action, or missing or empty
     * rows, shows a server-data toast and submits nothing. One candidate is submitted at once;
     * several go into a picker labelled "name-id". Example: rows A/1001 and B/1002 with latest
     * selected id 1002 give labels "A-1001" and "B-1002", with position 1 preselected.
     */
    public void handleNextEmployeeInfo(NextNodeInfo data) {
        hideApproveLoading();
        mNextRoleInfo = data;
        if (TextUtils.isEmpty(mNextRoleInfo.getNextAction())) {
            showApproveToast(R.string.approve_server_data_exception);
        } else {
            final List<String> employeeName = new ArrayList<>();
            final List<EmployeeEntity> employeeList = mNextRoleInfo.getRows();
            if (employeeList == null || employeeList.isEmpty()) {
                showApproveToast(R.string.approve_server_data_exception);
                return;
            }
            for (int i = 0, n = employeeList.size(); i < n; i++) {
                employeeName.add(employeeList.get(i).getEmpName() + "-" + employeeList.get(i).getEmpId());
            }

            // With exactly one candidate there is nothing to choose, so the picker is skipped and
            // approval goes straight to that employee.
            if (employeeName.size() == 1) {
                showApproveLoading();
                if (mPresenter != null) {
                    mPresenter.submitAgree(employeeList.get(0).getEmpId(), mInstanceId, mTaskKey, mProDefKey);
                }
            } else {
                mOptionView = new OptionsPickerView.Builder(mDecorActivity, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes employeeList directly, because employeeName was built
                        // from it in the same order.
                        String empId = employeeList.get(options1).getEmpId();
                        showApproveLoading();
                        if (mPresenter != null) {
                            mPresenter.submitAgree(empId, mInstanceId, mTaskKey, mProDefKey);
                        }
                    }
                })
                        .setLayoutRes(R.layout.approve_role_select_layout, new ICustomLayout() {
                            @Override
                            public void customLayout(View customLayout) {
                                ((AppCompatTextView) customLayout.findViewById(R.id.approve_role_explain_next_role)).
                                        setText(String.format(getString(R.string.next_node_approve_role), mNextRoleInfo.getNextAction()));
                            }
                        })
                        .setShareCommonLayout(true)
                        .setOutSideCancelable(true)
                        .setTitleStr(getString(R.string.approve_next_role_select))
                        .setLeftBtnStr(getString(R.string.cancel))
                        .setRightBtnStr(getString(R.string.submit))
                        .build();
                mOptionView.setNoRelatedPicker(employeeName, null, null);
                if (!TextUtils.isEmpty(mNextRoleInfo.getLatestSelectedEmpId())) {
                    // Stays -1 when no row matches, which leaves the picker at its default
                    // position; with duplicate ids the last matching row wins.
                    int lastSelectedPos = -1;
                    for (int i = 0; i < employeeList.size(); i++) {
                        EmployeeEntity each = employeeList.get(i);
                        if (!TextUtils.isEmpty(each.getEmpId()) && each.getEmpId().equals(mNextRoleInfo.getLatestSelectedEmpId())) {
                            lastSelectedPos = i;
                        }
                    }

                    if (lastSelectedPos != -1) {
                        mOptionView.setOptionsSelectedPosition(lastSelectedPos);
                    }
                }
                mOptionView.show();
            }
        }
    }


    /**
     * Hides the loading dialog and turns each history row into a label "name(activity)", for
     * example E1 and Review giving "E1(Review)". An empty history list shows a server-data toast
     * and opens nothing. The picker embeds an ApproveBackLayout that switches to its comment view
     * once a row is chosen.
     */
    public void handlePreviousEmployeeInfo(PreNodeInfo data) {
        hideApproveLoading();
        final List<String> employeeName = new ArrayList<>();
        final List<HistoryEntitiy> historyList = data.getRows();
        if (ObjectUtils.isEmpty(historyList)) {
            showApproveToast(R.string.approve_server_data_exception);
            return;
        }

        for (int j = 0, jo = historyList.size(); j < jo; j++)
            employeeName.add(historyList.get(j).getEmpName() +
                    "(" + historyList.get(j).getActName() + ")");

        // Created before the picker and given this manager and the presenter, along with the keys
        // of the current task.
        final ApproveBackLayout backApproveView = new ApproveBackLayout(this, mPresenter);
        backApproveView.setInstanceId(mInstanceId);
        backApproveView.setCurrTaskActKey(mTaskKey);
        backApproveView.setProDefKey(mProDefKey);

        mOptionView = new OptionsPickerView.Builder(mDecorActivity,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3
                            , View v) {
                        backApproveView.switchTo("comment");
                        // The chosen history row is looked up by the same index as its label,
                        // since both lists share order.
                        backApproveView.optionSelected(historyList.get(options1));
                    }
                })
                .setLayoutRes(R.layout.approve_back_layout, backApproveView)
                .setShareCommonLayout(true)
                .setOutSideCancelable(true)
                .setTitleStr(getString(R.string.approve_back_to_select))
                .setLeftBtnStr(getString(R.string.cancel))
                .setRightBtnStr(getString(R.string.submit))
                .setOnClickListener(new OptionsPickerView.OnClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        mOptionView.dismiss();
                        setBaseViewNull();
                    }

                    @Override
                    public void onRightClick(View view) {
                        mOptionView.returnData();
                    }
                })
                .build();
        // Set after build because the layout exists before the picker it belongs to.
        backApproveView.setBaseView(mOptionView);
        // Switching back to the option view on dismiss means the next time this picker is shown it
        // starts on the list, not on the comment view.
        mOptionView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                backApproveView.switchTo("option");
            }
        });
        mOptionView.setNoRelatedPicker(employeeName, null, null);
        mOptionView.show();

    }

    @Override
    public void showApproveLoading() {
        if (!Utils.isActivityAlive(mDecorActivity)) {
            return;
        }

        mApproveLoadingDialog = new ApproveDialog.ApproveDialogBuilder(mDecorActivity)
                .setLayoutRes(R.layout.approve_loading_dialog_layout, new ICustomLayout() {
                    @Override
                    public void customLayout(View customLayout) {
                        mApproveLoadingIv = ((AppCompatImageView) customLayout.findViewById(R.id.approve_loading_iv));
                    }
                })
                .build();
        mApproveLoadingDialog.setOnCancelListerner(new OnCancelListerner() {
            @Override
            public void onCancel(Object o) {
                if (o instanceof Integer) {
                    // A cancel by the back key drops every OkHttp request tagged with the
                    // presenter. It also sets the flag that hides the network-error toast for
                    // those dropped requests.
                    if ((int) o == BaseView.CANCEL_BACK_KEY) {
                        OkHttpUtils.getInstance().cancelTag(mPresenter);
                        mBackPressCancelRequest = true;
                    }
                }
            }
        });
        mApproveLoadingDialog.show();
        // Cleared after show so an earlier back-key cancel no longer mutes network errors for the
        // request this dialog covers.
        mBackPressCancelRequest = false;
        startApproveLoadingAnimation();
    }

    @Override
    public void hideKeyboard() {
        if (!Utils.isActivityAlive(mDecorActivity)) {
            return;
        }

        mDecorActivity.hideKeyboard();
    }

    /**
     * Expects showApproveLoading to have built the dialog; it dismisses only the most recently
     * built one and then stops the animation.
     */
    public void hideApproveLoading() {
        if (!Utils.isActivityAlive(mDecorActivity)) {
            return;
        }
        mApproveLoadingDialog.dismiss();
        stopApproveLoadingAnimation();
    }


    private void startApproveLoadingAnimation() {
        // A new AnimationDrawable is loaded on each start and set as the background of the image
        // view found in the current dialog.
        mAnimation = (AnimationDrawable) ResourcesCompat.getDrawable(
                mDecorActivity.getResources(),
                R.drawable.approve_loading_dialog_anim, null);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mApproveLoadingIv.setBackground(mAnimation);
        } else {
            mApproveLoadingIv.setBackgroundDrawable(mAnimation);
        }
        mAnimation.start();
    }

    private void stopApproveLoadingAnimation() {
        // Guards against stopping an animation that was never created or has already stopped.
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.stop();
        }
    }

    @Override
    public void showApproveToast(String message) {
        // Uses the application context, so a toast can still appear while the activity is going
        // away.
        new CustomToast(BaseApplication.getContext()).showToast(message);
    }

    public void showApproveToast(int resId) {
        showApproveToast(getString(resId));
    }

    @Override
    public void showApproveToast(String message, long time) {
        new CustomToast(BaseApplication.getContext()).showToast(message, time);
    }

    private void setBaseViewNull() {
        if (!Utils.isActivityAlive(mDecorActivity)) {
            return;
        }
    }

    public void showApproveToastError(int errorCode, String errorMessage) {
        // NETWORK_ERROR shows a network error unless the user cancelled the request. SERVER_ERROR
        // shows the server's message, or a generic server error when that message is empty. Any
        // other code shows nothing.
        switch (errorCode) {
            case OaMvpView.NETWORK_ERROR:
                if (mBackPressCancelRequest) {
                    return;
                }
                showApproveToast(R.string.approve_net_error);
                break;
            case OaMvpView.SERVER_ERROR:
                showApproveToast(TextUtils.isEmpty(errorMessage) ? getString(R.string.approve_server_error) : errorMessage);
                break;
        }
    }

    /**
     * Resolves strings through the application context, so it works even when the activity is no
     * longer alive.
     */
    private String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
