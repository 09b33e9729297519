package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A BaiJia class on air, opened from its route: sign for its room, entry through the SDK, join record. */
@RunWith(RobolectricTestRunner.class)
public class BaiJiaLiveTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void liveClassJoinsAndIsRecorded() throws Exception {
        backend.store().insert("courseLessons", PlayerDriver.lesson(695, "ixtavan", 1));

        Activity live = PlayerDriver.open(PlayerDriver.signIn(), 695, IxtaVanOnliveVideoActivity.class);

        AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "695") != null, 5000);
        JsonObject sign = backend.store().find("courseIxtavanSigns", "teachUnitId", "695");
        assertNotNull(backend.calls().toString(), sign);
        assertEquals("69501", sign.get("roomId").getAsString());
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "695");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("1", record.get("statisticsType").getAsString());
        assertEquals(sign.get("userNumber").getAsString(), record.get("userId").getAsString());
        // a page change puts the teacher window back under the video, clear of the tabs below it
        ViewPager pages = live.findViewById(R.id.activity_ixtavan_video_viewpager);
        PlayerDriver.tap(live, R.id.activity_ixtavan_video_tab_quizz);
        assertEquals(1, pages.getCurrentItem());
        PlayerDriver.tap(live, R.id.activity_ixtavan_video_tab_chat);
        assertEquals(0, pages.getCurrentItem());
        PlayerDriver.closesAndReopens(live, R.id.activity_ixtavan_video_rl_window_layout,
                R.id.activity_ixtavan_video_close_teacher, R.id.activity_ixtavan_video_open_teacher_window_image);
        // 评价: four stars and 提交 keep the score under this lesson's own id
        PlayerDriver.rate(live, R.id.activity_ixtavan_video_tab_feedback, 4);
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("liveScoreRecords", "teachUnitId", "695") != null, 3000));
    }
}
