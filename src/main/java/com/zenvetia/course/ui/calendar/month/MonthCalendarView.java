/*
 * Hosts month pages in a ViewPager whose MonthAdapter builds and keeps MonthView instances, which
 * are reached by page index through getViews. Date taps come back from month views through
 * onClickThisMonth and are passed on to an OnCalendarClickListener. When the page changes, the
 * newly shown month re-applies its own remembered selection. The class-date list set from outside
 * is kept in entities and pushed into whichever month view is current, so the adapter must exist
 * before setClassDateList or setTodayToView is called.
 */
package com.zenvetia.course.ui.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.calendar.OnCalendarClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义calendarView
 *
 */

public class MonthCalendarView extends ViewPager implements OnMonthClickListener {

    private MonthAdapter mMonthAdapter;

    private OnCalendarClickListener mOnCalendarClickListener;

    /**
     * Last list given to setClassDateList. It is handed to the current month view when the adapter
     * creates it, and to each month view on page selection or when jumping to today, so months
     * created later still receive it.
     */
    List<ClassDateEntity> entities = new ArrayList<>();

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The styled attributes are not read here; the whole TypedArray goes to the adapter, which
        // passes it on to the month views it builds.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        initMonthAdapter(context, typedArray);
    }

    /**
     * 初始化Adapter
     *
     * @param context
     * @param typedArray
     */
    private void initMonthAdapter(Context context, TypedArray typedArray) {
        mMonthAdapter = new MonthAdapter(context, typedArray, this);
        // Starts on the middle page without animation. This is the same index setTodayToView
        // returns to, so there are pages to scroll to on both sides.
        setAdapter(mMonthAdapter);
        //当前页面
        setCurrentItem(mMonthAdapter.getMonthCount() / 2, false);
    }

    /**
    * 主要展示时能展示出用户触发的事件，刷新对应dateClass点击
    */
    public void setClassDateList(List<ClassDateEntity> list){
        if(list == null){
            return;
        }
        entities = list;
        // Views are looked up by page index in the adapter's SparseArray, which returns null for a
        // page whose view does not currently exist.
        MonthView currentMonthView = mMonthAdapter.getViews().get(getCurrentItem());
        // The current page's view may not exist yet. The list is still stored and the adapter
        // hands it to that view when it creates it.
        if (currentMonthView == null){
            return;
        }
        currentMonthView.setInitClassDate(list);
    }

    /**
     * @param year 年
     * @param month 月
     * @param day 日
     */
    @Override
    public void onClickThisMonth(int year, int month, int day,ClassDateEntity entity) {
        // Forwards a date tap from a month view. The listener is optional, and taps are dropped
        // while none is set.
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(year, month, day,entity);
        }

    }

    public void setTodayToView() {
        setCurrentItem(mMonthAdapter.getMonthCount() / 2, true);
        // The view is fetched by the middle index directly. If that page's view does not exist,
        // the jump still happens but no date is selected.
        MonthView currentMonthView = mMonthAdapter.getViews().get(mMonthAdapter.getMonthCount() / 2);
        if (currentMonthView == null) return;
        Calendar calendar = Calendar.getInstance();
        // Selects today's date on that page and passes along the stored class dates, which also
        // replaces that view's list and redraws it.
        currentMonthView.clickThisMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),entities);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        mOnCalendarClickListener = onCalendarClickListener;
    }

    public SparseArray<MonthView> getMonthViews() {
        return mMonthAdapter.getViews();
    }

    public MonthView getCurrentMonthView() {
        return getMonthViews().get(getCurrentItem());
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // 如果该月的МonthView缓存已被清空则延迟调用
            final MonthView currentMonthView = mMonthAdapter.getViews().get(getCurrentItem());
            // Re-selects the month view's own remembered date so the page is redrawn with the
            // current class dates, then reports that same date as a page change.
            if (currentMonthView != null) {
                currentMonthView.clickThisMonth(currentMonthView.getSelectYear(), currentMonthView.getSelectMonth(), currentMonthView.getSelectDay(),entities);

                    if (mOnCalendarClickListener!=null){
                        mOnCalendarClickListener.onPageChange(currentMonthView.getSelectYear(), currentMonthView.getSelectMonth(), currentMonthView.getSelectDay());
                    }
            } else {
                // The view may not exist yet when the page is selected, so the handler re-runs
                // itself every 50 ms until it does. The lookup uses getCurrentItem rather than
                // position, so a retry acts on whatever page is current when it runs.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageSelected(position);
                    }
                }, 50);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

}
