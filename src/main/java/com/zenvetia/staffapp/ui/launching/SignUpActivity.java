/*
 * Drives the phone-number sign-up screen: the user enters a mobile number, requests an SMS code,
 * types the code and a password, and submits. Clicks and focus changes are handled here, while
 * network work goes to SignUpPresenter, which calls back into showPhoneExistDialog,
 * onVerifyCodeSent and navigateToSignUpSuccess. The code fetched by the presenter is kept in
 * PreferenceUtil under VERIFY_CODE and read back when the sign-up button is pressed. SignUpWatcher
 * recomputes button enablement and clear-icon visibility from all three fields on every edit, and
 * TimeCount runs the 60-second resend countdown whose button label the watcher also inspects.
 */
package com.zenvetia.staffapp.ui.launching;

import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页
 */

public class SignUpActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Created in initView and held for the activity's lifetime; it keeps a reference back to this
     * activity for its callbacks.
     */
    private SignUpPresenter presenter;
    /**
     * Same object as this, set in initView; used by the anonymous listeners, dialogs and
     * TimeCount.
     */
    private Context context;
    /**
     * Null until onVerifyCodeSent first runs, which is why onDestroy checks it before cancelling.
     */
    private TimeCount timeCount;

    @BindView(R.id.edit_account)
    EditText edit_account;
    @BindView(R.id.edit_verifyCode)
    EditText edit_verifyCode;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;

    @BindView(R.id.ib_account)
    ImageButton ib_account;
    @BindView(R.id.ib_pwd)
    ImageButton ib_pwd;

    @BindView(R.id.btn_signUp)
    Button btn_signUp;
    @BindView(R.id.btn_sendVerifyCode)
    Button btn_sendVerifyCode;

    @BindView(R.id.iv_eye)
    CheckBox iv_eye;
    @BindView(R.id.line_account)
    ImageView line_account;
    @BindView(R.id.line_verifyCode)
    ImageView line_verifyCode;
    @BindView(R.id.line_pwd)
    ImageView line_pwd;
    @BindView(R.id.iv_account)
    ImageView iv_account;
    @BindView(R.id.iv_verifyCode)
    ImageView iv_verifyCode;
    @BindView(R.id.iv_pwd)
    ImageView iv_pwd;

    @BindView(R.id.text_agreement)
    TextView text_agreement;


    /**
     * ButterKnife.bind has to run before initView and setupListeners, because both dereference the
     * bound view fields; initView also reads customActionBar from BaseActivity, which happens only
     * after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signup);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initView();
        setupListeners();
    }

    /**
     * Creates the presenter, sets the header title inside BaseActivity's custom action bar, and
     * builds the agreement line.
     */
    private void initView() {
        presenter = new SignUpPresenter(this);
        context = this;
        TextView tv_headTitle = (TextView) customActionBar.findViewById(R.id.tv_headTitle);
        tv_headTitle.setText(getString(R.string.string_signUp));
        setupAgreementText();
    }

    /**
     * Shows the two agreement strings as one text with only the second part coloured: the span
     * runs from the end of text1 to the end of the combined text, so if text1 has 8 characters and
     * text2 has 4, characters 8 through 11 are coloured. The whole TextView, not just the coloured
     * part, opens AgreementActivity on click.
     */
    private void setupAgreementText() {
        String text1 = getString(R.string.string_agreement);
        String text2 = getString(R.string.string_agreement2);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text1 + text2);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CE0000")), text1.length(), spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_agreement.setText(spannableString);
        text_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionStatisticUtil.recordAction(context, "agreement", "signup_page", -1);
                startActivity(new Intent(context, AgreementActivity.class));
            }
        });
    }

    /**
     * Each of the three fields gets its own SignUpWatcher, but every watcher re-reads all three
     * fields, so an edit in any one refreshes all button and icon state. Watchers fire only on
     * edits, so the state before the first keystroke comes from the layout.
     */
    private void setupListeners() {
        btn_signUp.setOnClickListener(this);
        btn_sendVerifyCode.setOnClickListener(this);

        edit_account.addTextChangedListener(new SignUpWatcher());
        edit_verifyCode.addTextChangedListener(new SignUpWatcher());
        edit_pwd.addTextChangedListener(new SignUpWatcher());


        edit_account.setOnFocusChangeListener(this);
        edit_verifyCode.setOnFocusChangeListener(this);
        edit_pwd.setOnFocusChangeListener(this);

        ib_account.setOnClickListener(this);
        ib_pwd.setOnClickListener(this);

        iv_eye.setOnCheckedChangeListener(this);
    }

    /**
     * All three trimmed values are read up front even for the clear buttons, which ignore them.
     * Sending a code validates the number locally first and only then asks the presenter whether
     * it is already registered; the countdown starts later, from the presenter's callback.
     */
    @Override
    public void onClick(View v) {
        String account = edit_account.getText().toString().trim();
        String verifyCode = edit_verifyCode.getText().toString().trim();
        String pwd = edit_pwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_account:
                edit_account.getText().clear();
                break;
            case R.id.btn_sendVerifyCode:
                UserActionStatisticUtil.recordAction(SignUpActivity.this, "send_vercode", "signup_page", -1);
                boolean isPhoneValid = Utils.isMobileNO(account);
                if (!isPhoneValid) {
                    ToastUtil.showShort(getString(R.string.string_phoneNumberError));
                    break;
                } else {
                    presenter.checkPhoneNumber(account);
                }
                break;
            case R.id.ib_pwd:
                edit_pwd.getText().clear();
                break;
            case R.id.btn_signUp:
                UserActionStatisticUtil.recordAction(SignUpActivity.this, "signup_now", "signup_page", -1);
                // Reads the code that the presenter's fetchVerifyCode stored, falling back to -1
                // when none has been saved.
                int verifyCodeTrue = PreferenceUtil.getInstance(context).getInt(KeyConstant.VERIFY_CODE, -1);
                boolean isInputValid = validateInputs(account, verifyCode, pwd, verifyCodeTrue);

                if (isInputValid) {
                    presenter.register(account, verifyCode, pwd);
                }
                break;
        }
    }

    /**
     * Only gaining focus is handled: the field that takes focus repaints all six indicator images,
     * so the field that lost focus needs no branch of its own. Each branch also records an action
     * for that field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean focus = hasFocus;
        switch (v.getId()) {
            case R.id.edit_account:
                if (focus) {
                    UserActionStatisticUtil.recordAction(SignUpActivity.this, "enter_account", "signup_page", -1);
                    line_account.setImageResource(R.mipmap.down_line_normal);
                    line_verifyCode.setImageResource(R.mipmap.way_line_normal);
                    line_pwd.setImageResource(R.mipmap.way_line_normal);
                    iv_account.setImageResource(R.mipmap.account_color);
                    iv_verifyCode.setImageResource(R.mipmap.verify_code_gray);
                    iv_pwd.setImageResource(R.mipmap.pwd_gray);
                }
                break;
            case R.id.edit_verifyCode:
                if (focus) {
                    UserActionStatisticUtil.recordAction(SignUpActivity.this, "enter_vercode", "signup_page", -1);
                    line_account.setImageResource(R.mipmap.way_line_normal);
                    line_verifyCode.setImageResource(R.mipmap.down_line_normal);
                    line_pwd.setImageResource(R.mipmap.way_line_normal);
                    iv_account.setImageResource(R.mipmap.account_gray);
                    iv_verifyCode.setImageResource(R.mipmap.verify_code_color);
                    iv_pwd.setImageResource(R.mipmap.pwd_gray);
                }
                break;
            case R.id.edit_pwd:
                if (focus) {
                    UserActionStatisticUtil.recordAction(SignUpActivity.this, "enter_password", "signup_page", -1);
                    line_account.setImageResource(R.mipmap.way_line_normal);
                    line_verifyCode.setImageResource(R.mipmap.way_line_normal);
                    line_pwd.setImageResource(R.mipmap.down_line_normal);
                    iv_account.setImageResource(R.mipmap.account_gray);
                    iv_verifyCode.setImageResource(R.mipmap.verify_code_gray);
                    iv_pwd.setImageResource(R.mipmap.pwd_color);
                }
                break;
        }
    }

    /**
     * When checked the password is shown as plain text, otherwise masked; after the transformation
     * changes, the cursor is put back at the saved index in both branches.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int index = edit_pwd.getSelectionEnd(); //保持光标位置；

        if (isChecked) {
            edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edit_pwd.setSelection(index);
        } else {
            edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit_pwd.setSelection(index);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: number format, code equal
     * to the stored integer's decimal string, password length 6 to 20 after trimming, then no
     * listed special characters. For example, with a stored code of 4821, input "4821" passes the
     * code check, and a password of "abc12" then fails as too short.
     */
    private boolean validateInputs(String account, String verifyCode, String pwd, int verifyCodeTrue) {
        if (!Utils.isMobileNO(account)) {
            ToastUtil.showShort(getString(R.string.string_phoneNumberError));
        } else if (!verifyCode.equals(String.valueOf(verifyCodeTrue))) {
            ToastUtil.showShort(getString(R.string.string_verifyCodeError));
        } else if (pwd.length() < 6) {
            ToastUtil.showShort(getString(R.string.string_pwdNotLengthError));
        } else if (pwd.length() > 20) {
            ToastUtil.showShort(getString(R.string.string_pwdOutOfLengthError));
        } else if (containsSpecialChars(pwd)) {
            ToastUtil.showShort(getString(R.string.string_pwdSpecialError));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The character class holds listed ASCII and full-width punctuation, and find succeeds on any
     * single occurrence anywhere. For example "pass_word-1" contains none of them and passes,
     * while "pass!word" is rejected. The pattern is compiled again on each call.
     */
    private boolean containsSpecialChars(String password) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(password);
        return m.find();
    }

    /**
     * Routes the action bar's back arrow to the same confirmation as the system back key; both
     * lookups are null-checked, so a bar without that view gets no listener.
     */
    @Override
    protected void setupActionBarListener() {
        if (customActionBar != null) {
            View ivGoBack = customActionBar.findViewById(R.id.iv_goBack);
            if (ivGoBack != null) {
                ivGoBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExitDialog();
                    }
                });
            }
        }
    }

    /**
     * Back never closes the screen directly; only the dialog's positive button finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog cannot be dismissed by touching outside it or pressing back; the negative button
     * has no listener and simply closes it.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(context).setTitle(getString(R.string.string_tips)).setMessage(getString(R.string.string_sureToGivenUpToSignUp)).setCancelable(false)
                .setPositiveButton(getString(R.string.string_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserActionStatisticUtil.recordAction(SignUpActivity.this, "cancel_signup", "signup_page", -1);
                        SignUpActivity.this.finish();
                    }
                })
                .setNegativeButton(getString(R.string.string_none_cancel), null)
                .show();
    }

    /**
     * Drives the resend countdown on btn_sendVerifyCode. While it runs the label is a seconds
     * count, which SignUpWatcher does not treat as an idle label, so typing cannot re-enable the
     * button until onFinish restores the resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_sendVerifyCode.setText(getString(R.string.get_verify_code_text));
            btn_sendVerifyCode.setEnabled(true);
            btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.Red));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_sendVerifyCode.setEnabled(false);
            btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
            // Integer division truncates, so 59600 ms left shows as 59.
            btn_sendVerifyCode.setText(millisUntilFinished / 1000 + "s后重发");
        }
    }

    /**
     * Shared by all three fields; only afterTextChanged does work, and it ignores the Editable it
     * receives in favour of reading every field.
     */
    class SignUpWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNumber = edit_account.getText().toString().trim();
            String verifyCode = edit_verifyCode.getText().toString().trim();
            String pwd = edit_pwd.getText().toString().trim();

            // Sign-up is enabled only when all three fields are non-empty after trimming; a
            // password of three spaces counts as empty.
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(pwd)) {
                btn_signUp.setEnabled(false);
            } else {
                btn_signUp.setEnabled(true);
            }

            // The send button counts as idle only while its label equals the initial fetch text or
            // the resend text that TimeCount.onFinish sets; any countdown label keeps it disabled.
            CharSequence sendButtonText = btn_sendVerifyCode.getText();
            boolean isFetchText = getString(R.string.button_text_fetch_verify_code).equals(sendButtonText);
            boolean isResendText = getString(R.string.get_verify_code_text).equals(sendButtonText);
            boolean canSendVerifyCode = isFetchText || isResendText;

            if (TextUtils.isEmpty(phoneNumber) || !canSendVerifyCode) {
                btn_sendVerifyCode.setEnabled(false);
                btn_sendVerifyCode.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_gray, null));
            } else {
                btn_sendVerifyCode.setEnabled(true);
                btn_sendVerifyCode.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.Red, null));
            }

            // Clear buttons and the eye toggle are hidden with INVISIBLE, so they keep their
            // layout space.
            if (TextUtils.isEmpty(phoneNumber)) {
                ib_account.setVisibility(View.INVISIBLE);
            } else {
                ib_account.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(pwd)) {
                ib_pwd.setVisibility(View.INVISIBLE);
                iv_eye.setVisibility(View.INVISIBLE);
            } else {
                ib_pwd.setVisibility(View.VISIBLE);
                iv_eye.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from the presenter's network callback when the number is already registered; the
     * dialog is skipped if the activity is already finishing, since the reply arrives
     * asynchronously. Choosing sign-in opens the sign-in screen and closes this one.
     */
    public void showPhoneExistDialog(final String phone) {
        String message = "手机号" + phone + getString(R.string.string_phoneNumberExistText);
        if (!isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.string_tips))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.button_sign_in), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(context, ZenvetiaSignInActivity.class));
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.string_none_cancel), null)
                    .show();
        }
    }

    /**
     * Called by the presenter right after it issues the SMS request, not after that request's
     * reply; starts a 60-second countdown ticking once per second and moves focus to the code
     * field.
     */
    public void onVerifyCodeSent() {
        ToastUtil.showShort(getString(R.string.string_hasSentVerifyCode));

        timeCount = new TimeCount(60000, 1000);
        timeCount.start();

        edit_verifyCode.requestFocus();
    }

    /**
     * Closes sign-up once registration is accepted, so back from the success screen does not
     * return here.
     */
    public void navigateToSignUpSuccess() {
        startActivity(new Intent(this, SignUpSuccessActivity.class));
        finish();
    }

    /**
     * Cancels the countdown so its callbacks stop updating the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

}
