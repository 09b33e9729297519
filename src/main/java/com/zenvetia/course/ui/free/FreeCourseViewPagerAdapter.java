package com.zenvetia.course.ui.free;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages the free-course cards in the order of the given list. The screen builds a new adapter
 * whenever its list of cards changes.
 */
public class FreeCourseViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public FreeCourseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
