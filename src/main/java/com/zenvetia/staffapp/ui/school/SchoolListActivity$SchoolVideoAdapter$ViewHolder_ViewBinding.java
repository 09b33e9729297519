/*
 * Attaches the views of one video list row to the row holder's fields, and later clears them. The
 * constructor finds each view by id under the given row view and stores it on the holder. unbind
 * sets those same fields to null and drops the holder, so it can run only once.
 */
package com.zenvetia.staffapp.ui.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class SchoolListActivity$SchoolVideoAdapter$ViewHolder_ViewBinding<T extends SchoolListActivity.SchoolVideoAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    public SchoolListActivity$SchoolVideoAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'name'", TextView.class);
        target.thumbCount = Utils.findRequiredViewAsType(source, R.id.video_thumb_count, "field 'thumbCount'", TextView.class);
        target.playCount = Utils.findRequiredViewAsType(source, R.id.video_playcount, "field 'playCount'", TextView.class);
        target.thumbBtn = Utils.findRequiredViewAsType(source, R.id.video_thumb_btn, "field 'thumbBtn'", ImageView.class);
        // The five avatar slots are collected in id order, so index 0 is video_master1 and index 4
        // is video_master5. The adapter fills them by this index.
        target.headPortraits = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.video_master1, "field 'headPortraits'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.video_master2, "field 'headPortraits'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.video_master3, "field 'headPortraits'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.video_master4, "field 'headPortraits'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.video_master5, "field 'headPortraits'", SimpleDraweeView.class));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoImage = null;
        target.name = null;
        target.thumbCount = null;
        target.playCount = null;
        target.thumbBtn = null;
        target.headPortraits = null;

        // Clearing target last is what makes a repeat call fail at the check above.
        this.target = null;
    }
}
