/*
 * Sends the two network requests behind the school video list screen and routes their results back
 * to the activity it was built with. loadVideoList posts a page request and, on success, passes
 * the raw JSON to the activity's handleVideoList. On failure it hides the loading dialog and
 * footer and shows a toast. submitPraise posts a like or unlike, and clears the activity's praise
 * guard when the request fails or a non-empty message comes back.
 */
package com.zenvetia.staffapp.ui.school;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SchoolListPresenter {

    SchoolListActivity activity;

    public SchoolListPresenter(SchoolListActivity activity) {
        this.activity = activity;
    }


    /**
     * The userId request parameter always comes from AccountUtils.getUserId. The lonLat argument
     * is sent as lonLat, with coordinateType 1.
     */
    public void loadVideoList(String reqTime, final int pageSize, final int pageNo, String lonLat) {
        ZenvetiaPostFormBuilder zenvetiaBuilder = ZenvetiaOkHttp.post()
                .url(NetConstant.videoListUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("reqTime", reqTime)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", pageNo);

        // Location and its coordinateType are added only when lonLat is non-empty; otherwise
        // neither parameter is sent.
        if (!TextUtils.isEmpty(lonLat)) {
            zenvetiaBuilder.putParams("lonLat", lonLat)
                    .putParams("coordinateType", 1);
        }

        zenvetiaBuilder.build()
                .execute(new JSONObjectCallback2() {

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleVideoResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("G_C", "onError: " + e);
                        activity.hideLoadingOnUiThread();
                        activity.footerView.setVisibility(View.GONE);
                        ToastUtil.showShort("网络连接失败");
                    }


                    public void handleVideoResponse(JSONObject response, int id) {
                        activity.hideLoadingOnUiThread();
                        Log.i("G_C", "onResponse getVideoList: " + response);
                        // An rs of 0, or a missing rs because optInt falls back to 0, is handled
                        // like a network failure and not passed on.
                        if (response.optInt("rs") == 0) {
                            String targetStr = response.optString("rsdesp");
                            activity.hideLoadingOnUiThread();
                            activity.footerView.setVisibility(View.GONE);
                            ToastUtil.showShort("网络连接失败");
                        } else {
                            // The whole response is passed on; the activity itself pulls the page
                            // out of its resultMessage string.
                            activity.handleVideoList(response);
                        }
                    }

                });

    }

    /**
     * isPraise is 1 to add a like and -1 to remove one, as passed by the adapter's click handler.
     */
    public void submitPraise(int videoId, int isPraise) {
        ZenvetiaOkHttp.post().url(NetConstant.praiseByVideoUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("videoId", videoId)
                .putParams("isPraise", isPraise)
                .build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(String response, int id) {
                handlePraiseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                activity.setPraising(false);
            }

            public void handlePraiseResponse(String rsMessage, int id) {
                // The activity's isPraising flag is cleared only here and in onError. Until one of
                // them runs, further taps on any like button are ignored.
                if (rsMessage != null && rsMessage.length() >= 1) {
                    Toast.makeText(activity, rsMessage, Toast.LENGTH_SHORT).show();
                    activity.setPraising(false);
                }
            }
        });
    }
}
