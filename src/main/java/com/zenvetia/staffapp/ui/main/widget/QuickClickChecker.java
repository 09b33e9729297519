/*
 * Reports whether isQuickClick was called within the interval of its previous call, recording
 * every call's time, quick ones included.
 */
package com.zenvetia.staffapp.ui.main.widget;

public class QuickClickChecker {
    private long lastClickTime = 0;
    private int interval;

    public QuickClickChecker(int intervalMillis) {
        interval = intervalMillis;
    }

    public boolean isQuickClick() {
        boolean is = (System.currentTimeMillis() - lastClickTime) <= interval;
        lastClickTime = System.currentTimeMillis();
        return is;
    }
}
