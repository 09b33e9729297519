/*
 * Callbacks for a widget's expand, collapse and index-based button-click events.
 */
package com.zenvetia.staffapp.main.home.widget;

public interface ButtonEventListener {
    void onExpand();
    void onCollapse();
    void onButtonClicked(int index);
}
