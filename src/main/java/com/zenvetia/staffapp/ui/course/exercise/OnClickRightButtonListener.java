/*
 * Single-method callback that is given an int question id, ques_id.
 */
package com.zenvetia.staffapp.ui.course.exercise;

public interface OnClickRightButtonListener {

    void onClickRightButton(int ques_id);
}
