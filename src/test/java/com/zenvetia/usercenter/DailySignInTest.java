/*
 * Signs in, opens the sign-in card through its ARouter path string rather than by class, and
 * checks the card's result. The test expects the card screen to start, its day counter to reach
 * one consecutive day, the sign-in POST to reach the local backend, and exactly one sign-in row to
 * be stored for user 10001.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in card, opened through the route other modules use. */
@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void openingTheCardSignsInOnce() throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        // Navigation is given the signed-in home activity as its context. The resulting Intent is
        // then collected by AppDriver.nextStarted, which waits up to two seconds, and the screen
        // is started by hand.
        ARouter.getInstance().build("/usercenter/todaysigncard").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity card = AppDriver.start(next);
        assertEquals(TodaySignCardActivity.class, card.getClass());

        TextView days = card.findViewById(R.id.activity_today_signcard_tv_days);
        // The counter text is filled in asynchronously, so the test polls for up to five seconds.
        // The assert that follows uses the actual text as its message, so a failure shows what the
        // card displayed.
        AppDriver.runUntil(() -> days.getText().toString().contains("连续签到 1 天"), 5000);
        assertTrue(days.getText().toString(), days.getText().toString().contains("连续签到 1 天"));
        // Counting stored rows rather than reading the label shows that opening the card made a
        // single sign-in, not several.
        assertEquals(1, backend.store().select("usercenterSignIns",
                row -> "10001".equals(row.get("userId").getAsString())).size());
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_um/score_system/signIn"));
    }
}
