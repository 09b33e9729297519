/*
 * Signs in to the forum home, opens a section's agency page by its route and checks what the page
 * shows, following a sub-agency label to its own page. One test blanks a sub-agency's name in the
 * backend store first, to check that the label after it still opens its own agency. Another opens
 * a section without sub-agencies and checks that the majors block is hidden.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.agency.AgencyDetailChildActivity;
import com.zenvetia.bbs.agency.AgencyDetailParentActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 400dp-wide, 4000dp-tall screen lets the long agency pages lay out far down, so their text can
 * be found in the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsAgencyTest {

    /**
     * JUnit applies this rule around each test method; the tests change its store and read its
     * calls.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A section's agency page lists its sub-agencies; one of them opens its own page. */
    @Test
    public void agencyParentIntoChild() throws Exception {
        Activity home = BbsScreens.signInToHome();
        // The section's name and parent id are given as route extras; section 2 has sub-agencies.
        ARouter.getInstance().build("/bbs/agencyparent").withString("albumName", "技术天地")
                .withInt("albumParentId", 2).navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(AgencyDetailParentActivity.class.getName(), next.getComponent().getClassName());
        Activity parent = AppDriver.start(next);
        View root = parent.getWindow().getDecorView();
        // The section's text is waited for first, up to 5 s; after that a sub-agency's name needs
        // only 1 s.
        assertTrue(BbsScreens.waitForText(root, "研发中心的技术社区", 5000));
        assertTrue(BbsScreens.waitForText(root, "后端架构", 1000));

        // The sub-agency's label is found by its text and clicked to start the child page.
        BbsScreens.textView(root, "移动开发").performClick();
        next = AppDriver.nextStarted(2000);
        assertEquals(AgencyDetailChildActivity.class.getName(), next.getComponent().getClassName());
        Activity child = AppDriver.start(next);
        assertTrue(BbsScreens.waitForText(child.getWindow().getDecorView(), "移动开发组的专业方向", 5000));
    }

    /** A nameless sub-agency gets no label; the labels after it still open their own agency. */
    @Test
    public void labelAfterANamelessAgencyOpensItsOwn() throws Exception {
        // Sub-agency 201's name is blanked in the backend store before the page loads, so it gets
        // no label.
        backend.store().find("bbsChildAlbums", "albumChildId", "201").addProperty("agencyName", "");
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/agencyparent").withString("albumName", "技术天地")
                .withInt("albumParentId", 2).navigation(home);
        Activity parent = AppDriver.start(AppDriver.nextStarted(2000));
        View root = parent.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "后端架构", 5000));

        BbsScreens.textView(root, "后端架构").performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(AgencyDetailChildActivity.class.getName(), next.getComponent().getClassName());
        // The label clicked opens sub-agency 202, not the nameless 201 before it.
        assertEquals(202, next.getIntExtra("albumChildId", 0));
    }

    /** A section with no sub-agencies hides the majors block rather than showing it empty. */
    @Test
    public void noSubAgenciesHidesTheMajors() throws Exception {
        Activity home = BbsScreens.signInToHome();
        // Section 3 has no sub-agencies.
        ARouter.getInstance().build("/bbs/agencyparent").withString("albumName", "生活随笔")
                .withInt("albumParentId", 3).navigation(home);
        Activity parent = AppDriver.start(AppDriver.nextStarted(2000));
        View majors = parent.findViewById(R.id.ll_major);
        // The wait's result is not used; the assertion that follows checks the visibility.
        AppDriver.runUntil(() -> majors.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, majors.getVisibility());
        // The section's detail request was still made, so the majors block is hidden after the
        // answer, not before it.
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/album/getAgencyDetailParentByAlbumId"));
        assertEquals("生活随笔", ((android.widget.TextView) parent.findViewById(R.id.m_toolbar_title)).getText().toString());
    }
}
