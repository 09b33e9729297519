/*
 * Hosts the year calendar as a vertical list. The three-argument constructor reads the
 * ScrollerCalendar styled attributes, sizes the view to the full screen width and a reduced screen
 * height, and installs a linear layout manager with no scrollbar or fading edge. setController
 * builds the YearAdapter if none exists yet and attaches it, and setClassDateEntityList passes a
 * new list to it. dispatchTouchEvent records where each gesture starts, and onTouchEvent measures
 * moves from there to tell the controller when the user keeps dragging up at the bottom of the
 * list.
 */
package com.zenvetia.course.ui.calendar.year;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.core.util.Utils;

import java.util.List;

public class CalendarYearRecylerView extends RecyclerView {
    private ScrollerCalendarController controller;
    private YearAdapter adapter;
    private TypedArray typedArray;
    private Context context;
    private List<ClassDateEntity> classDateEntityList;
    private float[] downPosition = new float[2];

    /**
     * @param context 上下文
     */
    public CalendarYearRecylerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CalendarYearRecylerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CalendarYearRecylerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // In the layout editor preview the attributes, sizing and layout manager are all skipped,
        // so typedArray stays null there.
        if (!isInEditMode()) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollerCalendar);
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            // Height is the display height minus Utils.dip2px(context, 74.0f).
            int height = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight() - Utils.dip2px(context, 74.0f));
            setLayoutParams(new LayoutParams(width, height));
            initLayout(context);
        }
    }

    public void initLayout(Context context) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        setLayoutManager(llm);
        initScrollBar();
    }

    public void setController(ScrollerCalendarController controller) {
        this.controller = controller;
        initAdapter();
        setAdapter(adapter);
    }

    /**
     * If this runs before setController, the adapter is built with a null controller, and
     * setController then keeps that adapter rather than building a new one.
     */
    public void setClassDateEntityList(List<ClassDateEntity> classDateEntityList) {
        this.classDateEntityList = classDateEntityList;
        if (adapter == null && this.context != null) {
            adapter = new YearAdapter(this.context, controller, typedArray, classDateEntityList);
        }
        adapter.setClassDates(classDateEntityList);

    }

    public YearAdapter.CalendarMonth getSelectedMonths() {

        return adapter.getSelectedMonth();
    }

    public ScrollerCalendarController getController() {
        return controller;
    }

    public TypedArray getTypedArray() {
        return typedArray;
    }

    private void initAdapter() {

        if (adapter == null) {
            adapter = new YearAdapter(context, controller, typedArray, classDateEntityList);
        }
        // getYearCount() is 1, so 1 / 2 = 0 and the list opens at its only item.
        scrollToPosition(adapter.getYearCount() / 2);
        adapter.notifyDataSetChanged();
    }

    private void initScrollBar() {
        setVerticalScrollBarEnabled(false);
        setFadingEdgeLength(0);
    }

    /**
     * Each action returns RecyclerView's own result, so scrolling works as usual; only ACTION_MOVE
     * runs the drag check first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        switch (event.getActionMasked()) {
            // Down and move are passed on to super so the list scrolls by touch; move is also
            // checked for the upward drag past the end.
            case MotionEvent.ACTION_DOWN:
                consume = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                consume = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                consume = super.onTouchEvent(event);
        }
        return consume;
    }

    private void handleMove(MotionEvent event) {
        // downPosition[1] is set in dispatchTouchEvent; a down at y=900 and a move at y=700 give
        // 200 > 150.
        float moveY = event.getRawY();
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        // An upward drag of more than 150px while already at the bottom of the list
        if (downPosition[1] - moveY > 150) {
            // Extent plus offset reaching the range means the visible window touches the end, e.g.
            // extent 1698 plus offset 1302 against range 3000.
            if (this.computeVerticalScrollExtent() + this.computeVerticalScrollOffset() >=
                    this.computeVerticalScrollRange()) {
            // This runs on every qualifying move, so one long drag can call setYearViewVisible
            // many times.
            controller.setYearViewVisible();
            }
        }
    }

    /**
     * The down point is stored before children or onTouchEvent see the event, so it is kept even
     * when a child takes the down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition[0] = ev.getRawX();
                downPosition[1] = ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
