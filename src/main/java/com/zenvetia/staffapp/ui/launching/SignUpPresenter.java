package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.net.AccountNetUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpPresenter {

    private final static String TAG = SignUpPresenter.class.getSimpleName();

    private SignUpActivity activity;

    public SignUpPresenter(SignUpActivity activity) {
        this.activity = activity;
    }

    public void register(final String mobile, String verifyCode, final String pwd) {
        String url = "mobile_um/userManage/registeredUser.action";
        ZenvetiaOkHttp.post().url(url)
                .addParams("mobile", mobile)
                .addParams("smsCode", verifyCode)
                .addParams("password", pwd)
                .addParams("nickName", "")
                .addParams("address", "")
                .addParams("addType", "5")
                .addParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.showToast(activity, "网络连接异常");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i(TAG, "onResponse: sign up" + response);
                        AccountUtils.saveUserInfo(activity, response, mobile);
                        login(pwd);
                        activity.navigateToSignUpSuccess();
                    }
                });
    }

    public void checkPhoneNumber(final String phone) {
        checkPhoneExists(phone);
    }

    private void checkPhoneExists(final String phone) {

        AccountNetUtil.checkPhoneExist(phone, new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (response != null) {
                    Log.i(TAG, "numberExist: " + response.toString());
                    try {
                        int result = response.getInt("isExist");
                        if (result == 1) {
                            activity.showPhoneExistDialog(phone);
                        } else {
                            fetchVerifyCode(phone);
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
                T.showToast(activity, "网络连接异常");
                if (e != null) {
                    Log.e(TAG, "onError numberExist: " + e.getMessage());
                }

            }
        });

    }

    private void fetchVerifyCode(String mobile) {
        AccountNetUtil.sendVerifyCode(mobile, new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (response != null) {
                    try {
                        int verifyCode = response.getInt("resultMessage");
                        PreferenceUtil.getInstance(activity).putInt(KeyConstant.VERIFY_CODE, verifyCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                T.showToast(activity, "网络连接异常");
                if (e != null) {
                    Log.e(TAG, "onError numberExist: " + e.getMessage());
                }
            }
        });
    }

    private void login(String pwd) {
        AccountNetUtil.login(AccountUtils.getUserAccount(activity), pwd, new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                if (response != null) {
                    Log.i(TAG, "login: " + response.toString());
                    try {
                        String userId = response.getString("userId");
                        String imUserId = response.optString("imUserId");
                        AccountUtils.saveImUserId(activity, imUserId);
                        SimpleImManager.getInstance().login(imUserId);

                        //upload device to server
                        uploadDeviceInfo(activity, userId);

                        ZenvetiaOkHttp.post().url(NetConstant.SYNC_USER_URL)
                                .addParams("userId", userId)
                                .build()
                                .execute(null);


                        int memberType = response.getInt(KeyConstant.MEMBER_TYPE);

                        AccountUtils.saveMemberType(activity, memberType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                T.showToast(activity, "网络连接异常");
                if (e != null) {
                    Log.e(TAG, "onError numberExist: " + e.getMessage());
                }
            }
        });
    }


    private void uploadDeviceInfo(Context context, String userId) {
        //post reg id to user info server
        String oldUserId = AccountUtils.getUserId(context);
        String device = Build.DEVICE;
        String regId = AccountUtils.getRegId(context);

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        builder.url(NetConstant.UPLOAD_REG_ID_URL);
        builder.initParams();
        builder.addParams("userId", userId);
        builder.addParams("regId", regId);
        builder.addParams("oldRegId", regId);
        builder.addParams("oldUserId", oldUserId);
        builder.addParams("type", "android");
        builder.addParams("osModel", device);
        builder.addCommonParams(context);
        builder.build().execute(null);
    }
}
