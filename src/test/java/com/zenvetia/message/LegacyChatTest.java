package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.message.ui.ChatActivity;
import com.zenvetia.message.ui.ChatFileDownloadActivity;
import com.zenvetia.message.ui.NewFriendActivity;
import com.zenvetia.message.ui.provider.ChatProvider;
import com.zenvetia.message.ui.service.ChatService;
import com.zenvetia.message.ui.widget.SundlandsEmoticonsKeyboard;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy chat "/message/chatactivity" with its bound ChatService: a friend's chat, the duty teacher's, a file download. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {

    private static final Uri ZHAO_LIU = ContentUris.withAppendedId(ChatProvider.CONTENT_URI, 10004);

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void textSentToAFriendIsStoredAndShown() throws Exception {
        ChatActivity chat = openChatWithZhaoLiu();
        SundlandsEmoticonsKeyboard bar = chat.findViewById(R.id.ek_bar);
        bar.getEtChat().setText("周末一起跑步吗");
        bar.getBtnSend().performClick();

        AppDriver.runUntil(() -> backend.store().find("messageChats", r -> "周末一起跑步吗".equals(Store.text(r, "content")) && "10004".equals(Store.text(r, "toUserId"))) != null, 5000);
        assertNotNull(backend.calls().toString(), backend.store().find("messageChats",
                r -> "周末一起跑步吗".equals(Store.text(r, "content")) && "10001".equals(Store.text(r, "fromUserId"))));
        assertTrue(MessageScreens.texts(chat).toString(), waitForChatText(chat, ZHAO_LIU, "周末一起跑步吗", 3000));
    }

    @Test
    public void dutyTeacherChatOpensWithTheWelcome() throws Exception {
        Activity home = MessageScreens.signIn();
        TeachersOnDutyEntity teacher = new Gson().fromJson("{\"teacherName\":\"王老师\",\"teacherAccount\":\"wanglaoshi\","
                + "\"familyName\":\"会计一班\",\"schoolName\":\"总校\",\"imgUrl\":\"\",\"status\":1}",
                TeachersOnDutyEntity.class);
        // as the duty teacher list opens the chat
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setFromUserId(AccountUtils.getIntUserId(home));
        entity.setFromUserNickName(AccountUtils.getNickName(home));
        entity.setToUserAccount("wanglaoshi");
        entity.setToUserName("王老师");
        entity.setToUserNickName("王老师");
        entity.setRole("dutyteacher");
        ChatActivity.start(home, entity, teacher);
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity chat = MessageScreens.startWithService(next, ChatService.class);
        assertTrue(MessageScreens.texts(chat).toString(), waitForChatText(chat,
                Uri.parse("content://" + ChatProvider.AUTHORITY + "/chat/wanglaoshi"),
                "你好，我是会计一班的值班老师，请问有什么可以帮你？", 5000));
    }

    @Test
    public void aFileSentByAFriendDownloads() throws Exception {
        JsonObject file = new JsonObject();
        file.addProperty("messageId", backend.store().nextId("messageChats", "messageId"));
        file.addProperty("fromUserId", 10004);
        file.addProperty("fromUserAccount", "");
        file.addProperty("fromUserNickName", "赵六");
        file.addProperty("toUserId", 10001);
        file.addProperty("toUserAccount", "");
        file.addProperty("toUserNickName", "张三");
        file.addProperty("sendTime", "2024-05-08 09:00:00");
        file.addProperty("messageType", 4);
        file.addProperty("content", "");
        file.addProperty("fileName", "会计基础.pdf");
        file.addProperty("fileUrl", backend.url("NET_ZENVETIA_DOMAIN") + "files/datum-1101.pdf");
        file.addProperty("fileSize", 2048);
        backend.store().insert("messageChats", file);

        ChatActivity chat = openChatWithZhaoLiu();
        assertTrue(MessageScreens.texts(chat).toString(), waitForChatText(chat, ZHAO_LIU, "会计基础.pdf", 6000));
        chat.findViewById(R.id.file_layout).performClick();

        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity download = AppDriver.start(next);
        assertEquals(ChatFileDownloadActivity.class, download.getClass());
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the download service was not started", started);
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        assertTrue(MessageScreens.texts(download).toString(), MessageScreens.waitForTextStart(download, "下载完成", 6000));
        assertTrue(backend.calls().contains("GET NET_ZENVETIA_DOMAIN/files/datum-1101.pdf"));
    }

    /** Signs in, opens the new friends and taps 赵六, a friend already: the chat with its service. */
    private static ChatActivity openChatWithZhaoLiu() throws Exception {
        Activity home = MessageScreens.signIn();
        Activity requests = AppDriver.start(new Intent(home, NewFriendActivity.class));
        assertTrue(MessageScreens.texts(requests).toString(), MessageScreens.waitForText(requests, "赵六", 5000));
        ListView list = requests.findViewById(R.id.message_newfriend_lv);
        int row = MessageScreens.rowWithText(list, "赵六");
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        return (ChatActivity) MessageScreens.startWithService(next, ChatService.class);
    }

    /**
     * Waits for the text in the chat. ChatService tells of its writes on the table's uri and the
     * chat observes the partner's uri below it: Android tells such observers, Robolectric does not,
     * so the test passes the change on to the partner's uri as Android would.
     */
    private static boolean waitForChatText(Activity chat, Uri partner, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(partner, null);
            if (MessageScreens.waitForText(chat, text, 300)) {
                return true;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
