package com.zenvetia.new_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.core.service.GalleryMessengerService;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.keybord.ImEmoticonsInputLayout;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.DeviceMediaStore;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM chat from the program's start: zhangsan (IM id 30001) signs in through the sign-in
 * screen, the app signs in to the local IM server; lisi (30002) is a second websocket client.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImChatTest {

    private static final long ZHANGSAN = 30001;
    private static final long LISI = 30002;

    private LocalBackend backend;
    private final List<ImPeer> peers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start(0);
        backend.configureApp();
    }

    @After
    public void stopBackend() {
        for (ImPeer peer : peers) {
            peer.close();
        }
        backend.stop();
    }

    /** A second IM client, closed after the test. */
    private ImPeer connect(long imId, String name) throws Exception {
        ImPeer peer = new ImPeer(imId, name);
        peers.add(peer);
        return peer;
    }

    /** Signs in through the sign-in screen (the account stays signed in for the rest of the class). */
    private Activity signIn(String account, String password) throws Exception {
        Activity screen = AppDriver.launch(1500);
        if (screen instanceof HomeActivity) {
            return screen;
        }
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
        lisi.sendText(1, ZHANGSAN, "李四", "下午三点开会");

        Activity home = signIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());

        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
        assertNotNull("the session list shows lisi's message",
                ImPeer.waitForText(home.getWindow().getDecorView(), "下午三点开会", 8000));
        assertTrue(ImManager.getInstance().checkImConnection());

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
        Button send = bar.getBtnSend();
        send.performClick();

        JsonObject delivered = lisi.next("IMMsgDataDeliver", 8000);
        assertNotNull("lisi receives zhangsan's answer", delivered);
        JsonObject body = delivered.getAsJsonObject("IMMsgDataDeliver");
        assertEquals(ZHANGSAN, body.get("fromUserId").getAsLong());
        assertEquals("收到，我准时到", body.get("msgContent").getAsString());
        assertNotNull("the server keeps it", backend.store().find("imMessages", "msgContent", "收到，我准时到"));
        assertNotNull("the chat shows the answer", ImPeer.waitForText(chat.getWindow().getDecorView(), "收到，我准时到", 3000));
        assertEquals("", bar.getEtChat().getText().toString());

        assertNotNull("the answer is unread", ImPeer.waitForText(chat.getWindow().getDecorView(), "未读", 3000));

        // the chat stays open: lisi reads the answer, then writes again
        JsonObject read = new JsonObject();
        read.addProperty("sessionId", ZHANGSAN);
        read.addProperty("endMsgId", 0);
        lisi.send("IMMsgDataReadAck", read);
        assertNotNull("the answer shows as read", ImPeer.waitForText(chat.getWindow().getDecorView(), "已读", 5000));
        lisi.sendText(1, ZHANGSAN, "李四", "会议室在三楼");
        assertNotNull("the open chat shows lisi's new message",
                ImPeer.waitForText(chat.getWindow().getDecorView(), "会议室在三楼", 5000));
        assertNotNull("zhangsan's open chat reads it", lisi.next("IMMsgDataReadNotify", 5000));

        // zhangsan sends a picture from the album: "+", 图片, check it, done
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "whiteboard.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        AppDriver.bindServices(GalleryMessengerService.class);
        send.performClick();
        GridView tools = AppDriver.waitForView(chat, com.zenvetia.imkitsdk.R.id.gv_apps, 2000);
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        Activity select = AppDriver.start(AppDriver.nextStarted(2000));
        GridView photos = select.findViewById(cn.finalteam.galleryfinal.R.id.gf_grid_photos);
        assertTrue(AppDriver.waitUntil(() -> photos.getChildCount() == 1, 3000));
        photos.getChildAt(0).findViewById(cn.finalteam.galleryfinal.R.id.gf_iv_check).performClick();
        select.findViewById(cn.finalteam.galleryfinal.R.id.gf_tv_done).performClick();
        JsonObject picture = lisi.next("IMMsgDataDeliver", 10000);
        assertNotNull("lisi receives the picture", picture);
        assertEquals(3, picture.getAsJsonObject("IMMsgDataDeliver").get("msgType").getAsInt());
    }

    /** Signing in to the IM elsewhere with the same account kicks the app out: it tells and signs out. */
    @Test
    public void b_secondSignInElsewhereKicksTheApp() throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        assertEquals(HomeActivity.class, home.getClass());
        AppDriver.runUntil(() -> ImManager.getInstance().checkImConnection(), 5000);
        assertTrue(ImManager.getInstance().checkImConnection());

        connect(ZHANGSAN, "张三");

        TextView toast = AppDriver.waitForView(home, com.zenvetia.core.R.id.toast_message, 5000);
        assertNotNull(toast);
        assertEquals("你的账号在Android设备登录，你被踢下线", toast.getText().toString());
        AppDriver.follow(home, 2500);
        assertFalse(AccountUtils.getLoginStatus(RuntimeEnvironment.getApplication()));
        assertFalse(ImManager.getInstance().checkImConnection());
    }

    /** The group leader renames the group: the server keeps the name and tells the members. */
    @Test
    public void c_leaderRenamesTheGroup() throws Exception {
        ImPeer lisi = connect(LISI, "李四");
        lisi.sendText(2, 900001, "李四", "周报请今天交");

        Activity home = signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_msgView).performClick();
        assertNotNull(ImPeer.waitForText(home.getWindow().getDecorView(), "周报请今天交", 8000));

        Activity rename = AppDriver.start(com.zenvetia.imkitsdk.base.chat.setting.ImModifyGroupNameActivity
                .newIntent(home, 900001, "研发中心"));
        ((EditText) rename.findViewById(com.zenvetia.imkitsdk.R.id.tv_group_name)).setText("研发中心二组");
        rename.findViewById(com.zenvetia.imkitsdk.R.id.tv_modify_right).performClick();

        JsonObject notify = lisi.next("ModifyGroupInfoNotify", 8000);
        assertNotNull("lisi hears of the new name", notify);
        assertEquals("研发中心二组", backend.store().find("imGroups", "groupId", "900001").get("groupName").getAsString());
        AppDriver.runUntil(() -> rename.isFinishing(), 3000);
        assertTrue("the screen closes with the new name", rename.isFinishing());
    }

    /** An empty name or one over 20 characters is refused on the screen and never sent. */
    @Test
    public void d_renameRefusesEmptyAndOverlongNames() throws Exception {
        Activity home = signIn("zhangsan", "zs123456");
        Activity rename = AppDriver.start(com.zenvetia.imkitsdk.base.chat.setting.ImModifyGroupNameActivity
                .newIntent(home, 900001, "研发中心"));
        EditText name = rename.findViewById(com.zenvetia.imkitsdk.R.id.tv_group_name);
        View save = rename.findViewById(com.zenvetia.imkitsdk.R.id.tv_modify_right);

        name.setText("   ");
        save.performClick();
        assertEquals("群名不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppDriver.nextStarted(100); // ButterKnife takes clicks again once the looper has run

        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        save.performClick();
        assertEquals("群名长度不能大于20", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        AppDriver.nextStarted(500);
        assertFalse(rename.isFinishing());
        assertEquals("研发中心", backend.store().find("imGroups", "groupId", "900001").get("groupName").getAsString());
    }
}
