/*
 * Shows a full-width dialog pinned to the bottom of the window, with three share targets and a
 * cancel button all routed to onClick. onClick always dismisses first and then calls the listener
 * method that matches the tapped view. The cancel button matches none of the three, so it only
 * closes the dialog. A null listener is allowed and turns every button into a plain close.
 */
package com.zenvetia.usercenter.material.adpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvetia.usercenter.R;

/**
 * Bottom sheet to share a landing page: to a WeChat chat, to WeChat Moments, or to open it in a
 * browser. Each choice closes the dialog before it is reported.
 */
public class ZenvetiaShareDialog extends Dialog implements View.OnClickListener {

    private final OnShareItemClickListener mListener;

    public ZenvetiaShareDialog(Context context, int themeResId, OnShareItemClickListener listener) {
        super(context, themeResId);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zenvetia_share);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Width fills the screen while height follows the content, which gives a sheet along
            // the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_friends).setOnClickListener(this);
        findViewById(R.id.share_chrome).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because dismissing comes before the callback, a listener that opens another screen or
        // dialog does so with this one already closed.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.share_wechat) {
            mListener.onWeChatClicked();
        } else if (id == R.id.share_friends) {
            mListener.onFriendsClicked();
        } else if (id == R.id.share_chrome) {
            mListener.onChromeClicked();
        }
    }

    public interface OnShareItemClickListener {
        void onWeChatClicked();

        void onFriendsClicked();

        void onChromeClicked();
    }
}
