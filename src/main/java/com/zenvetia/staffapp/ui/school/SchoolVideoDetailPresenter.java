/*
 * Acts as the presenter for SchoolVideoDetailActivity. Each request method posts through
 * ZenvetiaOkHttp with the user id and version info, and its callback parses the reply and hands
 * the result back to the activity through bindVideoDetail, showRecommendList, hideSignUp,
 * setPraising or togglePraiseState. The activity passed to the constructor is the state every
 * request shares, and it is also the context for the dial intent. Apart from the requests, the
 * class checks whether the active network is Wi-Fi, opens the dialer with a number, and shows a
 * width-adjusted dialog kept in the dialog field.
 */
package com.zenvetia.staffapp.ui.school;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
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
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolVideoDetailPresenter {
    /**
     * The activity receives every parsed result and is the context for requests, account lookup
     * and the dial intent; it is held for the presenter's lifetime.
     */
    private SchoolVideoDetailActivity activity;
    /**
     * Holds the dialog that showDialog displays; the know button's listener dismisses whatever
     * this field holds at click time.
     */
    private AlertDialog dialog=null;
    public SchoolVideoDetailPresenter(SchoolVideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 判断是否是wifi连接
     */
    public boolean isWifiConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and the check below turns
        // that into false rather than an exception.
        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        // Only an active Wi-Fi network counts, so mobile data or Ethernet both give false.
        return networkInfo!=null&&networkInfo.getType()==ConnectivityManager.TYPE_WIFI;
    }

    /**调用电话号码*/
    public void callPhone(String phone) {
        // A null or empty number returns without starting any activity, so the dialer never opens
        // with a bare "tel:" URI.
        if (phone == null || TextUtils.isEmpty(phone)) {
            return;
        }else{
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data=Uri.parse("tel:"+phone);
            intent.setData(data);
            activity.startActivity(intent);
        }
    }
    /**视频详情接口*/
    public void loadVideoDetail(int videoId, String coordinates){
        // Posts userId, version info, videoId and lonLat; the whole JSON reply is mapped to
        // VideoDetailEntity and passed to bindVideoDetail.
        ZenvetiaOkHttp.post()
                .url(NetConstant.videoDetailUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("videoId", videoId)
                .putParams("lonLat", coordinates)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleDetail(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors go only to the base callback and nothing reaches the activity, so
                        // the detail view stays as it was.
                        super.onError(call, e, id);
                    }

                    public void handleDetail(JSONObject response, int id) {
                        // A null reply is dropped without notifying the activity.
                        if (response!=null) {

                            Gson gson = new Gson();
                            VideoDetailEntity entity;
                            // Gson maps the reply's fields by name onto VideoDetailEntity, and
                            // fields missing from the JSON are left unset.
                            entity = gson.fromJson(response.toString(), VideoDetailEntity.class);
                            L.d("schooldev", "rankListData:"+entity.toString());
                            activity.bindVideoDetail(entity);
                        }
                    }
                });
    }
    /**
     * 推荐列表接口
     */
    public void loadRecommendList(String coordinates, int videoId, int videoType) {
        // Requests recommendations for the given coordinates with coordinateType 1, plus the
        // current videoId and videoType; the reply must be a JSON array, which is parsed for
        // showRecommendList.
        ZenvetiaOkHttp.post()
                .url(NetConstant.suggestedVideoListUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("lonLat", coordinates)
                .putParams("coordinateType", 1)
                .putParams("videoId",videoId)
                .putParams("videoType",videoType)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleRecommendList(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As with the detail request, a failure leaves the recommendation list
                        // untouched.
                        super.onError(call, e, id);
                    }

                    public void handleRecommendList(JSONArray response, int id) {
                        if (response != null) {
                            // An empty array still calls showRecommendList, with whatever
                            // parseJsonArray returns for it.
                            List<VideoRecommendEntity> items = VideoRecommendEntity.parseJsonArray(response);
                            activity.showRecommendList(items);
                        }
                    }
                });
    }
    /**
     * Sends a sign-up request that carries only userId and version info; the reply's rs field
     * decides the outcome.
     */
    public void signUp(){
        ZenvetiaOkHttp.post()
                .url(NetConstant.signUpVideoUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSignUp(response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the same toast as a reply with rs 0.
                        Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleSignUp(JSONObject response, int id) {
                        if (response != null) {
                            try {
                                // getInt throws when rs is missing or not numeric; that case is
                                // only printed below, so the user sees no toast and the sign-up
                                // control stays.
                                int rs = response.getInt("rs");
                                // rs 0 means failure and rs 1 means success; any other value
                                // changes nothing.
                                if (rs == 0) {
                                    Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();
                                } else if (rs == 1) {
                                    activity.hideSignUp();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Sends the like or unlike choice in isPraise for videoId. Every outcome clears the activity's
     * praising flag, and failures flip the shown praise state once more through togglePraiseState.
     */
    public void praiseVideo(int videoId, int isPraise) {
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
                        handlePraise(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The praising flag is cleared even on failure, before the state is
                        // toggled and a network error toast is shown.
                        activity.setPraising(false);
                        activity.togglePraiseState();
                        ToastUtil.showShort("网络连接失败");
                    }
                    public void handlePraise(JSONObject response, int id) {
                        // The flag is cleared before the null check, so a null reply also resets
                        // it.
                        activity.setPraising(false);
                        if (response != null) {
                            // optInt yields 0 when rs is missing or not a number, so such a reply
                            // takes the failure branch: for example, {} shows the failure toast
                            // and toggles the state.
                            int rs = response.optInt("rs");
                            String rsdesp;
                            if (rs == 0) {
                                ToastUtil.showShort("点赞或取消点赞失败");
                                activity.togglePraiseState();
                            } else if (rs == 1) {
                                // On success the toast shows the server's rsdesp text.
                                rsdesp=response.optString("rsdesp");
                                ToastUtil.showShort(rsdesp);
                            }
                        }
                    }
                });
    }
    /**显示提示窗*/
    public void showDialog(Context context,AlertDialog dialog){
        // The passed dialog, which may be null, replaces the stored one. When it is null, a new
        // dialog is built from the accept_video layout; otherwise the given dialog is shown as it
        // is.
        this.dialog=dialog;
        if (dialog==null) {
            AlertDialog.Builder builder=new AlertDialog.Builder(context);
            // The context must be the SchoolVideoDetailActivity itself, because it is cast here
            // and below for its inflater and window manager.
            @SuppressLint("InflateParams")
            View alterDialogView=((SchoolVideoDetailActivity) context).getLayoutInflater().inflate(R.layout.accept_video, null);
            builder.setView(alterDialogView);
            TextView know = (TextView) alterDialogView.findViewById(R.id.know_detail);
            know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses through the field rather than a captured local, so it acts on
                    // whichever dialog the presenter holds when tapped.
                    SchoolVideoDetailPresenter.this.dialog.dismiss();
                }
            });
            this.dialog=builder.create();
        }
        // The window background and width are set after show(), once the dialog's window is in
        // use.
        this.dialog.show();
        Window dialogWindow = this.dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_window_shape);
        }
        WindowManager m = ((SchoolVideoDetailActivity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p;
        if (dialogWindow != null) {
            p = dialogWindow.getAttributes();  //获取对话框当前的参数值
            // The width is the screen width minus 250 pixels, so 1080 becomes 830; the height
            // keeps its current value.
            p.width = d.getWidth() - 250;   //宽度设置为屏幕宽度减250
            dialogWindow.setAttributes(p);     //设置生效
        }
    }
}
