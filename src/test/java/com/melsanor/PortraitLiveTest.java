/*
 * Signs in, opens the room list, finds room 8001 by the id in the adapter's data, and starts the
 * portrait live screen from that row. The first test lets a second member join over a plain
 * websocket, then checks the people count, the emoticon panel, the relay and storage of a chat
 * message and its row in the chat list. The second test sends a message of spaces and checks that
 * nothing changes. It signs out at the end because the first test starts with LiveSteps.signIn,
 * which expects the sign-in screen.
 */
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
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.R;
import com.zenvetia.course.push.ui.RoomListActivity;
import com.zenvetia.course.ui.live.portrait.PortraitLiveActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** From the room list, the staff member enters live room 8001, sees another member come in and chats. */
@RunWith(RobolectricTestRunner.class)
public class PortraitLiveTest {

    /**
     * JUnit applies this rule around each test method; the tests use its calls, store and net
     * config.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void entersRoomAndChatsWithAnotherMember() throws Exception {
        Activity home = LiveSteps.signIn("zhangsan", "zs123456");
        Activity list = AppDriver.open(home, "/course/RoomListActivity", 3000);
        assertEquals(RoomListActivity.class, list.getClass());
        // The list is wrapped in a pull-to-refresh view, and its inner RecyclerView holds the room
        // rows.
        RecyclerView rooms = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        // Up to 12 s is allowed for the rows to load; on failure the backend's calls are shown.
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> rooms.getChildCount() > 0 && roomItem(rooms, "8001") != null, 12000));
        roomItem(rooms, "8001").performClick();
        Intent next = AppDriver.nextStarted(2000);
        // The row passes its room id to the live screen as the inviteCode extra.
        assertEquals("8001", next.getStringExtra("inviteCode"));
        Activity live = AppDriver.start(next);
        assertEquals(PortraitLiveActivity.class, live.getClass());

        // the room login answers with the room: its caster and id are shown
        TextView teacher = live.findViewById(R.id.teacher_name);
        // The caster's name shown for room 8001 tells that the room login has answered.
        assertTrue(AppDriver.runUntil(() -> "张三".equals(teacher.getText().toString()), 8000));
        View send = live.findViewById(R.id.btn_send_sun);
        EditText input = live.findViewById(R.id.et_chat_sun);
        // The chat steps below wait for the send button to be enabled.
        assertTrue(AppDriver.runUntil(() -> live.findViewById(R.id.btn_send).isEnabled(), 8000));

        // a second member (lisi) enters the chat of the room: the app is told and counts two
        JsonObject token = new JsonObject();
        // A token row is stored so that the backend accepts the second member's socket login with
        // ut-second-member.
        token.addProperty("token", "ut-second-member");
        token.addProperty("userId", "10002");
        backend.store().insert("liveUserTokens", token);
        // IM_HOST is taken from the backend's net config with every '?' removed, to give the
        // socket URL.
        LiveSteps.Socket other = new LiveSteps.Socket(backend.netConfig().get("IM_HOST").replace("?", ""));
        other.send("{\"cmd\":2,\"data\":{\"userToken\":\"ut-second-member\",\"liveId\":9001}}");
        // next keeps the app running while it waits up to 5 s for a cmd 2 reply on the second
        // socket.
        assertNotNull(other.next("\"cmd\":2", 5000));
        TextView count = live.findViewById(R.id.num_people);
        // The count reads 2 once the app's own user and the second member are in the room.
        assertTrue(AppDriver.runUntil(() -> "2".equals(count.getText().toString()), 5000));

        // the message icon shows the input bar, its face button the emoticon panel; a tapped
        // emoticon goes into the input
        live.findViewById(R.id.message_iv).performClick();
        live.findViewById(R.id.btn_face_sun).performClick();
        View decor = live.getWindow().getDecorView();
        assertTrue(AppDriver.runUntil(() -> {
            // The first GridView under the window is taken as the emoticon page; it must be shown
            // and filled before a cell is tapped.
            android.widget.GridView page = AppDriver.first(decor, android.widget.GridView.class);
            return page != null && page.isShown() && page.getChildCount() > 0;
        }, 5000));
        AppDriver.first(decor, android.widget.GridView.class).getChildAt(0).performClick();
        // The input's text is the failure message; any text at all shows that the emoticon went
        // in.
        assertTrue(input.getText().toString(), input.getText().length() > 0);

        // the app's message is relayed to the other member and stored
        input.setText("大家好");
        // The send button of the input bar is clicked, replacing the emoticon draft with the text
        // set just above.
        send.performClick();
        // The relayed message arrives at the second member as a cmd 5 frame.
        String relayed = other.next("\"cmd\":5", 5000);
        assertNotNull(relayed);
        assertTrue(relayed.contains("大家好"));
        // The backend keeps the message in liveMessages, found by its msgData.
        assertTrue(backend.store().find("liveMessages", "msgData", "大家好") != null);
        // and shows in the room's chat list, its row laid out
        RecyclerView messages = live.findViewById(R.id.message_list);
        assertTrue(AppDriver.runUntil(() -> shownRowWith(messages, "大家好"), 5000));
        other.close();
    }

    /** A message of blanks only is not sent: no row is added to the chat and the draft stays in the input. */
    @Test
    public void blankMessageIsNotSent() throws Exception {
        // Launching may land past the sign-in screen if a session remains, so sign-in happens only
        // when that screen is shown.
        Activity home = AppDriver.launch(1500);
        if (home instanceof ZenvetiaSignInActivity) {
            home = AppDriver.signIn(home, "zhangsan", "zs123456", 2000);
        }
        Activity list = AppDriver.open(home, "/course/RoomListActivity", 3000);
        RecyclerView rooms = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        assertTrue(String.valueOf(backend.calls()), AppDriver.runUntil(() -> roomItem(rooms, "8001") != null, 12000));
        roomItem(rooms, "8001").performClick();
        // A controller is kept so that the room can be paused, stopped and destroyed in the
        // finally block.
        ActivityController<PortraitLiveActivity> room = Robolectric.buildActivity(PortraitLiveActivity.class, AppDriver.nextStarted(2000)).setup();
        Activity live = room.get();
        try {
            assertTrue(AppDriver.runUntil(() -> live.findViewById(R.id.btn_send).isEnabled(), 8000));
            RecyclerView messages = live.findViewById(R.id.message_list);
            int rows = messages.getAdapter().getItemCount();
            EditText input = live.findViewById(R.id.et_chat_sun);
            live.findViewById(R.id.message_iv).performClick();
            input.setText("   ");
            live.findViewById(R.id.btn_send_sun).performClick();
            // Neither the adapter's row count nor the draft of spaces changes after the send.
            assertEquals(rows, messages.getAdapter().getItemCount());
            assertEquals("   ", input.getText().toString());
        } finally {
            // the room is left and the user signs out: the other case here starts signed out
            room.pause().stop().destroy();
            AccountUtils.signOut(home);
        }
    }

    /**
     * Only the rows attached to the list are checked; a row counts when its name_tv has been laid
     * out with a height and holds the text.
     */
    private static boolean shownRowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.name_tv);
            if (row != null && row.getHeight() > 0 && row.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the attached row whose adapter data has the room id, or null when no such row is
     * attached; children without a room_title view are skipped.
     */
    private static View roomItem(RecyclerView rooms, String roomId) {
        for (int i = 0; i < rooms.getChildCount(); i++) {
            View item = rooms.getChildAt(i);
            TextView title = item.findViewById(R.id.room_title);
            if (title != null && roomId.equals(roomIdOf(rooms, i))) {
                return item;
            }
        }
        return null;
    }

    private static String roomIdOf(RecyclerView rooms, int child) {
        // The child's adapter position picks the entry in the adapter's data, whose room id is
        // read.
        int position = rooms.getChildAdapterPosition(rooms.getChildAt(child));
        return ((com.zenvetia.course.push.adapter.LiveRoomAdapter) rooms.getAdapter()).getData().get(position).getRoomId();
    }
}
