/*
 * Supplies a single list item, a YearView built from the styled attributes and class-date list.
 * Each bind resets that view and hands it the current year and the locale's first weekday through
 * a map keyed "current" and "week_start". The adapter registers itself as the view's month-click
 * listener, and a click passes the year and month to the controller, stores the month as selected
 * and rebinds. CalendarMonth is a serializable year/month pair that defaults to the current month.
 */
package com.zenvetia.course.ui.calendar.year;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zenvetia.core.greendao.dao.ClassDateEntity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder> implements YearView.OnMonthClickListener {
    private YearView createdView;
    private final Context context;
    private final ScrollerCalendarController controller;
    private final TypedArray attrs;
    private CalendarMonth selectedMonth;
    private final Calendar calendar;
    /**
     * Fixed at one: the list holds one year view, and getYearCount returns this value too.
     */
    private final int itemCount = 1;
    private YearView boundView;
    private List<ClassDateEntity> classDates;

    public YearAdapter(Context context, ScrollerCalendarController controller, TypedArray attrs,
                       List<ClassDateEntity> classDates) {
        this.attrs = attrs;
        this.context = context;
        this.classDates = classDates;
        calendar = Calendar.getInstance();
        selectedMonth = new CalendarMonth();
        this.controller = controller;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The class-date list reaches a YearView only here, so a list given later through
        // setClassDates is seen only by a newly created holder.
        createdView = new YearView(this.context, attrs, classDates);
        return new ViewHolder(createdView, this);
    }

    public void setClassDates(List<ClassDateEntity> classDates) {
        this.classDates = classDates;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final YearView itemView = holder.yearView;
        final HashMap<String, Integer> params = new HashMap<String, Integer>();
        // A fresh Calendar rather than the field, so the year is read again at each bind.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        itemView.reset();
        params.put("current", currentYear);
        // Depends on the default locale, e.g. Calendar.SUNDAY (1) in the US and Calendar.MONDAY
        // (2) in much of Europe.
        params.put("week_start", calendar.getFirstDayOfWeek());
        itemView.setYearParams(params);
        itemView.invalidate();
        boundView = itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onMonthClick(YearView view, CalendarMonth date) {
        if (date == null) {
            return;
        }
        notifyMonthChanged(date);
    }

    /**
     * The controller is told before the selection is stored; setSelectedMonth already notifies, so
     * the item is rebound twice.
     */
    protected void notifyMonthChanged(CalendarMonth day) {
        controller.onMonthOfYearSelected(day.year, day.month);
        setSelectedMonth(day);
        notifyDataSetChanged();
    }

    public void setSelectedMonth(CalendarMonth month) {
        selectedMonth = month;
        notifyDataSetChanged();
    }

    /**
     * Until a click, this is the month at adapter creation, zero-based as Calendar.MONTH gives it
     * (January = 0).
     */
    public CalendarMonth getSelectedMonth() {
        return selectedMonth;
    }

    public int getYearCount() {
        return itemCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final YearView yearView;

        /**
         * itemView must be a YearView, since it is cast here.
         */
        public ViewHolder(View itemView, YearView.OnMonthClickListener listener) {
            super(itemView);
            yearView = (YearView) itemView;
            yearView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            yearView.setClickable(true);
            yearView.setOnMonthClickListener(listener);
        }
    }

    public static class CalendarMonth implements Serializable {
        private Calendar calendar;
        int month;
        int year;

        public CalendarMonth() {
            setTime(System.currentTimeMillis());
        }

        public CalendarMonth(int year, int month, MotionEvent event) {
            setYearMonth(year, month);
        }

        /**
         * Reuses the lazily made Calendar and copies its MONTH and YEAR into the fields.
         */
        private void setTime(long timeInMillis) {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTimeInMillis(timeInMillis);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }

        public void setYearMonth(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public String toString() {
            return "{ allYear: " + year + ", month: " + month + " }";
        }
    }
}
