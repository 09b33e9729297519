/*
 * Shows a centered custom toast: it inflates a layout, sets the hint text, draws the icon resource
 * to the left of the text with an 8 dp gap, then shows the toast for the given Toast duration.
 */
package com.zenvetia.message.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.message.R;
import com.zenvetia.core.util.Utils;

public class GroupToast {

	public static void showGroupToast(Context context, String hint,int duration,int icon){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the toast window becomes its container and the layout's
		// root parameters are not applied.
		View toastView = inflater.inflate(R.layout.item_toast_group_manage, null);
		TextView toastText = (TextView) toastView.findViewById(R.id.id_toast_text);
		toastText.setText(hint);

		Drawable drawable = ContextCompat.getDrawable(context, icon);

		toastText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// dip2px converts 8 dp into pixels for the screen density, and the cast drops any
		// fraction.
		toastText.setCompoundDrawablePadding((int) Utils.dip2px(context, 8.0F));

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(toastView);
		toast.show();
	}
}
