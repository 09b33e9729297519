/*
 * Signs in with phone number 13900000004 from the launched screen and checks that it lands on
 * HomeActivity. It also checks that AccountUtils reports both the signed-in flag and the
 * phone-login flag. Finally it checks that the backend logged the userLogin.do POST.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void phoneSignInReachesHome() throws Exception {
        Activity screen = Screens.phoneSignIn(AppDriver.launch(1500), "13900000004", "zl123456");

        assertEquals(HomeActivity.class, screen.getClass());
        // Both flags are read back through the home screen's context after sign-in, so they must
        // already be saved by the time home is shown.
        assertTrue(AccountUtils.getLoginStatus(screen));
        assertTrue(AccountUtils.getPhoneLoginFlag(screen));
        assertTrue(backend.calls().contains("POST LOGIN_DOMAIN/userManage/userLogin.do"));
    }
}
