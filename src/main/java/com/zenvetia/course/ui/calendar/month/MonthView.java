/*
 * Draws one month as a 6-by-7 grid of day numbers, marks today and the selected day with circles,
 * and paints a background behind days that have a class date, joining consecutive class days into
 * bands. Each onDraw recomputes cell sizes from the view size, rebuilds the day table and the
 * day-to-entity map, then draws. Taps go through a GestureDetector to doClickAction, which maps
 * the point to a cell and calls clickThisMonth. Both clickThisMonth and setInitClassDate replace
 * the class-date list and request a redraw. The day-to-entity map is filled only during drawing,
 * so listeners receive entities from the last completed draw.
 */
package com.zenvetia.course.ui.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.util.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthView extends View {

    private static final int NUM_COLUMNS = 7;

    private static final int NUM_ROWS = 6;
    private int mRowSize;
    private int mColumnSize;
    private GestureDetector mGestureDetector;

    private int mCircleRadius = 6;

    /**
     * 日期数字表
     */
    private int[][] mDaysText;
    /**
     * 今天的年月日
     */
    private int mCurrYear, mCurrMonth, mCurrDay;
    /**
     * 选中的年月日
     */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * 选中日期所在的周行
     */
    private int mWeekRow;

    /**
     * 主要选择背景圆圈颜色
     */
    private int mSelectBGColor;
    /**
     * 主要选择背景数字->颜色
     */
    private int mSelectDayColor, mSelectBGTodayColor;
    /**
     * 非今天的数字->颜色
     */
    private int mNormalDayColor;
    /**
     * 当天的数字->颜色
     */
    private int mCurrentDayColor, mCurrentBGDayColor;
    /**
     * 有课程显示的背景颜色
     */
    private int mInitClassDateBGDayColor;
    /**
     * 任务提醒的圆圈颜色
     */
    private int mHintCircleColor;

    /**
     * 农历颜色
     */
    private int mLunarTextColor;
    /**
     * 农历文字大小
     */
    private int mLunarTextSize;
    /**
     * 月份数字大小
     */
    private int mDaySize;

    private DisplayMetrics mDisplayMetrics;

    private Paint mPaint;
    private Paint mLunarPaint;

    /**
     * Radius of the selection, today and lone class-day circles, recomputed from the cell size by
     * initSize on every draw.
     */
    private int mSelectCircleSize;

    private List<Integer> mTaskHintList;
    /**
     * Class dates drawn on this month. It may be null, in which case no class backgrounds are
     * drawn. It is replaced by clickThisMonth and setInitClassDate.
     */
    private List<ClassDateEntity> dateEntities;

    private OnMonthClickListener mDateClickListener;
    /**
     * Class entity per day of month for the days painted in the last onDraw, keyed by day number.
     * A later entity for the same day replaces an earlier one.
     */
    private SparseArray<ClassDateEntity> allClassDateEntity = new SparseArray<>();

    /**
     * Set by setInitClassDate so that the next onDraw, once the entity map is filled, reports the
     * selected day with its entity to the listener. It is cleared after one report.
     */
    private boolean isonclick = false;
    public MonthView(Context context, int selYear, int selMonth) {
        this(context, null, selYear, selMonth);
    }

    public MonthView(Context context, TypedArray typedArray, int selYear, int selMonth) {
        this(context, typedArray, null, selYear, selMonth);
    }

    public MonthView(Context context, TypedArray typedArray, AttributeSet attrs, int selYear, int selMonth) {
        this(context, typedArray, attrs, 0, selYear, selMonth);
    }

    /**
     * Order matters here: initMonth needs the selected year and month stored by initAttrs, and
     * initPaint needs the text sizes read there.
     */
    public MonthView(Context context, TypedArray typedArray, AttributeSet attrs, int defStyleAttr, int selYear, int selMonth) {
        super(context, attrs, defStyleAttr);
        initAttrs(typedArray, selYear, selMonth);
        initPaint();
        initMonth();
        initGestureDetector();
    }

    private void initGestureDetector() {

        // onDown returns true so the detector keeps receiving the gesture; otherwise onSingleTapUp
        // would not fire.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                int x = (int) e.getX();
                int y = (int) e.getY();
                doClickAction(x, y);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

        });
    }


    private void initAttrs(TypedArray typedArray, int selYear, int selMonth) {
        // Without a TypedArray, every color and size takes the same default that is used when a
        // single attribute is missing.
        if (typedArray != null) {
            mSelectDayColor = typedArray.getColor(R.styleable.MonthCalendarView_month_selected_text_color, Color.parseColor("#FFFFFF"));
            mSelectBGColor = typedArray.getColor(R.styleable.MonthCalendarView_month_selected_circle_color, Color.parseColor("#84bf07"));
            mSelectBGTodayColor = typedArray.getColor(R.styleable.MonthCalendarView_month_selected_circle_today_color, Color.parseColor("#CE0000"));
            mNormalDayColor = typedArray.getColor(R.styleable.MonthCalendarView_month_normal_text_color, Color.parseColor("#575471"));
            mCurrentDayColor = typedArray.getColor(R.styleable.MonthCalendarView_month_today_text_color, Color.parseColor("#FF8594"));
            mCurrentBGDayColor = typedArray.getColor(R.styleable.MonthCalendarView_month_mCurrent_today_color, Color.parseColor("#E26666"));
            mInitClassDateBGDayColor = typedArray.getColor(R.styleable.MonthCalendarView_month_mClassDate_circle_color,Color.parseColor("#3FF47676"));
            mHintCircleColor = typedArray.getColor(R.styleable.MonthCalendarView_month_hint_circle_color, Color.parseColor("#FE8595"));
            mLunarTextColor = typedArray.getColor(R.styleable.MonthCalendarView_month_lunar_text_color, Color.parseColor("#ACA9BC"));
            // Sizes are plain numbers scaled by scaledDensity in initPaint, so they act as sp
            // values.
            mDaySize = typedArray.getInteger(R.styleable.MonthCalendarView_month_day_text_size, 18);
            mLunarTextSize = typedArray.getInteger(R.styleable.MonthCalendarView_month_day_lunar_text_size, 8);

        } else {
            mSelectDayColor = Color.parseColor("#FFFFFF");
            mSelectBGColor = Color.parseColor("#84bf07");
            mSelectBGTodayColor = Color.parseColor("#CE0000");
            mNormalDayColor = Color.parseColor("#575471");
            mCurrentDayColor = Color.parseColor("#FF8594");
            mCurrentBGDayColor = Color.parseColor("#E26666");
            mInitClassDateBGDayColor = Color.parseColor("#3FF47676");
            mHintCircleColor = Color.parseColor("#FE8595");
            mLunarTextColor = Color.parseColor("#ACA9BC");
            mDaySize = 18;
            mLunarTextSize = 8;
        }
        mSelYear = selYear;
        mSelMonth = selMonth;
    }

    private void initPaint() {
        mDisplayMetrics = getResources().getDisplayMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mDaySize * mDisplayMetrics.scaledDensity);

        mLunarPaint = new Paint();
        mLunarPaint.setAntiAlias(true);
        mLunarPaint.setTextSize(mLunarTextSize * mDisplayMetrics.scaledDensity);
        mLunarPaint.setColor(mLunarTextColor);
    }

    private void initMonth() {
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Opening today's month selects today; any other month selects its first day.
        if (mSelYear == mCurrYear && mSelMonth == mCurrMonth) {
            setSelectYearMonth(mSelYear, mSelMonth, mCurrDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST the view takes a fixed 300 dp width and 200 dp height instead of the
        // offered size. For EXACTLY or UNSPECIFIED the size in the spec is used unchanged.
        height = heightMode == MeasureSpec.AT_MOST ? (int) (200 * mDisplayMetrics.density) : height;
        width = widthMode == MeasureSpec.AT_MOST ? (int) (300 * mDisplayMetrics.density) : width;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes and the day table are rebuilt on every draw, so a resize or a new month always
        // starts from a clean table and map.
        initSize();
        /**
         * 重置日期数字表
         */
        clearData();
        drawThisMonth(canvas);
        // The report comes after drawThisMonth because the entity map it reads is filled while
        // drawing.
        if (isonclick) {
            isonclick = false;
            if (mDateClickListener != null){
                mDateClickListener.onClickThisMonth(mSelYear, mSelMonth, mSelDay,allClassDateEntity.get(mSelDay));
            }
        }

    }

    private void initSize() {
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
        // Example: a 700 by 300 view gives cells 100 wide and 50 high and a circle of 31. That is
        // above half the row, so it shrinks once to 23, which fits.
        mSelectCircleSize = (int) (mColumnSize / 3.2);

        while (mSelectCircleSize > mRowSize / 2) {
            mSelectCircleSize = (int) (mSelectCircleSize / 1.3);
        }
    }

    /**
     * Cells with no day stay 0, and doClickAction relies on that to reject taps on empty cells.
     */
    private void clearData() {
        mDaysText = new int[6][7];
        allClassDateEntity.clear();
    }

    private int[] drawThisMonth(Canvas canvas) {
        int[] selectRowCol = new int[2];
        int startPaddingDay;
        // firstDayWeek acts as the 1-based column of day 1. With 3, day 1 lands at row 0 col 2,
        // and day 10 gives 9 + 2 = 11, which is row 1 col 4.
        int monthDay = CalendarUtils.getMonthDays(mSelYear, mSelMonth);
        int firstDayWeek = CalendarUtils.getFirstDayWeek(mSelYear, mSelMonth);

        for (int i = 0; i < monthDay; i++) {
            int day = i + 1;
            String dayText = String.valueOf(day);
            int row = (i + firstDayWeek - 1) / 7;
            int col = (i + firstDayWeek - 1) % 7;
            mDaysText[row][col] = day;

            // ascent is negative, so this sum is negative; subtracting half of it below moves the
            // baseline down so the digits sit centred in the cell.
            float y = mPaint.ascent() + mPaint.descent();

            startPaddingDay = (int) (mColumnSize * col + (mColumnSize - mPaint.measureText(dayText)) / 2);
            int startPaddingTop = (int) (row * mRowSize + mRowSize / 2 - y / 2);
            int left = col * mColumnSize;
            int top = row * mRowSize;
            int right = left + mColumnSize;
            int bottom = top + mRowSize;

            // The class background is drawn first so the selection circle and the number paint
            // over it; this call also fills the entity map for this day.
            drawClassDate(canvas, mSelYear, mSelMonth, day, left, top, right, bottom);

            //当前选择选项设置圆圈
            if (dayText.equals(String.valueOf(mSelDay))) {
                // The selected day gets the today-specific circle color when it is also today, and
                // mWeekRow records its row counting from 1.
                mPaint.setColor(mSelYear == mCurrYear && mCurrMonth == mSelMonth && day == mCurrDay ? mSelectBGTodayColor : mSelectBGColor);
                canvas.drawCircle((left + right) / 2, (top + bottom) / 2, mSelectCircleSize, mPaint);
                mWeekRow = row + 1;
            } else if (mSelYear == mCurrYear && (mCurrMonth) == mSelMonth && day == mCurrDay) {
                mPaint.setColor(mCurrentBGDayColor);
                canvas.drawCircle((left + right) / 2, (top + bottom) / 2, mSelectCircleSize, mPaint);
            }
            //判断当前选中日期
            if (dayText.equals(String.valueOf(mSelDay))) {
                selectRowCol[0] = row;
                selectRowCol[1] = col;
                mPaint.setColor(mSelectDayColor);

                /**
                 * 判断是否为当天，如果为当天则将当前文本颜色设置为白色
                 * */
            } else if (dayText.equals(String.valueOf(mCurrDay)) && mCurrDay != mSelDay && (mCurrMonth) == mSelMonth && mCurrYear == mSelYear) {
                // Today, when it is not the selected day, uses the selected text color over its
                // own circle.
                mPaint.setColor(mSelectDayColor);
            } else {
                mPaint.setColor(mNormalDayColor);
            }
            canvas.drawText(dayText, startPaddingDay, startPaddingTop, mPaint);
        }

        // Row and column of the selected day; both stay 0 when that day is not in this month.
        return selectRowCol;
    }

    /**
    * 绘制课程所在时间点
    */
    public void drawClassDate(Canvas canvas, int selectYear,int selectMonth,int selectDate, int left, int top, int right, int bottom){
        if (dateEntities == null){
            return;
        }

        // Every entity is checked for every day cell, so the cost is days times entities. Entities
        // without a date are skipped.
        for (ClassDateEntity classDateEntity:dateEntities){
            if (classDateEntity.getClassDate() == null){
                continue;
            }
            Date date = classDateEntity.getClassDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            if (selectYear == year && selectMonth == month && selectDate == day){

                //计算上一个和下一个有课用于确定范围
                allClassDateEntity.put(day,classDateEntity);
                // Calendar.add carries over into other months and years, so these are the instants
                // exactly one day after and one day before, at the same time of day.
                calendar.add(Calendar.DAY_OF_YEAR,1);
                Date nextClassDate = calendar.getTime();

                calendar.add(Calendar.DAY_OF_YEAR,-2);
                Date lastClassDate = calendar.getTime();
                drawDateView(canvas,classDateEntity.getClassDate(),lastClassDate,nextClassDate,left,top,right,bottom);
            }
        }
    }
    /**
    * 绘制课程圆圈
    */
    public void drawDateView(Canvas canvas,Date currentDate,Date lastClassDate,Date nextClassDate, int left, int top, int right, int bottom){
        // Band pieces span the full cell width so neighboring pieces meet, and they are inset 10
        // px from the top and bottom. rightPa and bottomPa hold width and height, not edges.
        int initial = 10;
        int leftPa = left;
        int topPa = top + initial;
        int rightPa = mColumnSize;
        int bottomPa = mRowSize - initial * 2;

        // Class days on both sides give a square band piece. Radii run top-left, top-right,
        // bottom-right, bottom-left, so the next branch rounds only the left end of a run and the
        // one after only the right end. A day with no neighbor gets a circle.
        if (haveLastDate(currentDate,lastClassDate) && haveLastDate(currentDate,nextClassDate)){
            float[] outerR = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
            RoundRectShape newShape  = new RoundRectShape(outerR,null,null);
            ShapeDrawable bg = new ShapeDrawable(newShape);
            bg.getPaint().setColor(mInitClassDateBGDayColor);
            bg.setBounds(leftPa, topPa, leftPa + rightPa, topPa + bottomPa);
            bg.draw(canvas);
        }else if (haveLastDate(currentDate,nextClassDate) && !haveLastDate(currentDate,lastClassDate)){
            float[] outerR = new float[] { 60, 60, 0, 0, 0, 0, 60, 60 };

            RoundRectShape newShape  = new RoundRectShape(outerR,null,null);
            ShapeDrawable bg = new ShapeDrawable(newShape);
            bg.getPaint().setColor(mInitClassDateBGDayColor);
            bg.setBounds(leftPa, topPa, leftPa + rightPa, topPa + bottomPa);
            bg.draw(canvas);
        }else if (haveLastDate(currentDate,lastClassDate) && !haveLastDate(currentDate,nextClassDate)){
            float[] outerR = new float[] { 0, 0, 60, 60, 60, 60, 0, 0 };

            RoundRectShape newShape  = new RoundRectShape(outerR,null,null);//圆角矩形
            ShapeDrawable bg = new ShapeDrawable(newShape);
            bg.getPaint().setColor(mInitClassDateBGDayColor);
            bg.setBounds(leftPa, topPa, leftPa + rightPa, topPa + bottomPa);
            bg.draw(canvas);
        }else if (!haveLastDate(currentDate,lastClassDate) && !haveLastDate(currentDate,nextClassDate)){
            // The lone circle uses mPaint, whose color drawThisMonth sets again before its next
            // use.
            mPaint.setColor(mInitClassDateBGDayColor);
            canvas.drawCircle((left + right) / 2, (top + bottom) / 2, mSelectCircleSize, mPaint);
        }
    }

    /**
    * 判断相邻日期是否有课程，有课程则是一样的背景颜色
    */
    private boolean haveLastDate(Date currentDate,Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int currentMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);

        // Dates match with equals, so a neighbor counts only when its stored instant is exactly
        // one day away. The month check stops bands from joining across a month boundary. This is
        // reached only after drawClassDate has checked dateEntities for null.
        for (int i = 0 ;i<dateEntities.size(); i++){
            if (date.equals(dateEntities.get(i).getClassDate()) && currentMonth == month){
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    public void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    private void doClickAction(int x, int y) {
        if (y > getHeight()) {
            return;
        }
        // If a tap arrives before any draw has set the cell sizes, they are computed here so the
        // divisions below are not by zero.
        if (mRowSize == 0 || mColumnSize == 0) {
            mColumnSize = getWidth() / NUM_COLUMNS;
            mRowSize = getHeight() / NUM_ROWS;
        }
        int touchRow = y / mRowSize;
        // x is clamped to the last column, so a tap on the pixels left over by integer cell widths
        // still maps to a cell.
        int touchCol = Math.min(x / mColumnSize, NUM_COLUMNS - 1);

        int selYear = mSelYear;
        int selMonth = mSelMonth;
        int selDay = -1;

        if (touchRow == 0) {
            // Row 0 holds only days 1 to 7 or empty 0 cells, so this test accepts any real day and
            // rejects empty cells.
            if (mDaysText[touchRow][touchCol] > 0 && mDaysText[touchRow][touchCol] < 23) {
                selDay = mDaysText[touchRow][touchCol];
                clickThisMonth(selYear, selMonth, selDay,dateEntities);
                return;
            } else {
                return;
            }
        } else {
            int monthDay = CalendarUtils.getMonthDays(mSelYear, mSelMonth);
            int firstDayWeek = CalendarUtils.getFirstDayWeek(mSelYear, mSelMonth);
            // Example: a 31-day month with firstDayWeek 3 gives 42 - 31 - 3 + 1 = 9. Rows 4 and 5
            // then accept only cells above 9, which rejects their empty cells, while rows 1 to 3
            // accept any cell.
            int lastMonthDays = NUM_ROWS * NUM_COLUMNS - monthDay - firstDayWeek + 1;

            if (mDaysText != null && touchCol >= 0 && touchRow >= 0 && touchRow < NUM_ROWS && touchCol <= 7) {
                if ((mDaysText[touchRow][touchCol] > lastMonthDays) || touchRow < 4) {
                    selDay = mDaysText[touchRow][touchCol];
                    clickThisMonth(selYear, selMonth, selDay,dateEntities);
                    return;
                } else {
                    return;
                }
            } else
                return;
        }


    }


    /**
     * The listener is told before the selection changes, with the entity the last draw stored for
     * that day number. After that the list is replaced and the view redrawn.
     */
    public void clickThisMonth(int year, int month, int day, List<ClassDateEntity> dateEntities) {

        if (mDateClickListener != null) {
            mDateClickListener.onClickThisMonth(year, month, day,allClassDateEntity.get(day));
        }
        this.dateEntities = dateEntities;
        setSelectYearMonth(year, month, day);
        invalidate();
    }

	/**
	 * 加载dateClass数据
	 * @param list
     */
	public void setInitClassDate(List<ClassDateEntity> list){
        // Unlike clickThisMonth, this does not call the listener directly. isonclick makes the
        // next onDraw report the current selection once the new entities are mapped.
        dateEntities = list;
        isonclick = true;
        invalidate();
    }

   	/**
      * 获取点击的年
      */
    public int getSelectYear() {
        return mSelYear;
    }
   	 /**
        * 获取点击的月
        */
    public int getSelectMonth() {
        return mSelMonth;
    }
   	/**
      * 获取点击的日
      */
    public int getSelectDay() {
        return mSelDay;
    }

   	/**
      * 获取行高
      */
    public int getRowSize() {
        // Cell height from the last draw or tap; it is 0 before either.
        return mRowSize;
    }

    /**
     * 获取当前的周
     */
    public int getWeekRow() {
        // Row of the selected day, counting from 1, from the last draw that contained it; it is 0
        // until then.
        return mWeekRow;
    }


    public void setOnDateClickListener(OnMonthClickListener listener) {
        mDateClickListener = listener;
    }

}
