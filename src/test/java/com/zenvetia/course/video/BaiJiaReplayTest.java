package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baijiahulian.player.BJPlayerView;
import com.google.gson.JsonObject;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/**
 * A recorded BaiJia class opened from its route: replay token, the vendor's room data and command
 * file (its host resolved to the local backend), playback started, join recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiJiaReplayTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @After
    public void resolveVendorByDns() {
        System.clearProperty("baijia.resolve");
    }

    @Test
    public void replayLoadsRoomAndPlays() throws Exception {
        System.setProperty("baijia.resolve", "api.vendor.example=" + URI.create(backend.url("appapi")).getAuthority());
        backend.store().insert("courseLessons", PlayerDriver.lesson(697, "ixtavan", 4));

        Activity replay = PlayerDriver.open(PlayerDriver.signIn(), 697, IxtaVanPointVideoActivity.class);
        BJPlayerView player = replay.findViewById(R.id.activity_ixtavan_video_player);

        PlayerDriver.waitUntil(() -> player.isPlaying() && backend.store().find("courseJoinRecords", "teachUnitId", "697") != null, 8000);
        assertTrue(backend.calls().toString(), player.isPlaying());
        assertTrue(backend.calls().contains("POST appapi/playback/getPlayInfo"));
        assertTrue(backend.calls().contains("GET appapi/playback/files/69701-signal.json"));
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "697");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("2", record.get("statisticsType").getAsString());
    }
}
