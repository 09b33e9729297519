package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

/**
 * Fills a row holder's five views by id. The row layout must contain each one, or binding throws
 * and names the field.
 */
public class TopicListAdapter$ViewHolder_ViewBinding<T extends TopicListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TopicListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemDivider = Utils.findRequiredView(source, R.id.item_divider, "field 'itemDivider'");
    target.topicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'topicImage'", SimpleDraweeView.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind is allowed once. After it, the holder no longer refers to any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemDivider = null;
    target.topicImage = null;
    target.tvTopicTitle = null;
    target.tvBrief = null;
    target.tvNumber = null;

    this.target = null;
  }
}
