/*
 * Signs a staff user in, signs out through AccountUtils from the home screen, and checks that
 * sign-out starts the sign-in activity, clears the stored login status and leaves the started
 * sign-in screen in place.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        Activity home = Screens.staffSignIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());

        AccountUtils.signOut(home);
        // The intent sign-out starts is caught here, checked by class name, and brought up by hand
        // only on the last line.
        Intent next = AppDriver.nextStarted(2000);

        assertEquals(ZenvetiaSignInActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AccountUtils.getLoginStatus(home));
        // The class check is made on what follow returns after the sign-in screen is started.
        assertEquals(ZenvetiaSignInActivity.class, AppDriver.follow(AppDriver.start(next), 1000).getClass());
    }
}
