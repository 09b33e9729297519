/*
 * Fills each GroupViewHolder field with the view that has the matching resource id in a group row
 * of the knowledge-tree list, casting each view to its declared widget type. All lookups happen in
 * the constructor, so the adapter can use the holder as soon as it is built. unbind clears the
 * fields and drops the holder, and any later unbind throws.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

public class KnowledgeTreeSectionAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private KnowledgeTreeSectionAdapter.GroupViewHolder target;

  @UiThread
  public KnowledgeTreeSectionAdapter$GroupViewHolder_ViewBinding(
      KnowledgeTreeSectionAdapter.GroupViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the message names the quoted field, so
    // a layout change shows up at row creation.
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_tv_num, "field 'tv_order_num'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_tv_title, "field 'tv_title'", TextView.class);
    target.iv_indicator = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_iv_indicator, "field 'iv_indicator'", ImageView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_tv_count, "field 'tv_progress'", TextView.class);
    target.tv_wrong_count = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_tv_wrong_count, "field 'tv_wrong_count'", TextView.class);
    target.ibClear = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_ib_clear, "field 'ibClear'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeTreeSectionAdapter.GroupViewHolder target = this.target;
    // The target is cleared before its fields are, so a repeated call reaches this exception
    // rather than the field resets.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_num = null;
    target.tv_title = null;
    target.iv_indicator = null;
    target.tv_progress = null;
    target.tv_wrong_count = null;
    target.ibClear = null;
  }
}
