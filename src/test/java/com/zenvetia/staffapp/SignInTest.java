/*
 * Drives the sign-in screen against a local backend that is reset for each test. A good password
 * reaches home, a rejected one shows the server's message in a toast, and an empty one leaves the
 * button disabled, so no login request is made. By name the order is
 * emptyPasswordIsRefusedByTheScreen, rejectedPasswordShowsServerMessage, then staffSignsInToHome.
 */
package com.zenvetia.staffapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The app's singletons outlive a test within a class, as in one process: the signed-in case runs last. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Enters the account and password on the sign-in screen and presses the button if it is enabled. */
    private Activity enter(String account, String password) throws Exception {
        Activity screen = AppDriver.launch(1500);
        // Each test expects to start signed out, with the launcher stopping at the sign-in screen.
        assertEquals(ZenvetiaSignInActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.et_user)).setText(account);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        Button login = screen.findViewById(R.id.btn_login);
        // Clicking only when enabled lets the empty-password test check that the screen refused
        // it, not the server.
        if (login.isEnabled()) {
            login.performClick();
        }
        return screen;
    }

    @Test
    public void staffSignsInToHome() throws Exception {
        // Follows the screens opened after the click until 2 s pass with none new.
        Activity screen = AppDriver.follow(enter("zhangsan", "zs123456"), 2000);

        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(AccountUtils.getLoginStatus(screen));
        assertTrue(backend.calls().contains("POST LOGIN_DOMAIN/userManage/userLogin263.do"));
    }

    @Test
    public void rejectedPasswordShowsServerMessage() throws Exception {
        Activity screen = enter("zhangsan", "wrong-password");

        // Waits up to 3 s for the toast's text view to be shown in the screen's window.
        TextView toast = AppDriver.waitForView(screen, com.zenvetia.core.R.id.toast_message, 3000);
        assertEquals("账号或密码错误", toast.getText().toString());
        assertFalse(AccountUtils.getLoginStatus(screen));
    }

    @Test
    public void emptyPasswordIsRefusedByTheScreen() throws Exception {
        Activity screen = AppDriver.follow(enter("zhangsan", ""), 1000);

        assertFalse(screen.findViewById(R.id.btn_login).isEnabled());
        // calls() records each request as method, domain key and path.
        assertFalse(backend.calls().contains("POST LOGIN_DOMAIN/userManage/userLogin263.do"));
    }
}
