/*
 * Covers make-up sign-in with the 补签卡 goods. The cases buy a card in the coin store and spend it
 * on yesterday, use a card from My goods when yesterday is already signed, open the detail of a
 * product without an image, and exercise the amount dialog's selector. Tests seed
 * usercenterSignIns and usercenterMyItems with dates from day, which counts from the device clock,
 * so the missed day moves with the run date. GoodsCardTest's helpers open the store, tap goods and
 * press alert buttons.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.SignSupplementActivity;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;

import backend.LocalBackend;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Make-up sign-in: a sign card bought in the coin store makes up yesterday's missed sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MakeUpSignInTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Returns the date offset days from today as yyyy-MM-dd, the form stored in the date field.
     * For example, day(-2) is the day before yesterday, and Calendar.add rolls the month and year
     * over as needed.
     */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The sign card's amount dialog, opened with the card page's pay button. */
    static Dialog amountDialog(Activity card) throws Exception {
        card.findViewById(R.id.payBtn).performClick();
        // The short wait lets the dialog appear before the latest dialog is taken; no screen start
        // is expected here.
        AppDriver.nextStarted(300);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyASignCardAndMakeUpYesterday() throws Exception {
        JsonObject before = new JsonObject();
        before.addProperty("userId", "10001");
        // With a sign-in two days back and none yesterday, yesterday is the single missed day the
        // card can make up.
        before.addProperty("date", day(-2));
        backend.store().insert("usercenterSignIns", before);

        Activity card = GoodsCardTest.tapGoods(GoodsCardTest.coinStore(), "补签卡");
        assertEquals(SignSupplementActivity.class, card.getClass());
        AppDriver.nextStarted(1500);
        Dialog amount = amountDialog(card);
        // Confirming the amount leads to the price alert. The success alert that follows starts
        // the sign card when its positive button is pressed.
        amount.findViewById(R.id.confirmOrderBtn).performClick();
        GoodsCardTest.press(DialogInterface.BUTTON_POSITIVE);   // 确认 the price
        Intent next = GoodsCardTest.press(DialogInterface.BUTTON_POSITIVE);   // 前往补签

        assertNotNull(next);
        Activity signCard = AppDriver.start(next);
        assertEquals(TodaySignCardActivity.class, signCard.getClass());
        AppDriver.nextStarted(1000);
        // The sign card shows a dialog offering the make-up, and its supplementSign button spends
        // the card on yesterday.
        ShadowDialog.getLatestDialog().findViewById(R.id.supplementSign).performClick();
        AppDriver.nextStarted(1500);

        assertEquals(1, backend.store().select("usercenterSignIns", row -> "10001".equals(row.get("userId").getAsString())
                && day(-1).equals(row.get("date").getAsString())).size());
        // the one card bought went into the make-up
        assertNull(backend.store().find("usercenterMyItems", "prodId", "21"));
    }

    @Test
    public void aCardFromMyGoodsSignsTodayWhenYesterdayIsSigned() throws Exception {
        JsonObject yesterday = new JsonObject();
        yesterday.addProperty("userId", "10001");
        yesterday.addProperty("date", day(-1));
        // Yesterday is already signed, so there is nothing to make up. Using the card should
        // instead start today's sign card and sign in today.
        backend.store().insert("usercenterSignIns", yesterday);
        JsonObject card = new JsonObject();
        card.addProperty("myItemId", 500);
        card.addProperty("userId", "10001");
        card.addProperty("prodId", 21);
        card.addProperty("count", 1);
        card.addProperty("isUse", 0);
        backend.store().insert("usercenterMyItems", card);

        // tapGoods receives the My goods screen, so it searches that screen's goods container
        // rather than the store's.
        Activity goods = PersonalSettingTest.open(GoodsCardTest.coinStore(), R.id.ll_my_goods);
        AppDriver.nextStarted(1500);
        Activity use = GoodsCardTest.tapGoods(goods, "补签卡");
        AppDriver.nextStarted(1500);
        use.findViewById(R.id.payBtn).performClick();

        Intent next = AppDriver.nextStarted(3000);
        assertNotNull(next);
        // The Intent is compared by component class name because this screen is never started.
        assertEquals(TodaySignCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, backend.store().select("usercenterSignIns", row -> "10001".equals(row.get("userId").getAsString())
                && day(0).equals(row.get("date").getAsString())).size());
        // no make-up was needed, so the card is still there
        assertNotNull(backend.store().find("usercenterMyItems", "myItemId", "500"));
    }

    @Test
    public void aCardWithoutAnImageStillShowsItsDetail() throws Exception {
        Activity coin = GoodsCardTest.coinStore();
        // The product row is changed after the store page has loaded but before the tap. Only
        // requests made from here on see the card without prodImage.
        backend.store().find("usercenterProducts", "prodId", "21").remove("prodImage");
        Activity card = GoodsCardTest.tapGoods(coin, "补签卡");
        AppDriver.nextStarted(1500);
        assertEquals("补签卡", ((TextView) card.findViewById(R.id.productName)).getText().toString());
    }

    @Test
    public void theAmountDialogOpenedAgainBuysTheOneCardItShows() throws Exception {
        Activity card = GoodsCardTest.tapGoods(GoodsCardTest.coinStore(), "补签卡");
        AppDriver.nextStarted(1500);
        // three cards chosen, then the dialog closed without buying
        Dialog first = amountDialog(card);
        View selector = first.findViewById(R.id.amountSelector);
        // Each tap lands at five sixths of the width and half the height, on the plus cell. Two
        // taps raise the count from one to three, so at 20 coins each the total becomes 60.
        AppDriver.tap(selector, selector.getWidth() * 5 / 6f, selector.getHeight() / 2f);
        AppDriver.tap(selector, selector.getWidth() * 5 / 6f, selector.getHeight() / 2f);
        assertEquals("60", ((TextView) first.findViewById(R.id.totalAmount2Pay)).getText().toString());
        // Cancelling closes the dialog without buying. The reopened dialog must show a single card
        // for 20, and buying from it stores a count of 1, not 3.
        first.cancel();

        Dialog again = amountDialog(card);
        assertEquals("20", ((TextView) again.findViewById(R.id.totalAmount2Pay)).getText().toString());
        again.findViewById(R.id.confirmOrderBtn).performClick();
        GoodsCardTest.press(DialogInterface.BUTTON_POSITIVE);   // 确认 the price
        JsonObject bought = backend.store().find("usercenterMyItems", "prodId", "21");
        assertNotNull(bought);
        assertEquals(1, bought.get("count").getAsInt());
    }

    @Test
    public void aDragUpFromThePlusCellIsNoTap() throws Exception {
        Activity card = GoodsCardTest.tapGoods(GoodsCardTest.coinStore(), "补签卡");
        AppDriver.nextStarted(1500);
        Dialog dialog = amountDialog(card);
        View selector = dialog.findViewById(R.id.amountSelector);
        // The drag starts on the plus cell and moves up by the selector's full height. The total
        // staying at 20 shows the gesture added no card.
        AppDriver.drag(selector, selector.getWidth() * 5 / 6f, selector.getHeight() / 2f, -selector.getHeight());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.totalAmount2Pay)).getText().toString());
    }
}
