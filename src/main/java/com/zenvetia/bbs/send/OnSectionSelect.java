/*
 * No-argument callback that SectionChooseAdapter accepts through setOnSectionSelect.
 */
package com.zenvetia.bbs.send;

interface OnSectionSelect {
	void onSelect();
}
