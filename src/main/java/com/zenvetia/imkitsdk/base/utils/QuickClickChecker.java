/*
 * Flags a call as a quick click when it comes within intervalMillis, inclusive, of the previous
 * call; every call, flagged or not, resets the reference time.
 */
package com.zenvetia.imkitsdk.base.utils;

public class QuickClickChecker {

    public int intervalMillis;
    public long lastClickTime;

    public QuickClickChecker(int intervalMillis) {
        this.lastClickTime = 0;
        this.intervalMillis = intervalMillis;
    }

    public boolean isQuickClick() {
        boolean result = false;

        long current = System.currentTimeMillis();
        if (current - lastClickTime <= intervalMillis) result = true;
        lastClickTime = System.currentTimeMillis();
        return result;
    }
}
