package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Gensee class on air, opened from its route: the room is joined through the SDK and the join recorded; its tabs and lines. */
@RunWith(RobolectricTestRunner.class)
public class GenseeLiveTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void liveClassJoinsAndIsRecorded() throws Exception {
        backend.store().insert("courseLessons", PlayerDriver.lesson(696, "gensee", 1));

        Activity live = PlayerDriver.open(PlayerDriver.signIn(), 696, GenseeOnliveVideoActivity.class);
        AppDriver.onWifi(live);

        AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "696") != null, 5000);
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "696");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("1", record.get("statisticsType").getAsString());
        assertEquals("10001", record.get("userId").getAsString());
        // joined: the "class is about to start" panel is gone
        assertEquals(View.GONE, live.findViewById(R.id.activity_gensee_video_layout).getVisibility());
        // the panel tabs turn the pager under a finger, the video windows lying clear of them
        ViewPager pages = live.findViewById(R.id.activity_gensee_video_viewpager);
        PlayerDriver.tap(live, R.id.activity_gensee_video_tab_feedback);
        assertEquals(2, pages.getCurrentItem());
        PlayerDriver.tap(live, R.id.activity_gensee_video_tab_chat);
        assertEquals(0, pages.getCurrentItem());
        // the teacher's floating window closes by its mark and the reopen image brings it back
        PlayerDriver.closesAndReopens(live, R.id.activity_gensee_video_rl_window_layout,
                R.id.activity_gensee_video_close_teacher, R.id.activity_gensee_video_open_teacher_window_image);

        // 线路 → 电信: the room joins again on that line, which confirms the switch
        live.findViewById(R.id.fragment_video_float_rl_xianlu).performClick();
        assertTrue(AppDriver.waitUntil(() -> live.findViewById(R.id.choose_line_layout).isShown(), 2000));
        live.findViewById(R.id.choose_line_ctc_land).performClick();
        TextView hint = live.findViewById(R.id.activity_gensee_video_tx_show_choose);
        assertTrue(hint.getText().toString(), AppDriver.waitUntil(() -> "您已成功切换到电信".equals(hint.getText().toString()), 3000));
    }

    @Test
    public void chatLineWithAGreaterThanSignIsSentAndShown() throws Exception {
        backend.store().insert("courseLessons", PlayerDriver.lesson(696, "gensee", 1));
        Activity live = PlayerDriver.open(PlayerDriver.signIn(), 696, GenseeOnliveVideoActivity.class);
        AppDriver.onWifi(live);
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "696") != null, 5000));

        // "3>2" typed and sent: the room takes it and the line comes into the chat
        ((EditText) live.findViewById(R.id.fragment_video_chatroom_et_message)).setText("3>2");
        live.findViewById(R.id.fragment_video_chatroom_btn_send).performClick();
        ListView chat = live.findViewById(R.id.fragment_video_chatroom_listview);
        assertTrue(AppDriver.waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1, 3000));
        assertEquals("3>2", ((GenseeChatEntity) chat.getAdapter().getItem(0)).getRich());
    }
}
