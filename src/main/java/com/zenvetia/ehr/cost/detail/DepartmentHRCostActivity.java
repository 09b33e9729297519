/*
 * Shows one department's HR cost detail in a pager, using a department list, selected index, date
 * range and expected flag that arrive in the Intent built by newIntent. onCreate closes the screen
 * when no list arrives and falls back to the current month's first and last day when no usable
 * range is passed. The hosted pages read this shared state through the public getters and register
 * listeners, and each listener is called when setSelectDepartmentPosition moves to a different
 * index. The listener list is cleared and set to null in onDestroy, so registration and
 * notification only work before that point.
 */
package com.zenvetia.ehr.cost.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.cost.HrCostQueryParam;
import com.zenvetia.ehr.cost.detail.adapter.HRCostPagerAdapter;
import com.zenvetia.ehr.cost.detail.entity.DepartmentBean;
import com.zenvetia.ehr.cost.detail.widget.DepartmentViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DepartmentHRCostActivity extends BaseActivity {

    public static final String SELECT_DEPARTMENT_POSITION = "select_department_position";
    public static final String SELECT_DEPARTMENT_DATE = "select_department_date";
    public static final String IS_DEPARTMENT_EXPECTED = "is_department_expected";
    public static final String SORT_DEPARTMENT_LIST = "sort_department_list";
    private int mSelectDepartmentPosition;

    private ArrayList<DepartmentBean> mDepartmentBeans = new ArrayList<>();
    private boolean isExpected;
    private String[] mSelectDate;

    /**
     * An empty list yields an intent with no extras, so onCreate finds no list and finishes at
     * once instead of showing an empty pager.
     */
    public static Intent newIntent(BaseActivity activity, boolean isExpected, int selectedPosition, String[] selectedDate, ArrayList<DepartmentBean> list) {
        Intent intent = new Intent(activity, DepartmentHRCostActivity.class);
        //传递的参数是原始数据的集合，应该只有大小不为零的时候才传过去
        if (list.size() > 0) {
            intent.putExtra(SELECT_DEPARTMENT_POSITION, selectedPosition);
            intent.putExtra(SELECT_DEPARTMENT_DATE, selectedDate);
            intent.putExtra(IS_DEPARTMENT_EXPECTED, isExpected);
            intent.putParcelableArrayListExtra(SORT_DEPARTMENT_LIST, list);
        }

        return intent;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.action_bar_department_hr_cost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_department_hr_cost_layout);
        super.onCreate(savedInstanceState);

        //获取传递过来的参数；如果不能获取部门数据，则关闭当前这个界面，直接回到父界面；
        Intent dataIntent = this.getIntent();
        // Besides returning the list, this call stores it in mDepartmentBeans, which
        // getDepartmentBeans later hands out.
        ArrayList<DepartmentBean> list = getSortList(dataIntent);
        if(null == list){
            finish();
            return;
        }

        // A missing extra defaults to index 0.
        mSelectDepartmentPosition = dataIntent.getIntExtra(SELECT_DEPARTMENT_POSITION, 0);
        mSelectDate = dataIntent.getStringArrayExtra(SELECT_DEPARTMENT_DATE);
        isExpected = dataIntent.getBooleanExtra(IS_DEPARTMENT_EXPECTED, false);

        // Both bounds are needed, so a missing array or one with fewer than two entries is
        // replaced whole. Calendar months run 0–11, so MONTH 2 becomes month 3 before
        // HrCostQueryParam builds the first and last day strings.
        if(null == mSelectDate || mSelectDate.length < 2){
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;  //月份是从0开始的，所以此处需要加1
            mSelectDate = new String[2];
            mSelectDate[0] = HrCostQueryParam.getFirstDayOfMonth(year, month);
            mSelectDate[1] = HrCostQueryParam.getLastDayOfMonth(year, month);
        }

        DepartmentViewPager viewPager = (DepartmentViewPager) findViewById(R.id.department_hr_cost_vp);
        viewPager.setAdapter(new HRCostPagerAdapter(getSupportFragmentManager()));
        // Turns off the over-scroll glow at the first and last page.
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Returns null for a null intent, and also when the extra is absent, in which case
     * mDepartmentBeans becomes null too.
     */
    public ArrayList<DepartmentBean> getSortList(Intent dataInten){
        if(null == dataInten){
            return null;
        }

        mDepartmentBeans = dataInten.getParcelableArrayListExtra(SORT_DEPARTMENT_LIST);
        return mDepartmentBeans;
    }

    /**
     * After onDestroy the list is null and registrations are silently dropped; nothing prevents
     * the same listener being added twice, in which case it is called twice per change.
     */
    public void setOnFragmentPositionChangedListener(OnFragmentPositionChangedListener listener) {
        if(null != mOnFragmentPositionChangedListeners){
            mOnFragmentPositionChangedListeners.add(listener);
        }
    }

    public interface OnFragmentPositionChangedListener {
        void onPositionChanged(int position);
    }

    /**
     * Created with the activity and set to null in onDestroy, which is why every use checks for
     * null.
     */
    private List<OnFragmentPositionChangedListener> mOnFragmentPositionChangedListeners = new ArrayList<>();

    public ArrayList<DepartmentBean> getDepartmentBeans() {
        return mDepartmentBeans;
    }

    /**
     * Listeners fire only when the index really changes and at least one is registered: with index
     * 2, setting 2 calls nobody, setting 3 calls each listener with 3. They run before the field
     * is updated, so getSelectDepartmentPosition still returns the old index inside a callback.
     */
    public void setSelectDepartmentPosition(int selectDepartmentPosition) {
        if(mSelectDepartmentPosition != selectDepartmentPosition && null != mOnFragmentPositionChangedListeners && mOnFragmentPositionChangedListeners.size() > 0){
            for (OnFragmentPositionChangedListener listener : mOnFragmentPositionChangedListeners){
                listener.onPositionChanged(selectDepartmentPosition);
            }
        }

        mSelectDepartmentPosition = selectDepartmentPosition;
    }

    public int getSelectDepartmentPosition() {
        return mSelectDepartmentPosition;
    }

    public String[] getSelectDate() {
        return mSelectDate;
    }

    /**
     * Stores the array reference as given; the two-entry fallback from onCreate is not applied
     * here.
     */
    public void setSelectDate(@NonNull String[] selectDate) {
        mSelectDate = selectDate;
    }

    public boolean isExpected() {
        return isExpected;
    }

    public void setExpected(boolean expected) {
        isExpected = expected;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //需要及时解除对listener的引用，避免内存泄漏
        if(null != mOnFragmentPositionChangedListeners){
            mOnFragmentPositionChangedListeners.clear();
            // Setting null makes later registrations and position changes skip the listener loop
            // entirely.
            mOnFragmentPositionChangedListeners = null;
        }
    }
}
