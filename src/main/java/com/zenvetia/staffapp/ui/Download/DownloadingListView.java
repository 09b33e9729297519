/*
 * Routes touches in the download list so each row's swipe-to-delete works. On a press, it closes
 * the delete buttons of rows the finger is not on, and it sends a press on an open delete button
 * straight to that row. While blockTouchEventView holds a view, events go to that view instead of
 * the normal ListView handling, until the gesture ends. setScrolling lets callers stop
 * requestLayout from taking effect.
 */
package com.zenvetia.staffapp.ui.Download;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DownloadingListView extends ListView {

	/**
	 * The view that gets events directly, bypassing ListView dispatch. It is set by
	 * setBlockTouchEventView or by a press on a row's delete button, and it is cleared once an UP
	 * or CANCEL has been passed to it.
	 */
	private View blockTouchEventView;
	/**
	 * While true, requestLayout calls are ignored.
	 */
	private boolean scrolling = false;
	public DownloadingListView(Context context) {
		super(context);
	}

	public DownloadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void requestLayout() {
		if (!scrolling)
			super.requestLayout();
	}
	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Log.e("duoduo", "DownloadingListView dispatchTouchEvent 111");
		// action is compared with ACTION_DOWN below, and again with UP and CANCEL to tell when a
		// pinned gesture ends.
		int action = MotionEventCompat.a(event);
		if (action == MotionEvent.ACTION_DOWN) {
			boolean itemHandleTouch = false;
			int firstVisible = this.getFirstVisiblePosition();
			int lastVisible = this.getLastVisiblePosition();
			int i = firstVisible;
			// Scans the visible rows from the top. Rows not under the finger close their delete
			// button, and the loop stops at the first row containing the touch, so rows below it
			// are left alone. Example: first 5, last 9, touch on position 7: rows 5 and 6 close,
			// and the loop breaks with i = 7, child index 2.
			for (; i <= lastVisible; i++) {
				DownloadingResourceItemView view = null;
				// child indices are relative to the first visible position
				if (this.getChildAt(i - firstVisible) instanceof DownloadingResourceItemView) {
					view = (DownloadingResourceItemView) this.getChildAt(i - firstVisible);
					if (view.isTouchOnItem(event)) {
						itemHandleTouch = true;
						break;
					} else {
						view.hideDeleteButton();
					}
				}
			}
			if (itemHandleTouch) {
				DownloadingResourceItemView view= (DownloadingResourceItemView) this.getChildAt(i - firstVisible);
				// A press on the delete button pins this row for the rest of the gesture.
				if (view.isTouchOnDeleteButton(event)) {
                    blockTouchEventView = view;
                    return view.dispatchTouchEvent(event);
                }
                else if (view.hideDeleteButton()) {
                    return false;
                }
			}
		}
		
		Log.e("duoduo", "DownloadingListView dispatchTouchEvent 222");
		boolean result = false;
		// A pinned target skips ListView handling. It is dropped after UP or CANCEL, so the next
		// gesture routes normally.
		if (blockTouchEventView != null) {
			result = blockTouchEventView.dispatchTouchEvent(event);
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL)
				blockTouchEventView = null;
		} else {
			Log.e("duoduo", "DownloadingListView dispatchTouchEvent 333");
			result = super.dispatchTouchEvent(event);
		}
		return result;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("duoduo", "DownloadingListView onInterceptTouchEvent");
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.e("duoduo", "DownloadingListView onTouchEvent");
		return super.onTouchEvent(ev);
	}
	public void setBlockTouchEventView(View v) {
		this.blockTouchEventView = v;
	}
}
