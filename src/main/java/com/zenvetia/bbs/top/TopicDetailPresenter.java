/*
 * Sends a praise request for a post by post id and user id, and shows the server's reply text as a
 * short toast. The request runs through the OkHttp wrapper; failures are ignored and produce no
 * message.
 */
package com.zenvetia.bbs.top;

import android.content.Context;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.ToastUtil;

import okhttp3.Call;

public class TopicDetailPresenter {

    private TopicDetailFragment fragment;
    private Context context;

    public TopicDetailPresenter(TopicDetailFragment fragment) {
        this.fragment = fragment;
        // The context is read once from the fragment; if it is null at that moment, this presenter
        // never shows a toast.
        this.context = fragment.getContext();
    }

    public void postPraise(int postMasterId, int isPraise, final int userId) {
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_BBS_PRAISE_BY_MASTER_ID)
                .putParams("postMasterId", postMasterId)
                .putParams("userId", userId)
                .putParams("isPraise", isPraise)
                .build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String result, int i) {
                // A null or empty reply shows nothing; any other text is displayed as it arrives.
                if (context != null && result != null && result.length() >= 1) {
                    ToastUtil.showShort(result);
                }
            }
        });
    }
}
