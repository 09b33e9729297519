/*
 * Checks that a staff user who has signed in once is taken straight to the home screen when the
 * app is launched again.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void signedInUserRelaunchesStraightToHome() throws Exception {
        // The first launch must already end on home after sign-in, or the relaunch check below
        // would prove nothing.
        assertEquals(HomeActivity.class, Screens.staffSignIn("zhangsan", "zs123456").getClass());

        Activity screen = AppDriver.launch(2000);

        assertEquals(HomeActivity.class, screen.getClass());
    }
}
