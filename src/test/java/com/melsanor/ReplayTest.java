/*
 * Signs in, enters room 8002's code and checks that it leads to MelsanorLiveActivity in replay
 * mode. After the replay login and page requests, it waits for the loading view to go, finds the
 * video view in the window and checks that the one-hour recording plays from the room's record
 * file.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.InvitationCodeActivity;
import com.zenvetia.course.ui.live.MelsanorLiveActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replay of the ended room 8002 entered by its code: replay login, its page, its recording playing. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    /**
     * JUnit applies this rule around each test method; the test reads its recorded calls.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void replayOfEndedRoomLogsInAndLoadsPages() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        Activity code = AppDriver.open(home, "/course/InvitationCodeActivity", 3000);
        assertEquals(InvitationCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.invitation_et)).setText("8002");
        code.findViewById(R.id.enter_point_tv).performClick();
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(MelsanorLiveActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means that a missing isLive extra also fails the check for replay
        // mode.
        assertEquals(false, next.getBooleanExtra("isLive", true));
        Activity replay = AppDriver.start(next);

        // The page request comes last, so the auth and replay login requests are checked only
        // after it has been seen.
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> backend.calls().stream().anyMatch(c -> c.endsWith("video/getpage")), 8000));
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("/auth")));
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("video/login")));
        // the room's recording (an hour, as the room ran) plays: "正在加载回放" goes and the clock moves
        View loading = replay.findViewById(R.id.video_loading);
        // The loading view going away tells that the recording has started.
        assertTrue(AppDriver.runUntil(() -> loading.getVisibility() == View.GONE, 5000));
        IjkVideoView video = videoOf(replay.getWindow().getDecorView());
        // 3600000 ms is one hour, the length the room ran.
        assertEquals(3600000, video.getDuration());
        // A position of at least 2000 ms shows that the clock is moving rather than stuck at the
        // start.
        assertTrue(AppDriver.runUntil(() -> video.getCurrentPosition() >= 2000, 5000));
        // The recording fetched is the room's own record.mp4 from the live media host.
        assertTrue(backend.calls().contains("GET LIVE_MEDIA/8002/record.mp4"));
    }

    /**
     * Searches depth-first from the view, returning the first IjkVideoView found or null if there
     * is none.
     */
    private static IjkVideoView videoOf(View view) {
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            IjkVideoView found = videoOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
