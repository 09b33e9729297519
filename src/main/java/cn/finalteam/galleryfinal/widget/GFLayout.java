/*
 * Lays its children out linearly inside a square box, because the height it is measured with
 * always comes from the width it is offered.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class GFLayout extends LinearLayout {
    public GFLayout(Context context) {
        super(context);
    }

    public GFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GFLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered width becomes an exact spec for both axes, whatever its mode: an offered
        // width of 300 px yields a 300 x 300 layout.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY);
        super.onMeasure(measureWidth, measureWidth);
    }
}
