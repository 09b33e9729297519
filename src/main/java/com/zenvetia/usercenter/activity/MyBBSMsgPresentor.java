/*
 * Asks the server whether the logged-in user has new likes and stores the answer for
 * MyBBSMsgActivity. checkNewPraise posts the user ID, OS version and app version. On a reply it
 * saves the preview text, and when isNewPraise is 1 it sets the stored flag and posts a code-7
 * MessageEvent that the activity handles by refreshing its like row.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;

import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class MyBBSMsgPresentor extends BaseMvpPresenter<MyBBSMsgActivity> {
    private Context mContext;

    MyBBSMsgPresentor(Context context) {
        // Holding the application context keeps the network callback from holding the activity
        // after it closes.
        mContext = context.getApplicationContext();
    }

    public void checkNewPraise() {
        int id = AccountUtils.getIntUserId(mContext);
        // A zero or negative stored user ID sends no request.
        if (id <= 0) {
            return;
        }

        String version = Utils.getVersion(mContext);
        // The request is tagged with this presenter and uses a connection timeout of 10,000 ms.
        ZenvetiaOkHttp.post().tag(this).url(NetConstant.NET_MESSAGE_GET_PRAISE)
                .putParams("userId", id)
                .putParams("osVersion", Utils.getOsVersion())
                .putParams("appVersion", version).build().connTimeOut(10_000L)
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        try {
                            // A response that arrives after onDetach is dropped before anything is
                            // stored.
                            if (!isViewAttached()) {
                                return;
                            }
                            int isNewPraise = response.getInt("isNewPraise");
                            String content = response.getString("content");
                            AccountUtils.saveMyPraiseRemark(mContext, content);
                            // Only 1 sets the flag. Any other value leaves the stored flag as it
                            // was, though the remark above is still overwritten.
                            if (isNewPraise == 1) {
                                AccountUtils.saveHasNewPraise(mContext, true);
                                EventBus.getDefault().post(new MessageEvent(isNewPraise, content, 7));
                            }
                        } catch (JSONException e) {
                            // Both keys are read before any save, so a missing or mistyped key
                            // stores nothing.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
