/*
 * A ScrollView whose onTouchEvent always returns false, so dragging never scrolls it, but code can
 * still scroll it.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PassiveScrollView extends ScrollView{

	public PassiveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
