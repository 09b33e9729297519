/*
 * Fills the six view fields of a ChatFileDownloadActivity, each from a call to Utils.a with the
 * source view, a numeric id, a description naming the field and the expected view class. unbind
 * nulls all six fields and then the stored target. It must follow construction, and a second call
 * throws IllegalStateException instead of clearing again.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatFileDownloadActivity_ViewBinding<T extends ChatFileDownloadActivity> implements Unbinder {
    protected T target;

    public ChatFileDownloadActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.fileTypeImg = Utils.a(source, 2131689760, "field 'fileTypeImg'", ImageView.class);
        target.fileNameTv = Utils.a(source, 2131689761, "field 'fileNameTv'", TextView.class);
        target.fileDownload = Utils.a(source, 2131689762, "field 'fileDownload'", TextView.class);
        target.fileDownProgress = Utils.a(source, 2131689764, "field 'fileDownProgress'", ProgressBar.class);
        target.fileDownStatusImg = Utils.a(source, 2131689765, "field 'fileDownStatusImg'", ImageView.class);
        target.fileLocTips = Utils.a(source, 2131689766, "field 'fileLocTips'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.fileTypeImg = null;
        target.fileNameTv = null;
        target.fileDownload = null;
        target.fileDownProgress = null;
        target.fileDownStatusImg = null;
        target.fileLocTips = null;

        this.target = null;
    }
}
