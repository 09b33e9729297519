/*
 * Fills GalleryDialog's btnSave and btnCancel from the source view by id. unbind clears both
 * fields and drops its target; calling unbind a second time throws IllegalStateException.
 * findRequiredViewAsType fails, naming the quoted field, when a view is missing or has the wrong
 * type.
 */
package com.zenvetia.staffapp.ui.gallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class GalleryDialog_ViewBinding<T extends GalleryDialog> implements Unbinder {
    protected T target;

    @UiThread
    public GalleryDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnSave = null;
        target.btnCancel = null;

        this.target = null;
    }
}
