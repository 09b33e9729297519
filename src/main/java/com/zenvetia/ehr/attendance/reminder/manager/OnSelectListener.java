/*
 * Callback interface receiving the text chosen in a reminder picker together with the view it
 * belongs to.
 */
package com.zenvetia.ehr.attendance.reminder.manager;

import android.view.View;

public interface OnSelectListener {
    void onSelect(String text, View v);
}
