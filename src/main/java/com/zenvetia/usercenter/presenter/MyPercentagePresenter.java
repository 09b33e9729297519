/*
 * Asks the server whether the signed-in account may see the percentage feature, then tells the
 * home fragment to show or hide it. startGetPercentage posts the account's phone number, and the
 * callback uses checkContext to confirm the fragment is still attached before acting.
 */
package com.zenvetia.usercenter.presenter;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.login.HomeMineFragment;

import okhttp3.Call;

import org.json.JSONObject;

public class MyPercentagePresenter {

    public interface IMyPercentegaCallback {
        void hidePercentage();

        void showPercentage(String isCould);
    }

    private HomeMineFragment homeMineFragment;

    public MyPercentagePresenter(HomeMineFragment fragment) {
        homeMineFragment = fragment;
    }

    /**
     * Returns false when the fragment is gone or detached from its activity, so callbacks do
     * nothing once the screen is left.
     */
    private boolean checkContext() {
        if (homeMineFragment == null || homeMineFragment.getActivity() == null) {
            return false;
        }
        return true;
    }

    public void startGetPercentage() {
        ZenvetiaOkHttp.post()
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectRoleInfo.do")
                .putParams("account", AccountUtils.getPhoneNum(homeMineFragment.getContext()))
                .putParams("accountType", String.valueOf(1))
                .build().connTimeOut(10000L).execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!checkContext()) {
                    return;
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if(!checkContext()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // optInt returns 0 when flag is absent, so a response without it takes the failure
                // branch and toasts rsdesp.
                int flag = response.optInt("flag");
                if (flag == 1) {
                    JSONObject message = response.optJSONObject("resultMessage");
                    if (message == null) {
                        ToastUtil.showShort(response.optString("rsdesp"));
                        return;
                    }
                    String isCould = message.optString("isCould");
                    // Only the exact string "no" hides the feature. Any other value, including an
                    // absent isCould, shows the feature with that value.
                    if (isCould.equals("no")) {
                        homeMineFragment.hidePercentage();
                    } else {
                        homeMineFragment.showPercentage(isCould);
                    }
                } else {
                    ToastUtil.showShort(response.optString("rsdesp"));
                }
            }


        });
    }
}
