/*
 * Signs in, runs the started IM service and polls until group session 5001 is stored and the IM
 * login is done. It then empties the group's members in the backend store and opens the chat,
 * detail and members screens to check they still open. After that it restores the members. Finally
 * it reopens the chat and sends a text, waits for the backend to store it under sender 20001, and
 * checks that the detail page lists a member.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;
import com.melsanor.internal.imsdk.imservice.service.IMService;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.ui.chat.SunChatActivity;
import com.zenvetia.message.ui.chat.group.GroupDetailActivity;
import com.zenvetia.message.ui.chat.member.GroupMemberActivity;
import com.zenvetia.imkitsdk.base.keybord.SundlandsEmoticonsKeyboard;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class group chat "/message/SunChatActivity" on the protobuf IM: a text goes out through the IM server; the title opens the group detail, and its members page, also while the members can't be had. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void groupTextIsSentAndTheDetailShowsTheGroup() throws Exception {
        MessageScreens.signIn();
        assertTrue("IMService not started", MessageScreens.runStartedService(IMService.class, 5000));
        ChatMessageEntity session = null;
        long end = System.currentTimeMillis() + 10000;
        // Loops until both the session and the login are there, or until ten seconds pass; the
        // nextStarted(50) result is dropped, and the call only lets the app run between checks.
        while ((session == null || !IMLoginManager.getInstance().isLoggedIn()) && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            for (ChatMessageEntity stored : IMDBHelper.getGroupChatMessages(RuntimeEnvironment.getApplication())) {
                // The last stored session addressed to 5001 is kept; sessions for other groups are
                // skipped.
                if (stored.getToUserId() == 5001) {
                    session = stored;
                }
            }
        }
        assertNotNull(backend.calls().toString(), session);
        assertTrue("not logged in", IMLoginManager.getInstance().isLoggedIn());

        // while the group's members can't be had (none answered), the title still opens the detail (none listed) and its members page
        JsonObject group = backend.store().find("messageImGroups", "group_id", "5001");
        JsonArray members = group.getAsJsonArray("members");
        // The original array is held in members and put back after this pass, so the later detail
        // check can find a listed member again.
        group.add("members", new JsonArray());
        ModuleIntent.intentSunChat(session);
        Activity chat = AppDriver.start(AppDriver.nextStarted(3000));
        chat.findViewById(R.id.headerRightImage).performClick();
        Activity detail = AppDriver.start(AppDriver.nextStarted(3000));
        // A zero count shows the detail page was built with no members instead of failing to open.
        assertEquals(0, ((GridView) detail.findViewById(R.id.m_grid_view)).getAdapter().getCount());
        detail.findViewById(R.id.group_more_tv).performClick();
        Activity all = AppDriver.start(AppDriver.nextStarted(3000));
        assertEquals(GroupMemberActivity.class, all.getClass());
        all.finish();
        detail.onBackPressed();
        chat.finish();
        group.add("members", members);

        ModuleIntent.intentSunChat(session);
        Intent next = AppDriver.nextStarted(3000);
        assertNotNull(next);
        chat = AppDriver.start(next);
        assertEquals(SunChatActivity.class, chat.getClass());
        SundlandsEmoticonsKeyboard bar = chat.findViewById(R.id.sun_chat_edit_bar);
        bar.getEtChat().setText("下午三点开会");
        bar.getBtnSend().performClick();
        // Sending is asynchronous; the wait ends when any stored group message has the text, and
        // the next assertion adds the check on the sender id.
        AppDriver.runUntil(() -> backend.store().find("messageImGroupMessages", r -> "下午三点开会".equals(Store.text(r, "message_data"))) != null, 5000);
        assertNotNull(backend.store().find("messageImGroupMessages",
                r -> "下午三点开会".equals(Store.text(r, "message_data")) && "20001".equals(Store.text(r, "sender_id"))));

        chat.findViewById(R.id.headerRightImage).performClick();
        next = AppDriver.nextStarted(3000);
        assertNotNull(next);
        detail = AppDriver.start(next);
        assertEquals(GroupDetailActivity.class, detail.getClass());
        // Passes only with the restored member list, which holds this name.
        assertTrue(MessageScreens.texts(detail).toString(), MessageScreens.waitForText(detail, "李四", 3000));
    }
}
