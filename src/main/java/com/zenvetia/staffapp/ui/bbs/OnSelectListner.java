/*
 * Package-private callback that receives a selected value as an untyped Object.
 */
package com.zenvetia.staffapp.ui.bbs;

interface OnSelectListner {
    void onSelect(Object t);
}
