/*
 * Draws a circular outline with the text "Apm" centred inside it. All sizes come from the view
 * height and the scale factor, and the paints are configured again on every draw.
 */
package com.renbelia.android.debug.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleView extends View {
    private float scale = 1;
    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();
    private int centerY;
    private int centerX;
    private int radius;

    public CircleView(Context context, float scale) {
        super(context);
        this.scale = scale;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        centerY = getHeight() / 2;
        centerX = getWidth() / 2;
        // The radius is inset by the stroke width so the stroke stays inside the view. With height
        // 40 and scale 2, the radius is 16 and the stroke's outer edge sits at 18, within the
        // half-height of 20.
        radius = getHeight() / 2 - (int) (2 * scale);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(0xFF29A600);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * scale);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);


        textPaint.setColor(0xFF29A600);
        textPaint.setStrokeWidth(2 * scale);
        textPaint.setTextSize(8 * scale);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();


        // fontMetrics.top is negative and bottom is positive, so subtracting their average centres
        // the glyphs vertically. With top -10 and bottom 3, the baseline lands at centerY + 3.5,
        // truncated to an int.
        int baseLineY = (int) (centerY - fontMetrics.top/2 - fontMetrics.bottom/2);
        canvas.drawText("Apm", centerX, baseLineY, textPaint);


    }
}
