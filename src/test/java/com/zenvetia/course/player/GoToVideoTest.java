package com.zenvetia.course.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A teach unit opened from its route is looked up and the player of its vendor and state opens. */
@RunWith(RobolectricTestRunner.class)
public class GoToVideoTest {

    private static final String PLAYERS = "com.zenvetia.course.ui.video.";

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void recordedBaiJiaClassOpensItsReplay() throws Exception {
        // a recorded (status 4) BaiJia class of package 301, which zhangsan owns
        JsonObject lesson = new JsonObject();
        lesson.addProperty("courseId", 699);
        lesson.addProperty("moduleId", 402);
        lesson.addProperty("packageId", 301);
        lesson.addProperty("courseLiveStatus", 4);
        lesson.addProperty("courseName", "现金流量表");
        lesson.addProperty("productionName", "财务报表");
        lesson.addProperty("liveProvider", "ixtavan");
        lesson.addProperty("playWebcastId", "69901");
        lesson.addProperty("courseOnShowId", "69901");
        lesson.addProperty("quizzesGroupId", "");
        backend.store().insert("courseLessons", lesson);

        Activity home = AppDriver.launch(1500);
        if (home instanceof ZenvetiaSignInActivity) {
            home = AppDriver.signIn(home, "zhangsan", "zs123456", 2000);
        }
        assertEquals(HomeActivity.class, home.getClass());

        ARouter.getInstance().build("/course/GoToVideoActivity").withInt("goto_video_course_id", 699).navigation(home);
        Intent goTo = AppDriver.nextStarted(2000);
        assertNotNull(goTo);
        assertEquals(PLAYERS + "GoToVideoActivity", goTo.getComponent().getClassName());
        Activity lookup = AppDriver.start(goTo);

        Intent player = AppDriver.nextStarted(4000);
        assertNotNull(backend.calls().toString(), player);
        assertEquals(PLAYERS + "IxtaVanPointVideoActivity", player.getComponent().getClassName());
        assertTrue(lookup.isFinishing());

        AppDriver.start(player);
        long end = System.currentTimeMillis() + 4000;
        while (backend.store().find("courseIxtavanReplayTokens", "teachUnitId", "699") == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        JsonObject token = backend.store().find("courseIxtavanReplayTokens", "teachUnitId", "699");
        assertNotNull(backend.calls().toString(), token);
        assertEquals("69901", token.get("roomId").getAsString());
    }

    @Test
    public void lessonBeingRecordedOrNotOwnedOpensNoPlayer() throws Exception {
        // 701: a Gensee class of package 301 still being recorded (status 3); 702: of package 999, not zhangsan's
        JsonObject recording = lesson(701, 301, 3);
        backend.store().insert("courseLessons", recording);
        backend.store().insert("courseLessons", lesson(702, 999, 4));

        Activity home = AppDriver.launch(1500);
        if (home instanceof ZenvetiaSignInActivity) {
            home = AppDriver.signIn(home, "zhangsan", "zs123456", 2000);
        }

        assertEquals("课程正在录制中，请稍后在看", openExpectingNoPlayer(home, 701));
        assertEquals("好像不是你的课程，快去看看其他内容", openExpectingNoPlayer(home, 702));
    }

    private static JsonObject lesson(int courseId, int packageId, int liveStatus) {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("courseId", courseId);
        lesson.addProperty("moduleId", 402);
        lesson.addProperty("packageId", packageId);
        lesson.addProperty("courseLiveStatus", liveStatus);
        lesson.addProperty("courseName", "所有者权益变动表");
        lesson.addProperty("liveProvider", "gensee");
        lesson.addProperty("courseOnShowId", courseId + "01");
        return lesson;
    }

    /** Opens the lesson by its route; the lookup must close without a player. Returns its toast. */
    private static String openExpectingNoPlayer(Activity from, int courseId) throws Exception {
        ShadowToast.reset();
        ARouter.getInstance().build("/course/GoToVideoActivity").withInt("goto_video_course_id", courseId).navigation(from);
        Activity lookup = AppDriver.start(AppDriver.nextStarted(2000));
        long end = System.currentTimeMillis() + 3000;
        while (!lookup.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(lookup.isFinishing());
        assertNull(AppDriver.nextStarted(300));
        return ShadowToast.getTextOfLatestToast();
    }
}
