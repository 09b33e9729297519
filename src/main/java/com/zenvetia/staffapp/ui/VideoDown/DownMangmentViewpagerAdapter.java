package com.zenvetia.staffapp.ui.VideoDown;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvetia.staffapp.ui.Download.DownloadingAudioFragment;
import com.zenvetia.staffapp.ui.Download.DownloadingCoursewareFragment;
import com.zenvetia.staffapp.ui.Download.DownloadingFragment;

/**
 * Supplies the four pages. Their order must match the tab order in DownMangmentActivity.
 */
public class DownMangmentViewpagerAdapter extends FragmentPagerAdapter {

	public DownMangmentViewpagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * When viewpager pass a number of position, It would init a fragment to
	 * deal with the position.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new VideoDownloadingFragment();
			break;

		case 1:
			fragment = new DownloadingAudioFragment();
			break;

		case 2:
			fragment = new DownloadingCoursewareFragment();
			break;

		case 3:
			fragment = new DownloadingFragment();
			break;

		// An out-of-range position falls back to the first page instead of returning null.
		default:
			fragment = new VideoDownloadingFragment();
			break;
		}
		return fragment;
	}

	/**
	 * The Size of the tabs.
	 */
	@Override
	public int getCount() {
		// Must equal the number of tab buttons in DownMangmentActivity.
		return 4;
	}

}
