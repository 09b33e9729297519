/*
 * Fills the schoolmate row holder's five view fields from a row view: avatar, name, label strip,
 * intro and recent-online text. Each view is found by id and checked against its type, and the
 * lookup fails if a view is missing. ButterKnife.bind in SchoolmateAdapter.ViewHolder reaches this
 * class. unbind clears the fields and the target, and a repeated call throws
 * IllegalStateException.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.message.widget.LinearLabelView;

public class SchoolmateAdapter$ViewHolder_ViewBinding<T extends SchoolmateAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public SchoolmateAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.image_schoolmate_avatar, "field 'userAvatar'", SimpleDraweeView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.text_schoolmate_name, "field 'userName'", TextView.class);
        target.labelLl = Utils.findRequiredViewAsType(source, R.id.linear_label_view, "field 'labelLl'", LinearLabelView.class);
        target.userIntro = Utils.findRequiredViewAsType(source, R.id.text_schoolmate_intro, "field 'userIntro'", TextView.class);
        target.recentlyTv = Utils.findRequiredViewAsType(source, R.id.text_recently_online, "field 'recentlyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userAvatar = null;
        target.userName = null;
        target.labelLl = null;
        target.userIntro = null;
        target.recentlyTv = null;

        // Nulling target last makes any further unbind hit the guard above.
        this.target = null;
    }
}
