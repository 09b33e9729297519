/*
 * Connects one topic row's holder to the divider, the image and three text views of an inflated
 * item layout, and can detach them again; the adapter's ViewHolder constructor starts this binding
 * for each newly inflated row.
 */
package com.zenvetia.bbs.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

/**
 * Fills the topic row's ViewHolder from its view. Every lookup is required, so a missing id or a
 * view of another type fails when the holder is built.
 */
public class TopicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicListAdapter.ViewHolder target;

  @UiThread
  public TopicListAdapter$ViewHolder_ViewBinding(TopicListAdapter.ViewHolder target, View source) {
    this.target = target;

    // itemDivider stays a plain View, since the adapter only changes its visibility; the others
    // are cast to ImageView or TextView.
    target.itemDivider = Utils.findRequiredView(source, R.id.item_divider, "field 'itemDivider'");
    target.topicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'topicImage'", ImageView.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target first and then nulls the holder's fields through the local
    // copy, so a second unbind throws at the check above.
    this.target = null;

    target.itemDivider = null;
    target.topicImage = null;
    target.tvTopicTitle = null;
    target.tvBrief = null;
    target.tvNumber = null;
  }
}
