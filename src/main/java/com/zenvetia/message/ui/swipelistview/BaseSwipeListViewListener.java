/*
 * No-op base for swipe list callbacks: every event method does nothing and getSwipeType returns
 * -1, so a subclass overrides only the events it cares about.
 */
package com.zenvetia.message.ui.swipelistview;

public class BaseSwipeListViewListener {
	public void onItemAction(int position) {
	}

	public void onOpened(int position, boolean toRight) {
	}

	public void onClosed(int position, boolean fromRight) {
	}

	public void onListChanged() {
	}

	public void onMove(int position, float x) {
	}

	public void onStartOpen(int position, int action, boolean toRight) {
	}

	public void onStartClose(int position, boolean fromRight) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}

	/**
	 * Returns -1 for every position unless overridden.
	 */
	public int getSwipeType(int position) {
		return -1;
	}
}
