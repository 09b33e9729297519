package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.InvitationCodeActivity;
import com.zenvetia.course.ui.live.MelsanorLiveActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live 8001 entered by its invitation code (after an empty one): room login, chat login, and chat both ways with another member. */
@RunWith(RobolectricTestRunner.class)
public class LiveByCodeTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void entersLiveByCodeAndChats() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        Activity code = AppDriver.open(home, "/course/InvitationCodeActivity", 3000);
        assertEquals(InvitationCodeActivity.class, code.getClass());
        // an empty code is refused on the screen, and no token is asked for
        code.findViewById(R.id.enter_live_tv).performClick();
        assertEquals(code.getString(R.string.invitation_code_null), ((TextView) code.findViewById(R.id.error_tv)).getText().toString());
        assertTrue(backend.calls().stream().noneMatch(c -> c.endsWith("getUserToken.do")));
        // the program runs on between the user's taps (ButterKnife takes no tap until it has)
        AppDriver.runUntil(() -> false, 200);
        ((EditText) code.findViewById(R.id.invitation_et)).setText("8001");
        code.findViewById(R.id.enter_live_tv).performClick();
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(MelsanorLiveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLive", false));
        Activity live = AppDriver.start(next);

        // the chat opens once the chat login is answered
        EditText input = live.findViewById(R.id.et_chat_sun);
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> input.isEnabled(), 8000));
        assertTrue(backend.calls().stream().anyMatch(c -> c.endsWith("/auth")));

        // a finger on each window's mark closes it and the reopen image brings it back; a finger drags the float window
        for (int[] window : new int[][] {{R.id.float_video_container, R.id.float_close_iv}, {R.id.sub_video_layout, R.id.sub_close_iv}}) {
            assertEquals(View.VISIBLE, live.findViewById(window[0]).getVisibility());
            LiveSteps.tap(live, window[1]);
            assertEquals(View.GONE, live.findViewById(window[0]).getVisibility());
            LiveSteps.tap(live, R.id.open_float_iv);
            assertEquals(View.VISIBLE, live.findViewById(window[0]).getVisibility());
        }
        View floating = live.findViewById(R.id.float_video_layout);
        float y = floating.getY();
        int[] at = new int[2];
        floating.getLocationInWindow(at);
        AppDriver.drag(live.getWindow().getDecorView(), at[0] + floating.getWidth() / 2f, at[1] + floating.getHeight() / 2f, 40);
        assertEquals(y + 40, floating.getY(), 0.5f);

        JsonObject token = new JsonObject();
        token.addProperty("token", "ut-second-member");
        token.addProperty("userId", "10002");
        backend.store().insert("liveUserTokens", token);
        LiveSteps.Socket other = new LiveSteps.Socket(backend.netConfig().get("IM_HOST").replace("?", ""));
        other.send("{\"cmd\":2,\"data\":{\"userToken\":\"ut-second-member\",\"liveId\":9001}}");
        assertNotNull(other.next("\"cmd\":2", 5000));

        // the app's message reaches the other member
        input.setText("老师好");
        live.findViewById(R.id.btn_send).performClick();
        String relayed = other.next("\"cmd\":5", 5000);
        assertNotNull(relayed);
        assertTrue(relayed.contains("老师好"));

        // the other member's message reaches the app's chat list (after the app's own line)
        RecyclerView messages = live.findViewById(R.id.message_list);
        int before = messages.getAdapter().getItemCount();
        other.send("{\"cmd\":4,\"data\":{\"msgData\":\"欢迎\",\"liveId\":9001}}");
        assertTrue(AppDriver.runUntil(() -> messages.getAdapter().getItemCount() == before + 1, 5000));
        other.close();
    }
}
