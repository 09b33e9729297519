/*
 * Covers the page of unanswered posts, reached two ways: from the coin page's list of ways to
 * earn, and by its router path. The first case checks which posts the page lists and the count it
 * shows. The second toggles a praise with a row's thumb, then opens the post from the row's reply
 * count. After each tap it checks the local store or the started Intent.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.bbs.top.BBSActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.rob.HomeRobSofaActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsRobSofaTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * The coin page's ways to earn hold "抢沙发", which opens the page: it lists the posts nobody
     * has answered yet.
     */
    @Test
    public void coinPageOpensTheUnansweredPosts() throws Exception {
        Activity home = BbsScreens.signInToHome();
        // Switches to the mine tab, which holds the coin amount entry.
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        // waitForView gives the tab up to three seconds to build the entry before it is tapped.
        AppDriver.waitForView(home, R.id.layout_amount, 3000).performClick();
        Activity coin = AppDriver.start(AppDriver.nextStarted(3000));
        // the ways to earn open once the page has the account's records
        assertTrue(AppDriver.waitUntil(() -> backend.calls().contains(
                "POST NET_ZENVETIA_DOMAIN/mobile_um/score_system/getScoreRecordList"), 4000));
        // The request is logged before its response is handled, so half a second more lets the
        // page take in the records.
        AppDriver.nextStarted(500);
        coin.findViewById(R.id.ll_obtain_mode).performClick();
        Activity ways = AppDriver.start(AppDriver.nextStarted(2000));
        View rows = ways.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(rows, "抢沙发", 4000));
        BbsScreens.rowWithText(rows, "抢沙发").performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(HomeRobSofaActivity.class.getName(), next.getComponent().getClassName());
        Activity sofa = AppDriver.start(next);
        View root = sofa.getWindow().getDecorView();
        // 周末去爬了香山 and 三段式 must both show and 刚加入研发中心 must not, since only unanswered posts are
        // listed.
        assertTrue(BbsScreens.waitForText(root, "周末去爬了香山", 5000));
        assertTrue(BbsScreens.texts(root).toString().contains("三段式"));
        assertFalse(BbsScreens.texts(root).toString().contains("刚加入研发中心"));
        // The count view must read 2, the number of unanswered posts the page lists.
        assertEquals("2", ((TextView) sofa.findViewById(R.id.activity_robo_sofa_num)).getText().toString());
    }

    /** The thumb on a row praises the post and takes it back; "抢沙发" opens the post to answer it. */
    @Test
    public void praiseTogglesAndSofaOpensThePost() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/robsofa").navigation(home);
        Activity sofa = AppDriver.start(AppDriver.nextStarted(2000));
        View root = sofa.getWindow().getDecorView();
        assertTrue(BbsScreens.waitForText(root, "周末去爬了香山", 5000));
        // newest first: the first row is post 4
        TextView thumb = (TextView) BbsScreens.viewsWithId(root, R.id.item_section_info_post_user_tv_share).get(0);
        thumb.performClick();
        AppDriver.nextStarted(1500);
        // After praising, the thumb shows the praise count 1 in place of its label.
        assertEquals("1", thumb.getText().toString());
        assertNotNull(backend.store().find("bbsPraises", praiseOf(4)));
        thumb.performClick();
        AppDriver.nextStarted(1500);
        // Taking the praise back returns the thumb to its 赞 label and removes the stored row.
        assertEquals("赞", thumb.getText().toString());
        assertNull(backend.store().find("bbsPraises", praiseOf(4)));

        // The top row's reply count opens that post in BBSActivity, where it can be answered.
        BbsScreens.viewsWithId(root, R.id.item_section_info_post_user_tv_msgcount).get(0).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(BBSActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppDriver.start(next);
        assertTrue(BbsScreens.waitForText(detail.getWindow().getDecorView(), "周末去爬了香山", 5000));
    }

    /**
     * Matches praise rows of user 10001 on the given post.
     */
    private static java.util.function.Predicate<com.google.gson.JsonObject> praiseOf(int postMasterId) {
        return row -> "10001".equals(row.get("userId").getAsString())
                && row.get("postMasterId").getAsInt() == postMasterId;
    }
}
