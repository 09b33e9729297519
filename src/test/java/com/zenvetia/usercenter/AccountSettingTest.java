/*
 * Exercises the account settings screen reached from the Mine tab. One case turns off system
 * notices, opens the cache manager and the feedback page, submits feedback and signs out. The
 * other checks that an update shown on the Mine tab also shows on the About page. Each step taps a
 * view, catches the intent it starts and brings that activity up through open, then checks backend
 * rows and calls or the app's saved account state.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.AboutUsActivity;
import com.zenvetia.usercenter.activity.CacheManagerActivity;
import com.zenvetia.usercenter.activity.FeedBackActivity;
import com.zenvetia.usercenter.login.AccountSettingActivity;

import backend.LocalBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * Account settings, reached from the Mine tab's settings row. The cache manager opens through ARouter
 * without a context, which reaches only the first case's program: that case runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSettingTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Taps the view with the given id on from, waits up to three seconds for the intent the tap
     * starts, and starts that activity; the test fails if no intent comes.
     */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertNotNull(next);
        return AppDriver.start(next);
    }

    @Test
    public void switchesCacheFeedbackAndSignOut() throws Exception {
        Activity home = MineTabTest.minePage();
        Activity settings = open(home, R.id.rl_app_setting);
        assertEquals(AccountSettingActivity.class, settings.getClass());

        // system notices off: the backend keeps the switch, the app its preference
        settings.findViewById(R.id.sb_system_message_tip).performClick();
        // Used as a pause so the switch request reaches the backend before its stored row is read.
        AppDriver.nextStarted(1500);
        JsonObject row = backend.store().find("usercenterPushSwitches", "pushType", "SYSTEM_NOTICE");
        assertNotNull(row);
        // A switchFlag of 0 is what the backend holds for the turned-off notice, and the app's own
        // preference must agree on the next line.
        assertEquals(0, row.get("switchFlag").getAsInt());
        assertFalse(AccountUtils.getSystemTip(settings));

        // This step depends on the NAME_ASCENDING order set above, under which this case sorts
        // before the update case and so runs first.
        assertEquals(CacheManagerActivity.class, open(settings, R.id.tv_cache_manager).getClass());

        Activity feedback = open(settings, R.id.fragment_home_mine_rl_feed_back);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("课程页面打开很慢，请帮忙看看");
        feedback.findViewById(R.id.headerRightText).performClick();
        // Waiting up to three seconds for the success panel gives the submit time to reach the
        // backend before its row is read.
        AppDriver.waitForView(feedback, R.id.ll_feedback_success, 3000);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ll_feedback_success).getVisibility());
        JsonObject stored = backend.store().find("usercenterFeedback", "userId", "10001");
        assertEquals("课程页面打开很慢，请帮忙看看", stored.get("content").getAsString());

        // Sign-out is tapped on the settings activity kept from earlier, not on the feedback page
        // opened last.
        settings.findViewById(R.id.activity_stetting_out_btn).performClick();
        AppDriver.nextStarted(1000);
        assertFalse(AccountUtils.getLoginStatus(settings));
        // The recordUserFeedback call made by the earlier submit is checked last, from the
        // backend's list of calls.
        assertTrue(backend.calls().contains("POST STAFF_COMMUNITY_DOMAIN/community/user/recordUserFeedback"));
    }

    @Test
    public void updateFoundOnTheMineTabShowsInAboutUs() throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        // The Mine tab's id belongs to the main module's R, hence the qualified name.
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        // Waiting for the update mark shows that the version check has been answered before About
        // us is opened.
        AppDriver.waitForView(home, R.id.iv_has_update, 3000);
        // Opens settings and then About us in one expression, each through open.
        Activity about = open(open(home, R.id.rl_app_setting), R.id.activity_setting_rl_aboutus);
        assertEquals(AboutUsActivity.class, about.getClass());

        // usercenterVersions.json: 1.6.0 is newer than the installed build
        assertEquals(View.VISIBLE, about.findViewById(R.id.activity_about_version_layout).getVisibility());
        // The expected text is built from the same string resource with 1.6.0, so the check holds
        // whatever the resource's wording.
        assertEquals(about.getString(R.string.about_us_new_version_text, "1.6.0"),
                ((TextView) about.findViewById(R.id.tv_about_us_new_version)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.iv_about_us_qr)).getDrawable());
    }
}
