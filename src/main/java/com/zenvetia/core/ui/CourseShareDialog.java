/*
 * Shows a bottom-anchored, full-width sheet with two share targets and a cancel label. It hands
 * the preset title, content, page link and thumbnail to a listener supplied by the caller, and
 * reports each share to the server. Callers fill these values through setData, setIcon and
 * setRelId; onCreate then inflates the layout, binds the views, places the window and wires the
 * clicks. setIcon loads the image asynchronously, so the icon passed on a tap is whatever bitmap
 * has arrived by then, or null. Every click branch cancels the dialog.
 */
package com.zenvetia.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvetia.core.R;
import com.zenvetia.core.R2;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import okhttp3.Call;

/**
 * 微信分享对话框
 */
public class CourseShareDialog extends Dialog implements View.OnClickListener {
    @BindView(R2.id.dialog_share_iv_wechat)
    ImageView ivWechat;
    @BindView(R2.id.dialog_share_iv_wxtimeline)
    ImageView ivWxTimeline;
    @BindView(R2.id.dialog_share_layout_items)
    RelativeLayout dialogShareLayoutItems;
    @BindView(R2.id.dialog_share_tv_cancel)
    TextView tvCancel;

    private Context context;
    private CourseShareDialogOnClickLister courseShareDialogOnClickLister;
    private String title;
    private String content;
    private String webpage;
    private Bitmap icon;
    private String iconUrl;
    private int relId;
    /**
     * Size limit passed to Utils.getThumbBitmap when the loaded icon is reduced; 32 * 1024 =
     * 32768.
     */
    private static final int THUMB_SIZE_LIMIT = 32 * 1024;

    /**
     * Leaves context and the listener null, so a share tap only closes the dialog and
     * communityShare always returns early.
     */
    public CourseShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CourseShareDialog(Context context, int themeResId, CourseShareDialogOnClickLister courseShareDialogOnClickLister) {
        super(context, themeResId);
        this.context = context;
        this.courseShareDialogOnClickLister = courseShareDialogOnClickLister;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because ButterKnife.bind looks the bound views
        // up in the dialog's window.
        this.setContentView(R.layout.dialog_share);
        initDialog();
        initView();
        registerListner();

    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        Window diaWindow = this.getWindow();
        WindowManager.LayoutParams lp = diaWindow.getAttributes();
        // Pins the window to the screen bottom and stretches it to full width; the height is left
        // as the theme and layout give it.
        diaWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        diaWindow.setAttributes(lp);
    }

    public void initView() {
        ButterKnife.bind(this);
        // If setIcon ran before onCreate with a non-empty URL, the load is started again here; a
        // null or empty URL clears icon.
        if (iconUrl == null || iconUrl.length() < 1){
            icon = null;
        } else {
            setIcon(iconUrl);
        }


    }

    public void registerListner() {
        tvCancel.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivWxTimeline.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_share_tv_cancel) {
            cancelDialg();
        } else if (view.getId() == R.id.dialog_share_iv_wechat) {
            // Without a listener nothing is shared or posted, but the dialog still closes below.
            if (courseShareDialogOnClickLister != null) {
                courseShareDialogOnClickLister.onShareSession(title, content, webpage, icon);
                communityShare();
            }
            cancelDialg();
        } else if (view.getId() == R.id.dialog_share_iv_wxtimeline) {
            if (courseShareDialogOnClickLister != null) {
                courseShareDialogOnClickLister.onShareTimeline(title, content, webpage, icon);
                communityShare();
            }
            cancelDialg();
        }
    }

    public void setRelId(int relId){
        this.relId = relId;
    }

    private void communityShare() {
        // relId 0 means setRelId was never called with a real id, and context is null under the
        // two-argument constructor; either case skips the request. Otherwise the user id and relId
        // are posted, a non-empty response body is shown as a short toast, and errors are ignored.
        if (relId == 0 || context == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_COMMUNITY_SHARE)
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("relId", relId)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && response.length() > 0) {
                            ToastUtil.showShort(response);
                        }

                    }
                });
    }

    /**
     * set DialogOn Clicklistener interface
     */
    public interface CourseShareDialogOnClickLister {
        void onShareSession(String title, String content, String url, Bitmap icon);

        void onShareTimeline(String title, String content, String url, Bitmap icon);
    }

    public void setData(String title, String content, String webpage) {
        this.title = title;
        this.content = content;
        this.webpage = webpage;
    }

    public void setIcon(String url) {
        this.iconUrl = url;
        // A null or empty URL drops any earlier icon; otherwise Glide decodes the URL to a bitmap
        // and saveIcon replaces icon once it is ready.
        if (this.iconUrl == null || this.iconUrl.length() < 1){
            icon = null;
        } else {
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(this.iconUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            saveIcon(resource);
                        }
                    });
        }

    }

    private void saveIcon(Bitmap bitmap) {
        icon = Utils.getThumbBitmap(bitmap, THUMB_SIZE_LIMIT);
    }


    private void cancelDialg() {
        this.cancel();
    }
}
