/*
 * A full-width dialog pinned to the bottom of the window that offers four choices: cancel, share
 * to session, share to timeline, and go to the discussion board. Each click records a custom
 * StatService event, forwards to the listener when one is present, and then cancels the dialog.
 * Both share choices also post a community-share request for relId, but only when a listener
 * exists and relId is non-zero.
 */
package com.zenvetia.course.ui.free;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.tencent.stat.StatService;

import okhttp3.Call;

public class FreeCourseShareDialog extends Dialog implements
        android.view.View.OnClickListener {

    private RelativeLayout cancel;

    private ImageView wechat;

    private ImageView friends;
    /**
     * Set only by the three-argument constructor. communityShare uses it for the user id and the
     * version info.
     */
    private Context context;
    private RelativeLayout gotoBBs;
    /**
     * Zero means no related id, and communityShare then sends nothing. Call setRelId before a
     * share click.
     */
    private int relId;

    /**
     * With this constructor the listener and the context stay null. Clicks then only record the
     * event and close the dialog, and no share request is ever sent.
     */
    public FreeCourseShareDialog(Context context, int theme) {
        super(context, theme);
    }
    private FreeCourseShareDialogOnClickLister freeCourseShareDialogOnClickLister;

    public FreeCourseShareDialog(Context context, int theme,FreeCourseShareDialogOnClickLister releaseActiviyDialogListener) {
        super(context, theme);
        this.context = context;
        this.freeCourseShareDialogOnClickLister = releaseActiviyDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById looks up the views in this
        // content.
        setContentView(R.layout.view_free_course_share);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with MATCH_PARENT width stretches the dialog across the bottom edge of
        // the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initView();
        // Must run after initView, because it uses the view fields that initView fills in.
        registerListner();

    }

    public void initView() {
        cancel = (RelativeLayout) findViewById(R.id.share_cancel);
        wechat = (ImageView) findViewById(R.id.share_session_image);
        friends = (ImageView) findViewById(R.id.share_timeline_image);
        gotoBBs = (RelativeLayout) findViewById(R.id.share_goto_bbs);
    }

    public void registerListner() {

        cancel.setOnClickListener(this);
        wechat.setOnClickListener(this);
        friends.setOnClickListener(this);
        gotoBBs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Branches are chosen by the clicked view's id. Every branch ends in cancelDialg, so any
        // choice closes the dialog.
        int i = v.getId();
        if (i == R.id.share_cancel) {
            StatService.trackCustomEvent(getContext(), "freecourse_cancelshare");
            cancelDialg();

        } else if (i == R.id.share_session_image) {
            if (freeCourseShareDialogOnClickLister != null) {
                freeCourseShareDialogOnClickLister.onShareSession();
                // The share request is sent after the listener callback and is skipped when no
                // listener was given.
                communityShare();
            }
            StatService.trackCustomEvent(getContext(), "freecourse_share");
            cancelDialg();

        } else if (i == R.id.share_timeline_image) {
            if (freeCourseShareDialogOnClickLister != null) {
                freeCourseShareDialogOnClickLister.onShareTimeline();
                communityShare();
            }
            StatService.trackCustomEvent(getContext(), "freecourse_share");
            cancelDialg();

        } else if(i == R.id.share_goto_bbs){
            if (freeCourseShareDialogOnClickLister != null) {
                // The discussion choice only notifies the listener. It sends no share request.
                freeCourseShareDialogOnClickLister.onShateGotoBBS();
                 }
            StatService.trackCustomEvent(getContext(), "freecourse_discuss");

            cancelDialg();

        }
    }

    // 取消对话框
    private void cancelDialg() {
       // Dialog.cancel runs any registered OnCancelListener and then dismisses the dialog.
       cancel();
    }
    public void setRelId(int id) {
        this.relId = id;
    }

    private void communityShare() {
        if (relId == 0) {
            return;
        }
        // Asynchronous POST carrying the user id, relId and version info. The result arrives in
        // the callback below.
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.NET_COMMUNITY_SHARE)
                .putParams("userId",
                        AccountUtils.getUserId(context))
                .putParams("relId", relId)
                .addVersionInfo(context)
                .build().execute(new ZenvetiaRsDespCallback() {
            // Failures are dropped without any message to the user.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A non-empty response body is shown as a short toast exactly as received.
                if (null != response && response.length() > 0) {
                    ToastUtil.showShort(response);
                }

            }
        });


    }

    /**
     * The dialog calls exactly one of these methods for each non-cancel click, and only when a
     * listener was supplied.
     */
    public interface FreeCourseShareDialogOnClickLister {

        void onShareSession();

        void onShareTimeline();

        void onShateGotoBBS();

    }
}
