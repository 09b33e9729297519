package com.zenvetia.staffapp.ui.customview.pickerViewWheel;

/**
 * Told when a row of the wheel is tapped; itemIndex is the adapter index of that row.
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
