/*
 * Drives the commission detail screen reached from the My commission page built by PercentageTest.
 * returnTab opens the detail, waits until the total reads 12845.67 as the sign that the month has
 * loaded, and then switches to the returns tab. The cases check the total and monthly turnover,
 * the feedback bar after a month without detail, and which returned row a tap checks. One case
 * edits the LocalBackend store in place before the screen loads, so the screen sees that edit.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.mypercentage.activity.DeductDetailActivityNew;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemChecker;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A salesperson's commission detail, from My commission. A class of its own: the Mine tab opens My
 * commission through ARouter without a context, which reaches only the first case's program.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductDetailTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The commission detail of May 2024, loaded, on its 返还 tab. */
    static Activity returnTab() throws Exception {
        PercentageTest.percentagePage().findViewById(R.id.percentage_detail).performClick();
        Activity detail = AppDriver.start(AppDriver.nextStarted(3000));
        // The loaded total is the point at which the month's data is known to be present. Every
        // later tap in this class happens after it.
        PercentageTest.waitFor(AppDriver.waitForView(detail, R.id.total_percentage, 3000), "12845.67");
        detail.findViewById(R.id.ll_returns_orders).performClick();
        return detail;
    }

    @Test
    public void detailAddsThePayOutsideOrdersToTheTotal() throws Exception {
        Activity percentage = PercentageTest.percentagePage();
        percentage.findViewById(R.id.percentage_detail).performClick();
        Activity detail = AppDriver.start(AppDriver.nextStarted(3000));
        assertEquals(DeductDetailActivityNew.class, detail.getClass());

        TextView total = AppDriver.waitForView(detail, R.id.total_percentage, 3000);
        PercentageTest.waitFor(total, "12845.67");
        // usercenterPercentage.json, May 2024: 12345.67 from orders and 500 outside them
        assertEquals(backend.calls().toString(), "12845.67", total.getText().toString());
        assertEquals("本月订单总流水：￥268000",
                ((TextView) detail.findViewById(R.id.month_total_orders_tv)).getText().toString());
        assertTrue(backend.calls().contains("POST PERCENTAGE_DOMAIN/percentage/selectNotPercentageDetail.do"));
    }

    /** 返还 shown, a month without detail picked, then 反馈 and 全选: the feedback bar comes up. */
    @Test
    public void feedbackAfterAMonthFailedOnTheReturnTab() throws Exception {
        Activity detail = returnTab();
        AppDriver.waitForView(detail, R.id.deduct_detail_month_tv, 3000).performClick();
        // The month picker is a PopupWindow, not part of the activity's view tree. Its list is
        // therefore reached through Robolectric's latest popup window of the application.
        ListView months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.month_popup_list);
        // usercenterPercentage.json has no detail for April 2024
        months.performItemClick(null, 1, 1);
        TextView footer = AppDriver.waitForView(detail, R.id.deduct_detail_footer_description, 3000);
        // The footer switches to the error string once the picked month returns no detail.
        // Feedback and select-all are tapped only after that state is reached.
        PercentageTest.waitFor(footer, detail.getString(R.string.deduct_detail_footer_error));

        detail.findViewById(R.id.deduct_detail_feedback).performClick();
        detail.findViewById(R.id.deduct_detail_select_all).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deduct_detail_submit_feedback).getVisibility());
    }

    /** Two returned orders in 反馈: tapping the first checks the first. */
    @Test
    public void aTappedReturnRowIsTheOneChecked() throws Exception {
        // The returnList of account 13800000001 is edited in the store before returnTab opens the
        // screen, so the screen loads two returned orders.
        JsonArray returns = backend.store().find("usercenterPercentage", "account", "13800000001")
                .getAsJsonObject("returnInfo").getAsJsonArray("returnList");
        // deepCopy keeps the first row's orderNum unchanged. Without it, both list entries would
        // be one object carrying the new order number.
        JsonObject second = returns.get(0).getAsJsonObject().deepCopy();
        second.addProperty("orderNum", "OD202404200002");
        returns.add(second);
        Activity detail = returnTab();
        detail.findViewById(R.id.deduct_detail_feedback).performClick();
        ((RecyclerView) detail.findViewById(R.id.deduct_detail_list)).scrollToPosition(1);
        DeductDetailItemChecker first = AppDriver.waitForView(detail, R.id.deduct_detail_item_checker, 3000);

        // The checker sits three levels below the list's row views, so three getParent calls reach
        // the list itself. Child 0 is the row whose checker waitForView returned.
        ViewGroup rows = (ViewGroup) first.getParent().getParent().getParent();
        rows.getChildAt(0).performClick();
        assertTrue(first.isChecked());
        assertFalse(((DeductDetailItemChecker) rows.getChildAt(1).findViewById(R.id.deduct_detail_item_checker)).isChecked());
    }
}
