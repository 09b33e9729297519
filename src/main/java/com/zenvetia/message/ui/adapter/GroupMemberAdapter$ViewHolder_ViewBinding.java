/*
 * Binds the views of a group member row holder. The constructor finds the avatar, VIP teacher
 * icon, identity icon and name by id, checks each one's type and stores it in the target's fields.
 * unbind nulls those fields and drops the target, so a second call throws IllegalStateException.
 */
package com.zenvetia.message.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.message.R;

public class GroupMemberAdapter$ViewHolder_ViewBinding<T extends GroupMemberAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public GroupMemberAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or holds a different class; the
        // quoted text names the field in that error.
        target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.image_member_avatar, "field 'memberAvatar'", SimpleDraweeView.class);
        target.vipTeacherIcon = Utils.findRequiredViewAsType(source, R.id.image_vip_teacher, "field 'vipTeacherIcon'", ImageView.class);
        target.memberIdentity = Utils.findRequiredViewAsType(source, R.id.image_member_identity, "field 'memberIdentity'", ImageView.class);
        target.memberName = Utils.findRequiredViewAsType(source, R.id.text_member_name, "field 'memberName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.memberAvatar = null;
        target.vipTeacherIcon = null;
        target.memberIdentity = null;
        target.memberName = null;

        this.target = null;
    }
}
