/*
 * Bottom-anchored, full-width dialog with five options: two share targets, open in browser, copy
 * link and refresh. Each option is forwarded to a WebMoreDialogOnClickLister, and the dialog is
 * then cancelled. Callers supply the share payload through setData and setIcon. setIcon loads the
 * image asynchronously with Glide, so the bitmap given to the share callbacks is whatever has
 * arrived by the time of the click. onCreate must set the content view before binding views with
 * ButterKnife, and must bind before registering click handlers, because the handlers are set on
 * the bound fields.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvetia.core.R;
import com.zenvetia.core.util.Utils;

public class WebMoreDialog extends Dialog implements View.OnClickListener{
    /**
     * 32 * 1024 = 32768, passed as the limit when turning a loaded bitmap into the shared
     * thumbnail.
     */
    private static final int THUMB_SIZE_LIMIT = 32 * 1024;
    private Context context;
    private WebMoreDialogOnClickLister webMoreDialogOnClickLister;
    private String iconUrl;
    private String title;
    private String content;
    private String webpage;
    /**
     * Thumbnail passed to the share callbacks; it is null until a Glide load completes, or after
     * setIcon receives null or empty.
     */
    private Bitmap icon;

    @BindView(R.id.web_copy_link)
    TextView tvCopyLink;
    @BindView(R.id.web_open_browser)
    TextView tvOpenBrowser;
    @BindView(R.id.web_refresh)
    TextView tvRefresh;
    @BindView(R.id.web_share_wechat)
    TextView tvWechat;
    @BindView(R.id.web_share_wxtimeline)
    TextView tvWxTimeline;

    /**
     * Leaves the listener null, so every option only dismisses the dialog.
     */
    public WebMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WebMoreDialog(Context context, int themeResId, WebMoreDialogOnClickLister webMoreDialogOnClickLister) {
        super(context, themeResId);
        this.context = context;
        this.webMoreDialogOnClickLister = webMoreDialogOnClickLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webview_more_function_layout);
        initDialog();
        initView();
        registerListner();
    }

    private void initDialog(){
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the window at the bottom and stretches it to full width; setAttributes applies
        // the changed width.
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void initView(){
        ButterKnife.bind(this);
    }

    public void registerListner(){
        tvWechat.setOnClickListener(this);
        tvWxTimeline.setOnClickListener(this);
        tvOpenBrowser.setOnClickListener(this);
        tvCopyLink.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.web_share_wechat) {
            if (webMoreDialogOnClickLister != null)
                webMoreDialogOnClickLister.onShareSession(title, content, webpage, icon);
        } else if(id == R.id.web_share_wxtimeline) {
            if (webMoreDialogOnClickLister != null)
                webMoreDialogOnClickLister.onShareTimeline(title, content, webpage, icon);
        } else if(id == R.id.web_open_browser){
            if (webMoreDialogOnClickLister != null)
                webMoreDialogOnClickLister.openBrowser();
        } else if(id == R.id.web_copy_link){
            if (webMoreDialogOnClickLister != null)
                webMoreDialogOnClickLister.copyLink();
        } else if(id == R.id.web_refresh){
            if (webMoreDialogOnClickLister != null)
                webMoreDialogOnClickLister.onRefresh();
        }
        // Runs for every option, even with no listener, so any tap closes the dialog.
        cancelDialg();
    }

    public void setData(String title, String content, String webpage){
        this.title = title;
        this.content = content;
        this.webpage = webpage;
    }

    public void setIcon(String iconUrl){
        this.iconUrl = iconUrl;
        if(this.iconUrl == null || this.iconUrl.length() < 1){
            icon =  null;
            return;
        }
        // The result arrives later; a share tapped before then sends the previous icon, or null.
        Glide.with(getContext()).asBitmap().load(this.iconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                saveIcon(resource);
            }
        });


    }

    private void saveIcon(Bitmap bitmap){
        icon = Utils.getThumbBitmap(bitmap, THUMB_SIZE_LIMIT);
    }

    private void cancelDialg(){
        this.cancel();
    }

    /**
     * Callbacks for the five options; the share callbacks receive the values last passed to
     * setData and the current icon.
     */
    public interface WebMoreDialogOnClickLister {
        void onShareSession(String title, String content, String webpage, Bitmap icon);
        void onShareTimeline(String title, String content, String webpage, Bitmap icon);
        void openBrowser();
        void copyLink();
        void onRefresh();
    }
}
