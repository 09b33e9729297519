/*
 * Copies the views of an inflated group-row layout into the fields of a
 * KnowledgeTreeSectionAdapter.GroupViewHolder, and nulls them again when unbind is called. It has
 * the same bind-then-unbind order as the child binding.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class KnowledgeTreeSectionAdapter$GroupViewHolder_ViewBinding<T extends KnowledgeTreeSectionAdapter.GroupViewHolder> implements Unbinder {
    protected T target;

    public KnowledgeTreeSectionAdapter$GroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_title = Utils.a(source, R.id.tv_section_group_title, "field 'tv_title'", TextView.class);
        target.iv_indicator = Utils.a(source, R.id.iv_section_indicator, "field 'iv_indicator'", ImageView.class);
        // The group row reads its progress and wrong-count views from the unit ids, which are
        // separate from the child row's ids.
        target.tv_progress = Utils.a(source, R.id.tv_unit_progress, "field 'tv_progress'", TextView.class);
        target.tv_wrong_count = Utils.a(source, R.id.tv_unit_wrong_count, "field 'tv_wrong_count'", TextView.class);
        target.ibClear = Utils.a(source, R.id.ib_group_clear, "field 'ibClear'", ImageButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Null means the bindings are already cleared, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.iv_indicator = null;
        target.tv_progress = null;
        target.tv_wrong_count = null;
        target.ibClear = null;

        this.target = null;
    }
}
