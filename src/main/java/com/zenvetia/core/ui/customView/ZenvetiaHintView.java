/*
 * Builds a vertical, centred hint: a message text and a button under it that is hidden until
 * setRefreshVisible(true). A click on the button is passed to the OnRefreshListener set through
 * setOnrefreshListener, and is ignored if none is set. Both child views are created in the
 * constructor, so the setters can be called at any point afterwards.
 */
package com.zenvetia.core.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The error hint of a page: a message and a button that asks for a reload.
 */
public class ZenvetiaHintView extends LinearLayout {

    private final TextView mHintText;
    private final Button mRefreshButton;
    private OnRefreshListener mOnRefreshListener;

    public ZenvetiaHintView(Context context) {
        this(context, null);
    }

    public ZenvetiaHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mHintText = new TextView(context);
        mHintText.setGravity(Gravity.CENTER);
        addView(mHintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRefreshButton = new Button(context);
        // The button label is fixed here and is not taken from resources.
        mRefreshButton.setText("刷新");
        // GONE rather than INVISIBLE, so a hidden button takes no space and the message stays
        // centred by itself.
        mRefreshButton.setVisibility(GONE);
        mRefreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The listener is read when the click happens, so a listener set after
                // construction is still used.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onClickRefreshButton();
                }
            }
        });
        addView(mRefreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHintText(CharSequence text) {
        mHintText.setText(text);
    }

    public void setRefreshVisible(boolean visible) {
        // Hiding uses GONE, which removes the button from the layout entirely.
        mRefreshButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnrefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public interface OnRefreshListener {
        void onClickRefreshButton();
    }
}
