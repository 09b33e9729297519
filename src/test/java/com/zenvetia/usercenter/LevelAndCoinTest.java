/*
 * Opens My level from personal settings and checks the grade list and the forum rule rows loaded
 * from the backend. The second case passes the tab layout and the pager to
 * AppDriver.swipesBackOnlyFromTheEdge, which performs the gesture checks itself.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.ZenvetiaLevelAndCoinActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My level: the grade table and the upgrade rules, opened from personal settings. */
@RunWith(RobolectricTestRunner.class)
public class LevelAndCoinTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void levelPageShowsGradesAndRules() throws Exception {
        Activity personal = PersonalSettingTest.personalSettings();
        Activity level = PersonalSettingTest.open(personal, R.id.personal_setting_level_layout);
        assertEquals(ZenvetiaLevelAndCoinActivity.class, level.getClass());

        RecyclerView grades = AppDriver.waitForView(level, R.id.rankLeftList, 3000);
        LinearLayout community = level.findViewById(R.id.ll_rule_type_community);
        // Both the grade adapter and the rule rows fill asynchronously. The wait only needs at
        // least three rows; the exact counts checked afterwards make any extra row fail.
        AppDriver.runUntil(() -> grades.getAdapter() != null && community.getChildCount() >= 3, 5000);
        // usercenterGrades.json holds 15 grades; usercenterScoreRules.json three forum rules
        assertEquals(15, grades.getAdapter().getItemCount());
        assertEquals(3, community.getChildCount());
        // This asserts that the grade list came from the grade request rather than from data
        // already on the page.
        assertTrue(backend.calls().contains("GET NET_ZENVETIA_DOMAIN/mobile_um/score_system/getScoreGradeList"));
    }

    /** A tap on the first tab at the left edge arms no swipe-back for a drag in the pager. */
    @Test
    public void onlyADragFromTheLeftEdgeClosesThePage() throws Exception {
        Activity personal = PersonalSettingTest.personalSettings();
        Activity level = PersonalSettingTest.open(personal, R.id.personal_setting_level_layout);
        // Waiting for the grade list means the page has been inflated and populated before any
        // gesture is sent.
        AppDriver.waitForView(level, R.id.rankLeftList, 3000);
        AppDriver.swipesBackOnlyFromTheEdge(level, level.findViewById(R.id.tabLayout), level.findViewById(R.id.viewpager));
    }
}
