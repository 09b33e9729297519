/*
 * A text view that can draw a red dot of radius 10 near the top-right corner of its text.
 * setTipVisible turns the dot on or off and forces a redraw.
 */
package com.zenvetia.staffapp.main.recordings.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RedTipTextView extends AppCompatTextView {
    Paint paint;
    private boolean tipVisible;

    public RedTipTextView(Context context) {
        super(context);
        init(null);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisible) {
            int width = getWidth();
            int height = getHeight();
            // This is the right edge of the text when the text is horizontally centered: a width
            // of 200 and a text width of 80 give x 140.
            float cirX = (width + getTextWidth()) / 2;
            // Integer division gives the top of vertically centered text: a height of 60 and a
            // text height of 30 give y 15.
            float cirY = (height - getTextHeight()) / 2;
            canvas.drawCircle(cirX, cirY, 10, paint);
        }
    }

    private int getTextHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Full line height from ascent to descent, truncated to int.
        return (int) (fm.descent - fm.ascent);
    }

    /**
     * 获取字体长度
     */
    public float getTextWidth() {
        return getPaint().measureText(getText().toString());
    }

    public boolean isTipVisible() {
        return tipVisible;
    }

    public void setTipVisible(boolean tipVisible) {
        this.tipVisible = tipVisible;
        // invalidate makes onDraw run again so the change shows.
        invalidate();
    }
}
