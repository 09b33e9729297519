/*
 * Wires a ReplyMeActivity to its layout. The constructor finds the reply list, the login button,
 * the no-data container and the no-data text by id, casts each to its field type, stores it on the
 * target and routes the login button's click to target.onClick(). unbind() undoes this by clearing
 * those fields and the button's listener, and it can run only once.
 */
package com.zenvetia.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;

public class ReplyMeActivity_ViewBinding<T extends ReplyMeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind() can still detach the click listener after it has cleared the target's
     * btnLogin field.
     */
    private View btnLoginView;

    public ReplyMeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListViewReply = Utils.findRequiredViewAsType(source, R.id.lv_reply_me, "field 'mListViewReply'", PullToRefreshListView.class);
        View btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(btnLoginView, R.id.btn_login, "field 'btnLogin'", Button.class);
        this.btnLoginView = btnLoginView;
        // The debouncing listener drops repeat clicks until the main thread re-enables it, so a
        // fast double tap reaches onClick() only once.
        btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View finder) {
                target.onClick();
            }
        });
        target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_reply_nodata, "field 'rlNodata'", RelativeLayout.class);
        target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of unbind(), so a second call lands here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListViewReply = null;
        target.btnLogin = null;
        target.rlNodata = null;
        target.mTvNodata = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;

        this.target = null;
    }
}
