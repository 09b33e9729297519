/*
 * Drives scan-to-login confirmation. A signed-in staff user opens the SSO screen through its
 * ARouter route with scanned code data, presses login, and the test checks that the backend stored
 * a login for that code under the user's id. It also checks that the authLogin endpoint was called
 * and that the screen is finishing.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.login.sso.SsoLoginActivity;

import backend.Store;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void confirmingAScannedCodeLogsThePortalIn() throws Exception {
        Activity home = Screens.staffSignIn("zhangsan", "zs123456");
        // The code data travels as the KeyConstant.SSO_DATA extra, and the same value is the key
        // the store lookup below searches by.
        ARouter.getInstance().build("/main/SsoLoginActivity").withString(KeyConstant.SSO_DATA, "qr-7788").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(SsoLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity sso = AppDriver.start(next);
        assertEquals("扫码登录", ((TextView) sso.findViewById(R.id.actionbarTitle)).getText().toString());

        sso.findViewById(R.id.bt_login).performClick();
        // The returned intent is dropped; the call only gives the confirm request up to three
        // seconds to reach the backend.
        AppDriver.nextStarted(3000);

        JsonObject login = backend.store().find("ssoLogins", "ssoData", "qr-7788");
        assertNotNull(login);
        // 10001 is the user id the backend data gives the zhangsan account, the same id the avatar
        // test finds in its image path.
        assertEquals("10001", Store.text(login, "userId"));
        assertTrue(backend.calls().contains("POST SSO_DOMAIN/qrCode/authLogin"));
        assertTrue(sso.isFinishing());
    }
}
