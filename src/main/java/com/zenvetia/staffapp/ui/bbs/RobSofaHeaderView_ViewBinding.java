/*
 * A ButterKnife view binding for RobSofaHeaderView: the constructor looks up each of the six views
 * in source by id and assigns it to the matching field of target. unbind sets those fields and the
 * stored target to null, so a second unbind throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class RobSofaHeaderView_ViewBinding<T extends RobSofaHeaderView> implements Unbinder {
    protected T target;

    public RobSofaHeaderView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has a
        // different type; the quoted field name goes into that error message.
        target.activityRoboSofaImageLeft = Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_image_left, "field 'activityRoboSofaImageLeft'", ImageView.class);
        target.activityRoboSofaTextLeft = Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_text_left, "field 'activityRoboSofaTextLeft'", TextView.class);
        target.activityRoboSofaNum = Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_num, "field 'activityRoboSofaNum'", TextView.class);
        target.activityRoboSofaTextRight = Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_text_right, "field 'activityRoboSofaTextRight'", TextView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'imageView2'", ImageView.class);
        target.activityRoboSofaLayout = Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_layout, "field 'activityRoboSofaLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reading the target once lets the null check and the clearing work on the same object.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.activityRoboSofaImageLeft = null;
        target.activityRoboSofaTextLeft = null;
        target.activityRoboSofaNum = null;
        target.activityRoboSofaTextRight = null;
        target.imageView2 = null;
        target.activityRoboSofaLayout = null;
        // Clearing target is what makes any later unbind call throw.
        this.target = null;
    }
}
