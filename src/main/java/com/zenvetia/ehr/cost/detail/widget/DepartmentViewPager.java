package com.zenvetia.ehr.cost.detail.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Outer pager of the department cost screen. It does not page on swipes, so horizontal swipes
 * reach the department pager inside it; its pages change only from code.
 */
public class DepartmentViewPager extends ViewPager {

    public DepartmentViewPager(Context context) {
        super(context);
    }

    public DepartmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
