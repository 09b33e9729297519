/*
 * Tests the lookup screen behind "/course/GoToVideoActivity". A route carrying
 * goto_video_course_id starts GoToVideoActivity, which looks the lesson up on the local backend.
 * It then either starts the player that fits the lesson's provider and status and finishes, or
 * finishes with a toast and starts nothing. One test follows a recorded BaiJia lesson into
 * IxtaVanPointVideoActivity and its replay token; the other reads the toasts for a lesson still
 * being recorded and for one outside the user's package.
 */
package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A teach unit opened from its route is looked up and the player of its vendor and state opens. */
@RunWith(RobolectricTestRunner.class)
public class GoToVideoTest {

    /**
     * Package prefix for the player activities, joined with a simple class name to compare against
     * a started intent's component class name.
     */
    private static final String PLAYERS = "com.zenvetia.course.ui.video.";

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void recordedBaiJiaClassOpensItsReplay() throws Exception {
        // a recorded (status 4) BaiJia class of package 301, which zhangsan owns
        backend.store().insert("courseLessons", PlayerDriver.lesson(699, "ixtavan", 4));
        Activity home = PlayerDriver.signIn();

        // Navigation only yields an intent: AppDriver.nextStarted picks it up within 2000 ms and
        // AppDriver.start creates the activity, so each hop of the route is driven by hand.
        ARouter.getInstance().build("/course/GoToVideoActivity").withInt("goto_video_course_id", 699).navigation(home);
        Intent goTo = AppDriver.nextStarted(2000);
        assertNotNull(goTo);
        assertEquals(PLAYERS + "GoToVideoActivity", goTo.getComponent().getClassName());
        Activity lookup = AppDriver.start(goTo);

        Intent player = AppDriver.nextStarted(4000);
        assertNotNull(backend.calls().toString(), player);
        assertEquals(PLAYERS + "IxtaVanPointVideoActivity", player.getComponent().getClassName());
        // The lookup must have finished itself once it handed the lesson to the player.
        assertTrue(lookup.isFinishing());

        AppDriver.start(player);
        // The started player fetches a replay token; its room id is the course id followed by
        // "01", as PlayerDriver.lesson sets playWebcastId, so 699 gives "69901".
        AppDriver.waitUntil(() -> backend.store().find("courseIxtavanReplayTokens", "teachUnitId", "699") != null, 4000);
        JsonObject token = backend.store().find("courseIxtavanReplayTokens", "teachUnitId", "699");
        assertNotNull(backend.calls().toString(), token);
        assertEquals("69901", token.get("roomId").getAsString());
    }

    @Test
    public void lessonBeingRecordedOrNotOwnedOpensNoPlayer() throws Exception {
        // 701: a Gensee class of package 301 still being recorded (status 3); 702: of package 999, not zhangsan's
        backend.store().insert("courseLessons", PlayerDriver.lesson(701, "gensee", 3));
        JsonObject notOwned = PlayerDriver.lesson(702, "gensee", 4);
        notOwned.addProperty("packageId", 999);
        backend.store().insert("courseLessons", notOwned);
        Activity home = PlayerDriver.signIn();

        assertEquals("课程正在录制中，请稍后在看", openExpectingNoPlayer(home, 701));
        assertEquals("好像不是你的课程，快去看看其他内容", openExpectingNoPlayer(home, 702));
    }

    /** Opens the lesson by its route; the lookup must close without a player. Returns its toast. */
    private static String openExpectingNoPlayer(Activity from, int courseId) throws Exception {
        // The helper runs twice in one test, so resetting first makes getTextOfLatestToast return
        // only this lookup's toast.
        ShadowToast.reset();
        ARouter.getInstance().build("/course/GoToVideoActivity").withInt("goto_video_course_id", courseId).navigation(from);
        Activity lookup = AppDriver.start(AppDriver.nextStarted(2000));
        AppDriver.waitUntil(lookup::isFinishing, 3000);
        assertTrue(lookup.isFinishing());
        // No intent started within 300 ms after the lookup finished shows that no player was
        // opened.
        assertNull(AppDriver.nextStarted(300));
        return ShadowToast.getTextOfLatestToast();
    }
}
