/*
 * Supplies the four download pages for DownMangmentActivity's ViewPager: position 0 is video
 * courses, 1 audio, 2 courseware and 3 related resources. getCount fixes the page count at four,
 * which must stay equal to the activity's four tab buttons.
 */
package com.zenvetia.course.ui.VideoDown;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvetia.course.ui.Download.DownloadingAudioFragment;
import com.zenvetia.course.ui.Download.DownloadingCoursewareFragment;
import com.zenvetia.course.ui.Download.DownloadingFragment;

public class DownMangmentViewpagerAdapter extends FragmentPagerAdapter {
    private static final int POSITION_HOT = 0;/*课程*/
    private static final int POSITION_AUDIO = 1;/*音频*/
    private static final int POSITION_COURSEWARE = 2;/*课件*/
    private static final int POSITION_HISTORY = 3;/*相关资源*/
    private static final int PAGES_NUM = 4;

    public DownMangmentViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case POSITION_HOT:
                fragment = new VideoDownloadingFragment();/*课程*/
                break;
            case POSITION_AUDIO:
                fragment = new DownloadingAudioFragment();/*音频*/
                break;
            case POSITION_COURSEWARE:
                fragment = new DownloadingCoursewareFragment();/*课件*/
                break;
            case POSITION_HISTORY:
                fragment = new DownloadingFragment();/*相关资源*/
                break;
            // Any position outside 0..3 falls back to the course page.
            default:
                fragment = new VideoDownloadingFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGES_NUM;
    }
}
