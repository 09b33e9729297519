/*
 * Signs wangwu in and checks that the app routes to NoSubjectHomeActivity and stores the un-staff
 * flag. It also checks that the pager has three pages and that the community tab is visible.
 * Tapping the mine tab must then move the pager to its third page.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.main.home.NoSubjectHomeActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoSubjectHomeTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void nonStaffReachesNoSubjectHomeWithItsTabs() throws Exception {
        Activity screen = Screens.staffSignIn("wangwu", "ww123456");

        assertEquals(NoSubjectHomeActivity.class, screen.getClass());
        assertTrue(AccountUtils.getUnStaffFlag(screen));
        ViewPager pager = screen.findViewById(R.id.home_viewpager);
        // wangwu may post (small-number flag): home, community and mine
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.community_layout).getVisibility());
        screen.findViewById(R.id.mine_layout).performClick();
        // Mine is the third of the three pages, so its pager index is 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
