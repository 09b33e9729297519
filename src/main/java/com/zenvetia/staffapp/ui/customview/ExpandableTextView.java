/*
 * A vertical LinearLayout built in code from two TextViews: the text and a toggle labelled 展开 or
 * 收起. setText resets to the collapsed state and checks the line count once layout has run. onClick
 * flips collapsed and switches the text between three lines and no limit.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text block that shows its first lines and a toggle below them; tapping the toggle shows or
 * hides the rest. The toggle appears only when the text needs more lines than the collapsed block.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;

    private final TextView textView;
    private final TextView toggleView;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setText("展开");
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, so the toggle label is reset to match.
        collapsed = true;
        toggleView.setText("展开");
        textView.setText(text);
        // The limit is lifted first so the line count measured after layout is the full count, not
        // a three-line cap left from earlier text.
        textView.setMaxLines(Integer.MAX_VALUE);
        // post runs after the pending layout, when getLineCount is known; before layout it reports
        // 0.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Example: five lines show the toggle and cut the text to three; exactly three
                // lines hide the toggle.
                boolean longText = textView.getLineCount() > COLLAPSED_LINES;
                toggleView.setVisibility(longText ? VISIBLE : GONE);
                if (longText) {
                    textView.setMaxLines(COLLAPSED_LINES);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reached only through the toggle, which is visible only for text longer than three lines.
        collapsed = !collapsed;
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? "展开" : "收起");
    }
}
