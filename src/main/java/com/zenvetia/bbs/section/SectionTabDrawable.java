/*
 * Paints one solid rectangle across the drawable's bounds, inset on the left and right and
 * starting a fixed distance below the top, with a single paint colour chosen in the constructor.
 */
package com.zenvetia.bbs.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zenvetia.core.util.Utils;

public class SectionTabDrawable extends Drawable {

    private Paint paint;

    private float sideInset ;

    private float topOffset ;

    public SectionTabDrawable(Context context) {
        paint = new Paint() ;
        paint.setColor(Color.parseColor("#ce0000"));
        sideInset = Utils.dip2px(context, 4);
        topOffset = Utils.dip2px(context, 44);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The bar runs from the converted 44 offset below the top edge down to the bottom edge,
        // narrowed by the converted 4 inset on each side.
        canvas.drawRect(bounds.left + sideInset, bounds.top + topOffset, bounds.right - sideInset, bounds.bottom, paint);
    }

    /**
     * Alpha and colour filter requests are ignored, so the paint always keeps its constructor
     * colour.
     */
    @Override
    public void setAlpha(int alpha) {
        // not support
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

}
