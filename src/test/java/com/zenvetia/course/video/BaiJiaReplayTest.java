package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.baijiahulian.player.BJPlayerView;
import com.google.gson.JsonObject;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A recorded BaiJia class opened from its route: replay token, the vendor's room data and command
 * file (its host resolved to the local backend), playback of the replay's length started, join recorded.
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
        JsonObject lesson = PlayerDriver.lesson(697, "ixtavan", 4);
        // recorded yesterday from 19:00 to 20:00
        lesson.addProperty("dayOffset", -1);
        lesson.addProperty("attendClassTime", "19:00-20:00");
        backend.store().insert("courseLessons", lesson);

        Activity replay = PlayerDriver.open(PlayerDriver.signIn(), 697, IxtaVanPointVideoActivity.class);
        BJPlayerView player = replay.findViewById(R.id.activity_ixtavan_video_player);
        // the player takes the replay's hour from the room's play info
        PlayerDriver.playsHour(replay);

        AppDriver.waitUntil(() -> player.isPlaying() && backend.store().find("courseJoinRecords", "teachUnitId", "697") != null, 8000);
        assertTrue(backend.calls().toString(), player.isPlaying());
        assertTrue(backend.calls().contains("POST appapi/playback/getPlayInfo"));
        assertTrue(backend.calls().contains("GET appapi/playback/files/69701-signal.json"));
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "697");
        assertNotNull(backend.calls().toString(), record);
        assertEquals("2", record.get("statisticsType").getAsString());
        PlayerDriver.closesAndReopens(replay, R.id.activity_ixtavan_video_rl_window_layout,
                R.id.activity_ixtavan_video_close_teacher, R.id.activity_ixtavan_video_open_teacher_window_image);
    }

    /**
     * The recorded chat comes down with the room's data and shows as the replay reaches each line;
     * the stars of 评价 take a finger, and after a seek the danmaku goes on.
     */
    @Test
    public void replayShowsRecordedChat() throws Exception {
        System.setProperty("baijia.resolve", "api.vendor.example=" + URI.create(backend.url("appapi")).getAuthority());
        JsonObject lesson = PlayerDriver.lesson(692, "ixtavan", 4);
        lesson.addProperty("dayOffset", -1);
        lesson.addProperty("attendClassTime", "19:00-19:01");
        backend.store().insert("courseLessons", lesson);
        backend.store().insert("liveReplayChats", chatLine("老师好", 0, "lisi"));
        backend.store().insert("liveReplayChats", chatLine("这题选B", 2, "wangwu"));
        backend.store().insert("liveReplayChats", chatLine("还在吗", 34, "lisi"));

        Activity replay = PlayerDriver.open(PlayerDriver.signIn(), 692, IxtaVanPointVideoActivity.class);
        ListView chat = replay.findViewById(R.id.fragment_video_chatroom_listview);

        AppDriver.waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2, 15000);
        assertTrue(backend.calls().toString(), backend.calls().contains("GET appapi/playback/files/69201-chat_0.json"));
        assertEquals(2, chat.getAdapter().getCount());
        GenseeChatEntity first = (GenseeChatEntity) chat.getAdapter().getItem(0);
        assertEquals("老师好", first.getRich());
        assertEquals("lisi", first.getmSendName());
        assertEquals("这题选B", ((GenseeChatEntity) chat.getAdapter().getItem(1)).getRich());

        // 评价's fifth star lies clear of the teacher window; 提交 keeps the score under this lesson's own id
        PlayerDriver.rate(replay, R.id.activity_ixtavan_video_tab_feedback, 5);
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("liveScoreRecords", "teachUnitId", "692") != null, 3000));

        // a tap on the video shows its controls; one on the middle of the progress bar seeks to
        // second 30, the lines up to there come again, and the danmaku goes on
        PlayerDriver.tap(replay, R.id.fragment_video_float_rl_main);
        AppDriver.waitUntil(() -> false, 500);
        ShadowLog.clear();
        PlayerDriver.tap(replay, R.id.fragment_video_float_seekbar);
        assertTrue(AppDriver.waitUntil(() -> danmaku().contains("addSubText: 还在吗"), 10000));
    }

    private static List<String> danmaku() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DanmakuView")) {
            shown.add(item.msg);
        }
        return shown;
    }

    private static JsonObject chatLine(String content, int offset, String sender) {
        JsonObject from = new JsonObject();
        from.addProperty("id", sender);
        from.addProperty("number", sender);
        from.addProperty("name", sender);
        from.addProperty("type", 0);
        JsonObject line = new JsonObject();
        line.addProperty("roomId", "69201");
        line.addProperty("offset", offset);
        line.addProperty("content", content);
        line.add("from", from);
        return line;
    }
}
