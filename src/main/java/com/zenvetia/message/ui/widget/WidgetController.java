package com.zenvetia.message.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places views by their margins.
 */
public class WidgetController {

    /**
     * Moves the view so that its left edge is x pixels from its parent's left edge.
     */
    public static void setLayoutX(View view, int x) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            margin.leftMargin = x;
            view.setLayoutParams(margin);
        }
    }
}
