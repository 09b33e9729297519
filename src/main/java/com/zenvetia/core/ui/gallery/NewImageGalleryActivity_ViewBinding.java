/*
 * Connects NewImageGalleryActivity's view fields to the views of its layout and wires the back and
 * more icons to its onViewClicked. The one-argument constructor searches the window's decor view;
 * the other searches any given root. Each lookup is required and labelled with the field name, so
 * a missing id fails at bind time naming that field. unbind reverses the work and may be called
 * only once.
 */
package com.zenvetia.core.ui.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.ZenvetiaStatusView;

public class NewImageGalleryActivity_ViewBinding implements Unbinder {
    private NewImageGalleryActivity target;

    /**
     * Kept so unbind can detach the click listeners installed here.
     */
    private View backClickView;
    private View moreClickView;

    @UiThread
    public NewImageGalleryActivity_ViewBinding(NewImageGalleryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewImageGalleryActivity_ViewBinding(final NewImageGalleryActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_image_gallery_viewpager, "field 'viewPager'", ScaleViewPager.class);
        target.tvIndicate = Utils.findRequiredViewAsType(source, R.id.activity_image_gallery_tv_indicate, "field 'tvIndicate'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ZenvetiaStatusView.class);
        target.btOrigin = Utils.findRequiredViewAsType(source, R.id.activity_gallery_btn_down, "field 'btOrigin'", Button.class);
        target.actionbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_image_gallery_actionbar, "field 'actionbarLayout'", LinearLayout.class);
        target.statusHolder = Utils.findRequiredView(source, R.id.activity_image_gallery_status_holder, "field 'statusHolder'");
        View view;
        view = Utils.findRequiredView(source, R.id.activity_image_gallery_back_iv, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.activity_image_gallery_back_iv, "field 'ivBack'", ImageView.class);
        backClickView = view;
        // Debouncing drops a click that follows right after another, so a quick double tap on back
        // runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The more icon shares onViewClicked with back; the method receives the tapped view
        // itself.
        view = Utils.findRequiredView(source, R.id.activity_image_gallery_more_iv, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.activity_image_gallery_more_iv, "field 'ivMore'", ImageView.class);
        moreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewImageGalleryActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvIndicate = null;
        target.statusView = null;
        target.btOrigin = null;
        target.actionbarLayout = null;
        target.statusHolder = null;
        target.ivBack = null;
        target.ivMore = null;

        // Removing the listeners stops the views holding references back to the activity through
        // them.
        backClickView.setOnClickListener(null);
        backClickView = null;
        moreClickView.setOnClickListener(null);
        moreClickView = null;
    }
}
