package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.view.CustomRatingBar;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import java.net.URI;

/** What the player tests do as the user: sign in, open a lesson by its route, be on Wi-Fi, wait. */
final class PlayerDriver {

    private PlayerDriver() {
    }

    /** A lesson of package 301 (zhangsan's) as the course data holds it. */
    static JsonObject lesson(int courseId, String provider, int liveStatus) {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("courseId", courseId);
        lesson.addProperty("moduleId", 402);
        lesson.addProperty("packageId", 301);
        lesson.addProperty("courseLiveStatus", liveStatus);
        lesson.addProperty("courseName", "利润表");
        lesson.addProperty("productionName", "财务报表");
        lesson.addProperty("liveProvider", provider);
        lesson.addProperty("playWebcastId", courseId + "01");
        lesson.addProperty("courseOnShowId", courseId + "01");
        lesson.addProperty("quizzesGroupId", "");
        return lesson;
    }

    /**
     * A lesson recorded yesterday from 19:00 to 20:00, with lisi's "老师好" in its room's chat one
     * second in; the test points host (the provider's replay service) at the backend.
     */
    static void recorded(LocalBackend backend, int courseId, String provider, String host) {
        System.setProperty("host.resolve", host + "=" + URI.create(backend.url(host)).getAuthority());
        JsonObject lesson = lesson(courseId, provider, 4);
        lesson.addProperty("dayOffset", -1);
        lesson.addProperty("attendClassTime", "19:00-20:00");
        backend.store().insert("courseLessons", lesson);
        JsonObject from = new JsonObject();
        from.addProperty("number", "lisi");
        from.addProperty("name", "李四");
        JsonObject line = new JsonObject();
        line.addProperty("roomId", courseId + "01");
        line.addProperty("offset", 1);
        line.addProperty("content", "老师好");
        line.add("from", from);
        backend.store().insert("liveReplayChats", line);
    }

    /** The replay shows the recording's hour, its clock moves, and lisi's line comes into its chat. */
    static void playsRecording(Activity replay) throws InterruptedException {
        playsHour(replay);
        ListView chat = replay.findViewById(R.id.fragment_video_chatroom_listview);
        assertTrue(AppDriver.runUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1, 3000));
        assertEquals("老师好", ((GenseeChatEntity) chat.getAdapter().getItem(0)).getRich());
    }

    /** The replay shows the recording's hour (19:00 to 20:00) and its clock moves. */
    static void playsHour(Activity replay) throws InterruptedException {
        assertTrue(AppDriver.runUntil(() -> "/01:00:00".equals(text(replay, R.id.fragment_video_float_tv_fulltime)), 5000));
        assertTrue(AppDriver.runUntil(() -> text(replay, R.id.fragment_video_float_tv_curtime).compareTo("00:02") >= 0, 5000));
    }

    /** A finger's tap on the middle of the view id, the screen settled: it goes to whatever lies on top there. */
    static void tap(Activity screen, int id) throws InterruptedException {
        tap(screen.getWindow(), id);
    }

    /** The same in a window of its own, e.g. a dialog's. */
    static void tap(Window screen, int id) throws InterruptedException {
        AppDriver.waitUntil(() -> false, 100);
        AppDriver.tap(screen.findViewById(id));
        AppDriver.waitUntil(() -> false, 100);
    }

    /**
     * A finger on the window shows its close mark; one near the mark's outer corner (2dp inside)
     * closes the window and the page shows its reopen image, a finger on which brings the window back.
     */
    static void closesAndReopens(Activity player, int window, int mark, int reopen) throws InterruptedException {
        View shown = player.findViewById(window);
        tap(player, window);
        View close = player.findViewById(mark);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        float inside = 2 * player.getResources().getDisplayMetrics().density;
        AppDriver.tap(close.getRootView(), at[0] + close.getWidth() - inside, at[1] + close.getHeight() - inside);
        AppDriver.waitUntil(() -> false, 100);
        assertEquals(View.GONE, shown.getVisibility());
        assertTrue(player.findViewById(reopen).isShown());
        tap(player, reopen);
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    /** Lets a sliding page come to rest (600 ms at most) and draws the screen, as the device does each frame. */
    static void settle(Activity screen) throws InterruptedException {
        AppDriver.waitUntil(() -> false, 600);
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Opens 评价 by its tab, taps its star-th star, scrolls 提交 into the page's view and taps it. */
    static void rate(Activity screen, int feedbackTab, int star) throws InterruptedException {
        tap(screen, feedbackTab);
        settle(screen);
        CustomRatingBar stars = screen.findViewById(R.id.fragment_video_feedback_sumbit_ratingbar);
        AppDriver.tap(stars.getChildAt(star - 1));
        assertTrue(AppDriver.waitUntil(() -> stars.getStar() == star, 1000));
        View submit = screen.findViewById(R.id.fragment_video_feedback_sumbit_btn);
        submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
        AppDriver.tap(submit);
    }

    /** The text the screen shows in the view id, "" while it shows none. */
    private static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** Starts the program, signs zhangsan in and returns the home screen. */
    static Activity signIn() throws Exception {
        Activity home = AppDriver.launch(1500);
        if (home instanceof ZenvetiaSignInActivity) {
            home = AppDriver.signIn(home, "zhangsan", "zs123456", 2000);
        }
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Opens the lesson through "/course/GoToVideoActivity"; returns the player it opened, started. */
    static Activity open(Activity from, int courseId, Class<? extends Activity> player) throws Exception {
        ARouter.getInstance().build("/course/GoToVideoActivity").withInt("goto_video_course_id", courseId).navigation(from);
        Intent goTo = AppDriver.nextStarted(2000);
        assertNotNull(goTo);
        AppDriver.start(goTo);
        Intent next = AppDriver.nextStarted(4000);
        assertNotNull("the lookup opened no player", next);
        assertEquals(player.getName(), next.getComponent().getClassName());
        return AppDriver.start(next);
    }
}
