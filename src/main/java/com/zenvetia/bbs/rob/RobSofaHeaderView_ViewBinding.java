/*
 * Binds the header view's six annotated fields by id and type, and unbind clears them again.
 */
package com.zenvetia.bbs.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class RobSofaHeaderView_ViewBinding implements Unbinder {
    private RobSofaHeaderView target;

    @UiThread
    public RobSofaHeaderView_ViewBinding(RobSofaHeaderView target) {
        // The single-argument form searches the view's own children; ButterKnife.bind(this,
        // mainView) in RobSofaHeaderView passes mainView as source instead.
        this(target, target);
    }

    @UiThread
    public RobSofaHeaderView_ViewBinding(RobSofaHeaderView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or belongs to a different view type,
        // so the inflated layout must contain all six ids with these types.
        target.activityRoboSofaImageLeft =
                Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_image_left, "field 'activityRoboSofaImageLeft'", ImageView.class);
        target.activityRoboSofaTextLeft =
                Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_text_left, "field 'activityRoboSofaTextLeft'", TextView.class);
        target.activityRoboSofaNum =
                Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_num, "field 'activityRoboSofaNum'", TextView.class);
        target.activityRoboSofaTextRight =
                Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_text_right, "field 'activityRoboSofaTextRight'", TextView.class);
        target.imageView2 =
                Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.activityRoboSofaLayout =
                Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_layout, "field 'activityRoboSofaLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RobSofaHeaderView target = this.target;
        // Calling unbind twice throws; the target reference is dropped first, and then each field
        // is nulled so the header holds no references to the bound views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityRoboSofaImageLeft = null;
        target.activityRoboSofaTextLeft = null;
        target.activityRoboSofaNum = null;
        target.activityRoboSofaTextRight = null;
        target.imageView2 = null;
        target.activityRoboSofaLayout = null;
    }
}
