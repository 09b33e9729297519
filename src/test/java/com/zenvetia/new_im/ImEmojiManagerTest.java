/*
 * Seeds one collected emoji for employee 10001 on the local backend, signs in, opens a one-to-one
 * chat through the router, and waits until the chat's local store holds that emoji. It then opens
 * the emoji manager the same way the panel's add cell does and checks that the count label reads
 * 1. Next it clicks the editor, deletes the first grid item and clicks the editor again. The test
 * passes only when the server record, the count label and the local store have all dropped to
 * zero. Each of these is polled against a deadline rather than checked at once.
 */
package com.zenvetia.new_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collected-emoji manager opened from the chat's emoji panel: an emoji taken out is taken out on the server too. */
@RunWith(RobolectricTestRunner.class)
public class ImEmojiManagerTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void emojiRemovedInTheManagerLeavesTheServer() throws Exception {
        // The seeded record is the only one for employee 10001, and its url points at a file under
        // the backend's upload-domain address.
        JsonObject collected = new JsonObject();
        collected.addProperty("employeeId", "10001");
        collected.addProperty("collectId", "1");
        collected.addProperty("emojiUrl", backend.url("UPLOAD_PIC_DOMAIN") + "files/seed-avatar10001.png");
        collected.addProperty("emojiWidth", 64);
        collected.addProperty("emojiHeight", 64);
        backend.store().insert("imEmojiCollects", collected);

        Activity home = ImPeer.signIn();
        // Opens session 30002 as session type 1; the launch the router makes is picked up by
        // nextStarted and then started explicitly.
        ARouter.getInstance().build("/message/im_chat_activity")
                .withLong("SESSION_ID", 30002).withString("SESSION_NAME", "李四")
                .withString("SESSION_IMG", "").withInt("SESSION_TYPE", 1)
                .navigation(home);
        Activity chat = AppDriver.start(AppDriver.nextStarted(2000));
        assertEquals(LyImChatActivity.class, chat.getClass());
        // the chat keeps the collected emojis for its panel
        DefaultImDao dao = new DefaultImDao(chat, 30001);
        // Polls for up to 8 seconds until the chat has stored the seeded emoji; exactly one must
        // arrive, so an empty store or a duplicate both fail the next assertion.
        long end = System.currentTimeMillis() + 8000;
        while (dao.getEmojis().isEmpty() && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
        }
        assertEquals(1, dao.getEmojis().size());

        // what the panel's "add" cell calls
        ((LyImChatActivity) chat).openDefEmojiActivity();
        Intent started = AppDriver.nextStarted(2000);
        assertNotNull(started);
        Activity manager = AppDriver.start(started);
        assertEquals(LyDefEmojiActivity.class, manager.getClass());
        // The count in the header label reflects the single seeded emoji.
        assertNotNull(ImPeer.waitForText(manager.getWindow().getDecorView(), "添加的单个表情(1)", 3000));

        View editor = manager.findViewById(R.id.iv_emoji_editor);
        // The editor is clicked before the delete and again after it; the short waits between
        // clicks give the grid time to lay out its first child, which getChildAt(0) needs.
        editor.performClick();
        RecyclerView grid = manager.findViewById(R.id.emoji_gridview);
        AppDriver.nextStarted(200);
        grid.getChildAt(0).findViewById(R.id.emoji_delete_btn).performClick();
        AppDriver.nextStarted(200);
        editor.performClick();

        // Waits up to 8 seconds for the seeded record to leave the store; find returns null once
        // no record for employee 10001 is left.
        end = System.currentTimeMillis() + 8000;
        while (backend.store().find("imEmojiCollects", r -> "10001".equals(Store.text(r, "employeeId"))) != null
                && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
        }
        assertNull("the server still keeps the emoji",
                backend.store().find("imEmojiCollects", r -> "10001".equals(Store.text(r, "employeeId"))));
        // After the server removal, the label must drop to zero, and within a further 3 seconds
        // the chat's local store must be empty too.
        assertNotNull(ImPeer.waitForText(manager.getWindow().getDecorView(), "添加的单个表情(0)", 3000));
        end = System.currentTimeMillis() + 3000;
        while (!dao.getEmojis().isEmpty() && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
        }
        assertEquals(0, dao.getEmojis().size());
    }
}
