/*
 * A content view shown as a centred, full-width, non-animated panel that an outside touch does not
 * dismiss but the back key does. initView sets up the container, then inflates the configured
 * layout and hands it to the custom layout callback so that callback can bind its own views.
 */
package com.zenvetia.ehr.approve.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zenvetia.core.ui.semi.ContentView;

public class ApproveDialog extends ContentView {

    public ApproveDialog(ApproveDialogBuilder builder) {
        super(builder);
    }

    @Override
    public void initView(Context context) {
        mIsAnim = false;
        initViews(0);
        if (mCustomLayout != null) {
            mCustomLayout.customLayout(inflateCustomView(mLayoutRes));
        }
    }

    @Override
    protected void initViews(int gravity) {
        // The layout params are assigned before the superclass call, so they are in place while
        // that call runs.
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        super.initViews(gravity);
        setOutSideCancelable(false);
        setKeyBackCancelable(true);
    }

    public static class ApproveDialogBuilder extends Builder {
        public ApproveDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public ApproveDialog build() {
            // Every build sets isDialog to false before creating the view.
            isDialog(false);
            return new ApproveDialog(this);
        }
    }
}
