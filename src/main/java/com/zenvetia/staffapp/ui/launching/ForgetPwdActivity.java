/*
 * Runs a two-stage password recovery screen in which the same two input fields, clear icons and
 * buttons serve both stages. In the first stage the upper field takes a phone number. Sending a
 * code checks the number, stores it, asks the server for a code into verifyCode and starts a
 * 60-second countdown on the send button. When the lower field equals that code, switchToResetMode
 * sets isResetMode to false and turns the fields into password and confirmation inputs. From then
 * on the focus, text and click handlers take their reset-stage branches, and the final step posts
 * the saved phone number and new password.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.AccountNetUtil;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the next, send and both clear buttons; onClick passes
 * each click to the handler for the current stage.
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ForgetPwdActivity.class.getSimpleName();
    @BindView(R.id.btn_next_step) Button btn_nextStep;
    @BindView(R.id.btn_yanzha) Button btn_sendVerifyCode;
    @BindView(R.id.edit_up) EditText edit_up;
    @BindView(R.id.edit_down) EditText edit_down;
    @BindView(R.id.line_up) ImageView line_up;
    @BindView(R.id.line_down) ImageView line_down;
    @BindView(R.id.iv_up) ImageView iv_up;
    @BindView(R.id.iv_down) ImageView iv_down;
    @BindView(R.id.ib_clear) ImageButton ib_clear;
    @BindView(R.id.ib_clear_down) ImageButton ib_clear_down;
    @BindView(R.id.text_tips_forgotpassword) TextView text_tips;


    private Context context;
    /**
     * Code received for the latest send, or -1 while none has arrived; -1 blocks the next step,
     * and each new send resets it to -1 before requesting.
     */
    private int verifyCode = -1;
    /**
     * Number saved at the moment a code is sent and used later as the account in the reset
     * request, so edits to the upper field after sending do not change which account is reset.
     */
    private String phoneNumber;
    /**
     * True during the verification-code stage and false after the code matches; only
     * switchToResetMode changes it, from true to false, and every listener reads it on each event
     * to pick its branch.
     */
    private boolean isResetMode = true;
    private TextView titleView;
    /**
     * Countdown created on each send; cancelled in onDestroy and also cut short by the request's
     * error path.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(2130968635);
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, so it must run before initTitle, bindListeners and showTips,
        // which all touch those views.
        ButterKnife.bind(this);
        context=this;
        initTitle();
        bindListeners();
        showTips();
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever sent; cancelling stops further ticks from updating the button
        // after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }




    /**
     * 初始化tips。
     */
    private void showTips(){
        text_tips.setText(2131230948);
    }

    /**
     * Each field gets its own watcher and focus listener instance, but they run the same logic and
     * read both fields, so an edit in either one recomputes every button state.
     */
    private void bindListeners() {
        edit_up.addTextChangedListener(createTextWatcher());
        edit_down.addTextChangedListener(createTextWatcher());
        edit_up.setOnFocusChangeListener(createFocusListener());
        edit_down.setOnFocusChangeListener(createFocusListener());
        btn_nextStep.setOnClickListener(this);
        btn_sendVerifyCode.setOnClickListener(this);
        ib_clear.setOnClickListener(this);
        ib_clear_down.setOnClickListener(this);
    }

    /**
     * 创建焦点监听
     */
    private View.OnFocusChangeListener createFocusListener() {
         // The stage is checked on every focus event rather than when the listener is created, so
         // the same listeners keep working after switchToResetMode without being reattached.
         return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isResetMode) {
                    updateForgotFocusStyle(v, hasFocus);
                } else {
                    updateResetFocusStyle(v,hasFocus);
                }
            }
        };
    }

    /**
     * 重置密码模式下更新焦点样式
     */
    private void updateResetFocusStyle(View v,boolean hasFocus){
        // Only gaining focus is acted on; each branch logs a reset-page event and repaints both
        // underlines and both icons, so the focused field is highlighted and the other one is
        // dimmed.
        switch (v.getId()){
            //焦点切换到上面的输入框时
            case R.id.edit_up:
                if (hasFocus){
                    UserActionStatisticUtil.recordAction(this,
                            "set_password", "resetpassword_page", -1);
                    line_up.setImageResource(2130838561);
                    line_down.setImageResource(2130838559);
                    iv_up.setImageResource(2130838224);
                    iv_down.setImageResource(2130838225);
                }
                break;
            //焦点切换到下面的输入框时
            case R.id.edit_down:
                if (hasFocus){
                    UserActionStatisticUtil.recordAction(this,
                            "set_password_again", "resetpassword_page", -1);
                    line_up.setImageResource(2130838559);
                    line_down.setImageResource(2130838561);
                    iv_up.setImageResource(2130838225);
                    iv_down.setImageResource(2130838224);
                }
                break;
        }
    }

    /**
     * 忘记密码模式下更新焦点样式
     */
    private void updateForgotFocusStyle(View v,boolean hasFocus){
        // Same highlighting scheme as the reset stage, but with the verification-stage icons and
        // event names.
        switch (v.getId()){
            //焦点切换到上面的输入框时
            case R.id.edit_up:
                if (hasFocus){
                    UserActionStatisticUtil.recordAction(this,
                            "enter_account", "forgotpassword_page", -1);
                    line_up.setImageResource(2130838561);
                    line_down.setImageResource(2130838559);
                    iv_up.setImageResource(2130838222);
                    iv_down.setImageResource(2130838229);
                }
                break;
            //焦点切换到下面的输入框时
            case R.id.edit_down:
                if (hasFocus){
                    UserActionStatisticUtil.recordAction(this,
                            "enter_vercode", "forgotpassword_page", -1);
                    line_up.setImageResource(2130838559);
                    line_down.setImageResource(2130838561);
                    iv_up.setImageResource(2130838223);
                    iv_down.setImageResource(2130838228);
                }
                break;
        }
    }

    /**
     * 创建输入框监听器
     */
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit in either field; trimming means text made only of spaces
                // counts as empty in every check below.
                String upText=edit_up.getText().toString().trim();
                String downText=edit_down.getText().toString().trim();
                CharSequence text = btn_sendVerifyCode.getText();
                // The send button is treated as idle only when it shows one of its two idle
                // labels; during a countdown onTick shows a seconds label, so canSend is false and
                // typing cannot re-enable the button early.
                boolean canSend = getString(2131231257).equals(text)
                    || getString(2131230867).equals(text);
                //如果输入框有字符且按钮不在倒计时中，可以点击
                if (!TextUtils.isEmpty(upText)&& canSend){
                    ib_clear.setVisibility(View.VISIBLE);
                    btn_sendVerifyCode.setEnabled(true);
                    btn_sendVerifyCode.setTextColor(
                            context.getResources().getColor(2131558513) );
                }else{
                    ib_clear.setVisibility(View.INVISIBLE);
                    btn_sendVerifyCode.setEnabled(false);
                    btn_sendVerifyCode.setTextColor(
                            context.getResources().getColor(2131558514) );
                }
                //如果上下输入框都有字符
                if (!TextUtils.isEmpty(upText)&& !TextUtils.isEmpty(downText)){
                    btn_nextStep.setEnabled(true);
                }else{
                    btn_nextStep.setEnabled(false);
                }
                //如果下方输入框有字符
                if (!TextUtils.isEmpty(downText)){
                    ib_clear_down.setVisibility(View.VISIBLE);
                }else{
                    ib_clear_down.setVisibility(View.INVISIBLE);
                }
                //只有在重置密码界面，上方输入框有字符时才显示叉号
                if (!TextUtils.isEmpty(upText)&&isResetMode!=true){
                    ib_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            }
        };
    }


    /**
     * 初始化标题栏。
     */
    private void initTitle() {
        // customActionBar is inherited from BaseActivity; the title view is kept so
        // switchToResetMode can change the title later.
        titleView = (TextView) customActionBar.findViewById(R.id.tv_action_bar_title);
        titleView.setText("填写验证码");
    }



    /**
     * 监听器。
     */
    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed once per click, so password checks and the match check
        // ignore leading and trailing spaces.
        String upText=edit_up.getText().toString().trim();
        String downText=edit_down.getText().toString().trim();
        if (isResetMode){
            handleForgotClick(v,upText,downText);
        }else{
            handleResetClick(v,upText,downText);
        }
    }

    private void resetPassword(String mobile, String newPassword) {
        // Sends the account and new password as form fields; only a state of success closes the
        // screen, and a null body produces no message.
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/forgetPassword.action")
                .putParams("loginAccount", (Object) mobile)
                .putParams("newPassword", (Object) newPassword)
                .build().execute(new JSONObjectCallback(){
            @Override
            public void onResponse(JSONObject jsonObj, int id) {
                if (jsonObj != null) {
                    Log.i("doResetPassword", jsonObj.toString());
                    try {
                        // A missing state key throws JSONException, which is caught below and
                        // shown as the same failure toast as a non-success state.
                        if ("success".equals(jsonObj.getString("state"))) {
                            Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "密码修改失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "密码修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure keeps the user on the reset stage with the fields unchanged,
                // so they can press the button again.
                super.onError(call, e, id);
                Toast.makeText(context, "密码修改失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 忘记密码页面监听器。
     * @param upText 上方输入框内容。
     * @param downText 下方输入框内容。
     */
    private void handleForgotClick(View v,String upText,String downText){
        switch (v.getId()){
            //发送验证码
            case R.id.btn_yanzha:
                UserActionStatisticUtil.recordAction(this,
                        "send_vercode", "forgotpassword_page", -1);
                //判断手机号是否有效
                if(!Utils.isPhoneNumber(upText)){
                    T.show(context, (CharSequence) getString(2131231280));
                }else{
                    this.phoneNumber = upText;
                    // Clearing the old code first means the next step fails until the new response
                    // arrives.
                    verifyCode = -1;
                    //请求验证码
                    requestVerifyCode(upText);
                    // The countdown starts at once without waiting for the response;
                    // requestVerifyCode's error path ends it early.
                    startVerifyCountdown();
                }
                break;
            case R.id.ib_clear:
                edit_up.getText().clear();
                break;
            case R.id.ib_clear_down:
                edit_down.getText().clear();
                break;
            //下一步
            case R.id.btn_next_step:
                UserActionStatisticUtil.recordAction(this,
                        "next", "forgotpassword_page", -1);
                //如果验证码输入正确
                if (verifyCode != -1 && downText.equals(String.valueOf(verifyCode))){
                    switchToResetMode();
                }else {
                    T.show(context, (CharSequence) getString(2131231296));
                }
                break;
        }
    }

    /**
     * 重置密码页面监听器。
     * @param upText 上方输入框内容。
     * @param downText 下方输入框内容。
     */
    private void handleResetClick(View v,String upText,String downText){
        // The send button is hidden in this stage, so only the clear icons and the next button are
        // handled.
        switch (v.getId()){
            case R.id.ib_clear:
                edit_up.getText().clear();
                break;
            case R.id.ib_clear_down:
                edit_down.getText().clear();
                break;
            case R.id.btn_next_step:
                UserActionStatisticUtil.recordAction(this,
                        "password_confirm", "resetpassword_page", -1);
                // Checks run in order and stop at the first failure: 5 characters gets the
                // too-short message even if a symbol is also present, while lengths 6 through 20
                // pass to the symbol check.
                if (upText.length()<6){
                    T.show(context, 2131231289);
                }else if (upText.length()>20){
                    T.show(context, 2131231286);
                }else if (containsSpecialChar(upText)){
                    T.show(context, (CharSequence) getString(2131231290));
                }else if (!downText.equals(upText)){
                    T.show(context, (CharSequence) getString(2131231288));
                }else{
                    // Uses the number saved when the code was sent, not the current field text.
                    resetPassword(phoneNumber,downText);
                }
                break;
        }
    }

    /**
     * 切换到重置密码模式。
     */
    private void switchToResetMode(){
        // Set before the focus and clear calls below so the focus and text listeners they trigger
        // already take the reset-stage branches.
        isResetMode=false;
        titleView.setText("重置密码");
        btn_nextStep.setText("完成");
        //设置上下输入框为普通文本输入。
        edit_up.setInputType(InputType.TYPE_CLASS_TEXT);
        edit_down.setInputType(InputType.TYPE_CLASS_TEXT);
        //限制上下输入框可输入的字符。
        edit_up.setFilters(new InputFilter[]{new MyInputFilter()});
        edit_down.setFilters(new InputFilter[]{new MyInputFilter()});
        // Requesting focus here repaints the upper field with the reset-stage icons, and clearing
        // both fields fires the watcher, which disables next and hides the clear icons.
        edit_up.requestFocus();
        edit_up.getText().clear();
        edit_up.setHint("请设置6-20位密码");
        edit_down.getText().clear();
        edit_down.setHint("请再次输入密码");
        text_tips.setText(2131230949);
        btn_sendVerifyCode.setVisibility(View.GONE);
        // The clear icon is positioned inside a RelativeLayout, so its params can be cast and
        // given a new alignment rule.
        RelativeLayout.LayoutParams paramsOne = (RelativeLayout.LayoutParams) ib_clear.getLayoutParams();
        //隐藏验证码按钮后叉号位置右移
        paramsOne.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ib_clear.setLayoutParams(paramsOne);
    }

    /**
     * Inner filter that drops any typed or pasted character not present in one string resource; it
     * reads that resource through the activity's context field, so it must be built after onCreate
     * has set context.
     */
    public class MyInputFilter extends LoginFilter.UsernameFilterGeneric {
        private String allowedChars = context.getString(2131231140);

        @Override
        public boolean isAllowed(char c) {
            // A plain per-character lookup, e.g. a character missing from the resource string
            // gives -1 and is rejected.
            return allowedChars.indexOf(c) != -1;
        }
    }


    /**
     * 请求验证码
     */
    private void requestVerifyCode(String phoneNumber) {
        AccountNetUtil.sendMsgVerification(phoneNumber, new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cancel alone does not run onFinish, so it is called directly to restore the send
                // button's idle label and color right away.
                T.show(context, (CharSequence) "获取验证码失败，请重试");
                if (time != null) {
                    time.cancel();
                    time.onFinish();
                }
            }

            @Override
            public void onResponse(JSONObject jsonObj, int id) {
                if (jsonObj != null) {
                    try {
                        // The code is read as an int from resultMessage; a missing or non-numeric
                        // value is passed to onError with a null call, and a null body leaves
                        // verifyCode at -1.
                        verifyCode = jsonObj.getInt("resultMessage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(null, e, id);
                    }
                }
            }
        });

    }

    /**
     * 提示并开始验证码倒计时
     */
    public void startVerifyCountdown() {
        T.show(context, (CharSequence) getString(2131231292));
        //倒计时
        time = new TimeCount(60000, 1000);
        time.start();
        // Moves the cursor to the code field so the user can type the code without tapping.
        edit_down.requestFocus();
    }

    /**
     * 验证码倒计时类
     */
    class TimeCount extends CountDownTimer {

        /**
         * Takes the total duration and the tick interval in milliseconds, both passed unchanged to
         * CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * Restores one of the two labels the text watcher treats as idle, so later edits can
         * enable sending again.
         */
        @Override
        public void onFinish() {
            //倒计时结束后，按钮恢复可点击
            btn_sendVerifyCode.setText(getString(2131230867));
            btn_sendVerifyCode.setEnabled(true);
            btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, 2131558513));
        }

        /**
         *
         * @param millisUntilFinished 剩余毫秒数。
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 59500 ms left shows 59; each tick
            // disables the button again in case the watcher changed it.
            btn_sendVerifyCode.setEnabled(false);
            btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, 2131558514));
            btn_sendVerifyCode.setText(millisUntilFinished /1000+"s后重发");
        }
    }



    /**
     * 是否包含特殊符号。
     */
    private boolean containsSpecialChar(String str) {
        // Covers both ASCII and full-width punctuation; find succeeds if any single character in
        // the string is in the class, and underscore, ASCII hyphen and space are not in it.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

}
