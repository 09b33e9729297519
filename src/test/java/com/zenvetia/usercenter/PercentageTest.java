/*
 * Robolectric tests of the commission page reached from the Mine tab entry that the salesperson
 * role makes visible. percentagePage signs in, opens the Mine tab, clicks the entry, checks the
 * launched intent's class and starts it, then waits until the title shows the month so that the
 * figures have arrived. One test reads the month's flow, gap and rank against the seeded row. The
 * other opens the target screen, checks that its ruler keeps the stored target through a full
 * draw, saves it, and reads the saved value back from the backend store.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.mypercentage.MyPercentageActivityNew;
import com.zenvetia.usercenter.mypercentage.activity.PercentageTargetActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My commission, from the Mine tab's entry that a salesperson's role shows. */
@RunWith(RobolectricTestRunner.class)
public class PercentageTest {

    /**
     * A JUnit rule giving each test its backend; calls() records the requests and store() holds
     * the rows the checks read back.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Waits for up to 4000 ms and returns nothing, so a caller that needs the text must assert it
     * afterwards.
     */
    static void waitFor(TextView view, String text) throws InterruptedException {
        AppDriver.runUntil(() -> text.contentEquals(view.getText()), 4000);
    }

    /** My commission, opened from the Mine tab, once the month's figures have arrived. */
    static Activity percentagePage() throws Exception {
        // minePage leaves the home screen on the Mine tab with the name loaded, where the
        // commission entry is shown.
        Activity home = MineTabTest.minePage();
        home.findViewById(R.id.layout_percentage).performClick();
        Intent next = AppDriver.nextStarted(3000);
        // Checks the intent's target class before starting it, so a wrong destination fails before
        // any activity is created.
        assertEquals(MyPercentageActivityNew.class.getName(), next.getComponent().getClassName());
        Activity percentage = AppDriver.start(next);
        // The title carrying the month (5) comes from the fetched figures, so reaching it means
        // the rest of the page is filled too.
        waitFor(percentage.findViewById(R.id.action_bar_title), "5月预估绩效");
        return percentage;
    }

    @Test
    public void salespersonSeesTheMonthsFlowAndGap() throws Exception {
        Activity percentage = percentagePage();
        TextView title = percentage.findViewById(R.id.action_bar_title);
        // usercenterPercentage.json, zhangsan's row of May 2024
        assertEquals(backend.calls().toString(), "5月预估绩效", title.getText().toString());
        // The flow keeps thousands separators and the currency unit inside one text.
        assertEquals("绩效流水256,000元", ((TextView) percentage.findViewById(R.id.percentage_month_counts)).getText().toString());
        // The gap to the target is shown without a unit.
        assertEquals("44,000", ((TextView) percentage.findViewById(R.id.percentage_distance_value)).getText().toString());
        assertEquals("3", ((TextView) percentage.findViewById(R.id.percentage_inner_rank)).getText().toString());
        assertTrue(backend.calls().contains("POST PERCENTAGE_DOMAIN/percentage/selectPercentageInfo.do"));
    }

    /** 本月目标 opens the ruler at the month's stored target; 保存 sends it and closes the page. */
    @Test
    public void salespersonSavesTheMonthsTarget() throws Exception {
        Activity percentage = percentagePage();
        // The button's intent is taken within 3000 ms and started directly.
        percentage.findViewById(R.id.percentage_target_btn).performClick();
        Activity target = AppDriver.start(AppDriver.nextStarted(3000));
        assertEquals(PercentageTargetActivity.class, target.getClass());
        TextView value = target.findViewById(R.id.percentage_target_value);
        // usercenterPercentage.json, zhangsan's target
        waitFor(value, "￥300000");
        // the screen shows: the system draws it, the ruler too, and its pointer stays on the target
        View decor = target.getWindow().getDecorView();
        // Draws the whole window into a bitmap the size of the decor view, so the ruler's drawing
        // code runs as it would on screen.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // The condition is never true, so this only lets 300 ms of app work pass before the value
        // is read again.
        AppDriver.waitUntil(() -> false, 300);
        assertEquals("￥300000", value.getText().toString());

        target.findViewById(R.id.percentage_target_save).performClick();
        // Saving closes the page; the test lets the app run for up to 4000 ms until isFinishing is
        // true.
        AppDriver.runUntil(target::isFinishing, 4000);
        assertTrue(target.isFinishing());
        assertTrue(backend.calls().contains("POST PERCENTAGE_DOMAIN/percentage/saveTarget.do"));
        // The backend stores the bare number as a string, without the currency sign shown on
        // screen.
        assertEquals("300000", backend.store().find("usercenterPercentage", "account", "13800000001").get("target").getAsString());
    }
}
