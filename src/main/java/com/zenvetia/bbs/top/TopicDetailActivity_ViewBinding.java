/*
 * Looks up three views in a TopicDetailActivity's layout, stores them in the activity's fields,
 * and gives two of them click listeners that forward to the activity's onClick. Those two views
 * are also kept here so unbind can detach their listeners after nulling the activity's fields.
 */
package com.zenvetia.bbs.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

/**
 * Wires the activity's views and click handlers. unbind() undoes all of it.
 */
public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  private View bottomButtonView;

  private View shareIconView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception raised when the id is absent from source or the
    // view has another type.
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'layout_2'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onClick'");
    target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", RelativeLayout.class);
    // Kept so unbind can still reach this view after the activity's field is nulled.
    bottomButtonView = view;
    // Both views route clicks to target.onClick, which tells them apart by view id. Rapid repeat
    // clicks are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.headerRightImage, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.headerRightImage, "field 'ivShare'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // unbind may be called only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the null check above catches a repeat call.
    this.target = null;

    target.layout_2 = null;
    target.btnBottom = null;
    target.ivShare = null;

    // Removing the listeners drops the anonymous classes' captured references to the activity.
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
  }
}
