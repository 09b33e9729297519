/*
 * Draws one row of weekday labels from a string array resource, each centered horizontally and
 * vertically in one of seven equal columns across the view's width. The constructors read the text
 * color and size from styled attributes before initPaint builds the Paint from them. onMeasure
 * caps the size only when the parent passes an AT_MOST bound.
 */
package com.zenvetia.course.ui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenvetia.course.R;

public class WeekBarView extends View {
    private int textColor;
    /**
     * Size in dp, converted to pixels with scaledDensity so it follows the user's font scale.
     */
    private int textSizeDp;

    private Paint paint;
    private DisplayMetrics metrics;
    private String[] weekDays;

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeekBarView);
        // Attributes are read by index within the WeekBarView styleable: index 0 is the color and
        // index 1 the size, which defaults to 11.
        textColor = ta.getColor(0, Color.parseColor("#666666"));
        textSizeDp = ta.getInteger(1, 11);
        weekDays = context.getResources().getStringArray(R.array.schedule_week_days);
        // Returns the TypedArray to the framework, so it must come after the last read from it.
        ta.recycle();
    }

    private void initPaint() {
        metrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // Example: at scaledDensity 2.0, the default 11 dp gives text 22 px tall.
        paint.setTextSize(textSizeDp * metrics.scaledDensity);
    }

    /**
     * Only AT_MOST bounds are replaced: height by 30 dp and width by 300 dp, each kept within the
     * bound. At 320 dpi the height becomes 60 px. EXACTLY and UNSPECIFIED keep the given size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, (int) (metrics.density * 30));
        }

        if (mode == MeasureSpec.AT_MOST) {
            width = Math.min(width, (int) (metrics.density * 300));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves up to six pixels unused at the right edge. With width 700 each
        // column is 100 px, and the third label starts at 200 plus half of the column's leftover
        // space.
        int dayWidth = width / 7;
        for (int i = 0; i < weekDays.length; i++) {
            String weekday = weekDays[i];
            int baseX = i * dayWidth;
            int textWidth = (int) paint.measureText(weekday);
            int x = baseX + (dayWidth - textWidth) / 2;
            // ascent is negative and descent positive, so subtracting half their sum puts the
            // text's visual middle at half the height. Example: height 60, ascent -20 and descent
            // 6 give y = 30 + 7 = 37.
            int y = (int) ((height / 2) - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText(weekday, x, y, paint);
        }
    }

}
