/*
 * Builds a tip dialog in the dialog_no_bg style from a message layout, with an optional icon, an
 * optional animation on that icon and an optional message.
 */
package com.zenvetia.staffapp.ui.customview.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

public class Util {
    public static Dialog createTipDialog(Context context, String msg, boolean showAnim, int iconResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_dialog_view, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.message_dialog_root_layout);
        ImageView picture = (ImageView) view.findViewById(R.id.message_dialog_image);
        TextView message = (TextView) view.findViewById(R.id.message_dialog_text);

        // An id of 0 keeps whatever image the layout defines.
        if (iconResId != 0) {
            picture.setImageResource(iconResId);
        }

        if (showAnim) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.loglinear_loading_animation);
            picture.startAnimation(anim);
        }

        // Null or empty text hides the message view instead of showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(msg);
        }

        Dialog dialog = new Dialog(context, R.style.dialog_no_bg);
        // The back key does not close the dialog, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

}
