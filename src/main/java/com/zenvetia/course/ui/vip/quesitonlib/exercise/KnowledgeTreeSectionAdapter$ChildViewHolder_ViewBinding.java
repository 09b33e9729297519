/*
 * Looks up each view of a child row in the knowledge-tree list by resource id and stores it in the
 * matching ChildViewHolder field, casting to the declared widget type where one is given. The
 * constructor does every lookup at once, so the holder is fully filled before any bind code in the
 * adapter reads it. unbind later nulls every field and forgets the holder, which means the holder
 * can be released only once.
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

public class KnowledgeTreeSectionAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private KnowledgeTreeSectionAdapter.ChildViewHolder target;

  @UiThread
  public KnowledgeTreeSectionAdapter$ChildViewHolder_ViewBinding(
      KnowledgeTreeSectionAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the row layout lacks the
    // id or the view found has a different type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_childitem_tv_title, "field 'tv_title'", TextView.class);
    target.tv_wrong_count = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_childitem_tv_wrong_count, "field 'tv_wrong_count'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_childitem_tv_progress, "field 'tv_progress'", TextView.class);
    // redLine and downRedLine are kept as plain View because the adapter only changes their
    // visibility.
    target.redLine = Utils.findRequiredView(source, R.id.knowledge_tree_explistview_childitem_red_first, "field 'redLine'");
    target.downRedLine = Utils.findRequiredView(source, R.id.knowledge_tree_explistview_childitem_red_last, "field 'downRedLine'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_childitem_middle_icon, "field 'indicator'", ImageView.class);
    target.ibChildClear = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_explistview_childitem_ib_clear, "field 'ibChildClear'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeTreeSectionAdapter.ChildViewHolder target = this.target;
    // Because of the null check, a second unbind fails loudly instead of quietly nulling a holder
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_wrong_count = null;
    target.tv_progress = null;
    target.redLine = null;
    target.downRedLine = null;
    target.indicator = null;
    target.ibChildClear = null;
  }
}
