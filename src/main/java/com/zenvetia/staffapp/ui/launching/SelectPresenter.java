/*
 * Sends the chosen region as the user's address to the user-info endpoint. When the call returns,
 * it stores the address locally and tells the fragment to move on.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectPresenter {
    private static final String TAG = SelectPresenter.class.getSimpleName();

    private SelectFragment selectFragment;
    private SignUpSuccessActivity signUpActivity;

    /**
     * The fragment's activity must be a SignUpSuccessActivity; it is the context for the user id,
     * the local save and the error toast.
     */
    public SelectPresenter(SelectFragment fragment) {
        this.selectFragment = fragment;
        signUpActivity = (SignUpSuccessActivity) fragment.getActivity();
    }

    /**
     * Only userId and address carry values, and the other profile fields are sent as null. The
     * response body is not inspected, so any onResponse saves the address and advances. On an
     * error the failure is logged and a toast shown, leaving the user on the page to confirm
     * again.
     */
    public void saveAddress(final String address) {
        final Context context = signUpActivity;
        ZenvetiaOkHttp.post()
                .url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId", AccountUtils.getUserId(context))   // 用户id
                .putParams("nickName", null)      // 昵称
                .putParams("sex", null)        // 性别
                .putParams("birthday", null)    // 生日
                .putParams("signature", null)     // 个性签名
                .putParams("address", address)     // 地址
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "saveAddress request failed", e);
                        Toast.makeText(context, "地址保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(JSONObject response, int id) {
                        AccountUtils.saveAddress(context, address);
                        selectFragment.proceedToNext();
                    }
                });
    }
}
