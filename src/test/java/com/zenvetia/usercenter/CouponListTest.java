package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.MyCouponsListActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My coupons. The program asks for the coupon settings once, when it starts, for the user signed in
 * then; a user who signs in afterwards has none, so the Mine tab offers welfare instead of coupons
 * and the list has no gateway to ask.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void afterSignInTheListShowsEmpty() throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.waitForView(home, R.id.txt_name, 3000);
        assertEquals(View.GONE, home.findViewById(R.id.layout_coupon).getVisibility());

        Activity list = AppDriver.start(new Intent(home, MyCouponsListActivity.class));
        View empty = AppDriver.waitForView(list, R.id.layout_my_coupons_empty, 3000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.my_coupons_list).getVisibility());
        assertFalse(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/coupon/gateway"));
    }
}
