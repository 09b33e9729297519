/*
 * Signs in and checks the forum home tab. It looks for the suggested posts, a header pager with
 * two pages, and the two requests that fill them. It also checks for an approvals entry whose
 * shown count equals the pending approvals in the local store.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvetia.bbs.homepage.HomepageFragment;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tall screen, so the list lays out the suggested posts below the header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsHomeTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void homeTabShowsHeaderAndSuggestedPosts() throws Exception {
        Activity home = BbsScreens.signInToHome();

        HomepageFragment tab = BbsScreens.fragment(home, HomepageFragment.class);
        assertTrue("home tab is the forum's home page", tab != null);
        assertTrue(BbsScreens.waitForText(tab.getView(), "周报怎么写更清楚", 5000));
        ViewPager mottos = tab.getView().findViewById(R.id.view_homepage_header_viewpager);
        // The adapter's count is checked, not what is on screen, so both header pages must be
        // built.
        assertEquals(2, mottos.getAdapter().getCount());
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/getpost/getMySuggestedPosts"));
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/optinfo/getOptList"));

        // zhangsan approves: "my apps" shows the approvals app with how many wait for him
        String waiting = String.valueOf(backend.store().select("ehrApprovals", row -> "todo".equals(Store.text(row, "state"))
                && "E10001".equals(Store.text(row, "currentApproverEmpId"))).size());
        // The entry can appear or update after the posts, so this polls until the row exists and
        // one of its texts equals the count.
        assertTrue(AppDriver.waitUntil(() -> {
            View approvals = BbsScreens.rowWithText(tab.getView(), "审批");
            return approvals != null && BbsScreens.texts(approvals).contains(waiting);
        }, 5000));
    }
}
