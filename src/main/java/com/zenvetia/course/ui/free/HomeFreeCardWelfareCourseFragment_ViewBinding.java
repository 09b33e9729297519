/*
 * Connects the fragment's btnCurse field to a Button in the inflated view and disconnects it
 * again. The constructor finds and casts the view, while unbind clears the field and the stored
 * target.
 */
package com.zenvetia.course.ui.free;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Sets btnCurse for ButterKnife.bind. The layout must contain float_video_layout, or construction throws.
 */
public class HomeFreeCardWelfareCourseFragment_ViewBinding<T extends HomeFreeCardWelfareCourseFragment>
implements Unbinder{
    protected T target;

    public HomeFreeCardWelfareCourseFragment_ViewBinding(T target,View source)
    {
        this.target = target ;
        target.btnCurse = Utils.findRequiredViewAsType(source,R.id.float_video_layout,"field 'btnCurse'",Button.class);
    }

    @Override
    public void unbind() {
        // target doubles as the bound-or-not flag: it is non-null from construction until the
        // first unbind, so a second unbind throws instead of silently doing nothing.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.btnCurse = null;

        this.target = null;
    }
}
