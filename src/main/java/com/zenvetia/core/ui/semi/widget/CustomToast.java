/*
 * Shows a message by adding one reused inflated view to the current activity's decor view, then
 * removes it after a delay unless a later showToast call has replaced it.
 */
package com.zenvetia.core.ui.semi.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.R;
import com.zenvetia.core.util.ThreadHelper;

public class CustomToast {
    private Context mContext;
    private View mView;
    private int mShowCount;

    public CustomToast(Context context) {
        this.mContext = context;
        initParams();
    }

    private void initParams() {
        mView = View.inflate(mContext, R.layout.toast_window_layout, null);
    }

    public void showToast(CharSequence content) {
        showToast(content, 1000);
    }

    public void showToast(CharSequence content, long delay) {
        ((TextView) mView.findViewById(R.id.zenvetia_toast_message)).setText(content);
        Activity activity = LifecycleHandler.getInstance().getCurActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // addView throws IllegalStateException for a view that still has a parent, so the reused
        // view is detached first.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        ((ViewGroup)activity.getWindow().getDecorView()).addView(mView);
        // Example: calls at 0 ms and 500 ms with the default 1000 ms delay; the first hide sees id
        // 1 against count 2 and does nothing, so the view stays until 1500 ms.
        final int showId = ++mShowCount;
        ThreadHelper.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (showId == mShowCount) {
                    hideToast();
                }
            }
        }, delay);
    }

    private void hideToast() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
