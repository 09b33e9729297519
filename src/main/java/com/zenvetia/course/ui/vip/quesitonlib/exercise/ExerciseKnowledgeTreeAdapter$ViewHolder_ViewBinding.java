/*
 * Binds the six view fields of the knowledge-tree list row holder to views found by id in a row,
 * and later releases them. The constructor looks up each id in source and casts the view to the
 * field's type. unbind nulls the same fields and may run only once for each binding.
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

public class ExerciseKnowledgeTreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseKnowledgeTreeAdapter.ViewHolder target;

  @UiThread
  public ExerciseKnowledgeTreeAdapter$ViewHolder_ViewBinding(ExerciseKnowledgeTreeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given class, so a row layout lacking any of these ids cannot be bound.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_tv_num, "field 'tvNumber'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_tree_content, "field 'tvContent'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_chapter_tree_count, "field 'tvProgress'", TextView.class);
    target.tvWrongCount = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_wrong_tree_count, "field 'tvWrongCount'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ibClear = Utils.findRequiredViewAsType(source, R.id.knowledge_tree_clear_user_paper, "field 'ibClear'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseKnowledgeTreeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvContent = null;
    target.tvProgress = null;
    target.tvWrongCount = null;
    target.ivArrow = null;
    target.ibClear = null;
  }
}
