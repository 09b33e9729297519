package com.zenvetia.staffapp.ui.launching;

import android.content.Context;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Saves the chosen region as the user's address and advances the sign-up flow.
 */
public class SelectPresenter {
    private static final String TAG = SelectPresenter.class.getSimpleName();

    private SelectFragment selectFragment;
    private SignUpSuccessActivity signUpActivity;

    public SelectPresenter(SelectFragment fragment) {
        this.selectFragment = fragment;
        // The fragment must already be attached to a SignUpSuccessActivity, or this cast fails.
        signUpActivity = (SignUpSuccessActivity) fragment.getActivity();
    }

    /**
     * The other profile fields are passed as null; only the address carries a value.
     */
    public void saveAddress(final String address) {
        final Context context = signUpActivity;
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/userManage/userInfoManage.action")
                .addParams("userId", AccountUtils.getUserId(context))   // 用户id
                .addParams("nickName", (Object) null)      // 昵称
                .addParams("sex", (Object) null)        // 性别
                .addParams("birthday", (Object) null)    // 生日
                .addParams("signature", (Object) null)     // 个性签名
                .addParams("address", address)     // 地址
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // The body is not checked, so any delivered response stores the address and
                    // moves on. If the request errors, nothing is stored and the page stays.
                    public void handleResponse(JSONObject response, int id) {
                        AccountUtils.setAddress(context, address);
                        selectFragment.proceedToNext();
                    }
                });
    }
}
