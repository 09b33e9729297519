/*
 * Robolectric tests of the welfare page reached from the Mine tab, where a six-digit code claims
 * an activity. welfare() empties the welfare records first, so the page opens on its code field,
 * and enter types a code and presses the receive button. One test claims with a known code and
 * checks both the listed row and the stored record. The other checks that a five-digit code is
 * refused before any request is sent, while a six-digit unknown code is sent and refused by the
 * server with nothing stored. CLAIM is the recorded request line these checks look for.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.MyWelfareActivity;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My welfare, from the Mine tab: a six-digit code claims an activity, which the list then shows. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {

    /**
     * Written in the format calls() records: the method, the domain placeholder and the path.
     */
    private static final String CLAIM = "POST NET_ZENVETIA_DOMAIN/mobile_uc/welfare/addWelfareRecord";

    /**
     * A JUnit rule giving each test its backend, whose welfare table the tests clear and read.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** zhangsan before claiming any welfare: the page then asks for a code. */
    private Activity welfare() throws Exception {
        // Clearing this table leaves the account with no claims, which makes the page show the
        // code input instead of a list.
        backend.store().table("usercenterWelfareRecords").clear();
        Activity home = MineTabTest.minePage();
        Activity welfare = PersonalSettingTest.open(home, R.id.layout_welfare);
        assertEquals(MyWelfareActivity.class, welfare.getClass());
        // The code field appearing within 3000 ms shows that the page loaded its empty state.
        assertNotNull(backend.calls().toString(), AppDriver.waitForView(welfare, R.id.et_input_code, 3000));
        return welfare;
    }

    private static void enter(Activity welfare, String code) {
        ((EditText) welfare.findViewById(R.id.et_input_code)).setText(code);
        welfare.findViewById(R.id.btn_receive).performClick();
    }

    @Test
    public void aCodeClaimsTheActivityAndTheListShowsIt() throws Exception {
        Activity welfare = welfare();
        // With the seeded data this code claims activity 2, as the record check below shows.
        enter(welfare, "666666");

        RecyclerView list = AppDriver.waitForView(welfare, R.id.welfare_list, 4000);
        assertNotNull(backend.calls().toString(), list);
        // Lets up to 500 ms pass so the list adapter holds the new row before it is counted.
        AppDriver.nextStarted(500);
        assertEquals(1, list.getAdapter().getItemCount());
        JsonObject record = backend.store().table("usercenterWelfareRecords").get(0);
        // Store.text reads the user id as text, whatever JSON type it is stored as.
        assertEquals("10001", Store.text(record, "userId"));
        assertEquals(2, record.get("activityId").getAsInt());
    }

    @Test
    public void aCodeNotOfSixDigitsIsRefusedOnThePhoneAndAnUnknownOneByTheServer() throws Exception {
        Activity welfare = welfare();
        // Five digits: the phone rejects the code with a toast before making any request.
        enter(welfare, "66666");
        TextView toast = AppDriver.waitForView(welfare, com.zenvetia.core.R.id.toast_message, 2000);
        assertNotNull(toast);
        assertFalse(backend.calls().contains(CLAIM));

        enter(welfare, "123456");
        // The toast from the first attempt may still be showing, so the loop waits up to 3000 ms
        // for the server's message text, not just for any toast.
        long end = System.currentTimeMillis() + 3000;
        do {
            AppDriver.nextStarted(100);
            toast = welfare.getWindow().getDecorView().findViewById(com.zenvetia.core.R.id.toast_message);
        } while ((toast == null || !"兑换码无效".contentEquals(toast.getText())) && System.currentTimeMillis() < end);
        assertEquals("兑换码无效", toast.getText().toString());
        assertTrue(backend.calls().contains(CLAIM));
        // A refused code leaves the table empty.
        assertTrue(backend.store().table("usercenterWelfareRecords").isEmpty());
    }
}
