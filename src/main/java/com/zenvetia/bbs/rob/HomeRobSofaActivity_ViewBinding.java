/*
 * Binds the activity's three annotated view fields by looking each one up by id and casting it to
 * its declared type, and unbind nulls them again.
 */
package com.zenvetia.bbs.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.bbs.R;

public class HomeRobSofaActivity_ViewBinding implements Unbinder {
    private HomeRobSofaActivity target;

    @UiThread
    public HomeRobSofaActivity_ViewBinding(HomeRobSofaActivity target) {
        // With no root given, the lookup starts from the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeRobSofaActivity_ViewBinding(HomeRobSofaActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, using the quoted field name in its message.
        target.fragmentHomepageListView =
                Utils.findRequiredViewAsType(source, R.id.fragment_rob_sofa_list_view, "field 'fragmentHomepageListView'", PullToRefreshListView.class);
        target.activityRobSofaNullData =
                Utils.findRequiredViewAsType(source, R.id.activity_rob_sofa_null_data, "field 'activityRobSofaNullData'", ImageView.class);
        target.activityRoboSofaNum =
                Utils.findRequiredViewAsType(source, R.id.activity_robo_sofa_num, "field 'activityRoboSofaNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRobSofaActivity target = this.target;
        // A second unbind throws; target is dropped before the fields are cleared, so this binding
        // cannot be used again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentHomepageListView = null;
        target.activityRobSofaNullData = null;
        target.activityRoboSofaNum = null;
    }
}
