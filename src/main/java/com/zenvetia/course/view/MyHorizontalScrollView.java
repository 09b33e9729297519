/*
 * A HorizontalScrollView that tracks whether a finger is currently down, so callers can ask
 * getIsTouching between a down event and the end of that gesture.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView{

	private boolean touching = false;
	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down sets the flag here; up or cancel clears it in dispatchTouchEvent, which sees
		// every event of the gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			touching = true;
		else if(ev.getAction() == MotionEvent.ACTION_UP)
			touching = false;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking drops the pointer-index bits, so ACTION_UP and ACTION_CANCEL match no matter how
		// the action was encoded.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			touching = false;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * ViewGroup always consults onInterceptTouchEvent on a down event, so this turns true at the
	 * start of each gesture.
	 */
	public boolean getIsTouching(){
		return touching;
	}
}
