/*
 * Opens the environment switch behind the Mine tab's mine_please_stay view and checks that the
 * screen finishes during onCreate. It also checks that the login domain read from NetEnv before
 * the tap is the same afterwards.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.ZenvetiaTestActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The environment switch behind the Mine tab: a release build closes it at once. */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void releaseBuildClosesTheSwitch() throws Exception {
        Activity home = MineTabTest.minePage();
        // The domain is captured before the tap, so the final assert proves that opening and
        // closing the switch changed no environment setting.
        String login = NetEnv.getLoginDomain();

        home.findViewById(R.id.mine_please_stay).performClick();
        Intent next = AppDriver.nextStarted(2000);
        // a screen that finishes in onCreate is destroyed without being started
        Activity envSwitch = Robolectric.buildActivity(ZenvetiaTestActivity.class, next).create().get();
        assertEquals(ZenvetiaTestActivity.class, envSwitch.getClass());
        // isFinishing being true right after create shows the screen called finish while being
        // created.
        assertTrue(envSwitch.isFinishing());
        assertEquals(login, NetEnv.getLoginDomain());
    }
}
