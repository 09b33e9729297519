/*
 * Supplies the four fragments of the package detail pager at positions 0 to 3. Each fragment gets
 * the package fields it needs as arguments.
 */
package com.zenvetia.course.ui.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.course.ui.vip.homework.CoursePackageDetailExamFragment;
import com.zenvetia.course.ui.vip.quesitonlib.CoursePackageDetailExerciseFragment;

public class CoursePackageDetailAdapter extends FragmentPagerAdapter {
   private CoursePackageEntity packageEntity;

    public CoursePackageDetailAdapter(FragmentManager fm, CoursePackageEntity packageEntity) {
        super(fm);
        this.packageEntity = packageEntity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each call builds a new instance. Positions 1 and 2 read packageEntity, so it must be
        // non-null by the time they are created.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CoursePackageDetailCourseFragment();
                break;
            case 1:
                fragment = new CoursePackageDetailExamFragment();
                Bundle bundle = new Bundle();
                // Arguments are set in a Bundle before the fragment is attached, so the fragment
                // can still read them after it is recreated.
                bundle.putInt("ordDetailId",packageEntity.getOrderDetailId());
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new CoursePackageDetailResourceFragment();
                Bundle bundleRes = new Bundle();
                bundleRes.putInt("packageId",packageEntity.getPackageId());
                bundleRes.putInt("isOld",packageEntity.getIsOld());
                fragment.setArguments(bundleRes);
                break;
            case 3:
                fragment = CoursePackageDetailExerciseFragment.newInstance();
                break;
            // Any position outside 0 to 3 falls back to the course fragment.
            default:
                fragment = new CoursePackageDetailCourseFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the four tabs whose indices 0 to 3 CoursePackageDetailActivity passes to
        // setCurrentItem.
        return 4;
    }
}
