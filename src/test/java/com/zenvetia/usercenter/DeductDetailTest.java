package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.mypercentage.activity.DeductDetailActivityNew;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A salesperson's commission detail, from My commission. A class of its own: the Mine tab opens My
 * commission through ARouter without a context, which reaches only the first case's program.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductDetailTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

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
}
