package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.core.CouponsConfigManager;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.CouponsDetailActivity;
import com.zenvetia.usercenter.activity.MyCouponsListActivity;

import backend.LocalBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * My coupons. The program asks for the coupon settings once, when it starts, for the user signed in
 * then; a user who signs in afterwards has none, so the Mine tab offers welfare instead of coupons
 * and the list has no gateway to ask. The second case is the program started again with that user
 * signed in; the settings it then holds last for the rest of the class, so it runs second.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CouponListTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void afterSignInTheListShowsEmpty() throws Exception {
        Activity home = MineTabTest.minePage();
        assertEquals(View.GONE, home.findViewById(R.id.layout_coupon).getVisibility());

        Activity list = AppDriver.start(new Intent(home, MyCouponsListActivity.class));
        View empty = AppDriver.waitForView(list, R.id.layout_my_coupons_empty, 3000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.my_coupons_list).getVisibility());
        assertFalse(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/coupon/gateway"));
    }

    @Test
    public void startedSignedInTheListOpensAndActivatesACoupon() throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        // the step the program's start takes for a signed-in user (StaffApplicationLike); under the
        // test runner the application starts before the backend does, so it is taken again here
        CouponsConfigManager.getInstance().requestCouponsConfig(home.getApplicationContext(), AccountUtils.getUserId(home));
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        assertNotNull(backend.calls().toString(), AppDriver.waitForView(home, R.id.layout_coupon, 4000));
        Activity list = PersonalSettingTest.open(home, R.id.layout_coupon);
        assertEquals(MyCouponsListActivity.class, list.getClass());

        ListView coupons = ((PullToRefreshListView) list.findViewById(R.id.my_coupons_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 4000;
        // usercenterCoupons.json: zhangsan's three coupons between the two placeholders
        while (coupons.getAdapter() == null || coupons.getAdapter().getCount() < 5) {
            assertTrue(backend.calls().toString(), System.currentTimeMillis() < end);
            AppDriver.nextStarted(100);
        }
        // the placeholder above the coupons says nothing
        assertNull(AppDriver.first(coupons.getAdapter().getView(0, null, coupons), TextView.class));
        coupons.performItemClick(coupons.getAdapter().getView(2, null, coupons), 2, 2);
        Activity detail = AppDriver.start(AppDriver.nextStarted(2000));
        assertEquals(CouponsDetailActivity.class, detail.getClass());

        TextView state = detail.findViewById(R.id.coupon_state);
        AppDriver.runUntil(() -> detail.getString(R.string.label_actived).contentEquals(state.getText()), 4000);
        assertEquals(detail.getString(R.string.label_actived), state.getText().toString());
        // the activated coupon's detail is drawn over the "not found" panel shown while it activated
        ViewGroup panels = (ViewGroup) detail.findViewById(R.id.layout_coupon_detail_content).getParent();
        View top = null;
        for (int i = 0; i < panels.getChildCount(); i++) {
            top = panels.getChildAt(i).getVisibility() == View.VISIBLE ? panels.getChildAt(i) : top;
        }
        assertEquals(R.id.layout_coupon_detail_content, top.getId());
        assertEquals("ACTIVE", backend.store().find("usercenterCoupons", "couponNumber", "CP10001B")
                .get("couponStatus").getAsString());
    }

    @Test
    public void withOneCouponBothPlaceholdersShowAndOpenNothing() throws Exception {
        // a single coupon, not yet active: the placeholders above and below it show, and opening its
        // detail would activate it
        backend.store().remove("usercenterCoupons", row -> !"CP10001B".equals(row.get("couponNumber").getAsString()));
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        CouponsConfigManager.getInstance().requestCouponsConfig(home.getApplicationContext(), AccountUtils.getUserId(home));
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        assertNotNull(backend.calls().toString(), AppDriver.waitForView(home, R.id.layout_coupon, 4000));
        Activity list = PersonalSettingTest.open(home, R.id.layout_coupon);

        ListView coupons = ((PullToRefreshListView) list.findViewById(R.id.my_coupons_list)).getRefreshableView();
        assertTrue(AppDriver.waitUntil(() -> coupons.getChildCount() == 3, 4000));
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        coupons.performItemClick(coupons.getChildAt(2), 2, 2);
        assertNull(AppDriver.nextStarted(1000));
    }
}
