/*
 * Copies each child-row view of an inflated layout into the matching field of a
 * KnowledgeTreeSectionAdapter.ChildViewHolder, then clears those fields again on unbind. The
 * constructor fills the fields by resource id and unbind sets them all to null, so the two calls
 * must be made in that order.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class KnowledgeTreeSectionAdapter$ChildViewHolder_ViewBinding<T extends KnowledgeTreeSectionAdapter.ChildViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup passes a field label, so a failed lookup can name the holder field it was
     * filling.
     */
    public KnowledgeTreeSectionAdapter$ChildViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_title = Utils.a(source, R.id.tv_section_item_title, "field 'tv_title'", TextView.class);
        target.tv_wrong_count = Utils.a(source, R.id.tv_child_wrong_count, "field 'tv_wrong_count'", TextView.class);
        target.tv_progress = Utils.a(source, R.id.tv_child_progress, "field 'tv_progress'", TextView.class);
        // redLine and downRedLine are declared as plain View, so no widget class is passed for
        // them.
        target.redLine = Utils.findRequiredView(source, R.id.red_line, "field 'redLine'");
        target.downRedLine = Utils.findRequiredView(source, R.id.down_red_line, "field 'downRedLine'");
        target.indicator = Utils.a(source, R.id.iv_child_indicator, "field 'indicator'", ImageView.class);
        target.ibChildClear = Utils.a(source, R.id.ib_child_clear, "field 'ibChildClear'", ImageButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is null only after an earlier unbind, so a second unbind throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.tv_wrong_count = null;
        target.tv_progress = null;
        target.redLine = null;
        target.downRedLine = null;
        target.indicator = null;
        target.ibChildClear = null;

        // From here on, any further call to unbind fails the check above.
        this.target = null;
    }
}
