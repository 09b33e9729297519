/*
 * Fills the six view fields of a FileHolder from a source view using ButterKnife's
 * findRequiredViewAsType. That call throws when a view with the given id is missing or is of
 * another class. unbind() clears the same six fields.
 */
package com.zenvetia.staffapp.ui.message.holder;

import com.zenvetia.message.ui.holder.FileHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class FileHolder_ViewBinding<T extends FileHolder> implements Unbinder {
    /**
     * Non-null only between construction and unbind().
     */
    protected T target;
    public FileHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'senderAvatar'", SimpleDraweeView.class);
        target.fileImg = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'fileImg'", ImageView.class);
        target.fileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileName'", TextView.class);
        target.fileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSize'", TextView.class);
        target.fileLayout = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'fileLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind() works only once; after that target is null and any repeat call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvTime = null;
        target.senderAvatar = null;
        target.fileImg = null;
        target.fileName = null;
        target.fileSize = null;
        target.fileLayout = null;
        this.target = null;
    }
}
