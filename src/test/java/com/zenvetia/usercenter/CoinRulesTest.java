/*
 * Checks rules the coin pages apply to backend data. Seeded score rules must leave the list of
 * ways to earn unchanged, records with a zero coin amount are left out, and a spend shows as a
 * negative number. Exchanging goods the balance cannot cover shows a refusal toast and stores no
 * item. Rows are inserted into the backend store before the screens that read them are opened.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the coin page: which ways to earn are listed, which records show, refusals. */
@RunWith(RobolectricTestRunner.class)
public class CoinRulesTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The text of view id in each row the list's adapter makes, once it holds rows rows. */
    @SuppressWarnings("unchecked")
    private static List<String> column(RecyclerView list, int id, int rows) throws Exception {
        // Waits up to four seconds for the adapter to report at least rows items; the loop then
        // reads every item, which may be more than rows.
        AppDriver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows, 4000);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a fresh holder bound off-screen, so texts come from every item and
            // not only from the rows the list has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Builds an object from alternating name and value strings, so every value is stored as a
     * string; for example row("a", "1", "b", "2") gives {"a":"1","b":"2"}, and an odd count throws
     * on the last name.
     */
    private JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void signRulesShowAsOneAndHiddenRulesAreLeftOut() throws Exception {
        // Two RT_PORTAL rules with maxCount 1 are seeded; the expected list shows them adding no
        // entry beyond the single sign entry.
        backend.store().insert("usercenterScoreRules", row("ruleCode", "SIGN_SERIES", "ruleName", "连续签到",
                "ruleType", "RT_PORTAL", "maxCount", "1", "isOperation", "NO", "zenvetiaAmount", "10"));
        backend.store().insert("usercenterScoreRules", row("ruleCode", "PORTAL_SET_SIGN", "ruleName", "设置签名",
                "ruleType", "RT_PORTAL", "maxCount", "1", "isOperation", "NO", "zenvetiaAmount", "2"));
        Activity coin = GoodsCardTest.coinStore();
        // Gives the coin page's requests time to finish before the ways page is opened from it.
        AppDriver.nextStarted(1000);
        Activity ways = PersonalSettingTest.open(coin, R.id.ll_obtain_mode);

        // The six titles are compared as an ordered list, so both which ways are listed and their
        // order are checked.
        assertEquals(Arrays.asList("签到", "发表帖子", "回复帖子", "观看课程", "完成题库练习", "抢沙发"),
                column(ways.findViewById(R.id.coinList), R.id.signin, 6));
    }

    @Test
    public void recordsLeaveOutZeroAmountsAndShowSpends() throws Exception {
        // A like record worth 1 experience and 0 coins, which the record list must leave out.
        backend.store().insert("usercenterScoreRecords", row("userId", "10001", "ruleCode", "SHEQU_LIKED",
                "ruleName", "帖子被赞", "ruleType", "RT_SHEQU", "experience", "1", "zenvetiaAmount", "0",
                "createTime", "2026-01-02 10:00:00"));
        // A spend of -30 coins, which the record list must show with its minus sign.
        backend.store().insert("usercenterScoreRecords", row("userId", "10001", "ruleCode", "CONVERT_ITEM",
                "ruleName", "兑换置顶卡", "ruleType", "RT_PORTAL", "experience", "0", "zenvetiaAmount", "-30",
                "createTime", "2026-01-03 10:00:00"));
        Activity coin = GoodsCardTest.coinStore();
        AppDriver.nextStarted(1000);
        Activity records = PersonalSettingTest.open(coin, R.id.ll_record);

        RecyclerView list = records.findViewById(R.id.coinList);
        List<String> names = column(list, R.id.signin, 5);
        // The whole list of names is the failure message, so a failing check prints what the list
        // did hold.
        assertEquals(names.toString(), -1, names.indexOf("帖子被赞"));
        // Both columns are read from the same adapter order, so the index found in names picks the
        // matching row's amount.
        assertEquals("-30", column(list, R.id.increasedCoin, 5).get(names.indexOf("兑换置顶卡")));
    }

    @Test
    public void exchangeBeyondTheBalanceIsRefused() throws Exception {
        Activity card = GoodsCardTest.tapGoods(GoodsCardTest.coinStore(), "置顶卡");
        AppDriver.nextStarted(1500);
        card.findViewById(R.id.card_detail_btn_status).performClick();
        // The positive button of the confirm dialog is what sends the exchange request.
        GoodsCardTest.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The refusal is shown in the core module's toast view, searched for inside card.
        TextView toast = AppDriver.waitForView(card, com.zenvetia.core.R.id.toast_message, 2000);
        assertEquals("尚德元不足", toast.getText().toString());
        // No usercenterMyItems row with prodId 11 exists afterwards, so the refused exchange
        // stored nothing.
        assertNull(backend.store().find("usercenterMyItems", "prodId", "11"));
    }
}
