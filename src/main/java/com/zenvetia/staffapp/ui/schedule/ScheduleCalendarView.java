/*
 * Shows a swipeable calendar of 13 month pages, with the current month at page 6 and six months on
 * each side. Each page is a ScheduleMonthView whose grid cells start with blanks so the 1st falls
 * under its weekday column. Days whose DATE_FORMAT string is in classDateSet get a class dot.
 * Clicking a day sets the shared selectedDate and tells the host through CalendarListener, then
 * rebuilds every page so the highlight moves. The host is the view's own context, checked at
 * construction.
 */
package com.zenvetia.staffapp.ui.schedule;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ScheduleCalendarView extends LinearLayout {

    private static final String TAG = ScheduleCalendarView.class.getSimpleName();
    public static final SimpleDateFormat MONTH_TITLE_FORMAT = new SimpleDateFormat("yyyy年MM月");
    /**
     * Key format for classDateSet and for strings given to the listener; callers must format class
     * dates the same way for marks to match.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private CalendarListener listener;

    /**
     * Set once at construction, so later day changes are not reflected.
     */
    private Date today;
    /**
     * Starts as today and is shared by all month pages, so selecting a day in one month removes
     * the highlight from others once pages rebuild.
     */
    private Date selectedDate;
    private Set<String> classDateSet = new HashSet<String>();
    /**
     * Scratch calendar that instantiateItem resets to today before each use.
     */
    private Calendar calendar = Calendar.getInstance();

    private Context context;
    public ScheduleCalendarView(Context context) {
        this(context, null);
    }

    public ScheduleCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (!(getContext() instanceof CalendarListener)) {
            throw new RuntimeException(getContext().toString() + " must implement CalendarListener");
        }
        listener = (CalendarListener) getContext();

        // Dates must be set before the pager is built, because instantiateItem reads today.
        initDates();
        inflateViewPager();
        setupPagerAdapter();
    }

    private void initDates() {
        if (today == null) {
            today = new Date();
        }
        if (selectedDate == null) {
            selectedDate = today;
        }
        calendar.setTime(today);
    }

    private void inflateViewPager() {
        View vpView = inflate(getContext(), R.layout.view_schedule_calendar_pager, null);
        addView(vpView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewPager = (ViewPager) vpView.findViewById(R.id.schedule_calendar_pager);
    }

    private void setupPagerAdapter() {
        pagerAdapter = new CalendarPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(6); // current month is the middle one of the 13 pages
    }

    /**
     * Copies into the view's own set, so later changes to the caller's set have no effect. Because
     * getItemPosition returns POSITION_NONE, notifying rebuilds every page and redraws the dots.
     */
    public void setClassDateSet(Set<String> classDateSet) {
        this.classDateSet.clear();
        this.classDateSet.addAll(classDateSet);
        pagerAdapter.notifyDataSetChanged();
    }

    class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 13;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fires each time any page is built, including neighbouring pages and rebuilds after
            // notifyDataSetChanged.
            StatService.trackCustomEvent(getContext(), "calendar-choicemonth");
            calendar.setTime(today);
            // Position p maps to an offset of p - 6 months: 0 is six months back and 12 is six
            // months ahead. Calendar.add rolls the year and clamps the day (day 31 moving into a
            // 30-day month becomes day 30), so the month is always right.
            calendar.add(Calendar.MONTH, position - 6);
            ScheduleMonthView monthView = new ScheduleMonthView(getContext(), calendar.getTime());
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces ViewPager to destroy and recreate every page on notifyDataSetChanged;
            // selection and class marks refresh only this way.
            return POSITION_NONE;
        }
    }

    class ScheduleMonthView extends LinearLayout {
        private final String TAG = ScheduleMonthView.class.getSimpleName();

        private Date month;
        private TextView titleView;
        private GridView gridView;
        /**
         * Separate from the outer calendar; fillDays and createDayView both reuse it.
         */
        private Calendar calendar = Calendar.getInstance();
        /**
         * Number of blank cells before the 1st; todayIndex stays -1 unless this page is today's
         * month.
         */
        private int monthStartIndex = -1;
        private int todayIndex = -1;
        private ArrayList<Integer> dayCells = new ArrayList<Integer>();
        private MonthGridAdapter adapter;

        public ScheduleMonthView(Context context, Date month) {
            super(context);
            this.month = month;
            initView();
            initAdapter();
        }

        private void initView() {
            View monthView = inflate(getContext(), R.layout.view_schedule_calendar_month, null);
            addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView = (TextView) monthView.findViewById(R.id.schedule_calendar_month_title);
            gridView = (GridView) monthView.findViewById(R.id.schedule_calendar_month_grid);
            titleView.setText(MONTH_TITLE_FORMAT.format(month));
        }

        private void initAdapter() {
            fillDays();
            adapter = new MonthGridAdapter(dayCells);
            gridView.setAdapter(adapter);
        }

        private void fillDays() {
            dayCells.clear();
            calendar.setTime(month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the index is 0..6 with Sunday
            // first. If the 1st is a Wednesday, 4 - 1 = 3 blank cells are added.
            monthStartIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            monthStartIndex = (monthStartIndex >= 0)? monthStartIndex : monthStartIndex + 7;
            for (int i = 0; i < monthStartIndex; ++i) {
                dayCells.add(-1);
            }
            // From the 1st, adding a month reaches the next month's 1st; day 0 then rolls back to
            // this month's last day, giving 29 for February in a leap year.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            int lastDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= lastDayOfMonth; ++i) {
                dayCells.add(i);
            }
            if (isCurrentMonth()) {
                calendar.setTime(today);
                // Blanks plus day minus one: with 3 blanks and today the 10th, todayIndex is 3 +
                // 10 - 1 = 12.
                todayIndex = monthStartIndex + calendar.get(Calendar.DAY_OF_MONTH) - 1;
            }
            Log.d(TAG, "monthStartIndex: " + monthStartIndex + " todayIndex: " + todayIndex);
        }

        private boolean isCurrentMonth() {
            // Compares year and month through the title format, ignoring the day.
            return MONTH_TITLE_FORMAT.format(today)
                    .equals(MONTH_TITLE_FORMAT.format(month));
        }

        class MonthGridAdapter extends BaseAdapter {

            /**
             * Holds the month view's dayCells list itself, not a copy.
             */
            private ArrayList<Integer> days;

            public MonthGridAdapter(ArrayList<Integer> days) {
                this.days = days;
            }
            @Override
            public int getCount() {
                return days.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Log.d(TAG, "position: " + position);
                View view;
                int dayOfMonth = days.get(position);
                // The -1 blanks from fillDays render as empty cells.
                if (dayOfMonth <= 0) {
                    view = createEmptyView();
                } else {
                    view = createDayView(position, dayOfMonth);
                }
                return view;
            }

            private View createEmptyView() {
                return View.inflate(getContext(), R.layout.view_schedule_calendar_empty_day, null);
            }

            private View createDayView(int position, int dayOfMonth) {
                // month carries today's time of day, so isSameDay and hasClassOnDate compare
                // formatted days rather than Date values.
                calendar.setTime(month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date date = calendar.getTime();
                String dateStr = String.valueOf(dayOfMonth);
                boolean isSelected = isSameDay(date, selectedDate);
                boolean isToday = isTodaySlot(position);
                boolean isWeekend = isWeekend(position);
                boolean hasClass = hasClassOnDate(date);

                View dayLayout = fillDayView(dateStr, isSelected, isToday, isWeekend, hasClass);

                // Drawing a selected day that has classes notifies the host, so today's courses
                // load on first display without a click. This fires on every redraw of that cell.
                if (isSelected && hasClass) {
                    listener.onDateSelected(DATE_FORMAT.format(date));
                }
                // Both branches tag the cell with its date for the click handlers; only the
                // listener differs.
                if(hasClass)
                {
                    dayLayout.setTag(date);
                    bindClassDayClick(dayLayout);
                }
                else
                {
                    dayLayout.setTag(date);
                    bindPlainDayClick(dayLayout);
                    Log.e("alex"," date  : " + dayOfMonth);
                }
                return dayLayout;
            }



            private boolean isTodaySlot(int index) {
                return index == todayIndex;
            }

            private boolean isSameDay(Date day1, Date day2) {
                if (day1 == null || day2 == null) {
                    return false;
                }
                return DATE_FORMAT.format(day1).equals(DATE_FORMAT.format(day2));
            }

            private boolean isWeekend(int index) {
                // Blank cells count in the index, so index % 7 gives the column: 0 is Sunday and 6
                // is Saturday.
                return index % 7 == 0 || index % 7 == 6;
            }

            private boolean hasClassOnDate(Date date) {
                return classDateSet.contains(DATE_FORMAT.format(date));
            }

            private View fillDayView(String dateStr, boolean isSelected, boolean isToday,
                                     boolean isWeekend, boolean hasClass) {
                View dayView = View.inflate(getContext(), R.layout.view_schedule_calendar_day, null);
                ImageView dateBg = (ImageView) dayView.findViewById(R.id.schedule_calendar_day_bg);
                View classDot = dayView.findViewById(R.id.schedule_calendar_day_class_dot);
                TextView dateTV = (TextView) dayView.findViewById(R.id.schedule_calendar_day_text);

                // Precedence is selected, then today, then weekend, then weekday. Only the first
                // two show a background image and white text.
                if (isSelected) {
                    dateBg.setImageResource(R.mipmap.icon_course_day_select);
                    dateTV.setTextColor(ContextCompat.getColor(getContext(), com.keyboard.view.R.color.white));
                } else if (isToday) {
                    dateBg.setImageResource(R.mipmap.icon_course_today_select);
                    dateTV.setTextColor(ContextCompat.getColor(getContext(), com.keyboard.view.R.color.white));
                } else if (isWeekend) {
                    dateBg.setVisibility(GONE);
                    dateTV.setTextColor(ContextCompat.getColor(getContext(), R.color.schedule_weekend_day));
                }
                else
                {
                    dateBg.setVisibility(GONE);
                    dateTV.setTextColor(ContextCompat.getColor(getContext(), R.color.schedule_weekday_day));
                }

                if (!hasClass) {
                    classDot.setVisibility(GONE);
                }

                dateTV.setText(dateStr);
                return dayView;
            }

            private void bindClassDayClick(View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService.trackCustomEvent(getContext(), "calendar-choiceday");
                        Date date = (Date) v.getTag();
                        Log.d(TAG, DATE_FORMAT.format(date));
                        UserActionStatisticUtil.recordAction(context,"click_date","schedulepage",-1);
                        // After the host is notified, the pages rebuild, and createDayView may
                        // call onDateSelected again for the same date.
                        selectedDate = date;
                        listener.onDateSelected(DATE_FORMAT.format(selectedDate));
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
            }

            private void bindPlainDayClick(View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService.trackCustomEvent(getContext(), "calendar-choiceday");
                        Date date = (Date) v.getTag();
                        Log.d(TAG, DATE_FORMAT.format(date));
                        UserActionStatisticUtil.recordAction(context,"click_date","schedulepage",-1);
                        // A day without classes is still highlighted as selected, but the host is
                        // told the selection was cleared.
                        selectedDate = date;
                        listener.onDateCleared();
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    /**
     * Implemented by the view's context; onDateSelected receives a DATE_FORMAT string.
     */
    public interface CalendarListener {
        void onDateSelected(String dateStr);
        void onDateCleared();
    }
}
