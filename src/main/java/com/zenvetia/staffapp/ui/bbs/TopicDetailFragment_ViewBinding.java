package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Binds the fragment's views and tab click handlers from the inflated layout. unbind releases
 * them.
 */
public class TopicDetailFragment_ViewBinding<T extends TopicDetailFragment> implements Unbinder {
    protected T target;
  
    private View tabLeftView;
  
    private View tabRightView;
  
    public TopicDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;
      
        target.outerLayout = Utils.a(source, R.id.relativelayout, "field 'outerLayout'", RelativeLayout.class);
        target.list = Utils.a(source, R.id.ui_list, "field 'list'", PostListView.class);
        View view;
        view = Utils.a(source, R.id.float_bar, "field 'tabLeft' and method 'onClick'");
        target.tabLeft = Utils.b(view, R.id.float_bar, "field 'tabLeft'", TextView.class);
        // The view is kept so unbind can detach its listener.
        tabLeftView = view;
        // The debouncing listener collapses rapid repeated clicks into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.a(source, R.id.right, "field 'tabRight' and method 'onClick'");
        target.tabRight = Utils.b(view, R.id.right, "field 'tabRight'", TextView.class);
        tabRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.lineIndicatorLeft = Utils.a(source, R.id.left_indicator, "field 'lineIndicatorLeft'");
        target.lineIndicatorRight = Utils.a(source, R.id.right_indicator, "field 'lineIndicatorRight'");
    }
  
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
        target.outerLayout = null;
        target.list = null;
        target.tabLeft = null;
        target.tabRight = null;
        target.lineIndicatorLeft = null;
        target.lineIndicatorRight = null;
      
        // Listeners are removed so the views stop referencing the fragment after unbinding.
        tabLeftView.setOnClickListener(null);
        tabLeftView = null;
        tabRightView.setOnClickListener(null);
        tabRightView = null;
      
        this.target = null;
    }
}
