/*
 * Signs in, runs the IM service and waits for its login, then checks that the backend saw the
 * server discovery request and that session 5001 was stored. A second member is then played on a
 * raw socket: postToGroupAs gets the message server's port over HTTP, logs in and sends a text to
 * the group in the SDK's framing. The test then waits until the app's database holds a message
 * under the id the server acknowledged. frame and reply write and read that framing.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;
import com.melsanor.internal.imsdk.imservice.service.IMService;
import com.melsanor.internal.imsdk.protobuf.IMLogin;
import com.melsanor.internal.imsdk.protobuf.IMMessage;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class group chat's protobuf IM: started after sign-in, it finds its server, logs in; the group sessions are stored and a member's message reaches it. */
@RunWith(RobolectricTestRunner.class)
public class GroupImTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void signInStartsTheGroupImWhichReceivesTheGroupsMessages() throws Exception {
        MessageScreens.signIn();
        assertTrue("IMService not started", MessageScreens.runStartedService(IMService.class, 5000));
        AppDriver.runUntil(() -> IMLoginManager.getInstance().isLoggedIn(), 10000);
        // Asserted after the login wait, so a failure prints every request the backend logged up
        // to then.
        assertTrue(backend.calls().toString(), backend.calls().contains("GET IM_SDK_TOKEN/msg_server"));
        assertTrue("not logged in", IMLoginManager.getInstance().isLoggedIn());
        // the group sessions the IM id has are stored for the chat to open
        boolean stored = false;
        for (ChatMessageEntity session : IMDBHelper.getGroupChatMessages(RuntimeEnvironment.getApplication())) {
            stored |= session.getToUserId() == 5001;
        }
        assertTrue("group session 5001 not stored", stored);

        // another member, signed in on another client, writes to the group: it reaches this app
        int msgId = postToGroupAs("20002", 5001, "收到，马上到");
        // A positive id means the server accepted the message; that same id is the key looked up
        // in the app's database.
        assertTrue("message not accepted", msgId > 0);
        AppDriver.runUntil(() -> IMDBHelper.getMsgFromDB(RuntimeEnvironment.getApplication(), msgId) != null, 5000);
        MessageEntity received = IMDBHelper.getMsgFromDB(RuntimeEnvironment.getApplication(), msgId);
        assertNotNull("message not delivered", received);
        assertEquals("收到，马上到", received.getContent());
    }

    /** Signs imId in on a client of its own (as the SDK frames it) and sends text to the group; the id the server gave it. */
    private int postToGroupAs(String imId, int groupId, String text) throws Exception {
        HttpURLConnection discovery = (HttpURLConnection) new URL(backend.url("IM_SDK_TOKEN") + "msg_server").openConnection();
        int port;
        try (InputStream in = discovery.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole response body as one token, which
            // is parsed as JSON for its port field.
            port = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getInt("port");
        }
        try (Socket socket = new Socket("127.0.0.1", port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Login request under service 1, command 259; the password field carries the IM id
            // encrypted with AESEncryption.PORTAL_RAW_KEY.
            frame(out, 1, 259, IMLogin.IMLoginReq.newBuilder().setAccount(imId)
                    .setPassword(AESEncryption.encrypt(imId, AESEncryption.PORTAL_RAW_KEY))
                    .setClientType(18).setLoginType(1).setDeviceId("").build().toByteArray());
            // The login reply is read before anything else is sent, which keeps the stream aligned
            // frame by frame and confirms result code 0.
            assertEquals(0, IMLogin.IMLoginRes.parseFrom(CodedInputStream.newInstance(reply(in))).getResultCode());
            // msgId and createTime go out as 0; the acknowledgement read next carries the id the
            // server assigned.
            frame(out, 3, 769, IMMessage.IMMsgData.newBuilder().setFromUserId(Integer.parseInt(imId)).setToSessionId(groupId)
                    .setMsgId(0).setCreateTime(0).setMsgType(17).setMsgData(ByteString.copyFromUtf8(text))
                    .setResultCode(0).build().toByteArray());
            return IMMessage.IMMsgDataAck.parseFrom(CodedInputStream.newInstance(reply(in))).getMsgId();
        }
    }

    private static void frame(DataOutputStream out, int serviceId, int commandId, byte[] body) throws Exception {
        // The header is 16 bytes: a big-endian int holding the body length plus 16, then six
        // shorts, of which the third and fourth are the service and command ids. For example, a
        // 40-byte body gives a length of 56.
        out.writeInt(body.length + 16);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(serviceId);
        out.writeShort(commandId);
        out.writeShort(1);
        out.writeShort(0);
        out.write(body);
        out.flush();
    }

    private static byte[] reply(DataInputStream in) throws Exception {
        int length = in.readInt();
        // Skips the six header shorts, so the reply's service and command ids are discarded and
        // the caller must know which reply comes next; a length of 56 leaves a 40-byte body.
        in.skipBytes(12);
        byte[] body = new byte[length - 16];
        in.readFully(body);
        return body;
    }
}
