/*
 * Connects TopicDetailFragment's bound fields to the views in its layout and routes clicks on both
 * tabs to onClick. The constructor looks up each view, failing if a required one is missing, and
 * keeps the two tab views so unbind can detach their listeners.
 */
package com.zenvetia.bbs.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.ui.PostListView;

/**
 * Binds the fragment's list, the floating tab bar and its indicators; both tabs go to onClick.
 * unbind() may run only once.
 */
public class TopicDetailFragment_ViewBinding implements Unbinder {
    private TopicDetailFragment target;

    private View tabLeftView;

    private View tabRightView;

    @UiThread
    public TopicDetailFragment_ViewBinding(final TopicDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type.
        target.outerLayout = Utils.findRequiredViewAsType(source, R.id.relativelayout, "field 'outerLayout'", RelativeLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.ui_list, "field 'list'", PostListView.class);
        view = Utils.findRequiredView(source, R.id.float_bar, "field 'tabLeft' and method 'onClick'");
        target.tabLeft = Utils.castView(view, R.id.float_bar, "field 'tabLeft'", TextView.class);
        // The tab view is kept in a field as well, because unbind must remove the click listener
        // set next.
        tabLeftView = view;
        // DebouncingOnClickListener drops a repeated click until the main thread has handled the
        // previous one, so rapid double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right, "field 'tabRight' and method 'onClick'");
        target.tabRight = Utils.castView(view, R.id.right, "field 'tabRight'", TextView.class);
        tabRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lineIndicatorLeft = Utils.findRequiredView(source, R.id.left_indicator, "field 'lineIndicatorLeft'");
        target.lineIndicatorRight = Utils.findRequiredView(source, R.id.right_indicator, "field 'lineIndicatorRight'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicDetailFragment target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.outerLayout = null;
        target.list = null;
        target.tabLeft = null;
        target.tabRight = null;
        target.lineIndicatorLeft = null;
        target.lineIndicatorRight = null;

        // Removing the listeners drops the references from the views back to the fragment held by
        // the anonymous listeners.
        tabLeftView.setOnClickListener(null);
        tabLeftView = null;
        tabRightView.setOnClickListener(null);
        tabRightView = null;
    }
}
