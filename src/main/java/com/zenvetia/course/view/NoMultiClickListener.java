/*
 * A click listener that forwards a click to onSingleClick only when more than 1000 ms have passed
 * since the last forwarded click; clicks in between are dropped and do not restart the wait.
 */
package com.zenvetia.course.view;

import android.view.View;

public abstract class NoMultiClickListener implements View.OnClickListener{

	public abstract void onSingleClick(View v);


	private long lastClickTime;

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime > 1000){
			onSingleClick(v);
			lastClickTime = now;
		}

	}
}
