/*
 * Builds small text labels in code and appends them left to right. Whether a label gets the filled
 * or the outlined look is chosen by the caller's first flag, not by the label's position in the
 * row.
 */
package com.zenvetia.staffapp.ui.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of small text labels. The first label gets a filled badge look, the others an outlined
 * one.
 */
public class LinearLabelView extends LinearLayout {

    public LinearLabelView(Context context) {
        this(context, null);
    }

    public LinearLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addLabel(boolean first, String text) {
        // Sizes are dp scaled by density; at density 3, for example, the side padding and the gap
        // are both 18 px.
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
        if (first) {
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.parseColor("#3F8EF7"));
        } else {
            label.setTextColor(Color.parseColor("#3F8EF7"));
            label.setBackgroundColor(Color.parseColor("#E8F1FE"));
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only a label added after an existing one gets a left gap, so the row starts flush with
        // its edge.
        if (getChildCount() > 0) {
            params.leftMargin = (int) (6 * density);
        }
        addView(label, params);
    }
}
