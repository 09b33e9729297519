/*
 * On every activity resume, if the stored account is logged in, posts the user id, nickname,
 * device model, channel and region to the active-user endpoint through ZenvetiaOkHttp. Replies and
 * errors are received, but nothing is done with them.
 */
package com.zenvetia.staffapp.main.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import okhttp3.Call;

import org.json.JSONObject;

public class ActiveUserRecordHandler extends LifecycleHandler.LifecycleCallbackAdapter {

    /**
     * This fires on each resume, not once per day or per launch, so a request goes out every time
     * any activity returns to the front; this class does no counting or throttling of its own.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        recordActiveUser(activity);
    }

    //记录日活跃用户
    private void recordActiveUser(Context context) {
        boolean userLoginStatus = AccountUtils.getLoginStatus(context);
        // When the login status is false, no request is built at all.
        if (userLoginStatus) {
            //记录日活跃用户
            ZenvetiaOkHttp.post()
                    .url(NetConstant.NET_RECORD_ACTIVE_USER)
                    .putParams("userId", AccountUtils.getUserId(context))
                    .putParams("userNickname", AccountUtils.getNickName(context))
                    .putParams("type", "android")
                    .putParams("osModel", Build.MODEL)
                    .putParams("appSource", Utils.getChannel(context))
                    .putParams("province", AccountUtils.getProvinceName(context))
                    .putParams("city", AccountUtils.getCityName(context))
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            if (e == null) return;

                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            if (response == null) return;
                        }
                    });
        }
    }
}
