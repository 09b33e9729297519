package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recorded Talk-fun class opened from its route: replay token, playback through the SDK with its clock and chat, join record. */
@RunWith(RobolectricTestRunner.class)
public class TalkfunReplayTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @After
    public void resolveHostsByDns() {
        System.clearProperty("host.resolve");
    }

    @Test
    public void replayJoinsAndIsRecorded() throws Exception {
        // the SDK's replay cloud, pointed at the backend, tells the replay the token is for
        PlayerDriver.recorded(backend, 697, "talk-fun", "playback.zalrerex.example");

        Activity replay = PlayerDriver.open(PlayerDriver.signIn(), 697, ZalreRexPointVideoActivity.class);
        AppDriver.onWifi(replay);

        // its length and moving clock, and its chat as the clock passes it
        PlayerDriver.playsRecording(replay);

        AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "697") != null, 5000);
        JsonObject token = backend.store().find("courseTalkfunTokens", "teachUnitId", "697");
        assertNotNull(backend.calls().toString(), token);
        assertEquals("1", token.get("joinType").getAsString());
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "697");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("2", record.get("statisticsType").getAsString());
        assertEquals(token.get("userId").getAsString(), record.get("userId").getAsString());
        // the panel tabs turn the pager under a finger, the teacher window lying clear of them
        ViewPager pages = replay.findViewById(R.id.activity_zalrerex_video_viewpager);
        PlayerDriver.tap(replay, R.id.activity_zalrerex_video_tab_quizz);
        assertEquals(1, pages.getCurrentItem());
        PlayerDriver.tap(replay, R.id.activity_zalrerex_video_tab_chat);
        assertEquals(0, pages.getCurrentItem());
    }
}
