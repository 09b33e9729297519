/*
 * Fills and clears the header's bound view fields. The constructor looks up each child of the
 * source view by resource id, casts it to the field's type where needed, and assigns it to the
 * matching field on the target; the quoted field name is used in ButterKnife's error message when
 * a required view is missing. unbind nulls every field and then the target reference.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.ui.customview.SectionSubAlbumLayout;

public class SectionInfoHeaderView_ViewBinding<T extends SectionInfoHeaderView>
        implements Unbinder {
    protected T target;

    /**
     * Every lookup is a required one, so a missing view fails here during construction rather than
     * later as a null field.
     */
    public SectionInfoHeaderView_ViewBinding(T target, View source) {
        this.target = target;
        target.viewTopImg = Utils.findRequiredView(source, 2131691831, "field 'viewTopImg'");
        target.ivIcon = Utils.findRequiredViewAsType(source, 2131691832, "field 'ivIcon'", SimpleDraweeView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, 2131691833, "field 'tvInfo'", TextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, 2131691840, "field 'tagLayout'", SectionTagLayout.class);
        target.upLayout = Utils.findRequiredViewAsType(source, 2131691841, "field 'upLayout'", SectionInfoUpPostLayout.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, 2131691835, "field 'btnFollow'", TextView.class);
        target.btnAgency = Utils.findRequiredViewAsType(source, 2131691836, "field 'btnAgency'", TextView.class);
        target.btnCount = Utils.findRequiredViewAsType(source, 2131691834, "field 'btnCount'", TextView.class);
        target.albumLayout = Utils.findRequiredViewAsType(source, 2131691838, "field 'albumLayout'", SectionSubAlbumLayout.class);
        target.layoutInner = Utils.findRequiredViewAsType(source, 2131691837, "field 'layoutInner'", LinearLayout.class);
        target.dividerNav = Utils.findRequiredView(source, 2131691839, "field 'dividerNav'");
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.viewTopImg = null;
        t.ivIcon = null;
        t.tvInfo = null;
        t.tagLayout = null;
        t.upLayout = null;
        t.btnFollow = null;
        t.btnAgency = null;
        t.btnCount = null;
        t.albumLayout = null;
        t.layoutInner = null;
        t.dividerNav = null;
        this.target = null;
    }
}
