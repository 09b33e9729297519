/*
 * Supplies a two-page pager: position 0 builds a HistoryCourseFragment and position 1 a
 * MostPopularCourseFragment. Because getCount is fixed at two, the default branch, which also
 * builds a history fragment, is reached only if a caller asks for a position other than 0 or 1.
 */
package com.zenvetia.course.ui.free;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MostPopularAndHistoryCourseAdapter extends FragmentPagerAdapter{
    public MostPopularAndHistoryCourseAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HistoryCourseFragment();
                break;
            case 1:
                fragment = new MostPopularCourseFragment();
                break;
            default:
                fragment = new HistoryCourseFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
