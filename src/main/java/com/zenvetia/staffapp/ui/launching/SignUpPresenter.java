/*
 * Performs the network steps of sign-up for SignUpActivity and reports back through its public
 * methods. The send-code path checks whether the number exists, then either shows the
 * existing-account dialog or requests an SMS code, whose value it saves in PreferenceUtil for the
 * activity to compare. The register path posts the form, saves the returned user, starts a login
 * and opens the success screen. Login then records the IM id, device push registration, an
 * active-user ping and the member type.
 */
package com.zenvetia.staffapp.ui.launching;

import com.zenvetia.core.greendao.entity.User;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.core.net.AccountNetUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpPresenter {

    private final static String TAG = SignUpPresenter.class.getSimpleName();

    /**
     * Held for the presenter's life; every callback calls back into it.
     */
    private SignUpActivity activity;

    public SignUpPresenter(SignUpActivity activity) {
        this.activity = activity;
    }

    /**
     * A response counts as success only when it is non-null and has a userId key; otherwise a
     * failure toast is shown. On success the user is stored with the entered mobile and password,
     * login is started, and the success screen opens at once without waiting for login to
     * complete.
     */
    public void register(final String mobile, String verifyCode, final String pwd) {
        String url = "mobile_um/userManage/registeredUser.action";
        ZenvetiaOkHttp.post().url(url)
                .putParams("mobile", mobile)
                .putParams("smsCode", verifyCode)
                .putParams("password", pwd)
                .putParams("nickName", "")
                .putParams("address", "")
                .putParams("addType", "5")
                .putParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort("网络连接异常");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i(TAG, "onResponse: sign up" + response);
                        if (response == null || !response.has("userId")) {
                            ToastUtil.showShort("注册失败");
                            return;
                        }
                        AccountUtils.insertUser(activity, User.parseFromJson(response, mobile, pwd));
                        // login takes the phone number from AccountUtils, not from mobile, and is
                        // called after insertUser.
                        login(pwd);
                        activity.navigateToSignUpSuccess();
                    }
                });
    }

    /**
     * Public entry for the send-code button; delegates to checkPhoneExists.
     */
    public void checkPhoneNumber(final String phone) {
        checkPhoneExists(phone);
    }

    private void checkPhoneExists(final String phone) {

        ZenvetiaOkHttp.post().url("mobile_um/userManage/checkAccountIsExist.action").putParams("account", phone).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (response != null) {
                    Log.i(TAG, "numberExist: " + response.toString());
                    try {
                        // An isExist of 1 shows the dialog; any other integer requests a code. A
                        // missing or non-integer isExist throws JSONException, which is only
                        // printed, so the user sees nothing, and a null response is likewise
                        // ignored.
                        int result = response.getInt("isExist");
                        if (result == 1) {
                            activity.showPhoneExistDialog(phone);
                        } else {
                            fetchVerifyCode(phone);
                            // onVerifyCodeSent runs as soon as the SMS request is issued, so the
                            // countdown starts before that request's reply.
                            activity.onVerifyCodeSent();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showShort("网络连接异常");
                if (e != null) {
                    Log.e(TAG, "onError numberExist: " + e.getMessage());
                }

            }
        });

    }

    /**
     * Reads resultMessage as an integer and stores it under VERIFY_CODE, where SignUpActivity
     * reads it back when sign-up is pressed; a missing or non-integer value leaves the previously
     * stored value in place.
     */
    private void fetchVerifyCode(String mobile) {
        AccountNetUtil.sentMobileNum(mobile, new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (response != null) {
                    try {
                        int verifyCode = response.getInt("resultMessage");
                        PreferenceUtil.getInstance(activity).saveInt(KeyConstant.VERIFY_CODE, verifyCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort("网络连接异常");
                if (e != null) {
                    Log.e(TAG, "onError numberExist: " + e.getMessage());
                }
            }
        });
    }

    /**
     * userId and the ISVIP key must be present or JSONException aborts the rest, while imUserId
     * falls back to an empty string when absent. Because ISVIP is read last, a response lacking it
     * still saves the IM id, logs into IM, uploads device info and records the active user, but
     * stores no member type.
     */
    private void login(String pwd) {
        AccountNetUtil.mobileLogin(AccountUtils.getPhoneNum(activity), pwd, new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (response != null) {
                    Log.i(TAG, "login: " + response.toString());
                    try {
                        String userId = response.getString("userId");
                        String imUserId = response.optString("imUserId");
                        AccountUtils.saveUserIMId(activity, imUserId);
                        SimpleImManager.getInstance().login(imUserId);

                        //upload device to server
                        uploadDeviceInfo(activity, userId);

                        // No callback is supplied, so the reply to this request is not handled.
                        ZenvetiaOkHttp.post().url(NetConstant.recordActiveUserUrl)
                                .putParams("userId", userId)
                                .build()
                                .execute(null);


                        int memberType = response.getInt(KeyConstant.ISVIP);

                        AccountUtils.saveVip(activity, memberType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showShort("网络连接异常");
                if (e != null) {
                    Log.e(TAG, "onError numberExist: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Sends the new userId together with the user id previously stored by AccountUtils, the push
     * registration id, the device name from Build.DEVICE and version info, with no callback for
     * the reply.
     */
    private void uploadDeviceInfo(Context context, String userId) {
        //post reg id to user info server
        String oldUserId = AccountUtils.getUserId(context);
        String device = Build.DEVICE;
        String regId = AccountUtils.getMiPushRegId(context);

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        builder.url(NetConstant.retrieveRegIdUrl);
        builder.putParams("userId", userId);
        builder.putParams("regId", regId);
        builder.putParams("oldRegId", regId);
        builder.putParams("oldUserId", oldUserId);
        builder.putParams("type", "android");
        builder.putParams("osModel", device);
        builder.addVersionInfo(context);
        builder.build().execute(null);
    }
}
