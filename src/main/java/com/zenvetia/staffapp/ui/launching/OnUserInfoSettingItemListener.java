/*
 * Reports either one chosen position or the complete multi-choice state of an options list.
 */
package com.zenvetia.staffapp.ui.launching;

public interface OnUserInfoSettingItemListener {
    void onOptionSelected(int position);

    void onOptionsChanged(boolean[] choiceArr);
}
