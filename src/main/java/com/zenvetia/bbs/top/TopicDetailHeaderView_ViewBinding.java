/*
 * Connects each bound field of TopicDetailHeaderView to the view with the matching id in the
 * header's inflated tree, and routes clicks on the left tab, right tab and more button to its
 * onClick. The constructor does every lookup at once. unbind later clears each field and detaches
 * the three click listeners, and it may run only once per binding.
 */
package com.zenvetia.bbs.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class TopicDetailHeaderView_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the same header's fields; set to null when unbind finishes.
   */
  private TopicDetailHeaderView target;

  /**
   * The three clickable views are kept separately because unbind nulls the target's fields before
   * it removes their listeners.
   */
  private View tabLeftView;

  private View tabRightView;

  private View btnMoreView;

  @UiThread
  public TopicDetailHeaderView_ViewBinding(final TopicDetailHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field if the id is absent from
    // source, so a layout without any of these ids fails at bind time rather than later.
    target.signatureLayout = Utils.findRequiredView(source, R.id.signatureLayout, "field 'signatureLayout'");
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RelativeLayout.class);
    target.innerlayout = Utils.findRequiredViewAsType(source, R.id.innerlayout, "field 'innerlayout'", LinearLayout.class);
    target.spaceView = Utils.findRequiredView(source, R.id.line1, "field 'spaceView'");
    // The description names both the field and the onClick method, so a missing view reports both
    // uses of the id.
    view = Utils.findRequiredView(source, R.id.tab_left, "field 'tabLeft' and method 'onClick'");
    // castView also checks the type and fails if the view with this id is not a TextView.
    target.tabLeft = Utils.castView(view, R.id.tab_left, "field 'tabLeft'", TextView.class);
    tabLeftView = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_right, "field 'tabRight' and method 'onClick'");
    target.tabRight = Utils.castView(view, R.id.tab_right, "field 'tabRight'", TextView.class);
    tabRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    // btnMore is a plain View, so it needs no cast here, unlike the two tabs.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = view;
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topicTop = Utils.findRequiredViewAsType(source, R.id.topic_top, "field 'topicTop'", TextView.class);
    target.numPeople = Utils.findRequiredViewAsType(source, R.id.num_people, "field 'numPeople'", TextView.class);
    target.imageTop = Utils.findRequiredViewAsType(source, R.id.image_top, "field 'imageTop'", ImageView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.lineIndicatorLeft = Utils.findRequiredView(source, R.id.line_indicator_left, "field 'lineIndicatorLeft'");
    target.lineIndicatorRight = Utils.findRequiredView(source, R.id.line_indicator_right, "field 'lineIndicatorRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailHeaderView target = this.target;
    // A second unbind finds target null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signatureLayout = null;
    target.viewTop = null;
    target.tabLayout = null;
    target.innerlayout = null;
    target.spaceView = null;
    target.tabLeft = null;
    target.tabRight = null;
    target.signature = null;
    target.btnMore = null;
    target.topicTop = null;
    target.numPeople = null;
    target.imageTop = null;
    target.emptyView = null;
    target.lineIndicatorLeft = null;
    target.lineIndicatorRight = null;

    // Listeners are removed through the saved views because the target fields were just nulled;
    // this also drops the references from those views back to the target.
    tabLeftView.setOnClickListener(null);
    tabLeftView = null;
    tabRightView.setOnClickListener(null);
    tabRightView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;

    this.target = null;
  }
}
