/*
 * Tells whether a call comes within threshold milliseconds of the previous call.
 */
package com.zenvetia.core.ui;

/**
 * 快速点击（双击）事件判断器
 */

public class QuickClickChecker {
    private long lastClickTime = 0;
    private int threshold;

    public QuickClickChecker(int threshold){
        this.threshold = threshold;
    }

    public boolean isQuick(){
        // The first call compares against 0, so it is not quick; with threshold 500, calls 300 ms
        // apart are.
        boolean quick = System.currentTimeMillis() - lastClickTime <= threshold;
        lastClickTime = System.currentTimeMillis();
        return quick;
    }
}
