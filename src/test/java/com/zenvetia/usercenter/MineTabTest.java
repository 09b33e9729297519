package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab of the staff home after signing in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Signs in as staff on the sign-in screen and returns the home it leads to. */
    static Activity signIn(String account, String password) throws Exception {
        Activity screen = AppDriver.launch(1500);
        // a later case of the same class finds the account still signed in
        return screen instanceof ZenvetiaSignInActivity ? AppDriver.signIn(screen, account, password, 2000) : screen;
    }

    /** Signs zhangsan in and shows the Mine tab with his name loaded; returns the home screen. */
    static Activity minePage() throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.waitForView(home, R.id.txt_name, 3000);
        return home;
    }

    @Test
    public void mineTabShowsProfileCouponsRoleAndUpdate() throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());

        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        TextView name = AppDriver.waitForView(home, R.id.txt_name, 3000);
        AppDriver.waitForView(home, R.id.iv_has_update, 3000);

        assertEquals("张三", name.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_has_update).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_percentage).getVisibility());
        assertEquals("yes", AccountUtils.getRole(home));
        assertTrue(backend.calls().contains("POST VERSION_UPDATE_DOMAIN/grayRelease/checkNewVersion.do"));
        assertTrue(backend.calls().contains("POST PERCENTAGE_DOMAIN/percentage/selectRoleInfo.do"));
    }

    /** A release reply with an empty version code, as when no release applies, offers no update. */
    @Test
    public void aReleaseWithoutVersionCodeOffersNoUpdate() throws Exception {
        backend.store().table("usercenterVersions").get(0).addProperty("versionCode", "");
        Activity home = minePage();
        AppDriver.runUntil(() -> backend.calls().contains("POST VERSION_UPDATE_DOMAIN/grayRelease/checkNewVersion.do"), 3000);
        AppDriver.nextStarted(1000);
        assertTrue(home.findViewById(R.id.iv_has_update).getVisibility() != View.VISIBLE);
    }
}
