/*
 * Single-method callback that receives an item position.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

public interface OnClickRightButtonListener {

    void onDeleteItem(int position);
}
