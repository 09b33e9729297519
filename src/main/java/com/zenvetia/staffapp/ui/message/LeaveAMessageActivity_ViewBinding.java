/*
 * Connects a LeaveAMessageActivity to its layout. The constructor finds eight required views by id
 * and assigns each to the matching activity field, and unbind sets all of them back to null. Click
 * and text listeners are not set here; the activity's onCreate adds them.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class LeaveAMessageActivity_ViewBinding<T extends LeaveAMessageActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails immediately if an id is missing from the layout or its view has
     * the wrong type. The string argument names the field in that error message.
     */
    public LeaveAMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mEtLeaveMsg = Utils.findRequiredViewAsType(source, R.id.edittext_leave_message, "field 'mEtLeaveMsg'", EditText.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.layout_edit_message, "field 'editLayout'", LinearLayout.class);
        target.editedLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'editedLayout'", LinearLayout.class);
        target.mBtnLeaveMsg = Utils.findRequiredViewAsType(source, R.id.btn_leave_message, "field 'mBtnLeaveMsg'", Button.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
        target.edFrameLayout = Utils.findRequiredViewAsType(source, R.id.edittext_frame_layout, "field 'edFrameLayout'", FrameLayout.class);
        target.leftWords = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'leftWords'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtLeaveMsg = null;
        target.editLayout = null;
        target.editedLayout = null;
        target.mBtnLeaveMsg = null;
        target.mScrollView = null;
        target.headImage = null;
        target.edFrameLayout = null;
        target.leftWords = null;
        // Clearing target is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
