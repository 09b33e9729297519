/*
 * Checks following a forum section from the follow tab. The tab must list posts of followed
 * sections, and its 关注更多 row opens the section list. There, the follow button on a section row
 * toggles a follow record. After each click the button text and the bbsConcerns rows read by
 * follows are both checked, so screen and store must agree.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvetia.bbs.homecommunity.HomeCommunityFragment;
import com.zenvetia.bbs.homecommunity.HomeFollowFragment;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsFollowTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * True when bbsConcerns has a row for this user and parent section whose albumChildId is 0,
     * meaning a follow of the whole section rather than of a sub-section.
     */
    private boolean follows(String userId, int albumParentId) {
        return backend.store().find("bbsConcerns", row -> userId.equals(row.get("userId").getAsString())
                && row.get("albumParentId").getAsInt() == albumParentId
                && row.get("albumChildId").getAsInt() == 0) != null;
    }

    /** Follow tab, "关注更多" into the sections, then follow and unfollow a section there. */
    @Test
    public void followAndUnfollowASection() throws Exception {
        Activity home = BbsScreens.signInToHome();
        // The tab id lives in the main module's R class, hence the full name.
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_bbsView).performClick();
        HomeFollowFragment tab = BbsScreens.fragment(home, HomeFollowFragment.class);
        assertNotNull(tab);
        // Waiting on 关注更多 first makes sure the tab's list is built before its posts are checked.
        assertTrue(BbsScreens.waitForText(tab.getView(), "关注更多", 5000));
        // the tab shows the posts of the followed sections
        assertTrue(BbsScreens.waitForText(tab.getView(), "大家好，我是张三", 3000));

        BbsScreens.rowWithText(tab.getView(), "关注更多").performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(BBSActivity.class.getName(), next.getComponent().getClassName());
        Activity sections = AppDriver.start(next);
        assertNotNull(BbsScreens.fragment(sections, HomeCommunityFragment.class));
        View root = sections.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "生活随笔", 5000));
        // Section 3 (生活随笔) must start unfollowed, so the first click below is what creates the
        // follow.
        assertTrue(!follows("10001", 3));

        BbsScreens.rowWithText(root, "生活随笔").findViewById(R.id.item_community_album_tv_follow).performClick();
        // The row is looked up again on every step rather than kept. Its button turns to 已关注 once
        // the follow succeeds.
        assertTrue(BbsScreens.waitForText(BbsScreens.rowWithText(root, "生活随笔"), "已关注", 3000));
        assertTrue(follows("10001", 3));

        BbsScreens.rowWithText(root, "生活随笔").findViewById(R.id.item_community_album_tv_follow).performClick();
        // There is no text to wait for here beyond the label, so this gives the unfollow request
        // up to a second to finish before both checks.
        AppDriver.nextStarted(1000);
        assertEquals("关注", ((android.widget.TextView) BbsScreens.rowWithText(root, "生活随笔")
                .findViewById(R.id.item_community_album_tv_follow)).getText().toString());
        // The store must lose the follow row, matching the button's 关注 label.
        assertTrue(!follows("10001", 3));
    }
}
