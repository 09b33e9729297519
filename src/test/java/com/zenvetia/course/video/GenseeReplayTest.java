/*
 * Drives a recorded Gensee lesson end to end under Robolectric: PlayerDriver.recorded stores
 * lesson 694 with a 19:00-20:00 slot yesterday and one chat line, and sets "host.resolve" so
 * vod.site.example reaches the local backend. The test then opens the player through the route,
 * waits for the hour, the moving clock and the chat line, and checks the join record.
 */
package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A recorded Gensee class opened from its route: the replay site (vod.site.example, pointed at the
 * backend) finds the lesson's recording, which plays with its clock and chat; the join is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class GenseeReplayTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * System properties are shared by the whole JVM, so clearing the host mapping after each test
     * keeps it from reaching later tests.
     */
    @After
    public void resolveHostsByDns() {
        System.clearProperty("host.resolve");
    }

    @Test
    public void replayPlaysWithClockAndChatAndIsRecorded() throws Exception {
        PlayerDriver.recorded(backend, 694, "gensee", "vod.site.example");

        Activity replay = PlayerDriver.open(PlayerDriver.signIn(), 694, GenseePointVideoActivity.class);
        AppDriver.onWifi(replay);

        PlayerDriver.playsRecording(replay);
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "694");
        assertNotNull(backend.calls().toString(), record);
        // The live tests expect "1" here, so "2" marks a join made through a replay.
        assertEquals("2", record.get("statisticsType").getAsString());
        assertEquals("10001", record.get("userId").getAsString());
        PlayerDriver.closesAndReopens(replay, R.id.activity_gensee_video_rl_window_layout,
                R.id.activity_gensee_video_close_teacher, R.id.activity_gensee_video_open_teacher_window_image);
    }
}
