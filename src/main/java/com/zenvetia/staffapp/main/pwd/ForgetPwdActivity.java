/*
 * Runs a two-stage forgot-password screen on one layout. In the first stage the upper field takes
 * a phone number and the lower one a verification code. The send button requests a code, and the
 * next button calls goSetPassword. When the presenter calls updateLayout, the same two fields are
 * cleared and reused for a new password and its repeat, filtered to allowed characters, and the
 * next button calls reset with them. The countdown callbacks rewrite the send button's text, and
 * updateBtnSendVerifyCodeStatus reads that text to decide whether the button is enabled.
 */
package com.zenvetia.staffapp.main.pwd;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.ZenvetiaEditText;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;

public class ForgetPwdActivity extends BaseActivity implements PwdMvpView, View.OnClickListener {

    @BindView(R2.id.btn_signUp)
    Button mBtnNextStep;

    @BindView(R2.id.edit_signUp_account)
    ZenvetiaEditText mEdtUp;

    @BindView(R2.id.edit_signUp_verifyCode)
    ZenvetiaEditText mEdtDown;

    @BindView(R2.id.btn_signUp_sendVerifyCode)
    Button mBtnSendVerifyCode;

    @BindView(R2.id.text_tips)
    TextView mTvTips;

    private TextView mTitle;

    private Context mContext;

    /**
     * True in the code stage and set false by updateLayout(true). onClick reads it to choose
     * between goSetPassword and reset, and to ignore the send button in the password stage.
     */
    private boolean isFirstPage = true;

    private PwdPresenter<PwdMvpView> mPwdPresenter;

    /**
     * Must run after initToolbar because it writes mTitle. After this call, getPhoneNum and
     * getVerifyCode return the two password entries, not a phone number and a code.
     */
    @Override
    public void updateLayout(boolean isReset) {
        isFirstPage = !isReset;
        mTitle.setText("重置密码");
        mBtnNextStep.setText("完成");
        mEdtUp.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdtUp.setFilters(new InputFilter[]{new PwdInputFilter()});
        mEdtUp.updateLeftIcons(R.drawable.img_sign_in_clock_click, R.drawable.img_sign_in_clock_unclick);

        mEdtDown.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdtDown.updateLeftIcons(R.drawable.img_sign_in_clock_click, R.drawable.img_sign_in_clock_unclick);
        mEdtDown.setFilters(new InputFilter[]{new PwdInputFilter()});
        mEdtUp.requestFocus();
        mEdtUp.setEnableClear(true);
        mEdtUp.getText().clear();
        mEdtUp.setHint("请设置6-20位密码");
        mEdtDown.getText().clear();
        mEdtDown.setHint("请再次输入密码");
        mTvTips.setText(R.string.forgetpwd_tips2);

        mBtnSendVerifyCode.setVisibility(View.GONE);
    }

    /**
     * mContext is set first because the inner PwdInputFilter reads it when constructed. The
     * presenter receives this activity as its context and is then attached to it as its view,
     * before any listener is registered.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = this;
        setContentView(R.layout.activity_forget_pwd);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mPwdPresenter = new PwdPresenter<>(this);
        mPwdPresenter.onAttach(this);

        init();

        initToolbar();

        registerListener();
    }

    private void init() {
        mTvTips.setText(R.string.forgetpwd_tips);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_forget_pwd;
    }

    /**
     * customActionBar comes from the layout returned by initActionbarLayoutID; updateLayout later
     * replaces this title.
     */
    private void initToolbar() {
        mTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        mTitle.setText(("填写验证码"));
    }

    private void registerListener() {
        // Only the upper field's listener updates the send button; the lower field's listener
        // refreshes just the next button.
        mEdtUp.setOnTextNonNullListener(new ZenvetiaEditText.OnTextNonNullListener() {
            @Override
            public void onTextNonNull(boolean allNonNull, int whoIsNull,
                                      boolean contentLengthValid) {
                if (mBtnNextStep != null) {
                    // The next button needs both fields non-empty. The upper field is checked
                    // after trimming, the lower one as typed, so a code made only of spaces still
                    // counts.
                    mBtnNextStep.setEnabled(getPhoneNum().length() > 0 && getVerifyCode().length() > 0);
                }

                if (whoIsNull == Integer.MAX_VALUE) {
                    updateBtnSendVerifyCodeStatus(!contentLengthValid);
                } else {
                    updateBtnSendVerifyCodeStatus(allNonNull);
                }
            }
        });

        mEdtDown.setOnTextNonNullListener(new ZenvetiaEditText.OnTextNonNullListener() {
            @Override
            public void onTextNonNull(boolean allNonNull, int whoIsNull,
                                      boolean contentLengthValid) {
                if (mBtnNextStep != null) {
                    mBtnNextStep.setEnabled(getPhoneNum().length() > 0 && getVerifyCode().length() > 0);
                }
            }
        });

        mBtnNextStep.setOnClickListener(this);
        mBtnSendVerifyCode.setOnClickListener(this);
    }

    /**
     * A request to enable is refused unless the button text equals the next-step or resend string.
     * So while onTimeCountTick has put a countdown string there, the button stays disabled. The
     * text colour always follows the final enabled state.
     */
    public void updateBtnSendVerifyCodeStatus(boolean enabled) {
        if (enabled) {
            CharSequence bSVCStr = mBtnSendVerifyCode.getText();
            enabled = getString(R.string.zenvetia_activity_sign_in_next_step_button)
                    .equals(bSVCStr)
                    || getString(R.string.confirm_account_resend)
                    .equals(bSVCStr);

            mBtnSendVerifyCode.setEnabled(enabled);
            mBtnSendVerifyCode.setTextColor(enabled ?
                    ContextCompat.getColor(mContext,R.color.color_sms_code_bt_clicked) :
                    ContextCompat.getColor(mContext,R.color.color_sms_code_bt_unclicked));
        } else {
            mBtnSendVerifyCode.setEnabled(enabled);
            mBtnSendVerifyCode.setTextColor(enabled ?
                    ContextCompat.getColor(mContext,R.color.color_sms_code_bt_clicked) :
                    ContextCompat.getColor(mContext,R.color.color_sms_code_bt_unclicked));
        }
    }

    /**
     * Returns an empty string when the view is unbound, so callers' length checks never meet null.
     */
    public String getPhoneNum() {
        return mEdtUp != null ? mEdtUp.getTrimmedString() : "";
    }

    public String getVerifyCode() {
        return mEdtDown != null ? mEdtDown.getText().toString() : "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_signUp_sendVerifyCode) {   //获得验证码
            // Focus moves to the code field once a code is requested. In the password stage the
            // button is hidden and a click here does nothing.
            if (isFirstPage) {
                mPwdPresenter.getAuthCode(getPhoneNum());
                mEdtDown.requestFocus();
            }
        } else if (id == R.id.btn_signUp) {
            if (isFirstPage) {
                mPwdPresenter.goSetPassword(getPhoneNum(), getVerifyCode());
            } else {
                mPwdPresenter.reset(getPhoneNum(), getVerifyCode());
            }
        }
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtil.showShort(msg);
        finish();
    }

    @Override
    public void onTimeCountStart(int timeCount) {
        ToastUtil.showShort(timeCount);
    }

    /**
     * Setting the resend text lets later calls to updateBtnSendVerifyCodeStatus(true) succeed
     * again.
     */
    @Override
    public void onTimeCountFinish() {
        mBtnSendVerifyCode.setEnabled(true);
        mBtnSendVerifyCode.setText(getString(R.string.confirm_account_resend));
        mBtnSendVerifyCode
                .setTextColor(ContextCompat.getColor(mContext,R.color.color_sms_code_bt_clicked));
    }

    /**
     * Disables the button and replaces its text, which stops updateBtnSendVerifyCodeStatus from
     * re-enabling it until onTimeCountFinish.
     */
    @Override
    public void onTimeCountTick(String countStr) {
        mBtnSendVerifyCode.setEnabled(false);
        mBtnSendVerifyCode.setText(countStr);
        mBtnSendVerifyCode
                .setTextColor(ContextCompat.getColor(mContext,R.color.color_sms_code_bt_unclicked));
    }

    /**
     * An inner class because it reads the enclosing activity's mContext, so it can only be built
     * after onCreate has set that field.
     */
    public class PwdInputFilter extends LoginFilter.UsernameFilterGeneric {
        private String mAllowedDigits = mContext.getString(R.string.password_rule);

        public PwdInputFilter() {
            super();
        }

        /**
         * A character is kept only if it appears in the password_rule string. For example, if that
         * string holds no space, a typed space is dropped from the input.
         */
        @Override
        public boolean isAllowed(char c) {
            return mAllowedDigits.indexOf(c) != -1;
        }
    }

    @Override
    public void onError(int messageResId) {
        ToastUtil.showShort(messageResId);
    }

    @Override
    public void onError(String e) {
        ToastUtil.showShort(e);
    }
}
