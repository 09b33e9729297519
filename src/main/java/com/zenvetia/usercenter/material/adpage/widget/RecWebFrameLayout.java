package com.zenvetia.usercenter.material.adpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holder of a small web page preview in a list row. It takes every touch from the WebView inside,
 * so a tap on the preview is a click on this layout and the page itself cannot be scrolled.
 */
public class RecWebFrameLayout extends FrameLayout {

    public RecWebFrameLayout(Context context) {
        super(context);
    }

    public RecWebFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecWebFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
