package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Talk-fun class on air, opened from its route: token, join through the SDK, join record. */
@RunWith(RobolectricTestRunner.class)
public class TalkfunLiveTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void liveClassJoinsAndIsRecorded() throws Exception {
        backend.store().insert("courseLessons", PlayerDriver.lesson(698, "talk-fun", 1));

        Activity live = PlayerDriver.open(PlayerDriver.signIn(), 698, ZalreRexOnliveVideoActivity.class);
        PlayerDriver.onWifi(live);

        PlayerDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "698") != null, 5000);
        JsonObject token = backend.store().find("courseTalkfunTokens", "teachUnitId", "698");
        assertNotNull(backend.calls().toString(), token);
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "698");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("1", record.get("statisticsType").getAsString());
        assertEquals(token.get("userId").getAsString(), record.get("userId").getAsString());
    }
}
