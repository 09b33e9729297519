package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.InvitationCodeActivity;
import com.zenvetia.course.ui.live.MelsanorLiveActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The replay of the ended room 8002 entered by its code: replay login, then its page. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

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
        assertEquals(false, next.getBooleanExtra("isLive", true));
        // the device's player: every recording it is handed plays, ten minutes long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity replay = AppDriver.start(next);

        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> backend.calls().stream().anyMatch(c -> c.endsWith("video/getpage")), 8000));
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("/auth")));
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("video/login")));
        assertTrue(!replay.isFinishing());
    }
}
