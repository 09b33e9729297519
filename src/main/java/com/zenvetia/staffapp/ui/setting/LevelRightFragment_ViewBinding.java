/*
 * Looks up LevelRightFragment's four section containers and four title views by id in the inflated
 * view and assigns them to its fields. unbind nulls them all again.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class LevelRightFragment_ViewBinding<T extends LevelRightFragment> implements Unbinder {
    protected T target;

    public LevelRightFragment_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name is used in that error.
        target.tvCommunity = Utils.findRequiredViewAsType(view, R.id.tv_level_community, "field 'tvCommunity'", TextView.class);
        target.llCommunity = Utils.findRequiredViewAsType(view, R.id.ll_level_community, "field 'llCommunity'", LinearLayout.class);
        target.tvCourse = Utils.findRequiredViewAsType(view, R.id.tv_level_course, "field 'tvCourse'", TextView.class);
        target.llCourse = Utils.findRequiredViewAsType(view, R.id.ll_level_course, "field 'llCourse'", LinearLayout.class);
        target.tvQuestionLib = Utils.findRequiredViewAsType(view, R.id.tv_level_question_lab, "field 'tvQuestionLib'", TextView.class);
        target.llQuestionLib = Utils.findRequiredViewAsType(view, R.id.ll_level_question_lab, "field 'llQuestionLib'", LinearLayout.class);
        target.tvPortal = Utils.findRequiredViewAsType(view, R.id.tv_level_portal, "field 'tvPortal'", TextView.class);
        target.llPortal = Utils.findRequiredViewAsType(view, R.id.ll_level_portal, "field 'llPortal'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCommunity = null;
        target.llCommunity = null;
        target.tvCourse = null;
        target.llCourse = null;
        target.tvQuestionLib = null;
        target.llQuestionLib = null;
        target.tvPortal = null;
        target.llPortal = null;

        this.target = null;
    }
}
