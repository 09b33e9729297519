/*
 * Checks three pages beside the coin entry. The coin page opened from the Mine tab must show the
 * user's account total from the backend and call getUserCurrentAccount. The question icon in the
 * coin page's header must open the coin instructions, and the Mine tab's store entry must open the
 * store page with its title and empty view.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.ZenvetiaCoinActivity;
import com.zenvetia.usercenter.activity.ZenvetiaCurrencyInstructionsActivity;
import com.zenvetia.usercenter.activity.ZenvetiaStoreActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coin page, opened from the Mine tab's coin entry, and the pages beside it. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void coinPageShowsTheAccountTotal() throws Exception {
        Activity home = MineTabTest.minePage();
        Activity coin = PersonalSettingTest.open(home, R.id.layout_amount);
        assertEquals(ZenvetiaCoinActivity.class, coin.getClass());

        TextView total = coin.findViewById(R.id.tv_total_coin);
        // Polls up to four seconds for the expected total, since the text may not be set yet when
        // the page opens; the assertion after it reports the actual text if it never arrives.
        AppDriver.runUntil(() -> "107".equals(total.getText().toString()), 4000);
        // the records of zhangsan in usercenterScoreRecords.json add up to 107
        assertEquals("107", total.getText().toString());
        assertTrue(backend.calls().contains(
                "POST NET_ZENVETIA_DOMAIN/mobile_um/score_system/getUserCurrentAccount.action"));
    }

    @Test
    public void askIconOpensTheCoinInstructions() throws Exception {
        Activity coin = GoodsCardTest.coinStore();
        // The help icon is the right-hand image in the coin page's header.
        Activity help = PersonalSettingTest.open(coin, R.id.headerRightImage);
        assertEquals(ZenvetiaCurrencyInstructionsActivity.class, help.getClass());

        TextView title = help.findViewById(R.id.actionbarTitle);
        // The expected title comes from the string resource rather than a literal, so the check
        // holds whatever the resource's wording.
        assertEquals(help.getString(R.string.zenvetia_currency_instructions), title.getText().toString());
    }

    @Test
    public void storeEntryOpensTheStorePage() throws Exception {
        Activity home = MineTabTest.minePage();
        Activity store = PersonalSettingTest.open(home, R.id.layout_kcstore);
        assertEquals(ZenvetiaStoreActivity.class, store.getClass());

        // Same as the title check above: the store's expected title is read from its string
        // resource.
        assertEquals(store.getString(R.string.my_store_text),
                ((TextView) store.findViewById(R.id.actionbarTitle)).getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.ll_empty_view).getVisibility());
    }
}
