/*
 * Tests the new IM from the program's start, with a fresh local backend for each case and ImPeer
 * websocket clients acting as colleagues. @Before starts the backend on a free port and points the
 * app at it. connect registers every peer so @After can close them before the backend stops. Cases
 * run in name order because app state, such as the signed-in account, lasts between cases in one
 * JVM, so signIn may return the home screen directly. Each case checks both sides: what the app
 * shows, and what the peers receive or the backend's store keeps for messages, groups and session
 * states.
 */
package com.zenvetia.new_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetia.core.service.GalleryMessengerService;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.chat.group.GroupMemberCache;
import com.zenvetia.imkitsdk.base.keybord.ImEmoticonsInputLayout;
import com.zenvetia.imkitsdk.base.keybord.emoji.EmojiSpan;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.new_im.ui.LyGroupMemberDisplayActivity;
import com.zenvetia.new_im.ui.LyGroupMenberChooseActivity;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.DeviceMediaStore;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The IM chat from the program's start: zhangsan (IM id 30001) signs in through the sign-in
 * screen, the app signs in to the local IM server; lisi (30002) is a second websocket client.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImChatTest {

    /**
     * IM ids of the three accounts and of the seeded group. groupState and the store queries
     * compare them as strings, so they must match the literals "30001" and "900001".
     */
    private static final long ZHANGSAN = 30001;
    private static final long LISI = 30002;
    private static final long WANGWU = 30003;
    private static final long GROUP = 900001;

    private LocalBackend backend;
    /**
     * Every peer made by connect, closed in stopBackend before the backend stops so no socket
     * outlives its server.
     */
    private final List<ImPeer> peers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend take any free port; configureApp then points the app's domains
        // at this instance.
        backend = LocalBackend.start(0);
        backend.configureApp();
    }

    @After
    public void stopBackend() {
        for (ImPeer peer : peers) {
            // Closes each peer, including those of a failed case, since connect registers them
            // before use.
            peer.close();
        }
        backend.stop();
    }

    /** A second IM client, closed after the test. */
    private ImPeer connect(long imId, String name) throws Exception {
        // Registered at once, so the peer is closed even if the case fails right after connecting.
        ImPeer peer = new ImPeer(imId, name);
        peers.add(peer);
        return peer;
    }

    /** Signs in through the sign-in screen (the account stays signed in for the rest of the class). */
    private Activity signIn(String account, String password) throws Exception {
        // Waits 1.5 s for the first screen. An earlier case may have left the account signed in,
        // and then the home screen is returned as is.
        Activity screen = AppDriver.launch(1500);
        if (screen instanceof HomeActivity) {
            return screen;
        }
        // Otherwise only the sign-in screen is accepted, so a wrong start screen fails here and
        // not inside AppDriver.signIn.
        assertEquals(ZenvetiaSignInActivity.class, screen.getClass());
        return AppDriver.signIn(screen, account, password, 2000);
    }

    /**
     * lisi writes to zhangsan while zhangsan is away; zhangsan signs in, sees the session on the
     * messages tab, opens the chat, sees the history and answers; lisi receives the answer.
     */
    @Test
    public void a_signedInStaffChatsWithAColleague() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        // Session type 1 is a one-to-one chat, as SESSION_TYPE 1 in the route below. The message
        // goes out before the app signs in, so the app gets it only from the server's history.
        lisi.sendText(1, ZHANGSAN, "李四", "下午三点开会");

        Activity home = signIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());

        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
        assertNotNull("the session list shows lisi's message",
                ImPeer.waitForText(home.getWindow().getDecorView(), "下午三点开会", 8000));
        // The session list has loaded over the IM, so the connection must be up by now.
        assertTrue(ImManager.getInstance().checkImConnection());

        // Opens the chat by route with the session extras it reads. The start is recorded and then
        // brought up through AppDriver.start.
        ARouter.getInstance().build("/message/im_chat_activity")
                .withLong("SESSION_ID", LISI).withString("SESSION_NAME", "李四")
                .withString("SESSION_IMG", "").withInt("SESSION_TYPE", 1)
                .navigation(home);
        Intent started = AppDriver.nextStarted(2000);
        assertNotNull(started);
        Activity chat = AppDriver.start(started);
        assertEquals(LyImChatActivity.class, chat.getClass());
        assertNotNull("the history shows lisi's message",
                ImPeer.waitForText(chat.getWindow().getDecorView(), "下午三点开会", 8000));

        ImEmoticonsInputLayout bar = chat.findViewById(com.zenvetia.imkitsdk.R.id.sek_im_bar1);
        bar.getEtChat().setText("收到，我准时到");
        // The same button is clicked again further down: with the field empty it opens the tool
        // grid instead of sending.
        Button send = bar.getBtnSend();
        send.performClick();

        // Waits up to 8 s for the first frame of this type that the peer receives.
        JsonObject delivered = lisi.next("IMMsgDataDeliver", 8000);
        assertNotNull("lisi receives zhangsan's answer", delivered);
        JsonObject body = delivered.getAsJsonObject("IMMsgDataDeliver");
        assertEquals(ZHANGSAN, body.get("fromUserId").getAsLong());
        assertEquals("收到，我准时到", body.get("msgContent").getAsString());
        assertNotNull("the server keeps it", backend.store().find("imMessages", "msgContent", "收到，我准时到"));
        assertNotNull("the chat shows the answer", ImPeer.waitForText(chat.getWindow().getDecorView(), "收到，我准时到", 3000));
        // The field is cleared after a send, and the later click on the same button depends on
        // that.
        assertEquals("", bar.getEtChat().getText().toString());

        assertNotNull("the answer is unread", ImPeer.waitForText(chat.getWindow().getDecorView(), "未读", 3000));

        // the chat stays open: lisi reads the answer, then writes again
        JsonObject read = new JsonObject();
        // A read ack from the peer for its session with ZHANGSAN, with endMsgId left at 0; the
        // open chat must still switch the answer to read.
        read.addProperty("sessionId", ZHANGSAN);
        read.addProperty("endMsgId", 0);
        lisi.send("IMMsgDataReadAck", read);
        assertNotNull("the answer shows as read", ImPeer.waitForText(chat.getWindow().getDecorView(), "已读", 5000));
        lisi.sendText(1, ZHANGSAN, "李四", "会议室在三楼");
        assertNotNull("the open chat shows lisi's new message",
                ImPeer.waitForText(chat.getWindow().getDecorView(), "会议室在三楼", 5000));
        // With the chat open, a received message makes the app send a read notice back to the
        // sender.
        assertNotNull("zhangsan's open chat reads it", lisi.next("IMMsgDataReadNotify", 5000));

        // zhangsan sends a picture from the album: "+", 图片, check it, done
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "whiteboard.jpg"))) {
            // A single 64 by 48 JPEG on external storage is the one photo the picker must list,
            // which the grid count check below requires.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Serves the device media under the "media" authority so the picker's query finds the
        // file.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        AppDriver.bindServices(GalleryMessengerService.class);
        // The field is empty since the earlier send, so this click opens the tools instead of
        // sending.
        send.performClick();
        GridView tools = AppDriver.waitForView(chat, com.zenvetia.imkitsdk.R.id.gv_apps, 2000);
        // The first tool is the picture entry the album flow starts from.
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        Activity select = AppDriver.start(AppDriver.nextStarted(2000));
        GridView photos = select.findViewById(cn.finalteam.galleryfinal.R.id.gf_grid_photos);
        assertTrue(AppDriver.waitUntil(() -> photos.getChildCount() == 1, 3000));
        photos.getChildAt(0).findViewById(cn.finalteam.galleryfinal.R.id.gf_iv_check).performClick();
        select.findViewById(cn.finalteam.galleryfinal.R.id.gf_tv_done).performClick();
        JsonObject picture = lisi.next("IMMsgDataDeliver", 10000);
        assertNotNull("lisi receives the picture", picture);
        // msgType 3 is a picture, the same type the double-dash case sends.
        assertEquals(3, picture.getAsJsonObject("IMMsgDataDeliver").get("msgType").getAsInt());
    }

    /** Signing in to the IM elsewhere with the same account kicks the app out: it tells and signs out. */
    @Test
    public void b_secondSignInElsewhereKicksTheApp() throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());
        // Waits for the app's own IM login, so the peer's login below is sure to come second.
        AppDriver.runUntil(() -> ImManager.getInstance().checkImConnection(), 5000);
        assertTrue(ImManager.getInstance().checkImConnection());

        // A peer with the app's own IM id is a second login for the same account, which the server
        // answers by kicking the app.
        connect(ZHANGSAN, "张三");

        // The kick notice is found as a view in the home window by the toast layout's message id.
        TextView toast = AppDriver.waitForView(home, com.zenvetia.core.R.id.toast_message, 5000);
        assertNotNull(toast);
        assertEquals("你的账号在Android设备登录，你被踢下线", toast.getText().toString());
        // Lets the app run 2.5 s and follow what it starts, so the sign-out can finish before the
        // state is checked.
        AppDriver.follow(home, 2500);
        assertFalse(AccountUtils.getLoginStatus(RuntimeEnvironment.getApplication()));
        assertFalse(ImManager.getInstance().checkImConnection());
    }

    /**
     * From the group chat's settings button: the members, pin and mute (kept by the server), and
     * the rename, where an empty or overlong name is refused and a good one reaches the members.
     */
    @Test
    public void c_groupSettingsFromTheChat() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        // Session type 2 with GROUP: the group message gives the messages tab a session row that
        // openGroupSettings finds by this text.
        lisi.sendText(2, GROUP, "李四", "周报请今天交");
        Activity setting = openGroupSettings();

        setting.findViewById(R.id.rl_group_member).performClick();
        Activity members = AppDriver.start(AppDriver.nextStarted(2000));
        assertEquals(LyGroupMemberDisplayActivity.class, members.getClass());
        RecyclerView listed = members.findViewById(R.id.rv_recent_contacts);
        // The member list loads asynchronously; 3 is the seeded group's size, the same number the
        // settings screen shows.
        AppDriver.runUntil(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 3, 5000);
        assertNotNull("the members page lists wangwu", rowOf(listed, "王五"));
        // Closing the members page leaves the settings screen for the clicks that follow.
        members.finish();

        setting.findViewById(R.id.im_chat_setting_top).performClick();
        setting.findViewById(R.id.im_chat_setting_no_disturb).performClick();
        // Only the mute, clicked second, is waited for. The pin is then read at once, which relies
        // on the server having handled the pin request first.
        AppDriver.runUntil(() -> "1".equals(Store.text(groupState(), "noDisturb")), 5000);
        assertEquals("the server keeps the pin", "1", Store.text(groupState(), "isTop"));
        assertEquals("the server keeps the mute", "1", Store.text(groupState(), "noDisturb"));

        setting.findViewById(R.id.rl_im_setting_group_name).performClick();
        Activity rename = AppDriver.start(AppDriver.nextStarted(2000));
        EditText name = rename.findViewById(R.id.tv_group_name);
        View save = rename.findViewById(R.id.tv_modify_right);
        // Spaces alone count as empty.
        name.setText("   ");
        save.performClick();
        assertEquals("群名不能为空", ShadowToast.getTextOfLatestToast());
        AppDriver.nextStarted(100); // ButterKnife takes clicks again once the looper has run
        // 21 characters, one more than the limit the refusal names.
        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        save.performClick();
        assertEquals("群名长度不能大于20", ShadowToast.getTextOfLatestToast());
        AppDriver.nextStarted(100);
        // Both refusals keep the screen open and leave the server's group name at its seeded
        // value.
        assertFalse(rename.isFinishing());
        assertEquals("研发中心", group().get("groupName").getAsString());

        name.setText("研发中心二组");
        save.performClick();
        // The member's notice shows the server applied the rename before the stored name is read
        // back.
        assertNotNull("lisi hears of the new name", lisi.next("ModifyGroupInfoNotify", 8000));
        assertEquals("研发中心二组", group().get("groupName").getAsString());
        AppDriver.runUntil(() -> rename.isFinishing(), 3000);
        assertTrue("the screen closes with the new name", rename.isFinishing());
    }

    /** The leader hands the group to lisi from the settings, then quits it: the server keeps both and lisi hears of each. */
    @Test
    public void d_leaderHandsTheGroupOverAndQuits() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        lisi.sendText(2, GROUP, "李四", "周报请今天交");
        Activity setting = openGroupSettings();

        // The transfer row is shown only to the leader, so it is waited for while the settings
        // load.
        View transfer = AppDriver.waitForView(setting, R.id.rl_im_setting_transfer_group_leader, 5000);
        assertNotNull("the leader is offered the transfer", transfer);
        transfer.performClick();
        Activity members = AppDriver.start(AppDriver.nextStarted(2000));
        ImPeer.clickRow(ImPeer.waitForText(members.getWindow().getDecorView(), "李四", 5000));
        // Confirms the hand-over in the dialog the row tap opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull("lisi hears he leads", lisi.next("TransferGroupIdentifyNotify", 8000));
        // degrees keeps the order of its ids: LISI is now leader (2) and ZHANGSAN a member (1).
        assertEquals(Arrays.asList(2, 1), degrees(group(), LISI, ZHANGSAN));
        AppDriver.runUntil(() -> members.isFinishing(), 3000);
        assertTrue(members.isFinishing());

        setting.findViewById(R.id.tv_quit_from_group).performClick();
        // Confirms leaving the group in its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull("lisi hears zhangsan left", lisi.next("RemoveGroupMemberNotify", 8000));
        // ZHANGSAN reads 0 because degrees returns 0 for an id that is not among the members.
        assertEquals(Arrays.asList(2, 0), degrees(group(), LISI, ZHANGSAN));
    }

    /** "+" on the messages tab: two colleagues of the recent chats are picked and the new group's chat opens. */
    @Test
    public void e_groupOfTwoColleaguesFromThePlusButton() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        lisi.sendText(1, ZHANGSAN, "李四", "在吗");
        // Both peers write first so both appear among the recent contacts the chooser lists. The
        // later message is the one waited for on the tab.
        connect(WANGWU, "王五").sendText(1, ZHANGSAN, "王五", "下班一起走");
        Activity home = signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
        assertNotNull(ImPeer.waitForText(home.getWindow().getDecorView(), "下班一起走", 8000));

        // The "+" on the messages tab opens the member chooser.
        home.findViewById(R.id.iv_create_group).performClick();
        Activity choose = AppDriver.start(AppDriver.nextStarted(2000));
        RecyclerView contacts = choose.findViewById(R.id.rv_recent_contacts);
        tapContact(contacts, "李四");
        tapContact(contacts, "王五");
        choose.findViewById(R.id.btn_ok).performClick();

        // Group creation needs a round trip to the server, hence the eight-second wait for the new
        // chat.
        Intent chat = AppDriver.nextStarted(8000);
        assertNotNull("the new group's chat opens", chat);
        assertNotNull("lisi hears of the new group", lisi.next("InviteGroupMemberNotify", 8000));
        // Only the seeded group has id 900001, so any other group row is the one just made.
        JsonObject group = backend.store().find("imGroups", row -> !"900001".equals(Store.text(row, "groupId")));
        assertNotNull("the server keeps the new group", group);
        // The creator leads (2) and each of the two picks is a member (1).
        assertEquals(Arrays.asList(2, 1, 1), degrees(group, ZHANGSAN, LISI, WANGWU));
        assertEquals("张三、李四、王五等人", Store.text(group, "groupName"));
        // The new group's avatar must be a file on the backend's IM file server.
        assertTrue("its avatar is the file server's", Store.text(group, "imageUrl").startsWith(backend.url("NEW_IM_FILE_SERVER")));
        // The chat that opened belongs to the group the server created.
        assertEquals(group.get("groupId").getAsLong(), chat.getLongExtra("SESSION_ID", 0));
    }

    /** A tap on the input bar's left button, at the left edge, arms no swipe-back for a drag in the messages. */
    @Test
    public void f_onlyADragFromTheLeftEdgeClosesTheChat() throws Exception {
        connect(LISI, "李四").sendText(1, ZHANGSAN, "李四", "下午三点开会");
        Activity chat = openChat("下午三点开会");
        // Uses the input bar for the tap at the left edge and the message list for the drag that
        // follows.
        AppDriver.swipesBackOnlyFromTheEdge(chat, chat.findViewById(R.id.sek_im_bar1), chat.findViewById(R.id.rv_im_chat_list));
    }

    /** lisi sends a video, then a text: zhangsan's chat shows the video's row with its picture. */
    @Test
    public void g_aVideoFromAColleagueShowsItsPicture() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        JsonObject video = new JsonObject();
        video.addProperty("toUserId", ZHANGSAN);
        video.addProperty("msgType", 4);
        // A video's msgContent is JSON: the file URL and a zipImage thumbnail with its width and
        // height, both on the backend's IM_FILE host.
        video.addProperty("msgContent", "{\"originalFileUrl\":\"" + backend.url("IM_FILE") + "clip.mp4\","
                + "\"zipImage\":{\"imageUrl\":\"" + backend.url("IM_FILE") + "clip.jpg\",\"imageWidth\":320,\"imageHeight\":240}}");
        video.addProperty("uniqueKey", "peer-video");
        video.addProperty("fromUserName", "李四");
        lisi.send("IMMsgData", video);
        // The ack is waited for so the video is stored before the text, which then becomes the
        // session's last message that openChat looks for.
        assertNotNull(lisi.next("IMMsgDataAck", 5000));
        lisi.sendText(1, ZHANGSAN, "李四", "开会的录像");

        Activity chat = openChat("开会的录像");
        RecyclerView list = chat.findViewById(R.id.rv_im_chat_list);
        // The image row binds after the chat loads, so the test waits for the view to exist before
        // checking its drawable.
        assertTrue(AppDriver.waitUntil(() -> list.findViewById(R.id.iv_im_image) != null, 5000));
        ImageView picture = list.findViewById(R.id.iv_im_image);
        assertNotNull("the video's row shows no picture", picture.getDrawable());
    }

    /** lisi sends a picture whose file name has two "--" in it: zhangsan's chat shows its row. */
    @Test
    public void h_aPictureNamedWithDoubleDashesShowsItsRow() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        JsonObject picture = new JsonObject();
        picture.addProperty("toUserId", ZHANGSAN);
        picture.addProperty("msgType", 3);
        // A picture's msgContent is the plain URL; the double dashes in the file name are what
        // this case checks.
        picture.addProperty("msgContent", backend.url("IM_FILE") + "team--day--photo.jpg");
        picture.addProperty("uniqueKey", "peer-picture");
        picture.addProperty("fromUserName", "李四");
        lisi.send("IMMsgData", picture);
        // The picture is stored before the text that makes the session row show "团建合影".
        assertNotNull(lisi.next("IMMsgDataAck", 5000));
        lisi.sendText(1, ZHANGSAN, "李四", "团建合影");

        Activity chat = openChat("团建合影");
        RecyclerView list = chat.findViewById(R.id.rv_im_chat_list);
        assertTrue("the picture's row is not shown",
                AppDriver.waitUntil(() -> list.findViewById(R.id.iv_im_image) != null, 5000));
    }

    /** zhangsan answers wangwu, then lisi; with lisi's chat open wangwu reads his: the answer to lisi stays unread. */
    @Test
    public void i_aReadNoticeOfAnotherChatLeavesThisOneUnread() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        // Two one-to-one sessions are set up so one chat can receive a read notice meant for the
        // other.
        lisi.sendText(1, ZHANGSAN, "李四", "下午三点开会");
        ImPeer wangwu = connect(WANGWU, "王五");
        wangwu.sendText(1, ZHANGSAN, "王五", "下班一起走");
        Activity chat = openChat("下班一起走");
        ImEmoticonsInputLayout bar = chat.findViewById(R.id.sek_im_bar1);
        bar.getEtChat().setText("好的");
        bar.getBtnSend().performClick();
        assertNotNull(wangwu.next("IMMsgDataDeliver", 8000));
        // Closes wangwu's chat so only lisi's chat is open when wangwu's read ack arrives.
        chat.finish();
        chat = openChat("下午三点开会");
        bar = chat.findViewById(R.id.sek_im_bar1);
        bar.getEtChat().setText("收到");
        bar.getBtnSend().performClick();
        assertNotNull(lisi.next("IMMsgDataDeliver", 8000));
        // The answer in lisi's chat starts as unread, so the check below has a state that could
        // change.
        assertNotNull(ImPeer.waitForText(chat.getWindow().getDecorView(), "未读", 3000));

        JsonObject read = new JsonObject();
        read.addProperty("sessionId", ZHANGSAN);
        read.addProperty("endMsgId", 0);
        wangwu.send("IMMsgDataReadAck", read);
        // The server's response shows the ack was handled before the absence check runs.
        assertNotNull(wangwu.next("IMMsgDataReadAckResponse", 5000));
        // waitForText returns null when the text never shows within 3 s, so the read mark must
        // stay absent from lisi's chat the whole time.
        assertNull("the answer to lisi shows as read", ImPeer.waitForText(chat.getWindow().getDecorView(), "已读", 3000));
    }

    /** Two colleagues picked on the "+" chooser, then the phone turns: OK still makes the group of three. */
    @Test
    public void j_theGroupChooserKeepsItsPicksWhenThePhoneTurns() throws Exception {
        GroupMemberCache.getInstance().clear(); // e_'s chooser is never destroyed in this JVM; a new process has no picks
        connect(LISI, "李四").sendText(1, ZHANGSAN, "李四", "在吗");
        connect(WANGWU, "王五").sendText(1, ZHANGSAN, "王五", "下班一起走");
        Activity home = signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
        assertNotNull(ImPeer.waitForText(home.getWindow().getDecorView(), "下班一起走", 8000));

        home.findViewById(R.id.iv_create_group).performClick();
        // Built through a controller instead of AppDriver.start so recreate can later run the
        // chooser through a configuration change.
        ActivityController<LyGroupMenberChooseActivity> choose =
                Robolectric.buildActivity(LyGroupMenberChooseActivity.class, AppDriver.nextStarted(2000)).setup();
        tapContact(choose.get().findViewById(R.id.rv_recent_contacts), "李四");
        tapContact(choose.get().findViewById(R.id.rv_recent_contacts), "王五");
        // recreate destroys and rebuilds the activity as a rotation does. The new list is waited
        // for until its two recent contacts have loaded before OK is pressed.
        choose.recreate();
        RecyclerView contacts = choose.get().findViewById(R.id.rv_recent_contacts);
        AppDriver.runUntil(() -> contacts.getAdapter().getItemCount() == 2, 5000);
        choose.get().findViewById(R.id.btn_ok).performClick();

        assertNotNull("the new group's chat opens", AppDriver.nextStarted(8000));
        JsonObject group = backend.store().find("imGroups", row -> !"900001".equals(Store.text(row, "groupId")));
        assertNotNull("the server keeps the new group", group);
        // The group made after the rebuild must still hold both picks as members (1) under the
        // creator (2).
        assertEquals(Arrays.asList(2, 1, 1), degrees(group, ZHANGSAN, LISI, WANGWU));
    }

    /** An emoticon code typed into the chat's field shows as its picture; a letter typed inside the code turns it back to text. */
    @Test
    public void k_anEmoticonTypedIntoTheFieldShowsItsPicture() throws Exception {
        connect(LISI, "李四").sendText(1, ZHANGSAN, "李四", "下午三点开会");
        Activity chat = openChat("下午三点开会");
        EditText field = ((ImEmoticonsInputLayout) chat.findViewById(R.id.sek_im_bar1)).getEtChat();
        field.setText("好的[微笑]");
        assertEquals(1, field.getText().getSpans(0, field.length(), EmojiSpan.class).length);
        // In "好的[微笑]" the code starts at index 2, so index 4 falls between its two characters and
        // breaks it.
        field.getText().insert(4, "x");
        assertEquals(0, field.getText().getSpans(0, field.length(), EmojiSpan.class).length);
    }

    /** Signs in and taps the session showing this text on the messages tab: the chat. */
    private Activity openChat(String shown) throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
        View row = ImPeer.waitForText(home.getWindow().getDecorView(), shown, 8000);
        assertNotNull(row);
        // waitForText returns the text view. Parents are climbed to the session row's front view,
        // which takes the click instead of the text.
        while (row.getId() != R.id.session_front_view) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The session tap opens the chat through a recorded start.
        Activity chat = AppDriver.start(AppDriver.nextStarted(2000));
        assertEquals(LyImChatActivity.class, chat.getClass());
        return chat;
    }

    /** Signs in, taps the group's session on the messages tab and the chat's settings button: the settings, members loaded. */
    private Activity openGroupSettings() throws Exception {
        Activity chat = openChat("周报请今天交");
        chat.findViewById(R.id.fl_im_chat_setting).performClick();
        Activity setting = AppDriver.start(AppDriver.nextStarted(2000));
        // The settings load their members asynchronously. Waiting for a name means the count read
        // next is the loaded one, 3 for the seeded group.
        assertNotNull("the settings show the members", ImPeer.waitForText(setting.getWindow().getDecorView(), "王五", 5000));
        assertEquals("3", ((TextView) setting.findViewById(R.id.tv_member_count)).getText().toString());
        return setting;
    }

    /** The group 研发中心 as the server keeps it. */
    private JsonObject group() {
        // Reads the server's stored copy on each call, so changes the app made are seen.
        return backend.store().find("imGroups", "groupId", String.valueOf(GROUP));
    }

    /** zhangsan's pin and mute of the group as the server keeps them. */
    private JsonObject groupState() {
        // Matches ZHANGSAN's state for GROUP by string fields, with session type 2 marking a
        // group.
        return backend.store().find("imSessionStates", row -> "30001".equals(Store.text(row, "imId"))
                && "900001".equals(Store.text(row, "sessionId")) && "2".equals(Store.text(row, "sessionType")));
    }

    /** The member degree (2 leader, 1 member, 0 not a member) of each IM id in the group. */
    private static List<Integer> degrees(JsonObject group, long... imIds) {
        List<Integer> out = new ArrayList<>();
        for (long imId : imIds) {
            // An id not among the members keeps 0; if an id were listed twice, the last entry
            // would win.
            int degree = 0;
            for (JsonElement member : group.getAsJsonArray("members")) {
                if (member.getAsJsonObject().get("imid").getAsLong() == imId) {
                    degree = member.getAsJsonObject().get("memberDegree").getAsInt();
                }
            }
            out.add(degree);
        }
        return out;
    }

    /** Scrolls the list to the row showing the name: its text (null when no row shows it). */
    private static TextView rowOf(RecyclerView list, String name) throws Exception {
        // RecyclerView holds views only for rows near the screen, so each position is scrolled to
        // and the app run 50 ms to bind it before searching.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppDriver.nextStarted(50);
            TextView shown = ImPeer.findText(list, name);
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }

    /** Taps the contact's row. */
    private static void tapContact(RecyclerView contacts, String name) throws Exception {
        TextView shown = rowOf(contacts, name);
        // A missing contact fails here with its name rather than as a null click.
        assertNotNull(name + " is not among the contacts", shown);
        ImPeer.clickRow(shown);
    }
}
