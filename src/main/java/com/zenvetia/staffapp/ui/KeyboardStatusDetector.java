/*
 * Reports soft-keyboard visibility by watching a view's global layout. On each layout pass it
 * compares the root view height with the visible display frame and treats a gap over 100 pixels as
 * a shown keyboard. The listener fires only when that judgement changes, and it receives the
 * measured gap.
 */
package com.zenvetia.staffapp.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <ul>
 * <li>工具类名称 :KeyboardStatusDetector</li>
 * <li>文件名称 :KeyboardStatusDetector.java</li>
 * <li>功能描述 :监测键盘的显示状态</li>
 * </ul>
 */
public class KeyboardStatusDetector {

    /**
     * Last reported state; it starts false, so a first layout with no gap reports nothing.
     */
    boolean keyboardVisible = false;

    /**
     * The layout listener stays registered and reads the listener field on each pass, so
     * setListener can be called before or after this.
     */
    public KeyboardStatusDetector attachToView(final View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // For example, a root height of 1920 and a visible frame 1080 tall give 840, which
                // is above 100, so the keyboard counts as shown.
                int heightDiff = view.getRootView().getHeight()
                        - (r.bottom - r.top);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        if (listener != null) {
                            listener.onKeyboardVisibilityChanged(true, heightDiff);
                        }
                    }

                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        if (listener != null) {
                            listener.onKeyboardVisibilityChanged(false, heightDiff);
                        }
                    }

                }
            }
        });
        return this;
    }

    private KeyboardVisibilityListener listener;

    /**
     * Returns this so it can be chained with attachToView.
     */
    public KeyboardStatusDetector setListener(final KeyboardVisibilityListener listener) {
        this.listener = listener;
        return this;
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible, int heightDiff);
    }
}
