package com.zenvetia.course.ui.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.ui.calendar.OnCalendarChangeMonthOrWeekListener;
import com.zenvetia.course.ui.calendar.OnCalendarClickListener;
import com.zenvetia.course.ui.calendar.ScheduleWeekBarViewListener;
import com.zenvetia.course.ui.calendar.month.MonthAdapter;
import com.zenvetia.course.ui.calendar.month.MonthCalendarView;

import java.util.List;

/**
 * The schedule: a month calendar above the list of the selected day's lessons. The month
 * attributes (month_*) set on this layout are handed to the calendar.
 * <p>
 * States: OPEN shows the month; a swipe up folds it away (CLOSE) and a second swipe up asks for
 * the all-projects list. A swipe down from CLOSE opens the month again, and from OPEN asks for the
 * year view (YEAROPEN), which handleScrollPastEnd closes.
 */
public class ScheduleLayout extends LinearLayout {

    private final MonthCalendarView monthCalendar;
    private final ListView schedulerList;
    private final int touchSlop;

    private ScheduleState state = ScheduleState.OPEN;
    private ScheduleWeekBarViewListener weekBarListener;
    private OnCalendarChangeMonthOrWeekListener changeListener;
    private List<CourseEntity> courseEntityList;
    /**
     * True while the year view is shown over the schedule.
     */
    private boolean mIsScrolling;
    private float downY;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        monthCalendar = new MonthCalendarView(context, attrs);
        int calendarHeight = (int) (getResources().getDisplayMetrics().density * 288);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, calendarHeight));
        schedulerList = new ListView(context);
        addView(schedulerList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * The list goes last: LinearLayout measures a child that follows a weighted one as if nothing
     * above it took height, so a hint inflated in here that matches the parent fills only the
     * place under the month when it comes before the list.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(schedulerList);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        monthCalendar.setOnCalendarClickListener(listener);
    }

    public void setWeekBarListener(ScheduleWeekBarViewListener listener) {
        weekBarListener = listener;
    }

    public void setOnCalendarChangeMonthOrWeekListener(OnCalendarChangeMonthOrWeekListener listener) {
        changeListener = listener;
    }

    /**
     * Days with classes, marked in the month calendar.
     */
    public void setClassDateEntityList(List<ClassDateEntity> list) {
        monthCalendar.setClassDateList(list);
    }

    public void setCourseEntityList(List<CourseEntity> list) {
        courseEntityList = list;
    }

    public List<CourseEntity> getCourseEntityList() {
        return courseEntityList;
    }

    public ListView getSchedulerRecyclerView() {
        return schedulerList;
    }

    /**
     * Back to today's month, unfolded.
     */
    public void resetSchedule() {
        openMonth();
        monthCalendar.setTodayToView();
    }

    public void setmIsScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }

    public void setIsScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }

    /**
     * Shows the given year and zero-based month; a year view picking it is closed by its host.
     */
    public void jumpToMonth(int year, int month) {
        mIsScrolling = false;
        openMonth();
        MonthAdapter adapter = (MonthAdapter) monthCalendar.getAdapter();
        monthCalendar.setCurrentItem(adapter.getPosition(year, month), false);
    }

    /**
     * The year view was pulled past its end: it closes and the month shows again.
     */
    public void handleScrollPastEnd() {
        mIsScrolling = false;
        state = ScheduleState.OPEN;
        if (weekBarListener != null) {
            weekBarListener.setYearVisible(false);
        }
    }

    public ScheduleState getState() {
        return state;
    }

    private void openMonth() {
        boolean changed = state != ScheduleState.OPEN;
        state = ScheduleState.OPEN;
        monthCalendar.setVisibility(View.VISIBLE);
        if (weekBarListener != null) {
            weekBarListener.setBarVisible(true);
        }
        if (changed && changeListener != null) {
            changeListener.selectMonth();
        }
    }

    private void closeMonth() {
        state = ScheduleState.CLOSE;
        monthCalendar.setVisibility(View.GONE);
        if (weekBarListener != null) {
            weekBarListener.setBarVisible(false);
        }
        if (changeListener != null) {
            changeListener.selectWeek();
        }
    }

    private boolean listAtTop() {
        return schedulerList.getChildCount() == 0
                || (schedulerList.getFirstVisiblePosition() == 0 && schedulerList.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Vertical drags are taken over unless the list can still scroll that way.
                if (Math.abs(dy) > touchSlop * 3 && (dy < 0 ? state == ScheduleState.OPEN || !schedulerList.canScrollVertically(1) : listAtTop())) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy < -touchSlop * 3) {
                    if (state == ScheduleState.OPEN) {
                        closeMonth();
                    } else if (state == ScheduleState.CLOSE && weekBarListener != null) {
                        weekBarListener.setAllCourseDateVisible();
                    }
                } else if (dy > touchSlop * 3) {
                    if (state == ScheduleState.CLOSE) {
                        openMonth();
                    } else if (state == ScheduleState.OPEN && !mIsScrolling && weekBarListener != null) {
                        mIsScrolling = true;
                        state = ScheduleState.YEAROPEN;
                        weekBarListener.setYearVisible(true);
                    }
                }
                return true;
        }
        return true;
    }
}
