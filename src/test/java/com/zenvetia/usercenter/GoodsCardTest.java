/*
 * Holds the coin-store helpers that other tests reuse, plus one case that exchanges and uses a
 * forum card. coinStore opens the coin page from the Mine tab and waits for goods sections.
 * tapGoods searches every section's grid for a cell with a matching text and starts the screen it
 * launches. shownAlert and press drive whichever alert dialog is showing at the time. The case
 * then checks the backend store for a used item and a single 50-coin charge.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.CardDetailActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The coin store: a forum card is exchanged for coins and put to use. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCardTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The coin page, opened from the Mine tab, once its goods have arrived. */
    static Activity coinStore() throws Exception {
        Activity home = MineTabTest.minePage();
        Activity coin = PersonalSettingTest.open(home, R.id.layout_amount);
        ViewGroup goods = coin.findViewById(R.id.ll_cotent);
        // Goods sections are added only after the backend responds. Waiting for a non-zero child
        // count keeps tapGoods from searching an empty container.
        AppDriver.runUntil(() -> goods.getChildCount() != 0, 4000);
        return coin;
    }

    /** Taps the store's goods cell showing this name; returns the screen it opens. */
    static Activity tapGoods(Activity coin, String name) throws Exception {
        ViewGroup goods = coin.findViewById(R.id.ll_cotent);
        for (int i = 0; i < goods.getChildCount(); i++) {
            GridView grid = goods.getChildAt(i).findViewById(R.id.gv_goods_list);
            // A section without a goods grid fails the null check and is skipped. Cells are built
            // through the adapter's getView with no convertView, so cells that are not laid out
            // are searched too.
            for (int p = 0; grid != null && p < grid.getAdapter().getCount(); p++) {
                View cell = grid.getAdapter().getView(p, null, grid);
                if (hasText(cell, name)) {
                    // The freshly built cell is passed as the clicked view, with its position as
                    // both position and id. The started Intent is awaited for up to two seconds
                    // and then launched.
                    grid.performItemClick(cell, p, p);
                    return AppDriver.start(AppDriver.nextStarted(2000));
                }
            }
        }
        throw new AssertionError("no goods named " + name);
    }

    /**
     * Depth-first search of the view tree. A TextView matches only on its exact full text, a
     * ViewGroup matches if any descendant matches, and any other view never matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The alert dialog on show. */
    static AlertDialog shownAlert() {
        AlertDialog dialog = null;
        // When several dialogs have been shown, each showing AlertDialog in the list replaces the
        // previous one, so the last one listed wins. The assert fails if none is showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) {
                dialog = (AlertDialog) shown;
            }
        }
        assertNotNull(dialog);
        return dialog;
    }

    /** Presses a button of the alert dialog on show; returns the screen the program then starts, if any. */
    static Intent press(int button) throws Exception {
        shownAlert().getButton(button).performClick();
        // This Intent may be null when the press starts nothing. The 1.5-second wait also gives
        // the program time to show its next dialog before the next shownAlert call.
        return AppDriver.nextStarted(1500);
    }

    @Test
    public void exchangeAndUseAForumCard() throws Exception {
        Activity card = tapGoods(coinStore(), "加精卡");
        assertEquals(CardDetailActivity.class, card.getClass());
        View exchange = card.findViewById(R.id.card_detail_btn_status);
        // The returned Intent is discarded; the call serves only as a wait of up to 1.5 seconds
        // before the exchange button is tapped.
        AppDriver.nextStarted(1500);

        exchange.performClick();
        press(DialogInterface.BUTTON_POSITIVE);   // 确认 the price
        press(DialogInterface.BUTTON_POSITIVE);   // 立即使用 in the success dialog

        // The item row the exchange created is looked up by prodId 12. An isUse of 1 shows that
        // the 立即使用 press consumed it.
        JsonObject item = backend.store().find("usercenterMyItems", "prodId", "12");
        assertNotNull(item);
        assertEquals(1, item.get("isUse").getAsInt());
        // Exactly one score record of -50 for user 10001 shows the price was charged once.
        assertEquals(1, backend.store().select("usercenterScoreRecords", row -> "10001".equals(row.get("userId").getAsString())
                && row.get("zenvetiaAmount").getAsInt() == -50).size());
    }
}
