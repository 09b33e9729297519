package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenvetia.core.greendao.daoutils.CourseEntityUtil;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A Talk-fun class that is on air, opened with the intent the teach-unit lookup (GoToVideoActivity)
 * builds for it: token, join through the SDK, join record.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkfunLiveTest {

    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start(0);
        backend.configureApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void liveClassJoinsAndIsRecorded() throws Exception {
        // a Talk-fun class of package 301 (zhangsan's), on air now (status 1)
        JsonObject lesson = new JsonObject();
        lesson.addProperty("courseId", 698);
        lesson.addProperty("moduleId", 402);
        lesson.addProperty("packageId", 301);
        lesson.addProperty("courseLiveStatus", 1);
        lesson.addProperty("courseName", "利润表");
        lesson.addProperty("productionName", "财务报表");
        lesson.addProperty("liveProvider", "talk-fun");
        lesson.addProperty("playWebcastId", "69801");
        lesson.addProperty("courseOnShowId", "69801");
        lesson.addProperty("quizzesGroupId", "");
        backend.store().insert("courseLessons", lesson);

        Activity home = AppDriver.launch(1500);
        if (home instanceof ZenvetiaSignInActivity) {
            home = AppDriver.signIn(home, "zhangsan", "zs123456", 2000);
        }
        assertEquals(HomeActivity.class, home.getClass());

        Activity live = AppDriver.start(ZalreRexOnliveVideoActivity.newIntent(home,
                CourseEntityUtil.fromJson(new JSONObject(lesson.toString())), 1));

        // the device is on Wi-Fi: the connectivity broadcast lets the player fetch its token
        ConnectivityManager cm = (ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        long end = System.currentTimeMillis() + 5000;
        while (backend.store().find("courseJoinRecords", "teachUnitId", "698") == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        JsonObject token = backend.store().find("courseTalkfunTokens", "teachUnitId", "698");
        assertNotNull(backend.calls().toString(), token);
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "698");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("1", record.get("statisticsType").getAsString());
        assertEquals(token.get("userId").getAsString(), record.get("userId").getAsString());
    }
}
