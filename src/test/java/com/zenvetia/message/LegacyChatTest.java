package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.core.ui.emoji.EmojiSpan;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.message.ui.ChatActivity;
import com.zenvetia.message.ui.ChatFileDownloadActivity;
import com.zenvetia.message.ui.NewFriendActivity;
import com.zenvetia.message.ui.service.ChatService;
import com.zenvetia.message.ui.widget.SundlandsEmoticonsKeyboard;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.ui.message.TeacherListActivity;

import backend.LocalBackend;
import backend.Store;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The legacy chat "/message/chatactivity" with its bound ChatService: a friend's chat from the friend
 * list, the duty teacher's, a file download. Runs in name order: the Mine tab opens the friend list
 * through ARouter without a context, which reaches only the first case's program.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LegacyChatTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** zhangsan writes to 赵六 from the friend list; 赵六 answers through the server while the chat stays open. */
    @Test
    public void a_textSentToAFriendIsStoredAndShown() throws Exception {
        ChatActivity chat = openChatWithZhaoLiu(backend);
        SundlandsEmoticonsKeyboard bar = chat.findViewById(R.id.ek_bar);
        bar.getEtChat().setText("周末一起跑步吗");
        bar.getBtnSend().performClick();

        AppDriver.runUntil(() -> backend.store().find("messageChats", r -> "周末一起跑步吗".equals(Store.text(r, "content")) && "10004".equals(Store.text(r, "toUserId"))) != null, 5000);
        assertNotNull(backend.calls().toString(), backend.store().find("messageChats",
                r -> "周末一起跑步吗".equals(Store.text(r, "content")) && "10001".equals(Store.text(r, "fromUserId"))));
        assertTrue(MessageScreens.texts(chat).toString(), MessageScreens.waitForText(chat, "周末一起跑步吗", 3000));

        try (Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.url("STAFF_COMMUNITY_DOMAIN") + "community/message/sendMessageToUserId")
                .post(new FormBody.Builder().add("fromUserId", "10004").add("fromUserNickName", "赵六")
                        .add("toUserId", "10001").add("toUserNickName", "张三").add("messageType", "1")
                        .add("sendContent", "好啊，七点见").build()).build()).execute()) {
            assertEquals(200, answer.code());
        }
        assertTrue(MessageScreens.texts(chat).toString(), MessageScreens.waitForText(chat, "好啊，七点见", 6000));
        // the server's copy of the sent text takes the place of the one stored on sending
        assertEquals(1, java.util.Collections.frequency(MessageScreens.texts(chat), "周末一起跑步吗"));
    }

    @Test
    public void b_dutyTeacherChatOpensWithTheWelcome() throws Exception {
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
        assertTrue(MessageScreens.texts(chat).toString(), MessageScreens.waitForText(chat,
                "你好，我是会计一班的值班老师，请问有什么可以帮你？", 5000));
    }

    @Test
    public void c_aFileSentByAFriendDownloads() throws Exception {
        JsonObject file = new JsonObject();
        // above the ids of the first case's messages: the app's chat store (a static DAO session) outlives a case
        file.addProperty("messageId", 900);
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

        ChatActivity chat = openChatFromTheNewFriends();
        assertTrue(MessageScreens.texts(chat).toString(), MessageScreens.waitForText(chat, "会计基础.pdf", 6000));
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

    /** The route opens the chat without its entity; back then closes it. */
    @Test
    public void d_aChatWithoutItsEntityClosesOnBack() throws Exception {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup();
        chat.get().onBackPressed();
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }

    /** An emoticon code typed into the chat's field shows as its picture; a letter typed inside the code turns it back to text. */
    @Test
    public void e_anEmoticonTypedIntoTheFieldShowsItsPicture() throws Exception {
        ChatActivity chat = openChatFromTheNewFriends();
        EditText field = ((SundlandsEmoticonsKeyboard) chat.findViewById(R.id.ek_bar)).getEtChat();
        field.setText("好的[棒棒哒]");
        assertEquals(1, field.getText().getSpans(0, field.length(), EmojiSpan.class).length);
        field.getText().insert(4, "x");
        assertEquals(0, field.getText().getSpans(0, field.length(), EmojiSpan.class).length);
    }

    /** The teacher list opens on its list view and empty panel. */
    @Test
    public void f_theTeacherListOpens() throws Exception {
        Activity list = AppDriver.start(new Intent(MessageScreens.signIn(), TeacherListActivity.class));
        assertEquals(TeacherListActivity.class, list.getClass());
    }

    /** Signs in, opens the new friends and taps 赵六, a friend already: the chat with its service. */
    private static ChatActivity openChatFromTheNewFriends() throws Exception {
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

    /** Signs in, opens Mine → 我的好友 and taps 赵六: the chat with its service. */
    private static ChatActivity openChatWithZhaoLiu(LocalBackend backend) throws Exception {
        Activity friends = MessageScreens.friendList(backend);
        assertTrue(MessageScreens.texts(friends).toString(), MessageScreens.waitForText(friends, "赵六", 5000));
        ListView list = friends.findViewById(R.id.message_friendlist_listview);
        int row = MessageScreens.rowWithText(list, "赵六");
        MessageScreens.tap(list, list.getChildAt(row - list.getFirstVisiblePosition()));
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        return (ChatActivity) MessageScreens.startWithService(next, ChatService.class);
    }
}
