/*
 * Lets a user who signed in with WeChat bind a mobile number. The WeChat profile arrives as intent
 * extras, the user asks for an SMS code, and a matching code triggers the bind call through
 * LoginPresenter. One shared text-watcher logic and one focus logic keep the buttons, clear icon
 * and field styling of both inputs in step, while onClick handles sending and binding. serverCode
 * and phoneNumber hold the code the server returned and the number it was sent to, and both must
 * match the inputs when binding. TimeCount locks the send button for 60 seconds through
 * isCounting, and the back key and the title back button both open a confirmation dialog instead
 * of closing the page.
 */
package com.zenvetia.staffapp.ui.launching;

import com.zenvetia.staffapp.main.login.LoginPresenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.net.AccountNetUtil;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 微信登录完善信息，绑定手机号。
 */
public class MobilePhoneSettingActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = MobilePhoneSettingActivity.class.getSimpleName();
    /**
     * True while TimeCount is ticking; the text watcher reads it so that typing cannot re-enable
     * the send button during the countdown.
     */
    private boolean isCounting;
    private Context context;
    private TextView titleView;
    /**
     * -1 means no usable code. It is set before each send and on any failure, and the bind button
     * refuses to bind while it holds this value.
     */
    private int serverCode = -1;    //服务器返回的验证码
    /**
     * These WeChat profile values are read from the intent extras in readExtras and passed
     * unchanged to bindMobileForWeChat.
     */
    private String unionId;
    private String nickName;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headImgUrl;

    /**
     * The extra keys written here must match the ones readExtras reads, including the lower-case
     * "unionid" and "headimgurl".
     */
    public static Intent newIntent(Context packageContext, String unionId, String nickName,
                                   String sex, String city, String province, String country,
                                   String headImgUrl) {
        Intent intent = new Intent(packageContext, MobilePhoneSettingActivity.class);
        intent.putExtra("unionid", unionId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("sex", sex);
        intent.putExtra("city", city);
        intent.putExtra("province", province);
        intent.putExtra("country", country);
        intent.putExtra("headimgurl", headImgUrl);
        return intent;
    }

    @BindView(R.id.btn_binding)
    Button btn_binding;

    @BindView(R.id.btn_sendVerifyCode)
    Button btn_sendVerifyCode;

    @BindView(R.id.edit_up)
    EditText edit_up;

    @BindView(R.id.edit_down)
    EditText edit_down;

    @BindView(R.id.line_up)
    ImageView line_up;

    @BindView(R.id.line_down)
    ImageView line_down;

    @BindView(R.id.iv_up)
    ImageView iv_up;

    @BindView(R.id.iv_down)
    ImageView iv_down;

    @BindView(R.id.ib_clear_down)
    ImageButton ib_clear_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_phone);
        super.onCreate(savedInstanceState);
        // Binding fills the annotated view fields through MobilePhoneSettingActivity_ViewBinding
        // and must happen before initListeners, which uses those fields.
        ButterKnife.bind(this);
        context = this;
        readExtras();
        initTitle();
        initBackButton();
        initListeners();
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Without an intent every profile field stays null and is passed as null to the bind call.
        if(intent != null) {
            unionId = intent.getStringExtra("unionid");
            nickName = intent.getStringExtra("nickName");
            sex = intent.getStringExtra("sex");
            city = intent.getStringExtra("city");
            province = intent.getStringExtra("province");
            country = intent.getStringExtra("country");
            headImgUrl = intent.getStringExtra("headimgurl");
        }
    }

    private void initListeners() {
        // Each field gets its own watcher instance, but both run the same logic, so editing either
        // field re-evaluates all three controls.
        edit_up.addTextChangedListener(createTextWatcher());
        edit_down.addTextChangedListener(createTextWatcher());
        edit_up.setOnFocusChangeListener(createFocusListener());
        edit_down.setOnFocusChangeListener(createFocusListener());
        btn_binding.setOnClickListener(this);
        btn_sendVerifyCode.setOnClickListener(this);
        ib_clear_down.setOnClickListener(this);
    }

    private View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFocusStyle(v, hasFocus);
            }
        };
    }

    /**
     * Only a gain of focus changes anything: the focused field gets its highlighted line and icon,
     * and the other field is set to its plain variants. A loss of focus is ignored because the
     * other field gaining focus repaints both.
     */
    private void updateFocusStyle(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edit_up:
                if (hasFocus) {
                    UserActionStatisticUtil.recordAction(this, "bingding_account", "bindingmobile_page", -1);
                    line_up.setImageResource(R.drawable.logon_login_xuhuang);
                    line_down.setImageResource(R.drawable.logon_login_huang);
                    iv_up.setImageResource(R.drawable.logon_icon_phonenumber_y);
                    iv_down.setImageResource(R.drawable.logon_icon_password_n);
                }
                break;
            case R.id.edit_down:
                if (hasFocus) {
                    UserActionStatisticUtil.recordAction(this, "bingding_password", "bindingmobile_page", -1);
                    line_up.setImageResource(R.drawable.logon_login_huang);
                    line_down.setImageResource(R.drawable.logon_login_xuhuang);
                    iv_up.setImageResource(R.drawable.logon_icon_phonenumber_n);
                    iv_down.setImageResource(R.drawable.logon_icon_password_y);
                }
                break;
        }
    }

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
                String upEditContent = edit_up.getText().toString().trim();
                String downEditContent = edit_down.getText().toString().trim();
                // Send is offered only for exactly 11 trimmed characters and never during the
                // countdown, so "1381234567" (10 characters) keeps it grey. The number's actual
                // format is checked later by isValidPhone.
                if(!TextUtils.isEmpty(upEditContent) && upEditContent.length() == 11 && !isCounting) {
                    btn_sendVerifyCode.setEnabled(true);
                    btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.orange_weixin_login));
                } else {
                    btn_sendVerifyCode.setEnabled(false);
                    btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.grey_weixin_login));
                }

                // Binding only needs both fields to be non-empty here; whether the code is right
                // is decided on click.
                if(!TextUtils.isEmpty(upEditContent) && !TextUtils.isEmpty(downEditContent)) {
                    btn_binding.setEnabled(true);
                } else {
                    btn_binding.setEnabled(false);
                }

                if(!TextUtils.isEmpty(downEditContent)) {
                    ib_clear_down.setVisibility(View.VISIBLE);
                } else {
                    ib_clear_down.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        String editUp = edit_up.getText().toString().trim();
        String editDown = edit_down.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_clear_down:
                edit_down.getText().clear();
                break;
            case R.id.btn_sendVerifyCode:
                UserActionStatisticUtil.recordAction(this, "bingding_Vercode", "bindingmobile_page", -1);
                // "13812345678" passes and starts a request, while "12812345678" only shows the
                // phone error toast.
                if(isValidPhone(editUp)) {
                    // The code's target number is remembered and any earlier code is dropped, so a
                    // code received for a previous number cannot be used.
                    phoneNumber = editUp;
                    serverCode = -1;
                    requestAuthCode(editUp);
                    // The countdown starts without waiting for the response; handleAuthCodeFailure
                    // stops it again if the request fails.
                    startCountDown();
                } else {
                    ToastUtil.showShort(getString(R.string.phonenumber_error));
                }
                break;
            case R.id.btn_binding:
                UserActionStatisticUtil.recordAction(this, "bingding_confirm", "bindingmobile_page", -1);
                // All three must hold: a code has arrived, the phone field still holds the number
                // it was sent to, and the typed code equals the code's decimal text. After sending
                // to 13812345678 and receiving 4821, typing "4821" binds, but changing the phone
                // field to 13812345679 first shows the error toast.
                if (serverCode != -1 && editUp.equals(phoneNumber) && editDown.equals(String.valueOf(serverCode))) {
                    new LoginPresenter(this).bindMobileForWeChat(unionId, editUp, nickName, sex, city, province, country, headImgUrl);
                } else {
                    ToastUtil.showShort(getString(R.string.message_error));
                }
                break;
        }
    }

    private String phoneNumber;
    private TimeCount time;
    /**
     * 验证手机格式
     */
    private boolean isValidPhone(String cellphone) {
        // The pattern is a 1, then a digit from 3 to 9, then nine more digits, which gives 11
        // digits in all; 13812345678 matches and 12812345678 fails on its second digit.
        return Pattern.compile("^(1)[3-9]\\d{9}$").matcher(cellphone).matches();
    }

    private void requestAuthCode(String phoneNumber) {
        // The callback stores the returned code in serverCode on success or resets the page
        // through handleAuthCodeFailure.
        AccountNetUtil.sentMobileNum(phoneNumber, new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleAuthCodeFailure();

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                handleAuthResponse((JSONObject) response, id);
            }

            public void handleAuthResponse(JSONObject response, int id) {
                // Only the "rs" field is logged; the code itself is read from "resultMessage".
                Log.i(TAG, "sendAuthCode: " + (response == null ? null : response.opt("rs")));
                // A null response leaves serverCode at -1 and shows no toast, so binding is
                // refused until a new code is requested.
                if (response != null) {
                    try {
                        // The value must be readable as an int; otherwise JSONException leads to
                        // the failure path, which also ends the countdown.
                        serverCode = response.getInt("resultMessage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleAuthCodeFailure();
                    }
                }

            }
        });
    }

    /***
     * 开启倒计时
     */
    public void startCountDown() {
        ToastUtil.showShort(getString(R.string.has_send_message));
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
        // seconds until onFinish restores it.
        time = new TimeCount(60000, 1000);
        time.start();
        // Moving focus to the code field also repaints the field styling through the focus
        // listener.
        edit_down.requestFocus();
    }

    private void handleAuthCodeFailure() {
        serverCode = -1;
        ToastUtil.showShort("验证码获取失败，请重试");
        if (time != null) {
            // CountDownTimer.cancel does not call onFinish, so it is called by hand to restore the
            // send button and clear isCounting.
            time.cancel();
            time.onFinish();
        }
    }

    private void initTitle() {
        // The title view is looked up inside customActionBar, which comes from the base class.
        titleView = (TextView)customActionBar.findViewById(R.id.txt_titletext);
        titleView.setText(getString(R.string.set_moblie_phone));
    }

    private void initBackButton() {
        customActionBar.findViewById(R.id.imgbtn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the page directly; the user has to confirm leaving in the dialog.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so TimeCount does not update the button of a destroyed
        // page.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void showExitDialog() {
        UserActionStatisticUtil.recordAction(this, "bingding_back", "bindingmobile_page", -1);
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so
        // the user must choose a button; only "放弃" finishes the activity.
        new AlertDialog.Builder(this).setMessage(R.string.set_moblie_phone_message)
                .setPositiveButton("留在这里", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserActionStatisticUtil.recordAction(MobilePhoneSettingActivity.this, "bingding_back_cancel", "bindingmobile_page", -1);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserActionStatisticUtil.recordAction(MobilePhoneSettingActivity.this, "bingding_back_confirm", "bindingmobile_page", -1);
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The send button is re-enabled here whatever the phone field holds; the text watcher
            // applies its 11-character rule again on the next edit.
            isCounting = false;
            btn_sendVerifyCode.setText(getString(R.string.send));
            btn_sendVerifyCode.setEnabled(true);
            btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.orange_weixin_login));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick sets the disabled grey state again, which overrides anything the text
            // watcher set between ticks.
            isCounting = true;
            btn_sendVerifyCode.setEnabled(false);
            btn_sendVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.grey_weixin_login));
            btn_sendVerifyCode.setText((millisUntilFinished / 1000) + "s后重发");
        }
    }
}
