/*
 * Drives a nickname change and a group exit for the signed-in user (IM id 20001) and checks both
 * from outside. After IM login and the stored session for group 5001, it opens that chat so the
 * members get stored. It then signs 20002 in on a raw socket whose reader thread queues every
 * incoming frame. Each change is checked in the backend store and in a notify frame that next
 * takes from the queue. The exit is also checked by the navigation home and by the removed local
 * session.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.CodedInputStream;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;
import com.melsanor.internal.imsdk.imservice.service.IMService;
import com.melsanor.internal.imsdk.protobuf.IMGroup;
import com.melsanor.internal.imsdk.protobuf.IMLogin;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.ui.chat.group.GroupDetailActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.usercenter.activity.PersonalSettingActivity;

import backend.LocalBackend;
import backend.Store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The class group over the protobuf IM: zhangsan (IM id 20001) changes the nickname, which his
 * groups take, then leaves group 5001; the server keeps both and lisi (20002), signed in on
 * another client, is told of each.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembershipImTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Frames lisi's client receives: service id, command id, body. */
    private final BlockingQueue<Object[]> lisiFrames = new LinkedBlockingQueue<>();

    @Test
    public void nicknameAndLeavingTheGroupReachTheOtherMember() throws Exception {
        Activity home = MessageScreens.signIn();
        assertTrue("IMService not started", MessageScreens.runStartedService(IMService.class, 5000));
        ChatMessageEntity session = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls by single-session lookup; the loop stops once the session exists and the login has
        // finished, or after ten seconds.
        while ((session == null || !IMLoginManager.getInstance().isLoggedIn()) && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
            session = IMDBHelper.getSingleSessionFromDB(home, 5001);
        }
        assertNotNull("group 5001 not stored", session);
        // the group's chat, which loads its members
        ModuleIntent.intentSunChat(session);
        Activity chat = AppDriver.start(AppDriver.nextStarted(3000));
        // Waits until the chat has stored member 20001 of group 5001 locally, then asserts it so a
        // timeout fails with a message.
        AppDriver.runUntil(() -> IMDBHelper.getSingleMemberFromDB(home, 5001, 20001) != null, 5000);
        assertNotNull("the members of 5001 not stored", IMDBHelper.getSingleMemberFromDB(home, 5001, 20001));

        // try-with-resources closes the second client's socket at the end, which makes its reader
        // thread's blocking read throw and end.
        try (Socket lisi = signInElsewhere("20002")) {
            // the nickname, from the profile's personal settings
            home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
            AppDriver.waitForView(home, com.zenvetia.usercenter.R.id.txt_name, 3000);
            home.findViewById(com.zenvetia.usercenter.R.id.layout_profile).performClick();
            Activity personal = AppDriver.start(AppDriver.nextStarted(3000));
            assertEquals(PersonalSettingActivity.class, personal.getClass());
            personal.findViewById(com.zenvetia.usercenter.R.id.personal_setting_name_layout).performClick();
            // No activity is expected here; the short call lets the app run so the nickname dialog
            // fragment is attached before it is looked up by tag.
            AppDriver.nextStarted(500);
            DialogFragment dialog = (DialogFragment) ((FragmentActivity) personal).getSupportFragmentManager()
                    .findFragmentByTag("EditNicknameDialogFragment");
            ((EditText) dialog.getView().findViewById(com.zenvetia.usercenter.R.id.et_nickname)).setText("张三丰");
            dialog.getView().findViewById(com.zenvetia.usercenter.R.id.btnSave).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Waits for the backend's record of member 20001 in group 5001 to carry the new
            // nickname, then checks again so a timeout fails with a message.
            AppDriver.runUntil(() -> "张三丰".equals(Store.text(member(5001, "20001"), "userNickName")), 5000);
            assertEquals("the server keeps the nickname", "张三丰", Store.text(member(5001, "20001"), "userNickName"));
            // The other client must get a frame under service 4, command 1062 whose body names
            // member 20001 and the new nickname.
            IMGroup.IMMemberBaseInfoAlterNotify renamed = IMGroup.IMMemberBaseInfoAlterNotify.parseFrom(
                    CodedInputStream.newInstance(next(4, 1062)));
            assertEquals(20001, renamed.getMemberId());
            assertEquals("张三丰", renamed.getNickname());

            // leaving the group, from its detail page (the chat's title button)
            chat.findViewById(R.id.headerRightImage).performClick();
            Activity detail = AppDriver.start(AppDriver.nextStarted(3000));
            assertEquals(GroupDetailActivity.class, detail.getClass());
            detail.findViewById(R.id.delete_btn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Leaving must fire an intent for the home activity and finish the detail page; the
            // intent is only inspected, never started.
            Intent back = AppDriver.nextStarted(5000);
            assertNotNull("the detail page does not go home", back);
            assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
            assertTrue(detail.isFinishing());
            assertNull("the server still lists zhangsan in 5001", member(5001, "20001"));
            // Service 4, command 1061 carries the membership change; this exit must send op type 4
            // with 20001 as the first member id.
            IMGroup.IMGroupMemberListAlterNotify left = IMGroup.IMGroupMemberListAlterNotify.parseFrom(
                    CodedInputStream.newInstance(next(4, 1061)));
            assertEquals(4, left.getOpType());
            assertEquals(20001, (int) left.getMemberIdsList().get(0));
            // The local session for 5001 may be removed after the exit returns, so the check waits
            // up to three seconds for it.
            AppDriver.runUntil(() -> IMDBHelper.getSingleSessionFromDB(home, 5001) == null, 3000);
            assertNull("the group's session is still kept", IMDBHelper.getSingleSessionFromDB(home, 5001));
        }
    }

    /**
     * Linear scan of the stored group's members array; returns the first member whose id text
     * equals imId, or null when none does.
     */
    private JsonObject member(int groupId, String imId) {
        JsonObject group = backend.store().find("messageImGroups", "group_id", String.valueOf(groupId));
        for (JsonElement element : group.getAsJsonArray("members")) {
            if (imId.equals(Store.text(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs imId in on a client of its own (as the SDK frames it); what it receives is queued. */
    private Socket signInElsewhere(String imId) throws Exception {
        // Fetches the message server's port through the same discovery request the app makes, then
        // connects to it on localhost.
        HttpURLConnection discovery = (HttpURLConnection) new URL(backend.url("IM_SDK_TOKEN") + "msg_server").openConnection();
        int port;
        try (InputStream in = discovery.getInputStream()) {
            port = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getInt("port");
        }
        Socket socket = new Socket("127.0.0.1", port);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] body = IMLogin.IMLoginReq.newBuilder().setAccount(imId)
                .setPassword(AESEncryption.encrypt(imId, AESEncryption.PORTAL_RAW_KEY))
                .setClientType(18).setLoginType(1).setDeviceId("").build().toByteArray();
        // Writes the login frame by hand with the 16-byte header: body length plus 16, then shorts
        // 1, 0, service 1, command 259, 1, 0.
        out.writeInt(body.length + 16);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(259);
        out.writeShort(1);
        out.writeShort(0);
        out.write(body);
        out.flush();
        // A reader parses each incoming frame (length, two skipped shorts, service, command, two
        // skipped shorts, body) and queues it; it starts before the login reply is awaited,
        // because next reads only from the queue.
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    int length = in.readInt();
                    in.skipBytes(4);
                    int serviceId = in.readShort();
                    int commandId = in.readShort();
                    in.skipBytes(4);
                    byte[] frame = new byte[length - 16];
                    in.readFully(frame);
                    lisiFrames.add(new Object[] {serviceId, commandId, frame});
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // Daemon, so a reader still blocked on the socket can't keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // The login reply under service 1, command 260 must show result code 0 before the socket
        // is handed back.
        assertEquals(0, IMLogin.IMLoginRes.parseFrom(CodedInputStream.newInstance(next(1, 260))).getResultCode());
        return socket;
    }

    /** The body of the next frame lisi receives under that id, running the app meanwhile. */
    private byte[] next(int serviceId, int commandId) throws Exception {
        // Polls the queue in 20 ms slices for up to eight seconds and lets the app run 10 ms
        // between polls so it can send the awaited frame. Frames with other ids are consumed and
        // only recorded for the failure message, so a later call can't return them.
        long end = System.currentTimeMillis() + 8000;
        StringBuilder seen = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            Object[] frame = lisiFrames.poll(20, TimeUnit.MILLISECONDS);
            if (frame != null && (int) frame[0] == serviceId && (int) frame[1] == commandId) {
                return (byte[]) frame[2];
            }
            if (frame != null) {
                seen.append(frame[0]).append('/').append(frame[1]).append(' ');
            }
            AppDriver.nextStarted(10);
        }
        throw new AssertionError("lisi received no " + serviceId + "/" + commandId + " saw " + seen);
    }
}
