/*
 * Callback interface that receives whatever arguments a cancelled reminder dialog reports.
 */
package com.zenvetia.ehr.attendance.reminder.manager;

public interface OnCancelListener {
    void onCancel(Object... params);
}
