/*
 * Draws a year from two pieces of state: the year number and the first weekday, both set through
 * setYearParams and reset. The constructor turns the class dates into "year-month-day" keys.
 * onDraw splits the view into one cell per month. drawMonth lays each month's days into a
 * seven-column grid, shifted by the weekday offset, and draws a dot under every day whose key is
 * in the set. onTouchEvent maps the point where a tap lifts back to a month index using the same
 * grid, and reports it.
 */
package com.zenvetia.course.ui.calendar.year;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.course.util.CalendarUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One year drawn as twelve small months in three columns and four rows. Days that have a class
 * get a dot; tapping a month reports it to the listener.
 */
public class YearView extends View {

    /**
     * COLUMNS times ROWS must stay 12: onDraw and onTouchEvent both turn a month index into a
     * column (month % COLUMNS) and a row (month / COLUMNS).
     */
    private static final int COLUMNS = 3;
    private static final int ROWS = 4;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keys use Calendar's zero-based month. The 5th day of the third month of year Y is stored as
     * "Y-2-5", and drawMonth builds the same format when it looks a day up.
     */
    private final Set<String> classDays = new HashSet<>();
    private int year;
    private int weekStart = Calendar.SUNDAY;
    private OnMonthClickListener listener;

    public interface OnMonthClickListener {
        void onMonthClick(YearView view, YearAdapter.CalendarMonth date);
    }

    public YearView(Context context, TypedArray typedArray, List<ClassDateEntity> classDates) {
        super(context);
        // scaledDensity makes the text sizes follow the user's font scale as well as the screen
        // density.
        float density = getResources().getDisplayMetrics().scaledDensity;
        titlePaint.setColor(Color.parseColor("#333333"));
        titlePaint.setTextSize(14 * density);
        titlePaint.setFakeBoldText(true);
        dayPaint.setColor(Color.parseColor("#666666"));
        dayPaint.setTextSize(8 * density);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.parseColor("#CE0000"));
        year = Calendar.getInstance().get(Calendar.YEAR);
        // A null list, a null entity or an entity without a class date adds no key, so those days
        // get no dot.
        if (classDates != null) {
            Calendar calendar = Calendar.getInstance();
            for (ClassDateEntity entity : classDates) {
                if (entity != null && entity.getClassDate() != null) {
                    calendar.setTime(entity.getClassDate());
                    classDays.add(calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH)
                            + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.listener = listener;
    }

    public void reset() {
        // Returns to the current year and a Sunday week start; the class-day keys built in the
        // constructor are kept.
        year = Calendar.getInstance().get(Calendar.YEAR);
        weekStart = Calendar.SUNDAY;
    }

    /**
     * "current" is the year to draw and "week_start" the first day of the week (Calendar.SUNDAY
     * and so on).
     */
    public void setYearParams(HashMap<String, Integer> params) {
        // A missing key leaves the current value as it is, so callers can change just the year or
        // just the week start.
        if (params.containsKey("current")) {
            year = params.get("current");
        }
        if (params.containsKey("week_start")) {
            weekStart = params.get("week_start");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        for (int month = 0; month < 12; month++) {
            // Example: month 7 lies at column 7 % 3 = 1 and row 7 / 3 = 2; with a cell width of
            // 300 its left edge is at 300.
            float left = (month % COLUMNS) * cellWidth;
            float top = (month / COLUMNS) * cellHeight;
            drawMonth(canvas, month, left, top, cellWidth, cellHeight);
        }
    }

    private void drawMonth(Canvas canvas, int month, float left, float top, float width, float height) {
        // Padding scales with the cell: a 300-wide cell gets 25 on each side.
        float padding = width / 12;
        canvas.drawText((month + 1) + "月", left + padding, top + titlePaint.getTextSize() + padding, titlePaint);
        float gridTop = top + titlePaint.getTextSize() + padding * 2;
        float dayWidth = (width - padding * 2) / 7;
        // Six rows are needed: at most 6 leading blank cells plus 31 days fill 37 cells, which
        // spill into a sixth row of seven.
        float dayHeight = (height - (gridTop - top) - padding) / 6;
        // Adding 7 before the modulo keeps the offset between 0 and 6 when weekStart is the larger
        // number. Example: (1 - 2 + 7) % 7 = 6 blank cells.
        int offset = (CalendarUtils.getFirstDayWeek(year, month) - weekStart + 7) % 7;
        int days = CalendarUtils.getMonthDays(year, month);
        for (int day = 1; day <= days; day++) {
            // Example: with an offset of 3, day 10 falls in cell 12, which is column 12 % 7 = 5 of
            // row 12 / 7 = 1.
            int cell = offset + day - 1;
            float x = left + padding + (cell % 7) * dayWidth + dayWidth / 2;
            float y = gridTop + (cell / 7) * dayHeight + dayHeight / 2;
            if (classDays.contains(year + "-" + month + "-" + day)) {
                // The dot is drawn before the number so that the number sits on top of it. It is
                // centred a third of the text size above the baseline, and its radius is half the
                // smaller side of a day cell.
                canvas.drawCircle(x, y - dayPaint.getTextSize() / 3, Math.min(dayWidth, dayHeight) / 2, dotPaint);
            }
            canvas.drawText(String.valueOf(day), x, y, dayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is reported only once the view has a size, since the column and row come from
        // dividing by it.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Math.min clamps a touch on the right or bottom edge, where the division reaches
            // COLUMNS or ROWS, to the last column or row.
            int column = Math.min((int) (event.getX() / (getWidth() / (float) COLUMNS)), COLUMNS - 1);
            int row = Math.min((int) (event.getY() / (getHeight() / (float) ROWS)), ROWS - 1);
            if (listener != null) {
                // row * COLUMNS + column follows the same order onDraw uses, so row 2, column 1
                // gives month 7.
                listener.onMonthClick(this, new YearAdapter.CalendarMonth(year, row * COLUMNS + column, event));
            }
            return true;
        }
        // Returning true for ACTION_DOWN keeps this view receiving the gesture, so that the later
        // ACTION_UP arrives.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
