/*
 * Handles a swipe from the left side of the target view by limiting offsets to the range from
 * minus the target width up to 0. startScroll and continueScroll set the scroller's start and
 * distance, and check reuses the inherited checker object to report the limited offset.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

public class LeftHorizontalSwiper extends HorizontalSwiper {

	public LeftHorizontalSwiper(View swipe) {
		super(1, swipe);
	}

	@Override
	public boolean canSwipe(int dy) {
		// A swipe is allowed only once dy is at or below minus the target width times
		// getMenuWidth().
		return dy <= -getTargetView().getWidth()  * getMenuWidth();
	}

	@Override
	public void startScroll(OverScroller scroller, int dy, int duration) {
		// Starts at |dy| and moves by width − |dy|, so it ends exactly at the target width.
		scroller.startScroll(Math.abs(dy), 0, getTargetView().getWidth() - Math.abs(dy), 0, duration);
	}

	@Override
	public void continueScroll(OverScroller scroller, int dy, int duration) {
		scroller.startScroll(-Math.abs(dy), 0, Math.abs(dy), 0, duration);
	}

	@Override
	public Checker check(int offset, int maxOffset) {
		// The shared checker is overwritten on each call, so callers must read it before calling
		// again.
		checker.offset = offset;
		checker.maxOffset = maxOffset;
		checker.opened = false;

		// Only a raw offset of exactly 0 counts as opened.
		if(checker.offset == 0) {
			checker.opened = true;
		}
		// With a width of 200, an offset of 50 becomes 0, −250 becomes −200, and −80 stays −80.
		checker.offset  = checker.offset >= 0 ? 0 : checker.offset;
		checker.offset = checker.offset <= -getTargetView().getWidth() ? -getTargetView().getWidth() : checker.offset;

		return checker;
	}

	@Override
	public boolean shouldIntercept(int width, float x) {
		Log.e("sml", "x:" + x + " contentViewWidth:" + width + " menuViewWidth:" + getTargetView().getWidth());
		// Returns true only for a touch x past the target view's width.
		return x > getTargetView().getWidth();
	}
}
