/*
 * Robolectric tests that seed a Talk-fun lesson in the local backend, open the live player for it
 * on Wi-Fi and check what the backend has kept. The first test only waits for the join record and
 * checks it against the stored token. The second goes through the player's panels in a fixed
 * order: full screen, chat, quiz page, the problem report dialog, then the score panel. Both wait
 * on the join record before anything else, so the room is joined before the token is read or the
 * panels are driven.
 */
package com.zenvetia.course.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A Talk-fun class on air, opened from its route: token, join through the SDK, join record; its panels. */
@RunWith(RobolectricTestRunner.class)
public class TalkfunLiveTest {

    /**
     * Each test gets its own backend; its store is seeded and read here, and its call log is the
     * failure message whenever an expected row is missing.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void liveClassJoinsAndIsRecorded() throws Exception {
        // Status 1 here, where the panel test below seeds status 0.
        backend.store().insert("courseLessons", PlayerDriver.lesson(698, "talk-fun", 1));

        Activity live = PlayerDriver.open(PlayerDriver.signIn(), 698, ZalreRexOnliveVideoActivity.class);
        AppDriver.onWifi(live);

        // The join record is the last of the three steps, so once it appears the token lookup
        // below needs no wait of its own.
        AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "698") != null, 5000);
        JsonObject token = backend.store().find("courseTalkfunTokens", "teachUnitId", "698");
        assertNotNull(backend.calls().toString(), token);
        JsonObject record = backend.store().find("courseJoinRecords", "teachUnitId", "698");
        assertNotNull(backend.calls().toString(), record);
        // Live joins are recorded with statistics type 1; the replay test expects 2.
        assertEquals("1", record.get("statisticsType").getAsString());
        // The record must carry the same user the Talk-fun token was issued for.
        assertEquals(token.get("userId").getAsString(), record.get("userId").getAsString());
    }

    /**
     * The player's panels on a class about to start (status 0, so the quiz opens with the room):
     * the float's full-screen control, a chat line sent through the SDK, the quiz page, a problem
     * report from the feedback button and a score with a label, both kept by the backend.
     */
    @Test
    public void panelsChatQuizFeedbackAndScore() throws Exception {
        JsonObject lesson = PlayerDriver.lesson(693, "talk-fun", 0);
        // This group id reappears as groupId in the quiz page's address checked below.
        lesson.addProperty("quizzesGroupId", "g693");
        backend.store().insert("courseLessons", lesson);

        Activity live = PlayerDriver.open(PlayerDriver.signIn(), 693, ZalreRexOnliveVideoActivity.class);
        AppDriver.onWifi(live);
        AppDriver.waitUntil(() -> backend.store().find("courseJoinRecords", "teachUnitId", "693") != null, 5000);

        // float controls
        live.findViewById(R.id.fragment_video_float_iv_fullscreen).performClick();
        // The orientation may change after the click returns, so the test waits first. The
        // assertion after the wait is what fails the test, because the result of waitUntil is not
        // checked here.
        AppDriver.waitUntil(() -> live.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 2000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());

        // chat room
        ((EditText) live.findViewById(R.id.fragment_video_chatroom_et_message)).setText("老师好");
        live.findViewById(R.id.fragment_video_chatroom_btn_send).performClick();
        ListView chat = live.findViewById(R.id.fragment_video_chatroom_listview);
        // The line reaches the list only after the SDK takes it, and the wait requires exactly one
        // line, not merely some.
        AppDriver.waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1, 3000);
        assertEquals(1, chat.getAdapter().getCount());
        GenseeChatEntity line = (GenseeChatEntity) chat.getAdapter().getItem(0);
        assertEquals("老师好", line.getRich());
        // The time is in milliseconds and must lie within a minute of now, so a line stamped at
        // send time passes.
        assertTrue(String.valueOf(line.getTime()), Math.abs(line.getTime() - System.currentTimeMillis()) < 60_000);

        // quiz page
        live.findViewById(R.id.activity_zalrerex_video_tab_quizz).performClick();
        // The quiz tab is pager page 1; chat is 0 and the score panel is 2.
        assertEquals(1, ((ViewPager) live.findViewById(R.id.activity_zalrerex_video_viewpager)).getCurrentItem());
        WebView quiz = live.findViewById(R.id.fragment_onlive_quizz_webview);
        assertEquals(View.VISIBLE, quiz.getVisibility());
        String url = shadowOf(quiz).getLastLoadedUrl();
        // Only the head of the address is fixed: the quizzes base, field1 set to lesson 693 and
        // groupId set to g693. Whatever lies between this and the tail is left unchecked.
        assertTrue(url, url.startsWith(NetEnv.getZenvetiaQuizzes() + "/tiku-war-ws/quizzesInterface/readyQuizzes.action?field1=693&groupId=g693&"));
        // 10001 is the signed-in user's number, the same value the score record carries as userId.
        assertTrue(url, url.endsWith("&userNumber=10001"));

        // feedback: a problem report
        PlayerDriver.tap(live, R.id.activity_zalrerex_video_feedback_btn);
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        Window feedback = ShadowDialog.getLatestDialog().getWindow();
        PlayerDriver.tap(feedback, R.id.view_feed_back_vieo_caton);
        ((EditText) feedback.findViewById(R.id.view_feed_back_content)).setText("画面卡住了");
        PlayerDriver.tap(feedback, R.id.view_feed_back_submit_btn);
        // The toast is read only after a report row exists, so it is the toast that follows the
        // submit.
        AppDriver.waitUntil(() -> !backend.store().table("liveProblemReports").isEmpty(), 3000);
        assertEquals("感谢您的反馈，我们会尽快解决此问题", ShadowToast.getTextOfLatestToast());
        JsonObject problem = backend.store().find("liveProblemReports", "businessId", "693");
        assertNotNull(backend.calls().toString(), problem);
        assertEquals("画面卡住了", problem.get("describe").getAsString());
        // The stored category is the label of the option tapped above, not free text.
        assertEquals("视频卡顿", problem.get("problemCategory").getAsString());
        // its close mark sends nothing
        PlayerDriver.tap(live, R.id.activity_zalrerex_video_feedback_btn);
        Dialog again = ShadowDialog.getLatestDialog();
        PlayerDriver.tap(again.getWindow(), R.id.view_feed_back_cancel);
        // Cancelling must close the second dialog and add no row; the count stays at the one
        // report sent before.
        assertFalse(again.isShowing());
        assertEquals(1, backend.store().table("liveProblemReports").size());

        // score: five stars, a label of five, a word
        live.findViewById(R.id.activity_zalrerex_video_tab_feedback).performClick();
        assertEquals(2, ((ViewPager) live.findViewById(R.id.activity_zalrerex_video_viewpager)).getCurrentItem());
        ViewGroup stars = live.findViewById(R.id.fragment_video_feedback_sumbit_ratingbar);
        ViewGroup labels = live.findViewById(R.id.fragment_video_feedback_the_comments_section);
        // the labels come with the panel; a tap before they arrive asks for them again, as a second tap does
        AppDriver.waitUntil(() -> {
            if (labels.getChildCount() == 0) {
                // The fifth star is child 4. While no labels have arrived, each poll taps it
                // again, and that tap asks for the labels.
                stars.getChildAt(4).performClick();
            }
            return labels.getChildCount() > 0;
        }, 5000);
        // The first label is tapped; with five stars, the record's labels come out as the array
        // [5].
        labels.getChildAt(0).performClick();
        ((EditText) live.findViewById(R.id.fragment_video_feedback_sumbit_edit)).setText("讲得清楚");
        live.findViewById(R.id.fragment_video_feedback_sumbit_btn).performClick();
        AppDriver.waitUntil(() -> !backend.store().table("liveScoreRecords").isEmpty(), 3000);
        JsonObject score = backend.store().find("liveScoreRecords", "teachUnitId", "693");
        assertNotNull(backend.calls().toString(), score);
        // Five, from the fifth star tapped while waiting for the labels.
        assertEquals(5, score.get("score").getAsInt());
        assertEquals("讲得清楚", score.get("feedback").getAsString());
        assertEquals("[5]", score.get("labels").toString());
        assertEquals("10001", score.get("userId").getAsString());
        // The after-submit layout may appear later than the stored row, so it gets its own wait.
        AppDriver.waitUntil(() -> live.findViewById(R.id.fragment_video_feedback_after_sumbit_layout).getVisibility() == View.VISIBLE, 4000);
        assertEquals(View.VISIBLE, live.findViewById(R.id.fragment_video_feedback_after_sumbit_layout).getVisibility());
    }
}
