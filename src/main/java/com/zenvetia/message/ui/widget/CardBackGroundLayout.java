package com.zenvetia.message.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The card of an anniversary notice: a white panel with rounded corners that holds the card's
 * texts and picture.
 */
public class CardBackGroundLayout extends RelativeLayout {

    public CardBackGroundLayout(Context context) {
        this(context, null);
    }

    public CardBackGroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBackGroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
            setBackground(card);
        }
    }
}
