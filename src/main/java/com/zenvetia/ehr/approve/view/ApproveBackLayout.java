/*
 * Drives the "send back" panel of an approval, which has two panes: one for picking a target step
 * and one for entering a comment. customLayout binds the views, and switchTo toggles which pane is
 * visible. The option picker supplies the chosen step through optionSelected, and the caller fills
 * in the instance, task and process keys through the setters. On confirm, the code checks the
 * comment and the selection, then closes the panel, shows loading and hands everything to
 * OAProcessPresenter.submitBack. A null IApproveShowHelper makes the keyboard, toast and loading
 * calls do nothing.
 */
package com.zenvetia.ehr.approve.view;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.base.BaseView;
import com.zenvetia.core.ui.semi.callback.ICustomLayout;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.base.IApproveShowHelper;
import com.zenvetia.ehr.approve.entity.HistoryEntitiy;
import com.zenvetia.ehr.approve.presenter.OAProcessPresenter;

public class ApproveBackLayout implements ICustomLayout {

    /**
     * These tags are set on the two pane containers and are the only values that switchTo acts on.
     */
    public static final String TAG_OPTION = "option";
    public static final String TAG_COMMENT = "comment";
    private IApproveShowHelper approveShowHelper;
    private String mInstanceId;
    private String mCurrTaskActKey;
    private String mProDefKey;
    private OAProcessPresenter mOAProcessPresenter;
    private ViewGroup mOptionLayout;
    private ViewGroup mCommentLayout;
    private AppCompatEditText mCommentEt;
    private AppCompatTextView mConfirmBack;
    private AppCompatTextView mCommentTitlePreStep;
    private AppCompatTextView mCommentTitleClose;
    /**
     * Only a HistoryEntitiy value here lets confirm submit; null or any other type makes the
     * confirm click do nothing once the comment check passes.
     */
    private Object mOptionSelected = null;
    private BaseView mBaseView;

    public ApproveBackLayout(IApproveShowHelper approveShowHelper, OAProcessPresenter oaProcessPresenter) {
        this.approveShowHelper = approveShowHelper;
        this.mOAProcessPresenter = oaProcessPresenter;
    }

    @Override
    public void customLayout(View view) {
        // customLayout must run before switchTo, because switchTo dereferences these two
        // containers.
        mOptionLayout = (ViewGroup) view.findViewById(R.id.approve_back_role_select);
        mOptionLayout.setTag(TAG_OPTION);
        mCommentLayout = (ViewGroup) view.findViewById(R.id.approve_back_role_comment);
        mCommentLayout.setTag(TAG_COMMENT);
        mCommentEt = (AppCompatEditText) view.findViewById(R.id.approve_reject_comment_et);
        mConfirmBack = (AppCompatTextView) view.findViewById(R.id.bottom);
        mConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mCommentEt.getText().toString();
                // The comment is checked first, so an empty comment shows the toast even when no
                // step has been picked.
                if (TextUtils.isEmpty(comment)) {
                    showApproveToast(R.string.approve_comment_not_null);
                    return;
                }
                // If the selection is not a HistoryEntitiy, or the base view or presenter is
                // missing, the click ends here with no message to the user.
                if (mOptionSelected instanceof HistoryEntitiy
                        && null != mBaseView
                        && null != mOAProcessPresenter) {
                    // The keyboard is hidden and the panel dismissed before loading is shown, so
                    // the loading indicator appears after the panel is gone.
                    hideKeyboard();
                    mBaseView.dismiss();
                    if (null != approveShowHelper) {
                        approveShowHelper.showApproveLoading();
                    }
                    // The entry's employee name is passed as the selected user id, and its act id
                    // becomes the target key.
                    String selectUserId = ((HistoryEntitiy) mOptionSelected).getEmpName();
                    String targetKey = ((HistoryEntitiy) mOptionSelected).getActId();
                    // Instance id, current task key and process definition key are passed exactly
                    // as set; any setter that was never called leaves its value null.
                    mOAProcessPresenter.submitBack(selectUserId, mInstanceId, comment, targetKey, mCurrTaskActKey, mProDefKey);
                }
            }
        });
        mCommentTitlePreStep = (AppCompatTextView) view.findViewById(R.id.approve_back_role_comment_pre);
        mCommentTitlePreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Going back to the option pane keeps the typed comment in the field.
                switchTo(TAG_OPTION);
            }
        });
        mCommentTitleClose = (AppCompatTextView) view.findViewById(R.id.approve_back_role_comment_close);
        mCommentTitleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (null != mBaseView) {
                    mBaseView.dismiss();
                }
            }
        });

    }

    public void switchTo(String tag) {
        // A tag other than the two constants leaves both panes as they are.
        switch (tag) {
            case TAG_OPTION:
                mOptionLayout.setVisibility(View.VISIBLE);
                mCommentLayout.setVisibility(View.GONE);
                break;
            case TAG_COMMENT:
                mOptionLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void optionSelected(Object selected) {
        this.mOptionSelected = selected;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    public void setCurrTaskActKey(String currTaskActKey) {
        this.mCurrTaskActKey = currTaskActKey;
    }

    public void setProDefKey(String proDefKey) {
        this.mProDefKey = proDefKey;
    }

    /**
     * Until this is called, confirm submits nothing and the close button only hides the keyboard.
     */
    public void setBaseView(OptionsPickerView baseView) {
        this.mBaseView = baseView;
    }

    private void hideKeyboard() {
        if (null != approveShowHelper) {
            approveShowHelper.hideKeyboard();
        }
    }

    /**
     * The string id is resolved through the application context; nothing is shown when there is no
     * helper.
     */
    public void showApproveToast(int strId) {
        if (null != approveShowHelper) {
            approveShowHelper.showApproveToast(BaseApplication.getContext().getString(strId));
        }
    }
}
