/*
 * A button that keeps its own checked flag, flips it on each click and shows it through the
 * background drawable's level (1 unchecked, 2 checked). setChecked redraws and notifies the
 * registered listener only when the value really changes, passing null where a CompoundButton
 * would normally go. setInitialChecked sets the look without any notification.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

public class CheckBoxInListView extends Button implements View.OnClickListener {

	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	private boolean checked = false;

	public CheckBoxInListView(Context context) {
		this(context, null);
	}

	public CheckBoxInListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckBoxInListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The view registers itself as its own click listener, so a later external
		// setOnClickListener call would replace the toggle behaviour.
		setOnClickListener(this);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		setChecked(checked);
	}

	/**
	 * A call with the value already held does nothing: no redraw and no callback.
	 */
	public void setChecked(boolean checked) {
		if (checked != this.checked) {
			this.checked = checked;
			updateDrawable();
			if (checkedChangeListener != null) {
				checkedChangeListener.onCheckedChanged(null, this.checked);
			}
		}
	}

	/**
	 * Unlike setChecked, this never calls the listener, even if the value differs.
	 */
	public void setInitialChecked(boolean checked) {
		this.checked = checked;
		updateDrawable();
	}

	/**
	 * The background must be set, since a null background throws here; it should be a drawable
	 * that responds to levels 1 and 2.
	 */
	private void updateDrawable() {
		Log.e("checkbox_debug","setDrawable");
		if (!checked) {
			getBackground().setLevel(1);
		}else {
			getBackground().setLevel(2);
		}
	}

	/**
	 * Register a callback to be invoked when the checked state of this button
	 * changes.
	 *
	 * @param listener The callback that will run
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
	}

}
