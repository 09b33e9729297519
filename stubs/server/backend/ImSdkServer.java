package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.melsanor.internal.imsdk.protobuf.IMBaseDefine;
import com.melsanor.internal.imsdk.protobuf.IMGroup;
import com.melsanor.internal.imsdk.protobuf.IMLogin;
import com.melsanor.internal.imsdk.protobuf.IMMessage;
import com.melsanor.internal.imsdk.protobuf.IMOther;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The message server of the class group chat's protobuf IM (com.melsanor.internal.imsdk), over TCP
 * on this machine. Each frame is a 16-byte header (int length of header and body, then the shorts
 * version, flag, serviceId, commandId, seqnum, reserved) and a protobuf body; a reply carries the
 * request's seqnum. It answers the server time (3/773), login (1/259, the IM id with its AES'd copy
 * as password, checked against the users), logout (1/261), the device token (1/264), heartbeats
 * (7/1793), messages (3/769: stored, acked to the sender with their new id, and pushed to every
 * other member signed in), message acks (3/770: the group counts as read up to that message),
 * leaving a group (4/1048) and a member's group nickname (4/1067), each told to the other members
 * signed in (4/1061, 4/1062). A reply goes out under the
 * request's command id plus one (a message's under 3/770, a heartbeat is echoed). A second login
 * of one account kicks the first (1/263). The groups and their messages are MessageRoutes' tables, so the HTTP
 * side lists what comes in here.
 */
final class ImSdkServer {

    static final String DEVICE_TOKENS = "messageImDeviceTokens";
    static final String SINGLE_MESSAGES = "messageImSingleMessages";

    private final Store store;
    private final Crypto crypto = new Crypto();
    private final ServerSocket serverSocket;
    private final List<Connection> connections = new ArrayList<>();

    ImSdkServer(Store store) throws IOException {
        this.store = store;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "im-sdk-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Connection connection = new Connection(serverSocket.accept());
                synchronized (connections) {
                    connections.add(connection);
                }
                Thread reader = new Thread(connection::read, "im-sdk-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The connections signed in as imId. */
    private List<Connection> online(String imId) {
        List<Connection> list = new ArrayList<>();
        synchronized (connections) {
            for (Connection connection : connections) {
                if (imId.equals(connection.imId)) {
                    list.add(connection);
                }
            }
        }
        return list;
    }

    private final class Connection {
        private final Socket socket;
        private final DataOutputStream out;
        private volatile String imId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    in.readShort(); // version
                    in.readShort(); // flag
                    int serviceId = in.readShort();
                    int commandId = in.readShort();
                    short seq = in.readShort();
                    in.readShort(); // reserved
                    byte[] body = new byte[length - 16];
                    in.readFully(body);
                    handle(serviceId, commandId, seq, body);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        void close() {
            synchronized (connections) {
                connections.remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        void send(int serviceId, int commandId, short seq, GeneratedMessageLite body) {
            send(serviceId, commandId, seq, body.toByteArray());
        }

        synchronized void send(int serviceId, int commandId, short seq, byte[] bytes) {
            try {
                out.writeInt(bytes.length + 16);
                out.writeShort(1);
                out.writeShort(0);
                out.writeShort(serviceId);
                out.writeShort(commandId);
                out.writeShort(seq);
                out.writeShort(0);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void handle(int serviceId, int commandId, short seq, byte[] body) throws IOException {
            int now = (int) (System.currentTimeMillis() / 1000);
            if (serviceId == 3 && commandId == 773) {
                send(3, 774, seq, IMMessage.IMClientTimeRsp.newBuilder().setServerTime(now).build());
            } else if (serviceId == 1 && commandId == 259) {
                login(IMLogin.IMLoginReq.PARSER.parseFrom(body), seq, now);
            } else if (serviceId == 1 && commandId == 261) {
                imId = null;
                send(1, 262, seq, IMLogin.IMLogoutRsp.newBuilder().setResultCode(0).build());
            } else if (serviceId == 1 && commandId == 264) {
                IMLogin.IMDeviceTokenReq req = IMLogin.IMDeviceTokenReq.PARSER.parseFrom(body);
                int code = 1;
                if (imId != null) {
                    synchronized (store) {
                        JsonObject row = store.find(DEVICE_TOKENS, "imId", imId);
                        if (row == null) {
                            row = new JsonObject();
                            row.addProperty("imId", imId);
                            store.insert(DEVICE_TOKENS, row);
                        }
                        row.addProperty("clientType", req.getClientType());
                        row.addProperty("deviceToken", req.getDeviceTokenBytes().toStringUtf8());
                    }
                    code = 0;
                }
                send(1, 265, seq, IMLogin.IMDeviceTokenRsp.newBuilder().setResultCode(code).build());
            } else if (serviceId == 3 && commandId == 769) {
                message(IMMessage.IMMsgData.parseFrom(body), seq, now);
            } else if (serviceId == 3 && commandId == 770) {
                IMMessage.IMMsgDataAck ack = IMMessage.IMMsgDataAck.parseFrom(body);
                if (imId != null && ack.getSessionType() == IMBaseDefine.SessionType.SESSION_TYPE_GROUP) {
                    markSeen(String.valueOf(ack.getSessionId()), ack.getMsgId());
                }
            } else if (serviceId == 4 && commandId == 1048) {
                quit(IMGroup.IMGroupMemberQuitReq.PARSER.parseFrom(body), seq);
            } else if (serviceId == 4 && commandId == 1067) {
                nickname(IMGroup.IMGroupMemberInfoUpdateReq.PARSER.parseFrom(body), seq);
            } else if (serviceId == 7 && commandId == 1793) {
                send(7, 1793, seq, IMOther.IMHeartBeat.newBuilder().build());
            }
        }

        private void login(IMLogin.IMLoginReq req, short seq, int now) {
            String account = req.getAccountBytes().toStringUtf8();
            JsonObject user = store.find(MainRoutes.USERS, "userIMId", account);
            boolean passwordOk;
            try {
                passwordOk = account.equals(crypto.available() ? crypto.decrypt(req.getPasswordBytes().toStringUtf8()) : req.getPasswordBytes().toStringUtf8());
            } catch (IllegalArgumentException e) {
                passwordOk = false;
            }
            if (user == null || !passwordOk) {
                send(1, 260, seq, IMLogin.IMLoginRes.newBuilder().setResultCode(user == null ? 2 : 3).setServerTime(now).build());
                return;
            }
            for (Connection other : online(account)) {
                if (other != this) {
                    other.send(1, 263, (short) 0, IMLogin.IMKickUser.newBuilder()
                            .setUserId(Integer.parseInt(account)).setReason(1).build());
                    other.close();
                }
            }
            imId = account;
            send(1, 260, seq, IMLogin.IMLoginRes.newBuilder().setResultCode(0).setServerTime(now).setOnlineStatus(1).build());
        }

        private void message(IMMessage.IMMsgData data, short seq, int now) {
            IMBaseDefine.MsgType type = IMBaseDefine.MsgType.forNumber(data.getMsgType());
            boolean group = type == IMBaseDefine.MsgType.MSG_TYPE_GROUP_TEXT || type == IMBaseDefine.MsgType.MSG_TYPE_GROUP_AUDIO
                    || type == IMBaseDefine.MsgType.MSG_TYPE_GROUP_PICTURE;
            String from = String.valueOf(data.getFromUserId());
            String to = String.valueOf(data.getToSessionId());
            IMMessage.IMMsgDataAck.Builder ack = IMMessage.IMMsgDataAck.newBuilder()
                    .setUserId(data.getFromUserId()).setFromUserId(data.getFromUserId())
                    .setSessionId(data.getToSessionId()).setCreateTime(now)
                    .setSessionType(group ? IMBaseDefine.SessionType.SESSION_TYPE_GROUP : IMBaseDefine.SessionType.SESSION_TYPE_SINGLE);
            List<String> receivers = new ArrayList<>();
            int refused = 0;
            if (type == null || !from.equals(imId)) {
                refused = 1;
            } else if (group) {
                JsonObject groupRow = store.find(MessageRoutes.GROUPS, "group_id", to);
                JsonObject member = groupRow == null ? null : member(groupRow, from);
                if (member == null) {
                    refused = 2;
                } else if (groupRow.get("group_forbidden").getAsInt() != 1 || member.get("forbidden").getAsInt() != 1) {
                    refused = 3;
                } else {
                    for (JsonElement element : groupRow.getAsJsonArray("members")) {
                        receivers.add(Store.text(element.getAsJsonObject(), "id"));
                    }
                }
            } else if (store.find(MainRoutes.USERS, "userIMId", to) == null) {
                refused = 2;
            } else {
                receivers.add(to);
            }
            if (refused != 0) {
                send(3, 770, seq, ack.setMsgId(0).setResultCode(refused).build());
                return;
            }
            int msgId;
            synchronized (store) {
                String table = group ? MessageRoutes.GROUP_MESSAGES : SINGLE_MESSAGES;
                msgId = (int) store.nextId(table, "message_id");
                JsonObject row = new JsonObject();
                row.addProperty(group ? "group_id" : "to_id", data.getToSessionId());
                row.addProperty("message_id", msgId);
                row.addProperty("sender_id", data.getFromUserId());
                row.addProperty("message_type", data.getMsgType());
                row.addProperty("message_data", data.getMsgData().toStringUtf8());
                row.addProperty("create_ts", now);
                store.insert(table, row);
            }
            if (group) {
                markSeen(to, msgId);
            }
            send(3, 770, seq, ack.setMsgId(msgId).setResultCode(0).build());
            IMMessage.IMMsgData delivered = IMMessage.IMMsgData.newBuilder()
                    .setFromUserId(data.getFromUserId()).setToSessionId(data.getToSessionId())
                    .setMsgId(msgId).setCreateTime(now).setMsgType(data.getMsgType())
                    .setMsgData(ByteString.copyFrom(data.getMsgData().toByteArray())).setResultCode(0).build();
            for (String receiver : receivers) {
                if (receiver.equals(from)) {
                    continue;
                }
                for (Connection connection : online(receiver)) {
                    connection.send(3, 769, (short) 0, delivered);
                }
            }
        }

        /** The member's session of the group counts as read up to msgId (what the unread list leaves out). */
        private void markSeen(String groupId, long msgId) {
            synchronized (store) {
                JsonObject state = store.find(MessageRoutes.GROUP_SESSIONS, row -> imId.equals(Store.text(row, "imId"))
                        && groupId.equals(Store.text(row, "groupId")));
                if (state == null) {
                    state = new JsonObject();
                    state.addProperty("imId", imId);
                    state.addProperty("groupId", groupId);
                    store.insert(MessageRoutes.GROUP_SESSIONS, state);
                }
                if (!state.has("seen") || state.get("seen").getAsLong() < msgId) {
                    state.addProperty("seen", msgId);
                }
            }
        }

        private void quit(IMGroup.IMGroupMemberQuitReq req, short seq) throws IOException {
            String memberId = String.valueOf(req.getMemberId());
            int flags = 1;
            String name = "";
            JsonObject group;
            synchronized (store) {
                group = store.find(MessageRoutes.GROUPS, "group_id", String.valueOf(req.getGroupId()));
                if (group != null && memberId.equals(imId)) {
                    for (int i = 0; i < group.getAsJsonArray("members").size(); i++) {
                        if (memberId.equals(Store.text(group.getAsJsonArray("members").get(i).getAsJsonObject(), "id"))) {
                            name = String.valueOf(Store.text(group.getAsJsonArray("members").get(i).getAsJsonObject(), "userNickName"));
                            group.getAsJsonArray("members").remove(i);
                            flags = 0;
                            break;
                        }
                    }
                }
            }
            send(4, 1049, seq, groupResp(flags, req.getMemberId()));
            if (flags == 0) {
                // the members left hear of it (opType 4: quit; version: who did it)
                // IMGroupMemberListAlterNotify: 1 groupId, 2 memberIds, 3 names, 5 version, 6 opType
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                out.writeUInt32(1, req.getGroupId());
                out.writeUInt32(2, req.getMemberId());
                out.writeBytes(3, ByteString.copyFromUtf8(name));
                out.writeUInt32(5, req.getMemberId());
                out.writeUInt32(6, 4);
                out.flush();
                pushToMembers(group, bytes.toByteArray(), 1061);
            }
        }

        private void nickname(IMGroup.IMGroupMemberInfoUpdateReq req, short seq) throws IOException {
            String memberId = String.valueOf(req.getMemberId());
            int flags = 1;
            synchronized (store) {
                JsonObject group = store.find(MessageRoutes.GROUPS, "group_id", String.valueOf(req.getGroupId()));
                JsonObject member = group == null || !memberId.equals(imId) ? null : member(group, memberId);
                if (member != null) {
                    member.addProperty("userNickName", req.getNicknameBytes().toStringUtf8());
                    flags = 0;
                }
            }
            send(4, 1068, seq, groupResp(flags, req.getMemberId()));
            if (flags == 0) {
                // the other members hear of it (status 9: info changed; tags: the group, then who did it)
                JsonObject group = store.find(MessageRoutes.GROUPS, "group_id", String.valueOf(req.getGroupId()));
                JsonObject member = member(group, memberId);
                // IMMemberBaseInfoAlterNotify: 1 memberId, 2 gender, 3 level, 4 role, 5 nickname, 6 avatarType, 7 status, 8 tags
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                out.writeUInt32(1, req.getMemberId());
                out.writeUInt32(2, 0);
                out.writeUInt32(3, member.get("forbidden").getAsInt());
                out.writeUInt32(4, member.get("member_degree").getAsInt());
                out.writeBytes(5, req.getNicknameBytes());
                out.writeUInt32(6, 0);
                out.writeUInt32(7, 9);
                out.writeUInt32(8, req.getGroupId());
                out.writeUInt32(8, req.getMemberId());
                out.flush();
                pushToMembers(group, bytes.toByteArray(), 1062);
            }
        }

        /**
         * The reply to a member's quit or info update: 1 resultCode, 2 version, 3 status, 4 message
         * (all required), 5 memberIds, 6 flags (0 = done). Written by hand, as the generated builders
         * have no setter for the message.
         */
        private byte[] groupResp(int flags, int memberId) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeUInt32(1, flags);
            out.writeUInt32(2, 0);
            out.writeUInt32(3, flags);
            out.writeBytes(4, ByteString.copyFromUtf8(flags == 0 ? "ok" : "not a member"));
            out.writeUInt32(5, memberId);
            out.writeUInt32(6, flags);
            out.flush();
            return bytes.toByteArray();
        }

        /** Sends a group notice (service 4) to the group's members signed in, this connection's account left out. */
        private void pushToMembers(JsonObject group, byte[] notice, int commandId) {
            List<String> members = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : group.getAsJsonArray("members")) {
                    members.add(Store.text(element.getAsJsonObject(), "id"));
                }
            }
            for (String member : members) {
                if (!member.equals(imId)) {
                    for (Connection connection : online(member)) {
                        connection.send(4, commandId, (short) 0, notice);
                    }
                }
            }
        }
    }

    private static JsonObject member(JsonObject group, String imId) {
        for (JsonElement element : group.getAsJsonArray("members")) {
            if (imId.equals(Store.text(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
