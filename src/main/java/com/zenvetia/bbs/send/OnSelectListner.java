/*
 * Receives SectionChooseDialog's current selection when Done is tapped, or null when nothing is
 * selected.
 */
package com.zenvetia.bbs.send;

interface OnSelectListner {
	void onSelect(Object object);
}
