/*
 * Single-method callback that passes a selected item's int index to implementers.
 */
package com.zenvetia.core.ui.semi.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
