/*
 * ViewPager whose height follows its content: it measures one child with unlimited height, then
 * measures itself with exactly that height.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CalendarViewPager extends ViewPager {

	public CalendarViewPager(Context context) {
		this(context, null);
	}

	public CalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps one page on each side of the current one attached.
		setOffscreenPageLimit(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// With exactly three children it measures the middle one (index 1); otherwise it measures
		// the first.
		View child = getChildAt(getChildCount() == 3 ? 1 : 0);
		//宽高的测量规范。  MeasureSpec.UNSPECIFIED 表示不做特殊处理（测量规则是否具有那啥子效力）。
		child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int h = child.getMeasuredHeight();
		//获取测量尺寸改变后的，最终的测量规则。 MeasureSpec.EXACTLY  具体的值。
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
