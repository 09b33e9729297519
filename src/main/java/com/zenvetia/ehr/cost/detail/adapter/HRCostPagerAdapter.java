package com.zenvetia.ehr.cost.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvetia.ehr.cost.detail.fragment.HRCostPatternFragment;

/**
 * Pages of the department cost screen: the chart page, which pages through the departments
 * itself.
 */
public class HRCostPagerAdapter extends FragmentPagerAdapter {

    public HRCostPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new HRCostPatternFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
