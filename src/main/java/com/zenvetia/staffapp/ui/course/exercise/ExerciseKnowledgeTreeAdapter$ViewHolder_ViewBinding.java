/*
 * Fills the six view fields of ExerciseKnowledgeTreeAdapter.ViewHolder from an inflated row; this
 * is the binding ButterKnife.bind uses in the holder's constructor, and unbind clears the fields
 * again. Each lookup uses findRequiredViewAsType, which fails with the quoted field description
 * when an id is missing from the row layout or has another view type.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class ExerciseKnowledgeTreeAdapter$ViewHolder_ViewBinding<T extends ExerciseKnowledgeTreeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ExerciseKnowledgeTreeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_knowledge_index, "field 'tvNumber'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_item_knowledge_content, "field 'tvContent'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_item_knowledge_progress, "field 'tvProgress'", TextView.class);
    target.tvWrongCount = Utils.findRequiredViewAsType(source, R.id.tv_item_knowledge_wrong_count, "field 'tvWrongCount'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.tv_item_knowledge_arrow, "field 'ivArrow'", ImageView.class);
    target.ibClear = Utils.findRequiredViewAsType(source, R.id.ib_item_knowledge_wrong_close, "field 'ibClear'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNumber = null;
    target.tvContent = null;
    target.tvProgress = null;
    target.tvWrongCount = null;
    target.ivArrow = null;
    target.ibClear = null;

    // A null target marks this binding as released.
    this.target = null;
  }
}
