package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Wires the activity's views and click handlers. unbind() undoes all of it.
 */
public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
  protected T target;

  private View bottomButtonView;

  private View shareIconView;

  public TopicDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.layout = Utils.a(source, R.id.container, "field 'layout'", FrameLayout.class);
    View view;
    view = Utils.a(source, R.id.btn_bottom, "field 'btnBottom' and method 'onClick'");
    target.btnBottom = Utils.b(view, R.id.btn_bottom, "field 'btnBottom'", Button.class);
    bottomButtonView = view;
    // Both views route clicks to target.onClick, which tells them apart by view id. Rapid repeat
    // clicks are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.a(source, R.id.topic_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.b(view, R.id.topic_share, "field 'ivShare'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may be called only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.btnBottom = null;
    target.ivShare = null;

    // Clearing the listeners stops the views from keeping the activity reachable.
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;

    this.target = null;
  }
}
