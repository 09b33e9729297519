/*
 * Presenter for the academy video detail screen: it sends POST requests for a video's details,
 * related recommendations, sign-up and praise toggling, and passes the parsed results back to the
 * activity it was built with. Every request adds the current user id from AccountUtils plus
 * version info, then reports back through callbacks that call activity methods such as
 * showVideoDetail, showRecommend, onSignUpSuccess and togglePraise. It also shows a network prompt
 * dialog sized to the screen width. The one dialog field is shared between showDialog and that
 * dialog's OK button listener.
 */
package com.zenvetia.staffapp.ui.school;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.VideoDetailEntity;
import com.zenvetia.staffapp.entity.VideoRecommendEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state of its own; each call starts an independent request, so overlapping calls
 * are not merged or cancelled here.
 */
public class AcademyVideoDetailPresenter {

    /**
     * Serves as the Context for user id, version info and toasts, and as the target of every
     * result callback.
     */
    private AcademyVideoDetailActivity activity;
    /**
     * Holds the dialog most recently shown by showDialog; the OK button listener dismisses
     * whatever this field holds when the button is clicked.
     */
    private AlertDialog dialog = null;

    public AcademyVideoDetailPresenter(AcademyVideoDetailActivity activity) {
        this.activity = activity;
    }

    //判断WIFI是否连接
    public boolean isWifiConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which falls through to
        // false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Only the Wi-Fi type counts, so a live mobile connection still gives false.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
        }
        return false;
    }

    /**
     * 加载视频详情
     *
     * @param videoId   视频ID
     * @param lonAndLat 经纬度信息
     */
    public void loadVideoDetail(int videoId, String lonAndLat) {
        // Sends userId, version info, videoId and the lonLat string as POST parameters.
        ZenvetiaOkHttp.post()
                .url(NetConstant.videoDetailUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("videoId", videoId)
                .putParams("lonLat", lonAndLat)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleVideoDetail(response, id);
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // Leaves error handling to the base callback, so the activity is not told
                        // and its detail view stays as it was.
                        super.onError(call, e, id);
                    }

                    public void handleVideoDetail(JSONObject jsonObject, int id) {
                        // A null response is dropped, so showVideoDetail is only called with a
                        // parsed entity.
                        if (jsonObject == null)
                            return;
                        // Gson maps the whole response object onto VideoDetailEntity by field
                        // name; keys with no matching field are ignored.
                        VideoDetailEntity entity = new Gson().fromJson(jsonObject.toString(), VideoDetailEntity.class);
                        activity.showVideoDetail(entity);
                    }
                });
    }

    /**
     * 加载相关视频推荐
     *
     * @param lonAndLat 经纬度信息
     * @param videoId   视频ID
     */
    public void loadRecommendVideos(String lonAndLat, int videoId, int videoType) {
        // Besides the video and location, coordinateType is always sent as 1 and the video type is
        // passed through to filter recommendations.
        ZenvetiaOkHttp.post()
                .url(NetConstant.suggestedVideoListUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("lonLat", lonAndLat)
                .putParams("coordinateType", 1)
                .putParams("videoId", videoId)
                .putParams("videoType", videoType)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleRecommendList(response, id);
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    public void handleRecommendList(JSONArray jsonArray, int id) {
                        // A null array skips parsing, so showRecommend never receives data from a
                        // missing response.
                        if (jsonArray == null) {
                            return;
                        }
                        //解析
                        List<VideoRecommendEntity> data = VideoRecommendEntity.parseJsonArray(jsonArray);
                        //显示
                        activity.showRecommend(data);
                    }
                });
    }

    /**
     * 显示提示对话框，未传入对话框时新建一个
     *
     * @param dialog 已有的对话框，可为null
     */
    public void showDialog(final Context context, AlertDialog dialog) {
        // A non-null dialog passed in is reused as is, without inflating a layout or binding a new
        // OK listener.
        this.dialog = dialog;
        if (this.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // 解析 layout
            LayoutInflater inflater = ((AcademyVideoDetailActivity) context).getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_net_connect, null);
            builder.setView(view);

            TextView tvDialogOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
            tvDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field rather than a local, which is safe because the field is
                    // assigned the created dialog before the dialog is shown.
                    AcademyVideoDetailPresenter.this.dialog.dismiss();
                }
            });

            this.dialog = builder.create();
        }
        // The dialog is shown before its window attributes are changed, so the background and
        // width are set on the window after show.
        this.dialog.show();
        Window window = this.dialog.getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_net_connect);

        Display display = ((AcademyVideoDetailActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params;
        if (window != null) {
            params = window.getAttributes();
            // Width is the display width minus 250 pixels, for example 1080 - 250 = 830 pixels on
            // a 1080-pixel-wide display.
            params.width = display.getWidth() - 250;
            window.setAttributes(params);
        }
    }

    /**
     * 报名操作
     */
    public void signUp() {
        // Sign-up posts only the user id and version info, with no video id.
        ZenvetiaOkHttp.post()
                .url(NetConstant.signUpVideoUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSignUpResult(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport or parse error shows the same failure toast as an rs of 0.
                        Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleSignUpResult(JSONObject jsonObject, int id) {
                        if (jsonObject == null)
                            return;
                        try {
                            // getInt throws JSONException when rs is missing or not numeric; that
                            // is caught below and only logged, so the user sees nothing.
                            int rs = jsonObject.getInt("rs");
                            // Only rs values 0 and 1 are handled; any other value leaves the
                            // screen unchanged.
                            if (rs == 0)
                                Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();
                            else if (rs == 1) {
                                activity.onSignUpSuccess();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 点赞或取消赞
     *
     * @param videoId  视频Id
     * @param isPraise 点赞状态
     */
    public void praise(int videoId, int isPraise) {
        // Sends the video id and the requested praise state to the server.
        ZenvetiaOkHttp.post()
                .url(NetConstant.praiseByVideoUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("videoId", videoId)
                .putParams("isPraise", isPraise)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handlePraiseResult(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clears the in-progress flag, then calls togglePraise so the displayed
                        // praise state flips back, then shows a network failure toast.
                        activity.setPraiseInProgress(false);
                        activity.togglePraise();
                        ToastUtil.showShort("网络连接失败");
                    }

                    public void handlePraiseResult(JSONObject jsonObject, int id) {
                        // The in-progress flag is cleared before the null check, so a null
                        // response still unblocks the activity.
                        activity.setPraiseInProgress(false);
                        if (jsonObject != null) {
                            // optInt gives 0 when rs is missing or not numeric, so such a response
                            // takes the failure branch and flips the praise state back.
                            int rs = jsonObject.optInt("rs");
                            switch (rs) {
                                case 0://失败
                                    ToastUtil.showShort("点赞或取消点赞失败");
                                    activity.togglePraise();
                                    break;
                                case 1://成功
                                    // On success the server's rsdesp text is shown, and the praise
                                    // state the activity already displays is left as it is.
                                    ToastUtil.showShort(jsonObject.optString("rsdesp"));
                                    break;
                            }
                        }
                    }
                });
    }
}
