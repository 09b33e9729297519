/*
 * Builds report pages through a tab-layout item adapter: the base class creates each fragment from
 * FragmentPagerItems, and getItem then gives it the Args at the same index plus its page position.
 * setPrimaryItem tracks the visible fragment so notifyCurrentItem can refresh only it. setDatas
 * must supply at least as many Args as there are pages before fragments are created.
 */
package com.zenvetia.ehr.cost.detail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.zenvetia.ehr.cost.detail.fragment.ReportFormFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * 此处主要根据ViewPager进行一个封装
 */

public class ReportFormPagerAdapter extends FragmentStatePagerItemAdapter {

    public static final String PAGE_POSITION = "page_position";

    /**
     * Entries are matched to pages by index; getItem fails if a page has no entry here.
     */
    private List<Args> mDatas = new LinkedList<>();

    private ReportFormFragment mCurReportFormFragment;

    public ReportFormPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (mCurReportFormFragment != object) {
            mCurReportFormFragment = (ReportFormFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void notifyCurrentItem() {
        if (mCurReportFormFragment != null) {
            mCurReportFormFragment.notifyData();
        }
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the pages until
     * setDatas runs again.
     */
    public void setDatas(List<Args> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ReportFormFragment fragment = (ReportFormFragment) super.getItem(position);
        //每次展示的时候传递参数
        fragment.setArgs(mDatas.get(position));
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_POSITION, position);
        // This replaces any argument bundle the fragment already had, so only PAGE_POSITION
        // remains in its arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Per-page query values: organisation id and name and a start and end date string.
     */
    public static class Args {
        public int orgId;
        public String orgName;
        public String startDate;
        public String endDate;
    }
}
