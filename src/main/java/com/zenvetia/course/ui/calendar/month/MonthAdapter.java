package com.zenvetia.course.ui.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Pages of month views for MonthCalendarView. The middle page is the current month; page p shows
 * the month p - getMonthCount() / 2 away from it. Views are built on demand and kept by position
 * in getViews().
 */
public class MonthAdapter extends PagerAdapter {

    private static final int MONTH_COUNT = 240;

    private final SparseArray<MonthView> views = new SparseArray<>();
    private final Context context;
    private final TypedArray typedArray;
    private final MonthCalendarView monthCalendarView;

    public MonthAdapter(Context context, TypedArray typedArray, MonthCalendarView monthCalendarView) {
        this.context = context;
        this.typedArray = typedArray;
        this.monthCalendarView = monthCalendarView;
    }

    @Override
    public int getCount() {
        return MONTH_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView monthView = views.get(position);
        if (monthView == null) {
            int[] yearMonth = getYearAndMonth(position);
            monthView = new MonthView(context, typedArray, yearMonth[0], yearMonth[1]);
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.setOnDateClickListener(monthCalendarView);
            views.put(position, monthView);
            // The lessons may have come before the current page's view existed; it gets them now.
            if (position == monthCalendarView.getCurrentItem()) {
                monthView.setInitClassDate(monthCalendarView.entities);
            }
        }
        container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    public SparseArray<MonthView> getViews() {
        return views;
    }

    public int getMonthCount() {
        return MONTH_COUNT;
    }

    /**
     * Year and zero-based month shown at position.
     */
    public int[] getYearAndMonth(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, position - MONTH_COUNT / 2);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)};
    }

    /**
     * Position of the page for the given year and zero-based month.
     */
    public int getPosition(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        int months = (year - calendar.get(Calendar.YEAR)) * 12 + (month - calendar.get(Calendar.MONTH));
        return MONTH_COUNT / 2 + months;
    }
}
