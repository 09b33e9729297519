/*
 * A ListView that always measures its height as AT_MOST Integer.MAX_VALUE >> 2, the largest
 * MeasureSpec size, so it takes the height of all its rows whatever the parent or layout params
 * ask for.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NonScrollableListView extends ListView{

	public NonScrollableListView(Context context) {
		super(context);
	}

	public NonScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unlike the grid view, this applies even when a fixed height is set.
		super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
