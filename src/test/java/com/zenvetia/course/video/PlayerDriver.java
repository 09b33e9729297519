package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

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
