/*
 * Imitates the app's chat backend over a websocket plus a few HTTP paths, keeping every group,
 * message, read position, session setting, uploaded file and QR code in the shared store or in
 * maps in memory. Each websocket frame is parsed in onText, and its first object-valued key goes
 * to handle while the store is locked. handle dispatches to a per-request method, which replies on
 * the same connection and pushes notices to members found in online. Every call except
 * UserLoginReq needs login to have stored the imId on the connection first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The IM of the app (new_im): the websocket IM_WS_DOMAIN and the HTTP paths the chat calls.
 * <p>
 * The websocket speaks JSON frames keyed by the message they carry. A request carries a "stanza";
 * its reply comes back with the same stanza and a resultCode (0 = done; 2001 unknown IM id, 2002
 * not signed in, 2003 bad request, 3001 no such user or group, 3002 not a member, 3003 no such
 * message, 3004 not the sender, 3005 too late to revoke, 3007 already revoked, 4001 no right,
 * 4002 group full). Pushes carry no stanza. The server keeps who is signed in (one connection an
 * IM id: a new sign-in kicks the old one), the groups and their members, every message with an id
 * counted per session (a pair of users, or a group), what each user has read, and each user's pin,
 * mute and delete of a session; it relays messages, read receipts, revokes and group changes to
 * the members online and serves history, session lists and searches.
 * <p>
 * HTTP: file upload and download (NEW_IM_FILE_SERVER), employee info and search, a group's
 * department (IM_DOMAIN), the group QR code and joining by it, and the collected emojis
 * (ENTER_IM_DOMAIN). Users are those of users.json (ehrImId), employees those of
 * bbsProfiles.json; the data set adds imGroups.json. What the IM does is kept while the backend
 * runs.
 */
final class ImRoutes implements Routes {

    static final String WS = "IM_WS_DOMAIN";
    static final String IM = "IM_DOMAIN";
    static final String ENTER = "ENTER_IM_DOMAIN";
    static final String FILES = "NEW_IM_FILE_SERVER";

    static final String GROUPS = "imGroups";
    static final String MESSAGES = "imMessages";
    static final String STATES = "imSessionStates";
    static final String SETTINGS = "imUserSettings";
    static final String EMOJIS = "imEmojiCollects";
    static final String QR_CODES = "imGroupQrCodes";
    static final String DEFAULT_GROUP_AVATAR = "lxr_20181120153512.png";

    static final int OK = 0;
    static final int UNKNOWN_ID = 2001;
    static final int NOT_SIGNED_IN = 2002;
    static final int BAD_REQUEST = 2003;
    static final int NO_SUCH_TARGET = 3001;
    static final int NOT_MEMBER = 3002;
    static final int NO_SUCH_MESSAGE = 3003;
    static final int NOT_SENDER = 3004;
    static final int TOO_LATE = 3005;
    static final int ALREADY_REVOKED = 3007;
    static final int NO_RIGHT = 4001;
    static final int GROUP_FULL = 4002;

    static final int SINGLE = 1;
    static final int GROUP = 2;
    static final int TYPE_TEXT = 1;
    static final int TYPE_SYSTEM = 7;
    static final int STATUS_NORMAL = 1;
    static final int STATUS_REVOKED = 2;
    static final int LEADER = 2;
    static final int MEMBER = 1;
    static final long REVOKE_LIMIT_MS = 24L * 60 * 60 * 1000;
    static final long QR_VALID_MS = 7L * 24 * 60 * 60 * 1000;
    static final int DEFAULT_GROUP_MAX = 500;

    private Store store;
    private final Map<Long, WebSocketServer.Connection> online = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        ImEndpoint endpoint = new ImEndpoint();
        router.websocket(WS, "", endpoint);
        router.websocket(WS, "*", endpoint);

        router.post(FILES, "ehrFileServer/uploadCommonFile", this::upload);
        router.prefix(FILES, "files/", this::download);
        // the file service's own file: the default group avatar, a plain card
        router.prefix(FILES, "ehrFileServer/file/", request -> request.path.endsWith("/" + DEFAULT_GROUP_AVATAR)
                ? Reply.bytes("image/png", CourseRoutes.card(DEFAULT_GROUP_AVATAR))
                : Reply.status(404, "no file " + request.path));
        router.post(IM, "appImEmployeeBook/getEmployeeInfo.do", this::employeeInfo);
        router.post(IM, "appImEmployeeBook/searchEmployeeList.do", this::searchEmployees);
        router.post(IM, "imGroupDept/departmentInfoAppByImId.do", this::departmentOfGroup);
        router.post(ENTER, "imGroupDept/getGroupQrCode.do", this::groupQrCode);
        router.post(ENTER, "imGroupDept/validateGroupImIdQrCode.do", this::validateQrCode);
        router.post(ENTER, "emoji/collect/getCollectListPersionApp.do", this::emojiList);
        router.post(ENTER, "emoji/collect/editEmojiCollectApp.do", this::editEmojis);
    }

    // ================================================================== websocket

    private final class ImEndpoint implements WebSocketServer.Endpoint {
        @Override
        public void onOpen(WebSocketServer.Connection connection) {
        }

        @Override
        public void onText(WebSocketServer.Connection connection, String text) {
            JsonObject frame;
            try {
                JsonElement element = JsonParser.parseString(text);
                if (!element.isJsonObject()) {
                    return;
                }
                frame = element.getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String stanza = frame.has("stanza") ? frame.get("stanza").getAsString() : null;
            for (Map.Entry<String, JsonElement> entry : frame.entrySet()) {
                if ("stanza".equals(entry.getKey()) || !entry.getValue().isJsonObject()) {
                    continue;
                }
                synchronized (store) {
                    handle(connection, stanza, entry.getKey(), entry.getValue().getAsJsonObject());
                }
                return;
            }
        }

        @Override
        public void onClose(WebSocketServer.Connection connection) {
            Long imId = connection.get("imId");
            if (imId != null) {
                online.remove(imId, connection);
            }
        }
    }

    /** A reply frame: the stanza and the message key with the body. */
    private static void reply(WebSocketServer.Connection connection, String stanza, String key, JsonObject body) {
        JsonObject frame = new JsonObject();
        if (stanza != null) {
            frame.addProperty("stanza", stanza);
        }
        frame.add(key, body);
        connection.send(frame.toString());
    }

    private static JsonObject result(int code) {
        JsonObject body = new JsonObject();
        body.addProperty("resultCode", code);
        return body;
    }

    /** A push to imId when online. */
    private void push(long imId, String key, JsonObject body) {
        WebSocketServer.Connection connection = online.get(imId);
        if (connection != null && connection.isOpen()) {
            JsonObject frame = new JsonObject();
            frame.add(key, body);
            connection.send(frame.toString());
        }
    }

    private void handle(WebSocketServer.Connection c, String stanza, String key, JsonObject body) {
        if ("UserLoginReq".equals(key)) {
            login(c, stanza, body);
            return;
        }
        Long me = c.get("imId");
        String replyKey = replyKeyOf(key);
        if (me == null) {
            reply(c, stanza, replyKey, result(NOT_SIGNED_IN));
            return;
        }
        try {
            switch (key) {
                case "UserLogoutReq":
                    c.put("imId", null);
                    online.remove(me, c);
                    reply(c, stanza, replyKey, result(OK));
                    break;
                case "IMMsgData":
                    sendSingle(c, stanza, me, body);
                    break;
                case "IMGroupMsgData":
                    sendGroup(c, stanza, me, body);
                    break;
                case "IMMsgDataReadAck":
                    readSingle(c, stanza, me, body);
                    break;
                case "IMGroupMsgDataReadAck":
                    readGroup(c, stanza, me, body);
                    break;
                case "PullChatMsgRecordReq":
                    pullRecord(c, stanza, me, body);
                    break;
                case "PullRecentSessionListReq":
                    recentSessions(c, stanza, me);
                    break;
                case "PullSingleChatPropertyReq":
                    singleProperty(c, stanza, me, body);
                    break;
                case "PullGroupChatPropertyReq":
                    groupProperty(c, stanza, me, body);
                    break;
                case "SetSessionOptionReq":
                    sessionOption(c, stanza, me, body, SINGLE, replyKey);
                    break;
                case "SetGroupSessionOptionReq":
                    sessionOption(c, stanza, me, body, GROUP, replyKey);
                    break;
                case "QuerySessionBasicInfoReq":
                    sessionBasicInfo(c, stanza, me, body);
                    break;
                case "SetMessageNoDisturbStatusReq":
                    setNoDisturb(c, stanza, me, body);
                    break;
                case "QueryMessageNoDisturbStatusReq":
                    queryNoDisturb(c, stanza, me);
                    break;
                case "UpdateUserDeviceTokenReq":
                    setting(me).add("deviceToken", body.get("deviceToken"));
                    reply(c, stanza, replyKey, result(OK));
                    break;
                case "GetGroupMemberListReq":
                    groupMembers(c, stanza, me, body);
                    break;
                case "QueryGroupManagerReq":
                    groupManagers(c, stanza, me, body);
                    break;
                case "InviteGroupMemberReq":
                    invite(c, stanza, me, body, false);
                    break;
                case "InviteGroupMemberByQrCodeReq":
                    invite(c, stanza, me, body, true);
                    break;
                case "RemoveGroupMemberReq":
                    removeMembers(c, stanza, me, body);
                    break;
                case "ModifyGroupInfoReq":
                    modifyGroup(c, stanza, me, body);
                    break;
                case "TransferGroupLeaderReq":
                    transferLeader(c, stanza, me, body);
                    break;
                case "RevokeMsgReq":
                    revoke(c, stanza, me, body, SINGLE);
                    break;
                case "RevokeGroupMsgReq":
                    revoke(c, stanza, me, body, GROUP);
                    break;
                case "PullRevokeMsgInfoListReq":
                    revokes(c, stanza, me, body);
                    break;
                case "MsgSearchReq":
                    search(c, stanza, me, body);
                    break;
                case "QueryGroupMsgReadStatusListReq":
                    readStatus(c, stanza, me, body);
                    break;
                default:
                    reply(c, stanza, replyKey, result(BAD_REQUEST));
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(c, stanza, replyKey, result(BAD_REQUEST));
        }
    }

    /** The key of the reply to a request key. */
    private static String replyKeyOf(String key) {
        switch (key) {
            case "IMMsgData":
                return "IMMsgDataAck";
            case "IMGroupMsgData":
                return "IMGroupMsgDataAck";
            case "IMMsgDataReadAck":
                return "IMMsgDataReadAckResponse";
            case "IMGroupMsgDataReadAck":
                return "IMGroupMsgDataReadAckResponse";
            case "PullSingleChatPropertyReq":
                return "PullSingleChatPropertyRes";
            case "PullGroupChatPropertyReq":
                return "PullGroupChatPropertyRes";
            case "InviteGroupMemberByQrCodeReq":
                return "InviteGroupMemberRes";
            default:
                return key.endsWith("Req") ? key.substring(0, key.length() - 3) + "Res" : key + "Res";
        }
    }

    // ------------------------------------------------------------------ sign in

    private void login(WebSocketServer.Connection c, String stanza, JsonObject body) {
        long imId = longOf(body, "imId");
        JsonObject user = user(imId);
        JsonObject res;
        if (user == null) {
            res = result(UNKNOWN_ID);
        } else {
            WebSocketServer.Connection old = online.put(imId, c);
            if (old != null && old != c && old.isOpen()) {
                JsonObject kick = new JsonObject();
                kick.addProperty("userId", imId);
                kick.addProperty("newLoginDeviceType", body.has("clientType") ? body.get("clientType").getAsInt() : 1);
                kick.addProperty("kickTime", System.currentTimeMillis());
                JsonObject frame = new JsonObject();
                frame.add("IMKickUser", kick);
                old.send(frame.toString());
                old.put("imId", null);
                old.close();
            }
            c.put("imId", imId);
            String name = str(body, "userName");
            if (name != null && !name.isEmpty()) {
                setting(imId).addProperty("userName", name);
            }
            res = result(OK);
            res.addProperty("imId", imId);
            res.addProperty("serverTime", System.currentTimeMillis());
        }
        reply(c, stanza, "UserLoginRes", res);
    }

    // ------------------------------------------------------------------ users

    private JsonObject user(long imId) {
        return store.find(MainRoutes.USERS, "ehrImId", String.valueOf(imId));
    }

    private String nameOf(long imId) {
        JsonObject user = user(imId);
        return user == null ? String.valueOf(imId) : Store.text(user, "nickName");
    }

    /** The avatar imId last sent with a message, "" when none. */
    private String avatarOf(long imId) {
        JsonObject setting = store.find(SETTINGS, "imId", String.valueOf(imId));
        String url = setting == null ? null : Store.text(setting, "imageUrl");
        return url == null ? "" : url;
    }

    private JsonObject setting(long imId) {
        JsonObject setting = store.find(SETTINGS, "imId", String.valueOf(imId));
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("imId", imId);
            setting.addProperty("noDisturb", 0);
            store.insert(SETTINGS, setting);
        }
        return setting;
    }

    /** The employee (bbsProfiles employeeInfo) with IM id imId. */
    private JsonObject employee(long imId) {
        JsonObject profile = store.find(BbsRoutes.PROFILES, row -> {
            JsonObject info = row.getAsJsonObject("employeeInfo");
            return info != null && String.valueOf(imId).equals(Store.text(info, "employeeImId"));
        });
        return profile == null ? null : profile.getAsJsonObject("employeeInfo");
    }

    private boolean onJob(long imId) {
        JsonObject info = employee(imId);
        return info == null || !"offJob".equals(Store.text(info, "employeeOfficeStatus"));
    }

    // ------------------------------------------------------------------ sessions and messages

    private static String pairKey(long a, long b) {
        return "s:" + Math.min(a, b) + ":" + Math.max(a, b);
    }

    private static String groupKey(long groupId) {
        return "g:" + groupId;
    }

    private List<JsonObject> messagesOf(String sessionKey) {
        List<JsonObject> rows = store.select(MESSAGES, row -> sessionKey.equals(Store.text(row, "sessionKey")));
        rows.sort(Comparator.comparingLong(row -> longOf(row, "msgId")));
        return rows;
    }

    private JsonObject message(String sessionKey, long msgId) {
        return store.find(MESSAGES, row -> sessionKey.equals(Store.text(row, "sessionKey")) && longOf(row, "msgId") == msgId);
    }

    private long nextMsgId(String sessionKey) {
        long max = 0;
        for (JsonObject row : store.select(MESSAGES, r -> sessionKey.equals(Store.text(r, "sessionKey")))) {
            max = Math.max(max, longOf(row, "msgId"));
        }
        return max + 1;
    }

    /** imId's state of a session (read position, pin, mute, delete). */
    private JsonObject state(long imId, long sessionId, int sessionType) {
        JsonObject state = store.find(STATES, row -> longOf(row, "imId") == imId && longOf(row, "sessionId") == sessionId
                && longOf(row, "sessionType") == sessionType);
        if (state == null) {
            state = new JsonObject();
            state.addProperty("imId", imId);
            state.addProperty("sessionId", sessionId);
            state.addProperty("sessionType", sessionType);
            state.addProperty("readMsgId", 0);
            state.addProperty("isTop", 0);
            state.addProperty("topTime", 0);
            state.addProperty("noDisturb", 0);
            state.addProperty("deletedAtMsgId", -1);
            store.insert(STATES, state);
        }
        return state;
    }

    private JsonObject storeMessage(String sessionKey, int sessionType, long senderId, long toId, JsonObject body) {
        JsonObject msg = new JsonObject();
        msg.addProperty("sessionKey", sessionKey);
        msg.addProperty("sessionType", sessionType);
        msg.addProperty("msgId", nextMsgId(sessionKey));
        msg.addProperty("senderId", senderId);
        msg.addProperty("toId", toId);
        msg.addProperty("msgType", body.has("msgType") ? body.get("msgType").getAsInt() : TYPE_TEXT);
        msg.addProperty("msgContent", str(body, "msgContent"));
        msg.addProperty("createTime", System.currentTimeMillis());
        msg.addProperty("msgStatus", STATUS_NORMAL);
        msg.addProperty("uniqueKey", str(body, "uniqueKey"));
        msg.addProperty("groupAtType", body.has("groupAtType") ? body.get("groupAtType").getAsInt() : 0);
        msg.add("groupAtMember", body.has("groupAtMember") && body.get("groupAtMember").isJsonObject()
                ? body.get("groupAtMember") : new JsonObject());
        msg.addProperty("extContent", str(body, "extContent"));
        msg.add("readers", new JsonArray());
        store.insert(MESSAGES, msg);
        return msg;
    }

    private void sendSingle(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long to = longOf(body, "toUserId");
        JsonObject res;
        if (user(to) == null) {
            res = result(NO_SUCH_TARGET);
        } else {
            rememberSender(me, body);
            JsonObject msg = storeMessage(pairKey(me, to), SINGLE, me, to, body);
            readUpTo(me, to, SINGLE, longOf(msg, "msgId"));
            res = result(OK);
            res.addProperty("fromUserId", me);
            res.addProperty("toUserId", to);
            res.addProperty("msgId", longOf(msg, "msgId"));
            res.addProperty("createTime", longOf(msg, "createTime"));

            JsonObject deliver = new JsonObject();
            deliver.addProperty("fromUserId", me);
            deliver.addProperty("fromUserName", senderName(me, body));
            deliver.addProperty("imageUrl", senderAvatar(me, body));
            deliver.addProperty("toUserId", to);
            deliver.addProperty("msgId", longOf(msg, "msgId"));
            deliver.addProperty("msgType", longOf(msg, "msgType"));
            deliver.addProperty("msgContent", Store.text(msg, "msgContent"));
            deliver.addProperty("createTime", longOf(msg, "createTime"));
            deliver.addProperty("sessionType", SINGLE);
            deliver.addProperty("extContent", Store.text(msg, "extContent"));
            if (to != me) {
                push(to, "IMMsgDataDeliver", deliver);
            }
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("stanza", stanza);
        frame.addProperty("uniqueKey", str(body, "uniqueKey"));
        frame.add("IMMsgDataAck", res);
        c.send(frame.toString());
    }

    /** Keeps the name and avatar a user sends with, for what the server shows of them later. */
    private void rememberSender(long me, JsonObject body) {
        String avatar = str(body, "fromUserImageUrl");
        if (avatar != null && !avatar.isEmpty()) {
            setting(me).addProperty("imageUrl", avatar);
        }
    }

    private String senderName(long me, JsonObject body) {
        String name = str(body, "fromUserName");
        return name == null || name.isEmpty() ? nameOf(me) : name;
    }

    private String senderAvatar(long me, JsonObject body) {
        String avatar = str(body, "fromUserImageUrl");
        return avatar == null ? avatarOf(me) : avatar;
    }

    private void sendGroup(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "groupId");
        JsonObject group = group(groupId);
        JsonObject res;
        if (group == null) {
            res = result(NO_SUCH_TARGET);
        } else if (!isMember(group, me)) {
            res = result(NOT_MEMBER);
        } else {
            rememberSender(me, body);
            JsonObject msg = storeMessage(groupKey(groupId), GROUP, me, groupId, body);
            readUpTo(me, groupId, GROUP, longOf(msg, "msgId"));
            List<Long> members = members(group);
            res = result(OK);
            res.addProperty("fromUserId", me);
            res.addProperty("groupId", groupId);
            res.addProperty("msgId", longOf(msg, "msgId"));
            res.addProperty("createTime", longOf(msg, "createTime"));
            res.addProperty("receiverNum", String.valueOf(members.size() - 1));
            deliverGroup(group, msg, senderName(me, body), senderAvatar(me, body));
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("stanza", stanza);
        frame.addProperty("uniqueKey", str(body, "uniqueKey"));
        frame.add("IMGroupMsgDataAck", res);
        c.send(frame.toString());
    }

    private void deliverGroup(JsonObject group, JsonObject msg, String senderName, String senderAvatar) {
        long sender = longOf(msg, "senderId");
        JsonObject deliver = new JsonObject();
        deliver.addProperty("fromUserId", sender);
        deliver.addProperty("fromUserName", senderName);
        deliver.addProperty("fromUserImageUrl", senderAvatar);
        deliver.addProperty("sessionId", longOf(group, "groupId"));
        deliver.addProperty("sessionType", GROUP);
        deliver.addProperty("sessionName", Store.text(group, "groupName"));
        deliver.addProperty("sessionImageUrl", Store.text(group, "imageUrl"));
        deliver.addProperty("msgId", longOf(msg, "msgId"));
        deliver.addProperty("msgType", longOf(msg, "msgType"));
        deliver.addProperty("msgContent", Store.text(msg, "msgContent"));
        deliver.addProperty("createTime", longOf(msg, "createTime"));
        deliver.addProperty("groupAtType", longOf(msg, "groupAtType"));
        deliver.add("groupAtMember", msg.get("groupAtMember"));
        deliver.addProperty("extContent", Store.text(msg, "extContent"));
        for (long member : members(group)) {
            if (member != sender) {
                push(member, "IMGroupMsgDataDeliver", deliver);
            }
        }
    }

    /** A system line in a group ("张三邀请李四加入了群聊"), stored and sent to its members. */
    private void systemLine(JsonObject group, long operator, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("msgType", TYPE_SYSTEM);
        JsonObject content = new JsonObject();
        content.addProperty("chatListDisplay", text);
        body.addProperty("msgContent", content.toString());
        JsonObject msg = storeMessage(groupKey(longOf(group, "groupId")), GROUP, operator, longOf(group, "groupId"), body);
        readUpTo(operator, longOf(group, "groupId"), GROUP, longOf(msg, "msgId"));
        JsonObject deliver = new JsonObject();
        deliver.addProperty("fromUserId", operator);
        deliver.addProperty("fromUserName", nameOf(operator));
        deliver.addProperty("fromUserImageUrl", avatarOf(operator));
        deliver.addProperty("sessionId", longOf(group, "groupId"));
        deliver.addProperty("sessionType", GROUP);
        deliver.addProperty("sessionName", Store.text(group, "groupName"));
        deliver.addProperty("sessionImageUrl", Store.text(group, "imageUrl"));
        deliver.addProperty("msgId", longOf(msg, "msgId"));
        deliver.addProperty("msgType", TYPE_SYSTEM);
        deliver.addProperty("msgContent", Store.text(msg, "msgContent"));
        deliver.addProperty("createTime", longOf(msg, "createTime"));
        deliver.addProperty("groupAtType", 0);
        deliver.add("groupAtMember", new JsonObject());
        for (long member : members(group)) {
            if (member != operator) {
                push(member, "IMGroupMsgDataDeliver", deliver);
            }
        }
    }

    /** Moves imId's read position in the session to at least msgId; the old position. */
    private long readUpTo(long imId, long sessionId, int sessionType, long msgId) {
        JsonObject state = state(imId, sessionId, sessionType);
        long old = longOf(state, "readMsgId");
        if (msgId > old) {
            state.addProperty("readMsgId", msgId);
        }
        return old;
    }

    private void readSingle(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long peer = longOf(body, "sessionId");
        String key = pairKey(me, peer);
        long end = longOf(body, "endMsgId");
        if (end <= 0) {
            List<JsonObject> all = messagesOf(key);
            end = all.isEmpty() ? 0 : longOf(all.get(all.size() - 1), "msgId");
        }
        long old = readUpTo(me, peer, SINGLE, end);
        JsonObject res = result(OK);
        res.addProperty("sessionId", peer);
        res.addProperty("latestReadMsgId", Math.max(old, end));
        reply(c, stanza, "IMMsgDataReadAckResponse", res);
        if (end > old && peer != me) {
            JsonObject notify = new JsonObject();
            notify.addProperty("readerId", me);
            notify.addProperty("sessionId", me);
            notify.addProperty("sessionType", SINGLE);
            notify.addProperty("preReadMsgId", old);
            notify.addProperty("latestReadMsgId", end);
            notify.addProperty("recvMsgId", 0);
            push(peer, "IMMsgDataReadNotify", notify);
        }
    }

    private void readGroup(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "sessionId");
        JsonObject group = group(groupId);
        if (group == null || !isMember(group, me)) {
            reply(c, stanza, "IMGroupMsgDataReadAckResponse", result(group == null ? NO_SUCH_TARGET : NOT_MEMBER));
            return;
        }
        String key = groupKey(groupId);
        List<JsonObject> all = messagesOf(key);
        long end = longOf(body, "endMsgId");
        if (end <= 0) {
            end = all.isEmpty() ? 0 : longOf(all.get(all.size() - 1), "msgId");
        }
        long old = readUpTo(me, groupId, GROUP, end);
        Set<Long> senders = new LinkedHashSet<>();
        for (JsonObject msg : all) {
            long id = longOf(msg, "msgId");
            long sender = longOf(msg, "senderId");
            if (id > old && id <= end && sender != me && !hasReader(msg, me)) {
                JsonObject reader = new JsonObject();
                reader.addProperty("imid", me);
                reader.addProperty("readTime", System.currentTimeMillis());
                msg.getAsJsonArray("readers").add(reader);
                senders.add(sender);
            }
        }
        JsonObject res = result(OK);
        res.addProperty("sessionId", groupId);
        res.addProperty("latestReadMsgId", Math.max(old, end));
        reply(c, stanza, "IMGroupMsgDataReadAckResponse", res);
        for (long sender : senders) {
            JsonObject notify = new JsonObject();
            notify.addProperty("readerId", me);
            notify.addProperty("sessionId", groupId);
            notify.addProperty("sessionType", GROUP);
            notify.addProperty("preReadMsgId", old);
            notify.addProperty("latestReadMsgId", end);
            notify.addProperty("recvMsgId", 0);
            push(sender, "IMGroupMsgDataReadNotify", notify);
        }
    }

    private static boolean hasReader(JsonObject msg, long imId) {
        for (JsonElement reader : msg.getAsJsonArray("readers")) {
            if (longOf(reader.getAsJsonObject(), "imid") == imId) {
                return true;
            }
        }
        return false;
    }

    /** Members of the group other than the sender who have not read msg. */
    private int unreadPeers(JsonObject group, JsonObject msg) {
        int count = 0;
        long sender = longOf(msg, "senderId");
        for (long member : members(group)) {
            if (member != sender && !hasReader(msg, member)) {
                count++;
            }
        }
        return count;
    }

    private void pullRecord(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        int sessionType = (int) longOf(body, "sessionType");
        long sessionId = longOf(body, "sessionId");
        long cursor = longOf(body, "cursorMsgId");
        int sort = (int) longOf(body, "sort");
        int size = Math.max(1, (int) longOf(body, "size"));
        JsonObject group = sessionType == GROUP ? group(sessionId) : null;
        JsonObject res;
        if (sessionType == GROUP && (group == null || !isMember(group, me))) {
            res = result(group == null ? NO_SUCH_TARGET : NOT_MEMBER);
        } else if (sessionType == SINGLE && user(sessionId) == null) {
            res = result(NO_SUCH_TARGET);
        } else {
            List<JsonObject> all = messagesOf(sessionType == GROUP ? groupKey(sessionId) : pairKey(me, sessionId));
            List<JsonObject> page = new ArrayList<>();
            if (cursor < 0) {
                page.addAll(all.subList(Math.max(0, all.size() - size), all.size()));
            } else if (sort < 0) {
                List<JsonObject> older = new ArrayList<>();
                for (JsonObject msg : all) {
                    if (longOf(msg, "msgId") <= cursor) {
                        older.add(msg);
                    }
                }
                page.addAll(older.subList(Math.max(0, older.size() - size), older.size()));
            } else {
                for (JsonObject msg : all) {
                    if (longOf(msg, "msgId") >= cursor && page.size() < size) {
                        page.add(msg);
                    }
                }
            }
            res = result(OK);
            res.addProperty("sessionId", sessionId);
            res.addProperty("sessionType", sessionType);
            JsonArray singles = new JsonArray();
            JsonArray groups = new JsonArray();
            JsonObject senders = new JsonObject();
            long peerRead = sessionType == SINGLE ? longOf(state(sessionId, me, SINGLE), "readMsgId") : 0;
            for (JsonObject msg : page) {
                JsonObject item = new JsonObject();
                item.addProperty("msgId", longOf(msg, "msgId"));
                item.addProperty("senderId", longOf(msg, "senderId"));
                item.addProperty("msgType", longOf(msg, "msgType"));
                item.addProperty("msgContent", Store.text(msg, "msgContent"));
                item.addProperty("msgCreateTime", longOf(msg, "createTime"));
                item.addProperty("msgStatus", longOf(msg, "msgStatus"));
                item.addProperty("receivedPeerMsg", 0);
                item.addProperty("extContent", Store.text(msg, "extContent"));
                if (sessionType == GROUP) {
                    item.addProperty("unReadPeerNum", unreadPeers(group, msg));
                    item.addProperty("groupAtType", longOf(msg, "groupAtType"));
                    item.add("groupAtMember", msg.get("groupAtMember"));
                    long sender = longOf(msg, "senderId");
                    JsonObject info = new JsonObject();
                    info.addProperty("userName", nameOf(sender));
                    info.addProperty("imageUrl", avatarOf(sender));
                    senders.add(String.valueOf(sender), info);
                    groups.add(item);
                } else {
                    boolean mine = longOf(msg, "senderId") == me;
                    item.addProperty("peerUnRead", mine && sessionId != me && longOf(msg, "msgId") > peerRead ? 1 : 0);
                    singles.add(item);
                }
            }
            if (sessionType == GROUP) {
                res.addProperty("sessionName", Store.text(group, "groupName"));
                res.addProperty("imageUrl", Store.text(group, "imageUrl"));
            } else {
                res.addProperty("sessionName", nameOf(sessionId));
                res.addProperty("imageUrl", avatarOf(sessionId));
            }
            res.add("singleChatHistoryMsgList", singles);
            res.add("groupChatHistoryMsgList", groups);
            res.add("groupMsgSenderUserInfoMap", senders);
        }
        reply(c, stanza, "PullChatMsgRecordRes", res);
    }

    /** The sessions imId sees: single chats with messages and its groups, newest first. */
    private List<JsonObject> sessionsOf(long me) {
        List<JsonObject> sessions = new ArrayList<>();
        Map<Long, JsonObject> latestPerPeer = new LinkedHashMap<>();
        for (JsonObject msg : store.select(MESSAGES, row -> longOf(row, "sessionType") == SINGLE
                && (longOf(row, "senderId") == me || longOf(row, "toId") == me))) {
            long peer = longOf(msg, "senderId") == me ? longOf(msg, "toId") : longOf(msg, "senderId");
            JsonObject latest = latestPerPeer.get(peer);
            if (latest == null || longOf(msg, "msgId") > longOf(latest, "msgId")) {
                latestPerPeer.put(peer, msg);
            }
        }
        for (Map.Entry<Long, JsonObject> entry : latestPerPeer.entrySet()) {
            long peer = entry.getKey();
            JsonObject session = sessionRow(me, peer, SINGLE, entry.getValue(), pairKey(me, peer));
            if (session != null) {
                session.addProperty("sessionName", nameOf(peer));
                session.addProperty("imageUrl", avatarOf(peer));
                session.addProperty("status", onJob(peer) ? 1 : 2);
                // 1: a colleague (the IM's users are those of users.json), whose chat has settings
                // and who is offered when a group is made
                session.addProperty("userType", 1);
                sessions.add(session);
            }
        }
        for (JsonObject group : store.select(GROUPS, row -> isMember(row, me))) {
            long groupId = longOf(group, "groupId");
            List<JsonObject> all = messagesOf(groupKey(groupId));
            JsonObject latest = all.isEmpty() ? null : all.get(all.size() - 1);
            JsonObject session = sessionRow(me, groupId, GROUP, latest, groupKey(groupId));
            if (session != null) {
                session.addProperty("sessionName", Store.text(group, "groupName"));
                session.addProperty("imageUrl", Store.text(group, "imageUrl"));
                session.addProperty("groupType", longOf(group, "groupType"));
                session.addProperty("memberNumber", members(group).size());
                session.addProperty("memberNumberMaximum", longOf(group, "memberNumberMaximum"));
                session.addProperty("status", 1);
                if (latest == null) {
                    session.addProperty("latestMsgCreateTime", longOf(group, "createTime"));
                }
                sessions.add(session);
            }
        }
        sessions.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(longOf(b, "latestMsgCreateTime"), longOf(a, "latestMsgCreateTime"));
            }
        });
        return sessions;
    }

    /** One session as imId sees it, or null when imId deleted it and nothing came since. */
    private JsonObject sessionRow(long me, long sessionId, int sessionType, JsonObject latest, String sessionKey) {
        JsonObject state = state(me, sessionId, sessionType);
        long latestId = latest == null ? 0 : longOf(latest, "msgId");
        long deletedAt = longOf(state, "deletedAtMsgId");
        if (deletedAt >= 0 && latestId <= deletedAt) {
            return null;
        }
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", sessionId);
        session.addProperty("sessionType", sessionType);
        if (latest != null) {
            session.addProperty("latestMsgId", latestId);
            session.addProperty("latestMsgType", longOf(latest, "msgType"));
            session.addProperty("latestMsgContent", Store.text(latest, "msgContent"));
            session.addProperty("latestMsgCreateTime", longOf(latest, "createTime"));
            session.addProperty("latestMsgSenderId", longOf(latest, "senderId"));
            session.addProperty("latestMsgSenderName", nameOf(longOf(latest, "senderId")));
            session.addProperty("latestMsgStatus", longOf(latest, "msgStatus"));
        }
        long read = longOf(state, "readMsgId");
        int unread = 0;
        long firstAt = 0;
        for (JsonObject msg : messagesOf(sessionKey)) {
            if (longOf(msg, "msgId") > read && longOf(msg, "senderId") != me && longOf(msg, "msgStatus") == STATUS_NORMAL) {
                unread++;
                if (firstAt == 0 && mentions(msg, me)) {
                    firstAt = longOf(msg, "msgId");
                }
            }
        }
        session.addProperty("unReadNum", unread);
        session.addProperty("firstUnReadGroupAtMsgId", firstAt);
        session.addProperty("isTop", longOf(state, "isTop"));
        session.addProperty("topTime", longOf(state, "topTime"));
        session.addProperty("noDisturb", longOf(state, "noDisturb"));
        return session;
    }

    private static boolean mentions(JsonObject msg, long imId) {
        long atType = longOf(msg, "groupAtType");
        if (atType == 2) {
            return true;
        }
        JsonElement members = msg.get("groupAtMember");
        return atType == 1 && members != null && members.isJsonObject() && members.getAsJsonObject().has(String.valueOf(imId));
    }

    private void recentSessions(WebSocketServer.Connection c, String stanza, long me) {
        JsonObject res = result(OK);
        res.addProperty("latestUpdateTime", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        for (JsonObject session : sessionsOf(me)) {
            list.add(session);
        }
        res.add("recentSessionList", list);
        reply(c, stanza, "PullRecentSessionListRes", res);
    }

    private void singleProperty(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long peer = longOf(body, "sessionId");
        JsonObject res;
        if (user(peer) == null) {
            res = result(NO_SUCH_TARGET);
        } else {
            JsonObject state = state(me, peer, SINGLE);
            res = result(OK);
            res.addProperty("sessionId", peer);
            res.addProperty("sessionName", nameOf(peer));
            res.addProperty("sessionImageUrl", avatarOf(peer));
            JsonObject info = employee(peer);
            JsonObject description = new JsonObject();
            if (info != null && info.has("personWorkStatus")) {
                description.add("personWorkStatus", info.get("personWorkStatus"));
            }
            res.addProperty("description", description.toString());
            res.addProperty("isTop", longOf(state, "isTop"));
            res.addProperty("topTime", longOf(state, "topTime"));
            res.addProperty("noDisturb", longOf(state, "noDisturb"));
        }
        reply(c, stanza, "PullSingleChatPropertyRes", res);
    }

    private void groupProperty(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "sessionId");
        JsonObject group = group(groupId);
        JsonObject res;
        if (group == null || !isMember(group, me)) {
            res = result(group == null ? NO_SUCH_TARGET : NOT_MEMBER);
        } else {
            JsonObject state = state(me, groupId, GROUP);
            res = result(OK);
            res.addProperty("sessionId", groupId);
            res.addProperty("sessionName", Store.text(group, "groupName"));
            res.addProperty("sessionImageUrl", Store.text(group, "imageUrl"));
            res.addProperty("groupType", longOf(group, "groupType"));
            res.addProperty("memberNumber", members(group).size());
            res.addProperty("memberNumberMaximum", longOf(group, "memberNumberMaximum"));
            res.addProperty("isTop", longOf(state, "isTop"));
            res.addProperty("topTime", longOf(state, "topTime"));
            res.addProperty("noDisturb", longOf(state, "noDisturb"));
        }
        reply(c, stanza, "PullGroupChatPropertyRes", res);
    }

    /** action 1 pin, 2 unpin, 3 mute, 4 unmute, 5 delete (hide until the next message). */
    private void sessionOption(WebSocketServer.Connection c, String stanza, long me, JsonObject body, int sessionType,
                               String replyKey) {
        long sessionId = longOf(body, "sessionId");
        int action = (int) longOf(body, "action");
        JsonObject state = state(me, sessionId, sessionType);
        long now = System.currentTimeMillis();
        int code = OK;
        switch (action) {
            case 1:
                state.addProperty("isTop", 1);
                state.addProperty("topTime", now);
                break;
            case 2:
                state.addProperty("isTop", 0);
                break;
            case 3:
                state.addProperty("noDisturb", 1);
                break;
            case 4:
                state.addProperty("noDisturb", 0);
                break;
            case 5: {
                List<JsonObject> all = messagesOf(sessionType == GROUP ? groupKey(sessionId) : pairKey(me, sessionId));
                long latest = all.isEmpty() ? 0 : longOf(all.get(all.size() - 1), "msgId");
                state.addProperty("deletedAtMsgId", latest);
                state.addProperty("readMsgId", Math.max(latest, longOf(state, "readMsgId")));
                break;
            }
            default:
                code = BAD_REQUEST;
                break;
        }
        JsonObject res = result(code);
        res.addProperty("sessionId", sessionId);
        res.addProperty("action", action);
        res.addProperty("setTime", now);
        reply(c, stanza, replyKey, res);
    }

    private void sessionBasicInfo(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        JsonObject map = new JsonObject();
        for (int type = SINGLE; type <= GROUP; type++) {
            JsonElement ids = body.get(type == SINGLE ? "singleSessionIds" : "groupSessionIds");
            if (ids == null || !ids.isJsonArray()) {
                continue;
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                long sessionId = id.getAsLong();
                String key = type == GROUP ? groupKey(sessionId) : pairKey(me, sessionId);
                long read = longOf(state(me, sessionId, type), "readMsgId");
                int unread = 0;
                JsonArray atIds = new JsonArray();
                for (JsonObject msg : messagesOf(key)) {
                    if (longOf(msg, "msgId") > read && longOf(msg, "senderId") != me && longOf(msg, "msgStatus") == STATUS_NORMAL) {
                        unread++;
                        if (mentions(msg, me)) {
                            atIds.add(longOf(msg, "msgId"));
                        }
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("sessionId", sessionId);
                info.addProperty("sessionType", type);
                info.addProperty("unReadNum", unread);
                info.add("unReadAtMsgIdList", atIds);
                map.add(String.valueOf(sessionId), info);
            }
        }
        JsonObject res = result(OK);
        res.add("sessionBasicInfoMap", map);
        reply(c, stanza, "QuerySessionBasicInfoRes", res);
    }

    private void setNoDisturb(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        int noDisturb = (int) longOf(body, "noDisturb");
        setting(me).addProperty("noDisturb", noDisturb);
        JsonObject res = result(OK);
        res.addProperty("noDisturb", noDisturb);
        reply(c, stanza, "SetMessageNoDisturbStatusRes", res);
    }

    private void queryNoDisturb(WebSocketServer.Connection c, String stanza, long me) {
        JsonObject res = result(OK);
        res.addProperty("noDisturb", longOf(setting(me), "noDisturb"));
        reply(c, stanza, "QueryMessageNoDisturbStatusRes", res);
    }

    // ------------------------------------------------------------------ groups

    private JsonObject group(long groupId) {
        return store.find(GROUPS, "groupId", String.valueOf(groupId));
    }

    private static List<Long> members(JsonObject group) {
        List<Long> members = new ArrayList<>();
        for (JsonElement member : group.getAsJsonArray("members")) {
            members.add(longOf(member.getAsJsonObject(), "imid"));
        }
        return members;
    }

    private static boolean isMember(JsonObject group, long imId) {
        return members(group).contains(imId);
    }

    private static long leaderOf(JsonObject group) {
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (longOf(member.getAsJsonObject(), "memberDegree") == LEADER) {
                return longOf(member.getAsJsonObject(), "imid");
            }
        }
        return 0;
    }

    private JsonObject memberInfo(long imId, int degree) {
        JsonObject member = new JsonObject();
        member.addProperty("imid", imId);
        member.addProperty("memberDegree", degree);
        member.addProperty("joinTime", System.currentTimeMillis());
        return member;
    }

    private void groupMembers(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "groupId");
        int limit = (int) longOf(body, "memberNumber");
        JsonObject group = group(groupId);
        JsonObject res;
        if (group == null || !isMember(group, me)) {
            res = result(group == null ? NO_SUCH_TARGET : NOT_MEMBER);
        } else {
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement member : group.getAsJsonArray("members")) {
                sorted.add(member.getAsJsonObject());
            }
            sorted.sort(Comparator.comparingLong(m -> -longOf(m, "memberDegree")));
            JsonArray list = new JsonArray();
            for (JsonObject member : sorted) {
                if (limit > 0 && list.size() >= limit) {
                    break;
                }
                long imId = longOf(member, "imid");
                JsonObject user = user(imId);
                JsonObject item = new JsonObject();
                item.addProperty("imid", imId);
                item.addProperty("userId", user == null ? 0 : longOf(user, "userId"));
                item.addProperty("userName", nameOf(imId));
                item.addProperty("nickName", nameOf(imId));
                item.addProperty("imageUrl", avatarOf(imId));
                item.addProperty("memberDegree", longOf(member, "memberDegree"));
                item.addProperty("description", "{}");
                list.add(item);
            }
            res = result(OK);
            res.addProperty("groupId", groupId);
            res.add("groupMemberList", list);
        }
        reply(c, stanza, "GetGroupMemberListRes", res);
    }

    private void groupManagers(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        JsonObject map = new JsonObject();
        JsonElement ids = body.get("groupIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject group = group(id.getAsLong());
                if (group == null || !isMember(group, me)) {
                    continue;
                }
                JsonArray managers = new JsonArray();
                long leader = leaderOf(group);
                JsonObject manager = new JsonObject();
                manager.addProperty("imid", leader);
                manager.addProperty("userName", nameOf(leader));
                manager.addProperty("identity", LEADER);
                managers.add(manager);
                map.add(id.getAsString(), managers);
            }
        }
        JsonObject res = result(OK);
        res.add("groupManagerMap", map);
        reply(c, stanza, "QueryGroupManagerRes", res);
    }

    /**
     * Adds members to a group (or with groupId 0 makes a group of the requester and them). A
     * department group (type 1) takes invites only from its leader; by QR code anybody may join.
     */
    private void invite(WebSocketServer.Connection c, String stanza, long me, JsonObject body, boolean byQrCode) {
        long groupId = longOf(body, "groupId");
        List<Long> ids = new ArrayList<>();
        JsonElement memberIds = body.get("memberIds");
        if (memberIds != null && memberIds.isJsonArray()) {
            for (JsonElement id : memberIds.getAsJsonArray()) {
                if (user(id.getAsLong()) != null && !ids.contains(id.getAsLong())) {
                    ids.add(id.getAsLong());
                }
            }
        }
        JsonObject group;
        List<Long> added = new ArrayList<>();
        long inviter = me;
        if (groupId == 0) {
            if (!ids.contains(me)) {
                ids.add(0, me);
            }
            if (ids.size() < 2) {
                reply(c, stanza, "InviteGroupMemberRes", result(BAD_REQUEST));
                return;
            }
            group = new JsonObject();
            group.addProperty("groupId", store.nextId(GROUPS, "groupId"));
            String name = str(body, "groupName");
            if (name == null || name.isEmpty()) {
                List<String> names = new ArrayList<>();
                for (long id : ids.subList(0, Math.min(3, ids.size()))) {
                    names.add(nameOf(id));
                }
                name = String.join("、", names);
            }
            group.addProperty("groupName", name);
            String image = str(body, "imageUrl");
            group.addProperty("imageUrl", image == null ? "" : image);
            group.addProperty("groupType", 0);
            group.addProperty("memberNumberMaximum", DEFAULT_GROUP_MAX);
            group.addProperty("createTime", System.currentTimeMillis());
            JsonArray members = new JsonArray();
            for (long id : ids) {
                members.add(memberInfo(id, id == me ? LEADER : MEMBER));
                if (id != me) {
                    added.add(id);
                }
            }
            group.add("members", members);
            store.insert(GROUPS, group);
        } else {
            group = group(groupId);
            if (group == null) {
                reply(c, stanza, "InviteGroupMemberRes", result(NO_SUCH_TARGET));
                return;
            }
            if (byQrCode) {
                inviter = longOf(body, "inviterId");
                if (!isMember(group, inviter) || !ids.contains(me) || ids.size() != 1) {
                    reply(c, stanza, "InviteGroupMemberRes", result(NO_RIGHT));
                    return;
                }
            } else if (!isMember(group, me) || (longOf(group, "groupType") == 1 && leaderOf(group) != me)) {
                reply(c, stanza, "InviteGroupMemberRes", result(NO_RIGHT));
                return;
            }
            List<Long> current = members(group);
            for (long id : ids) {
                if (!current.contains(id)) {
                    added.add(id);
                }
            }
            if (current.size() + added.size() > longOf(group, "memberNumberMaximum")) {
                reply(c, stanza, "InviteGroupMemberRes", result(GROUP_FULL));
                return;
            }
            for (long id : added) {
                group.getAsJsonArray("members").add(memberInfo(id, MEMBER));
                state(id, longOf(group, "groupId"), GROUP).addProperty("deletedAtMsgId", -1);
            }
        }
        JsonObject res = result(OK);
        fillGroup(res, group);
        reply(c, stanza, "InviteGroupMemberRes", res);
        if (!added.isEmpty()) {
            JsonObject notify = new JsonObject();
            fillGroup(notify, group);
            notify.addProperty("inviterId", inviter);
            JsonObject invited = new JsonObject();
            List<String> names = new ArrayList<>();
            for (long id : added) {
                invited.addProperty(String.valueOf(id), nameOf(id));
                names.add(nameOf(id));
            }
            notify.add("invitedUserInfoMap", invited);
            notify.addProperty("inviteTime", System.currentTimeMillis());
            for (long member : members(group)) {
                push(member, "InviteGroupMemberNotify", notify);
            }
            String line = byQrCode
                    ? nameOf(me) + "通过" + nameOf(inviter) + "分享的二维码加入了群聊"
                    : nameOf(me) + "邀请" + String.join("、", names) + "加入了群聊";
            systemLine(group, me, line);
        }
    }

    private void fillGroup(JsonObject target, JsonObject group) {
        target.addProperty("groupId", longOf(group, "groupId"));
        target.addProperty("groupName", Store.text(group, "groupName"));
        target.addProperty("imageUrl", Store.text(group, "imageUrl"));
        target.addProperty("groupType", longOf(group, "groupType"));
        target.addProperty("memberNumber", members(group).size());
        target.addProperty("memberNumberMaximum", longOf(group, "memberNumberMaximum"));
    }

    /**
     * Removes members: the requester alone quits (a leader who quits hands the group to the next
     * member, the last member ends it); others only the leader may remove.
     */
    private void removeMembers(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "groupId");
        JsonObject group = group(groupId);
        if (group == null || !isMember(group, me)) {
            reply(c, stanza, "RemoveGroupMemberRes", result(group == null ? NO_SUCH_TARGET : NOT_MEMBER));
            return;
        }
        List<Long> ids = new ArrayList<>();
        JsonElement memberIds = body.get("memberIds");
        if (memberIds != null && memberIds.isJsonArray()) {
            for (JsonElement id : memberIds.getAsJsonArray()) {
                if (isMember(group, id.getAsLong())) {
                    ids.add(id.getAsLong());
                }
            }
        }
        boolean quit = ids.size() == 1 && ids.get(0) == me;
        if (!quit && leaderOf(group) != me) {
            reply(c, stanza, "RemoveGroupMemberRes", result(NO_RIGHT));
            return;
        }
        List<Long> before = members(group);
        JsonArray kept = new JsonArray();
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (!ids.contains(longOf(member.getAsJsonObject(), "imid"))) {
                kept.add(member);
            }
        }
        group.add("members", kept);
        if (kept.size() > 0 && leaderOf(group) == 0) {
            kept.get(0).getAsJsonObject().addProperty("memberDegree", LEADER);
        }
        JsonObject res = result(OK);
        res.addProperty("groupId", groupId);
        res.addProperty("memberNumber", kept.size());
        res.addProperty("memberNumberMaximum", longOf(group, "memberNumberMaximum"));
        reply(c, stanza, "RemoveGroupMemberRes", res);
        JsonObject notify = new JsonObject();
        notify.addProperty("groupId", groupId);
        notify.addProperty("operatorId", me);
        notify.addProperty("memberNumber", kept.size());
        notify.addProperty("memberNumberMaximum", longOf(group, "memberNumberMaximum"));
        JsonObject removed = new JsonObject();
        List<String> names = new ArrayList<>();
        for (long id : ids) {
            removed.addProperty(String.valueOf(id), nameOf(id));
            names.add(nameOf(id));
        }
        notify.add("removedUserInfoMap", removed);
        for (long member : before) {
            push(member, "RemoveGroupMemberNotify", notify);
        }
        if (kept.size() == 0) {
            store.remove(GROUPS, row -> longOf(row, "groupId") == groupId);
        } else if (!ids.isEmpty()) {
            systemLine(group, me, quit ? nameOf(me) + "退出了群聊" : nameOf(me) + "将" + String.join("、", names) + "移出了群聊");
        }
    }

    /** modifyInfo "1": the group's new name; a department group only by its leader. */
    private void modifyGroup(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "groupId");
        JsonObject group = group(groupId);
        JsonObject modifyInfo = body.has("modifyInfo") && body.get("modifyInfo").isJsonObject()
                ? body.getAsJsonObject("modifyInfo") : new JsonObject();
        int code = OK;
        if (group == null) {
            code = NO_SUCH_TARGET;
        } else if (!isMember(group, me)) {
            code = NOT_MEMBER;
        } else if (longOf(group, "groupType") == 1 && leaderOf(group) != me) {
            code = NO_RIGHT;
        } else if (!modifyInfo.has("1") || modifyInfo.get("1").getAsString().trim().isEmpty()) {
            code = BAD_REQUEST;
        }
        JsonObject res = result(code);
        res.addProperty("groupId", groupId);
        res.add("modifyInfo", modifyInfo);
        reply(c, stanza, "ModifyGroupInfoRes", res);
        if (code != OK) {
            return;
        }
        String name = modifyInfo.get("1").getAsString().trim();
        group.addProperty("groupName", name);
        JsonObject notify = new JsonObject();
        notify.addProperty("groupId", groupId);
        notify.addProperty("operatorId", me);
        notify.add("modifyInfo", modifyInfo);
        for (long member : members(group)) {
            if (member != me) {
                push(member, "ModifyGroupInfoNotify", notify);
            }
        }
        systemLine(group, me, nameOf(me) + "修改群名为\u201c" + name + "\u201d");
    }

    private void transferLeader(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "groupId");
        long newLeader = longOf(body, "newLeaderId");
        JsonObject group = group(groupId);
        int code = OK;
        if (group == null) {
            code = NO_SUCH_TARGET;
        } else if (leaderOf(group) != me) {
            code = NO_RIGHT;
        } else if (!isMember(group, newLeader) || newLeader == me) {
            code = NOT_MEMBER;
        }
        JsonObject res = result(code);
        res.addProperty("groupId", groupId);
        res.addProperty("newLeaderId", newLeader);
        reply(c, stanza, "TransferGroupLeaderRes", res);
        if (code != OK) {
            return;
        }
        for (JsonElement member : group.getAsJsonArray("members")) {
            JsonObject m = member.getAsJsonObject();
            long id = longOf(m, "imid");
            m.addProperty("memberDegree", id == newLeader ? LEADER : MEMBER);
        }
        JsonObject notify = new JsonObject();
        notify.addProperty("groupId", groupId);
        notify.addProperty("fromUserId", me);
        notify.addProperty("toUserId", newLeader);
        for (long member : members(group)) {
            push(member, "TransferGroupIdentifyNotify", notify);
        }
        systemLine(group, me, nameOf(newLeader) + "已成为新群主");
    }

    // ------------------------------------------------------------------ revoke, search, read status

    private void revoke(WebSocketServer.Connection c, String stanza, long me, JsonObject body, int sessionType) {
        long sessionId = longOf(body, "sessionId");
        long msgId = longOf(body, "msgId");
        String replyKey = sessionType == GROUP ? "RevokeGroupMsgRes" : "RevokeMsgRes";
        JsonObject group = sessionType == GROUP ? group(sessionId) : null;
        String key = sessionType == GROUP ? groupKey(sessionId) : pairKey(me, sessionId);
        JsonObject msg = message(key, msgId);
        long now = System.currentTimeMillis();
        int code = OK;
        if (msg == null || (sessionType == GROUP && (group == null || !isMember(group, me)))) {
            code = NO_SUCH_MESSAGE;
        } else if (longOf(msg, "msgStatus") == STATUS_REVOKED) {
            code = ALREADY_REVOKED;
        } else if (longOf(msg, "senderId") != me) {
            code = NOT_SENDER;
        } else if (now - longOf(msg, "createTime") > REVOKE_LIMIT_MS) {
            code = TOO_LATE;
        }
        if (code == OK) {
            msg.addProperty("msgStatus", STATUS_REVOKED);
            msg.addProperty("revokerId", me);
            msg.addProperty("revokerName", nameOf(me));
            msg.addProperty("revokeTime", now);
        }
        JsonObject res = result(code);
        res.addProperty("sessionId", sessionId);
        res.addProperty("msgId", msgId);
        res.addProperty("revokerId", msg == null ? me : longOf(msg, code == ALREADY_REVOKED ? "revokerId" : "senderId"));
        res.addProperty("revokeTime", msg == null ? now : (code == ALREADY_REVOKED ? longOf(msg, "revokeTime") : now));
        reply(c, stanza, replyKey, res);
        if (code != OK) {
            return;
        }
        JsonObject notify = new JsonObject();
        notify.addProperty("sessionId", sessionId);
        notify.addProperty("msgId", msgId);
        notify.addProperty("revokerId", me);
        notify.addProperty("revokerName", nameOf(me));
        notify.addProperty("revokeTime", now);
        if (sessionType == GROUP) {
            for (long member : members(group)) {
                if (member != me) {
                    push(member, "RevokeGroupMsgNotify", notify);
                }
            }
        } else if (sessionId != me) {
            push(sessionId, "RevokeMsgNotify", notify);
        }
    }

    private void revokes(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long since = longOf(body, "sendTime");
        JsonArray list = new JsonArray();
        for (JsonObject msg : store.select(MESSAGES, row -> longOf(row, "msgStatus") == STATUS_REVOKED
                && longOf(row, "revokeTime") >= since)) {
            int type = (int) longOf(msg, "sessionType");
            long sessionId;
            if (type == GROUP) {
                JsonObject group = group(longOf(msg, "toId"));
                if (group == null || !isMember(group, me)) {
                    continue;
                }
                sessionId = longOf(msg, "toId");
            } else if (longOf(msg, "senderId") == me) {
                sessionId = longOf(msg, "toId");
            } else if (longOf(msg, "toId") == me) {
                sessionId = longOf(msg, "senderId");
            } else {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("sessionId", sessionId);
            item.addProperty("sessionType", type);
            item.addProperty("msgId", longOf(msg, "msgId"));
            item.addProperty("revokerId", longOf(msg, "revokerId"));
            item.addProperty("revokerName", Store.text(msg, "revokerName"));
            item.addProperty("revokeTime", longOf(msg, "revokeTime"));
            list.add(item);
        }
        JsonObject res = result(OK);
        res.add("revokeMsgInfoList", list);
        reply(c, stanza, "PullRevokeMsgInfoListRes", res);
    }

    private void search(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        String keyword = str(body, "keyword");
        JsonArray sessions = new JsonArray();
        if (keyword != null && !keyword.isEmpty()) {
            for (JsonObject session : sessionsOf(me)) {
                long sessionId = longOf(session, "sessionId");
                int type = (int) longOf(session, "sessionType");
                JsonArray found = new JsonArray();
                for (JsonObject msg : messagesOf(type == GROUP ? groupKey(sessionId) : pairKey(me, sessionId))) {
                    String content = Store.text(msg, "msgContent");
                    if (longOf(msg, "msgType") == TYPE_TEXT && longOf(msg, "msgStatus") == STATUS_NORMAL
                            && content != null && content.contains(keyword)) {
                        long sender = longOf(msg, "senderId");
                        JsonObject item = new JsonObject();
                        item.addProperty("msgId", longOf(msg, "msgId"));
                        item.addProperty("senderId", sender);
                        item.addProperty("senderName", nameOf(sender));
                        item.addProperty("senderImgUrl", avatarOf(sender));
                        item.addProperty("msgType", TYPE_TEXT);
                        item.addProperty("msgContent", content);
                        item.addProperty("msgCreateTime", longOf(msg, "createTime"));
                        found.add(item);
                    }
                }
                if (found.size() > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("sessionId", sessionId);
                    item.addProperty("sessionType", type);
                    item.addProperty("sessionName", Store.text(session, "sessionName"));
                    item.addProperty("sessionImgUrl", Store.text(session, "imageUrl"));
                    item.addProperty("groupType", longOf(session, "groupType"));
                    item.add("msgList", found);
                    sessions.add(item);
                }
            }
        }
        JsonObject res = result(OK);
        res.addProperty("keyword", keyword);
        res.add("sessionList", sessions);
        reply(c, stanza, "MsgSearchRes", res);
    }

    private void readStatus(WebSocketServer.Connection c, String stanza, long me, JsonObject body) {
        long groupId = longOf(body, "sessionId");
        long msgId = longOf(body, "msgId");
        int page = Math.max(1, (int) longOf(body, "page"));
        int pageSize = Math.max(1, (int) longOf(body, "pageSize"));
        JsonObject group = group(groupId);
        JsonObject msg = group == null ? null : message(groupKey(groupId), msgId);
        JsonObject res;
        if (msg == null || !isMember(group, me)) {
            res = result(NO_SUCH_MESSAGE);
        } else {
            List<JsonObject> readers = new ArrayList<>();
            for (JsonElement reader : msg.getAsJsonArray("readers")) {
                readers.add(reader.getAsJsonObject());
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * pageSize; i < readers.size() && i < page * pageSize; i++) {
                long imId = longOf(readers.get(i), "imid");
                JsonObject item = new JsonObject();
                item.addProperty("imid", imId);
                item.addProperty("nickName", nameOf(imId));
                item.addProperty("imageUrl", avatarOf(imId));
                item.addProperty("readTime", longOf(readers.get(i), "readTime"));
                list.add(item);
            }
            res = result(OK);
            res.addProperty("sessionId", groupId);
            res.addProperty("msgId", msgId);
            res.addProperty("readNum", readers.size());
            res.addProperty("unReadNum", unreadPeers(group, msg));
            res.add("readerMemberList", list);
        }
        reply(c, stanza, "QueryGroupMsgReadStatusListRes", res);
    }

    // ================================================================== HTTP

    /** Stores the file "uploadFile"; pictures also get their size (zipImage). */
    private Reply upload(Request request) throws IOException {
        Request.Upload upload = request.files.get("uploadFile");
        if (upload == null) {
            return Reply.error("没有上传的文件");
        }
        String fileId = UUID.randomUUID().toString().replace("-", "");
        String name = upload.fileName == null || upload.fileName.isEmpty() ? fileId : upload.fileName;
        String path = fileId + "/" + name;
        files.put(path, upload.bytes);
        fileTypes.put(path, upload.contentType == null ? "application/octet-stream" : upload.contentType);
        String url = request.baseUrl() + FILES + "/files/" + path;
        JsonObject result = new JsonObject();
        result.addProperty("originalFileUrl", url);
        result.addProperty("fileId", fileId);
        result.addProperty("fileName", name);
        result.addProperty("fileSize", upload.bytes.length);
        String lower = name.toLowerCase(Locale.ROOT);
        result.addProperty("fileType", lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "");
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
        } catch (IOException | RuntimeException e) {
            image = null;
        }
        if (image != null) {
            JsonObject zip = new JsonObject();
            zip.addProperty("imageId", fileId);
            zip.addProperty("imageUrl", url);
            zip.addProperty("imageWidth", image.getWidth());
            zip.addProperty("imageHeight", image.getHeight());
            result.add("zipImage", zip);
        }
        return Reply.ok(result);
    }

    private Reply download(Request request) {
        String path = request.path.substring(request.path.indexOf("files/") + "files/".length());
        byte[] bytes = files.get(path);
        if (bytes == null) {
            return Reply.status(404, "no file " + path);
        }
        return Reply.bytes(fileTypes.get(path), bytes);
    }

    /** The employee with IM id queryEmployeeImId. */
    private Reply employeeInfo(Request request) {
        long imId = parseLong(request.str("queryEmployeeImId"));
        JsonObject info;
        synchronized (store) {
            info = employee(imId);
        }
        if (info == null) {
            return Reply.error("未找到该员工");
        }
        JsonObject result = new JsonObject();
        result.add("employeeInfo", info);
        return Reply.ok(result);
    }

    /** Employees whose name, account or department holds keyword, 20 a page (pageIndex from 1). */
    private Reply searchEmployees(Request request) {
        String keyword = request.str("keyword", "").trim();
        int pageIndex = Math.max(1, request.integer("pageIndex", 1));
        List<JsonObject> matches = new ArrayList<>();
        synchronized (store) {
            for (JsonObject profile : store.table(BbsRoutes.PROFILES)) {
                JsonObject info = profile.getAsJsonObject("employeeInfo");
                if (info == null || keyword.isEmpty()) {
                    continue;
                }
                String name = Store.text(info, "employeeName");
                String account = Store.text(info, "employeeId263");
                String org = Store.text(info, "employeeOrgAllName");
                if ((name != null && name.contains(keyword)) || (account != null && account.contains(keyword))
                        || (org != null && org.contains(keyword))) {
                    JsonObject row = info.deepCopy();
                    JsonArray match = new JsonArray();
                    match.add(keyword);
                    row.add("employeeNameMatch", match);
                    matches.add(row);
                }
            }
        }
        int from = (pageIndex - 1) * 20;
        JsonArray rows = new JsonArray();
        for (int i = from; i < matches.size() && i < from + 20; i++) {
            rows.add(matches.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", matches.size());
        result.add("rows", rows);
        return Reply.ok(result);
    }

    /** The departments (orgId of a department group) of the groups in orgImIds (comma separated). */
    private Reply departmentOfGroup(Request request) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (String id : request.str("orgImIds", "").split(",")) {
                JsonObject group = id.trim().isEmpty() ? null : group(parseLong(id.trim()));
                if (group == null || !group.has("orgId")) {
                    continue;
                }
                JsonObject org = store.find(EhrRoutes.ORGS, "orgId", Store.text(group, "orgId"));
                if (org == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("orgImId", longOf(group, "groupId"));
                item.addProperty("orgId", longOf(org, "orgId"));
                item.addProperty("orgAllName", orgAllName(org));
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("orgInfoList", list);
        return Reply.ok(result);
    }

    private String orgAllName(JsonObject org) {
        List<String> names = new ArrayList<>();
        JsonObject current = org;
        while (current != null) {
            names.add(0, Store.text(current, "orgName"));
            String parent = Store.text(current, "parentId");
            current = parent == null || "0".equals(parent) ? null : store.find(EhrRoutes.ORGS, "orgId", parent);
        }
        return String.join("-", names);
    }

    /** A QR code of the group that employeeImId (a member) shares, valid for 7 days. */
    private Reply groupQrCode(Request request) {
        long groupId = parseLong(request.str("groupImId"));
        long imId = parseLong(request.str("employeeImId"));
        JsonObject result = new JsonObject();
        synchronized (store) {
            JsonObject group = group(groupId);
            if (group == null || !isMember(group, imId)) {
                return Reply.error("不是该群成员");
            }
            long now = System.currentTimeMillis();
            String code = UUID.randomUUID().toString().replace("-", "");
            JsonObject row = new JsonObject();
            row.addProperty("code", code);
            row.addProperty("groupId", groupId);
            row.addProperty("creatorImId", imId);
            row.addProperty("endTime", now + QR_VALID_MS);
            store.insert(QR_CODES, row);
            result.addProperty("qrCodeUrl", request.baseUrl() + ENTER + "/imGroupDept/joinGroup.do?qrCode=" + code);
            result.addProperty("groupImId", groupId);
            result.addProperty("generateTime", format("yyyy-MM-dd HH:mm:ss", now));
            result.addProperty("endDate", format("yyyy-MM-dd", now + QR_VALID_MS));
        }
        return Reply.ok(result);
    }

    /** Checks a scanned group QR code (extraStr) for employeeImId. */
    private Reply validateQrCode(Request request) {
        String text = request.str("extraStr", "");
        long imId = parseLong(request.str("employeeImId"));
        String code = text.contains("qrCode=") ? text.substring(text.indexOf("qrCode=") + "qrCode=".length()) : text;
        JsonObject result = new JsonObject();
        synchronized (store) {
            JsonObject row = store.find(QR_CODES, "code", code);
            if (row == null) {
                return Reply.error("无效的二维码");
            }
            if (longOf(row, "endTime") < System.currentTimeMillis()) {
                return Reply.error("该二维码已过期");
            }
            JsonObject group = group(longOf(row, "groupId"));
            if (group == null) {
                return Reply.error("该群已解散");
            }
            result.addProperty("groupImId", longOf(group, "groupId"));
            result.addProperty("existInGroup", isMember(group, imId));
            result.addProperty("groupImageUrl", Store.text(group, "imageUrl"));
            result.addProperty("groupImName", Store.text(group, "groupName"));
            result.addProperty("groupImEmpCount", members(group).size());
            result.addProperty("groupType", longOf(group, "groupType"));
            result.addProperty("creatorImId", longOf(row, "creatorImId"));
        }
        return Reply.ok(result);
    }

    /** The emojis employeeId collected, newest first. */
    private Reply emojiList(Request request) {
        String employeeId = request.str("employeeId");
        JsonObject result = new JsonObject();
        synchronized (store) {
            result.add("emojiList", emojisOf(employeeId));
        }
        return Reply.ok(result);
    }

    private JsonArray emojisOf(String employeeId) {
        List<JsonObject> rows = store.select(EMOJIS, row -> employeeId != null && employeeId.equals(Store.text(row, "employeeId")));
        rows.sort(Comparator.comparingLong(row -> -longOf(row, "createTime")));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(emojiItem(row));
        }
        return list;
    }

    private static JsonObject emojiItem(JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("collectId", Store.text(row, "collectId"));
        item.addProperty("emojiUrl", Store.text(row, "emojiUrl"));
        item.addProperty("emojiWidth", longOf(row, "emojiWidth"));
        item.addProperty("emojiHeight", longOf(row, "emojiHeight"));
        return item;
    }

    /** operateType 1 adds the emojis of emojiEditList, 3 removes them; the reply lists the edited ones. */
    private Reply editEmojis(Request request) {
        String employeeId = request.str("employeeId");
        int operate = request.integer("operateType", 0);
        JsonElement edits = request.data().get("emojiEditList");
        if (employeeId == null || edits == null) {
            return Reply.error("参数错误");
        }
        if (edits.isJsonPrimitive()) {
            edits = JsonParser.parseString(edits.getAsString());
        }
        JsonArray edited = new JsonArray();
        synchronized (store) {
            for (JsonElement element : edits.getAsJsonArray()) {
                JsonObject edit = element.getAsJsonObject();
                String url = Store.text(edit, "emojiUrl");
                String collectId = Store.text(edit, "collectId");
                if (operate == 1) {
                    JsonObject row = store.find(EMOJIS, r -> employeeId.equals(Store.text(r, "employeeId"))
                            && url != null && url.equals(Store.text(r, "emojiUrl")));
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("collectId", String.valueOf(store.nextId(EMOJIS, "collectId")));
                        row.addProperty("employeeId", employeeId);
                        row.addProperty("emojiUrl", url);
                        row.addProperty("emojiWidth", longOf(edit, "emojiWidth"));
                        row.addProperty("emojiHeight", longOf(edit, "emojiHeight"));
                        store.insert(EMOJIS, row);
                    }
                    row.addProperty("createTime", System.currentTimeMillis());
                    edited.add(emojiItem(row));
                } else if (operate == 3) {
                    store.remove(EMOJIS, r -> employeeId.equals(Store.text(r, "employeeId"))
                            && ((collectId != null && collectId.equals(Store.text(r, "collectId")))
                            || (url != null && url.equals(Store.text(r, "emojiUrl")))));
                    edited.add(edit);
                } else {
                    return Reply.error("不支持的操作");
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("emojiList", edited);
        return Reply.ok(result);
    }

    // ================================================================== helpers

    static long longOf(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return primitive.getAsLong();
        }
        return parseLong(primitive.getAsString());
    }

    private static long parseLong(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
