/*
 * Drives the two-page forgot-password flow. getAuthCode asks the server for a code, stores the
 * code it returns in preferences and starts a 60-second countdown. goSetPassword checks the typed
 * code against that stored value and checks that the phone matches the one the code went to, then
 * switches the view to the password page. reset posts the new password for the stored phone.
 * mPhoneNum and the stored code carry state between these steps, so reset relies on getAuthCode
 * having run first.
 */
package com.zenvetia.staffapp.main.pwd;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zenvetia.core.net.AccountNetUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码: sends the verification code to the phone, checks the code typed back against it,
 * then sets the new password for that phone number.
 */
public class PwdPresenter<V extends PwdMvpView> extends BaseMvpPresenter<V> implements PwdMvpPresenter<V> {

    private static final String TAG = "PwdPresenter";
    /**
     * 60000 ms with ticks every 1000 ms gives a 60-second countdown updated about once a second.
     */
    private static final long TIME_COUNT = 60000;
    private static final long TIME_INTERVAL = 1000;

    /**
     * An Activity, used for preference access and string lookups.
     */
    private Activity mContext;
    /**
     * The number the code was sent to; the password is reset for it.
     */
    private String mPhoneNum;
    /**
     * At most one countdown runs at a time, because startTimeCount cancels the old one before
     * replacing it.
     */
    private TimeCount mTimeCount;

    public PwdPresenter(Activity context) {
        this.mContext = context;
    }

    @Override
    public void getAuthCode(final String phoneNum) {
        if (!checkPhone(phoneNum)) {
            return;
        }
        // Set before the request returns, so goSetPassword compares against the latest number
        // asked for even if this request then fails.
        mPhoneNum = phoneNum;
        // Cleared first so that a code from an earlier request cannot pass checkVerifyCode while
        // the new request is pending or after it fails.
        PreferenceUtil.getInstance(mContext).remove(KeyConstant.VERIFY_CODE);
        AccountNetUtil.sentMobileNum(phoneNum, new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isViewAttached() || response == null) {
                    return;
                }
                // An rs of 1 means success; any other value puts the error text in resultMessage,
                // which is shown as is.
                if (response.optInt("rs") != 1) {
                    getMvpView().onError(response.optString("resultMessage"));
                    return;
                }
                try {
                    // On success, resultMessage holds the code itself as a number; getInt throws
                    // if it is not numeric, which ends in the connection error.
                    int verifyCode = response.getInt("resultMessage");
                    PreferenceUtil.getInstance(mContext).saveInt(KeyConstant.VERIFY_CODE, verifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getMvpView().onError(R.string.not_connect);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                L.e(TAG, "getAuthCode onError: " + (e == null ? "" : e.getMessage()));
                if (isViewAttached()) {
                    getMvpView().onError(R.string.not_connect);
                }
            }
        });
        // Started as soon as the request is sent, not when it answers, so the countdown runs even
        // if sending the code fails.
        startTimeCount();
    }

    private void startTimeCount() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        getMvpView().onTimeCountStart(R.string.verify_code_sent);
        mTimeCount = new TimeCount(TIME_COUNT, TIME_INTERVAL);
        mTimeCount.start();
    }

    @Override
    public void goSetPassword(String phoneNum, String verifyCode) {
        if (!checkPhone(phoneNum) || !checkVerifyCode(verifyCode)) {
            return;
        }
        // If the code went to number A and the field now says B, this refuses even a correct code;
        // a null mPhoneNum, meaning no code was requested, also fails here.
        if (!phoneNum.equals(mPhoneNum)) {
            getMvpView().onError(R.string.verify_code_error);
            return;
        }
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // true switches the view to the new-password page.
        getMvpView().updateLayout(true);
    }

    @Override
    public void reset(String phoneNum, String verifyCode) {
        // On the second page the two values are the new password and its confirmation.
        final String password = phoneNum;
        if (!checkPassword(password, verifyCode)) {
            return;
        }
        // Tagged with this presenter so that onDetach can cancel the request through cancelTag.
        ZenvetiaOkHttp.post().tag(this).url("mobile_um/userManage/forgetPassword.action")
                .putParams("loginAccount", mPhoneNum)
                .putParams("newPassword", password)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                if ("success".equals(response.optString("state"))) {
                    // The stored code is cleared only on success, so a failed reset can be retried
                    // with the same code.
                    PreferenceUtil.getInstance(mContext).remove(KeyConstant.VERIFY_CODE);
                    getMvpView().onSuccess(mContext.getString(R.string.reset_password_success));
                } else {
                    getMvpView().onError(R.string.not_connect);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!isViewAttached()) {
                    return;
                }
                // A refusal arrives as the raw body, its reason under resultMessage.
                String message = null;
                try {
                    // Catching Exception also covers a null exception or a message that is not
                    // JSON, both of which fall back to the generic error below.
                    message = new JSONObject(e.getMessage()).optString("resultMessage");
                } catch (Exception ignore) {
                }
                if (TextUtils.isEmpty(message)) {
                    getMvpView().onError(R.string.not_connect);
                } else {
                    getMvpView().onError(message);
                }
            }
        });
    }

    @Override
    public boolean checkPassword(String password, String password2) {
        // Length is checked first, 6 to 20 characters inclusive, so a 5-character password fails
        // on length even when the confirmation matches.
        if (password.length() < 6 || password.length() > 20) {
            getMvpView().onError(R.string.password_length_error);
            return false;
        }
        if (!password.equals(password2)) {
            getMvpView().onError(R.string.password_not_same);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkPhone(String phone) {
        if (Utils.isMobileNO(phone)) {
            return true;
        }
        getMvpView().onError(R.string.phone_number_error);
        return false;
    }

    @Override
    public boolean checkVerifyCode(String code) {
        // -1 means no code is stored, since getAuthCode removes the key before each request.
        int verifyCode = PreferenceUtil.getInstance(mContext).getInt(KeyConstant.VERIFY_CODE, -1);
        // The comparison is on text, so a stored 4821 matches a typed "4821" but not "04821".
        if (verifyCode != -1 && !TextUtils.isEmpty(code) && code.equals(String.valueOf(verifyCode))) {
            return true;
        }
        getMvpView().onError(R.string.verify_code_error);
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // Cancels any request tagged with this presenter, including the reset request.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    /**
     * 验证码倒计时
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isViewAttached()) {
                // millisUntilFinished / 1000 is integer division, so 59400 ms shows as 59.
                getMvpView().onTimeCountTick(mContext.getString(R.string.verify_code_count_down,
                        millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (isViewAttached()) {
                // Runs once after the last tick, and only if the view is still attached.
                getMvpView().onTimeCountFinish();
            }
        }
    }
}
