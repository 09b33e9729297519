/*
 * Opens the coin page from the Mine tab and then its list of ways to earn coins. It finds the
 * forum-post row by its title and checks that tapping it starts the forum's BBSActivity with the
 * compose fragment named in its fragment extra.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.ZenvetiaAmountRecordActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coin page's ways to earn coins: a forum task opens the forum's compose page. */
@RunWith(RobolectricTestRunner.class)
public class AmountRecordTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Polls list's current children for one whose R.id.signin text equals name, pausing about 100
     * ms between passes until millis have run out, and returns that row or null. Only rows already
     * laid out as children are searched.
     */
    static View row(RecyclerView list, String name, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.signin);
                if (title != null && name.equals(title.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
            // The result is dropped; the call only gives the list time to load and lay out between
            // passes.
            AppDriver.nextStarted(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void postTaskOpensTheForumComposer() throws Exception {
        Activity home = MineTabTest.minePage();
        Activity coin = PersonalSettingTest.open(home, R.id.layout_amount);
        // Gives the coin page's own requests time to finish before the next page is opened from
        // it.
        AppDriver.nextStarted(1500);

        Activity ways = PersonalSettingTest.open(coin, R.id.ll_obtain_mode);
        assertEquals(ZenvetiaAmountRecordActivity.class, ways.getClass());
        View post = row(ways.findViewById(R.id.coinList), "发表帖子", 4000);
        assertNotNull(post);
        post.performClick();
        Intent forum = AppDriver.nextStarted(2000);
        assertNotNull(forum);
        // The forum activity is checked by its class name string rather than by a class literal.
        assertEquals("com.zenvetia.bbs.top.BBSActivity", forum.getComponent().getClassName());
        assertEquals("SectionSendPostFragment", forum.getStringExtra("fragment"));
    }
}
