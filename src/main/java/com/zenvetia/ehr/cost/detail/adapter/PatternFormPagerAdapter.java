/*
 * Creates one PatternFormFragment per department, passing its id and name as arguments, with the
 * page count tied to the department list. setPrimaryItem records the page currently shown, so
 * notifyCurrentItem refreshes only that fragment.
 */
package com.zenvetia.ehr.cost.detail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenvetia.ehr.cost.detail.entity.DepartmentBean;
import com.zenvetia.ehr.cost.detail.fragment.PatternFormFragment;

import java.util.List;

public class PatternFormPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until the pager first reports a primary page.
     */
    private PatternFormFragment mCurPatternFormFragment;

    private List<DepartmentBean> mDepartmentBeans;

    public PatternFormPagerAdapter(FragmentManager fm, List<DepartmentBean> departmentBeans) {
        super(fm);
        mDepartmentBeans = departmentBeans;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (mCurPatternFormFragment != object) {
            // The cast relies on every page being a PatternFormFragment, which getItem ensures.
            mCurPatternFormFragment = (PatternFormFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        PatternFormFragment patternFormFragment = new PatternFormFragment();
        Bundle bundle = new Bundle();
        // Arguments go under the plain keys "id" and "name".
        bundle.putInt("id", mDepartmentBeans.get(position).getId());
        bundle.putString("name", mDepartmentBeans.get(position).getName());
        patternFormFragment.setArguments(bundle);
        return patternFormFragment;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it show up in the count once the adapter is
        // notified.
        return mDepartmentBeans.size();
    }


    /**
     * Does nothing before a primary page has been set.
     */
    public void notifyCurrentItem() {
        if (mCurPatternFormFragment != null) {
            mCurPatternFormFragment.notifyData();
        }
    }


}
