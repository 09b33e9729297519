package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.R;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The same staff member enters the chat of live 8001 on another device: the app is put out and its chat closes for good. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatKickTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void secondLoginOfTheSameUserPutsTheAppOut() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        Activity code = AppDriver.open(home, "/course/InvitationCodeActivity", 3000);
        ((EditText) code.findViewById(R.id.invitation_et)).setText("8001");
        code.findViewById(R.id.enter_live_tv).performClick();
        Activity live = AppDriver.start(AppDriver.nextStarted(5000));
        EditText input = live.findViewById(R.id.et_chat_sun);
        assertTrue(AppDriver.runUntil(() -> input.isEnabled(), 8000));

        String token = AccountUtils.getLiveToken(live.getApplicationContext());
        LiveSteps.Socket other = new LiveSteps.Socket(backend.netConfig().get("IM_HOST").replace("?", ""));
        other.send("{\"cmd\":2,\"data\":{\"userToken\":\"" + token + "\",\"liveId\":9001}}");
        assertNotNull(other.next("\"cmd\":2", 5000));

        assertTrue(AppDriver.runUntil(() -> !input.isEnabled(), 5000));
        // the app does not come back in (that would put the other device out): one login each
        AppDriver.runUntil(() -> false, 3000);
        assertFalse(input.isEnabled());
        assertEquals(null, other.next("\"cmd\":9", 500));
        other.close();
    }
}
