package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of the live part: the user's live token (getUserToken.do), the employee room list, the
 * organisations a live is shown to, room lookup and creation for the caster, the room auth that
 * hands out the websocket address, the replay paths (login, heartbeat, pages, room frames), the
 * chat history of a replay, the data-centre and quality reports, the players' scores (with their
 * labels) and problem reports, and the two paths of BaiJia's replay cloud (room data and its
 * command and chat files, see {@link #BAIJIA_API}).
 * <p>
 * Two websocket endpoints: the room (LIVE_ROOM/room) speaks the room frames {eType, bytes}: login
 * 9, heartbeat 3, CDN change 13 and stop 16 from the client; 10001-10005, 10010, 10015-10017 from
 * the server. It keeps the members of each room and records every broadcast frame, which the
 * replay paths serve back. The chat (the IM addresses) speaks {cmd, result, data}: heartbeat 1,
 * login 2, logout 3, send 4 from the client; receive 5, kick 9, in/out 10, dissolve 11 from the
 * server. It keeps the members of each chat room and relays and stores the messages.
 * <p>
 * The app reads these addresses from the live SDKs' LiveNetEnv; each field name is a host here.
 * The data set is liveRooms.json, liveMessages.json and liveScoreLabels.json; tokens, auths, new rooms, messages and
 * reports are kept while the backend runs.
 */
final class LiveRoutes implements Routes {

    static final String ROOMS = "liveRooms";
    static final String MESSAGES = "liveMessages";
    static final String USER_TOKENS = "liveUserTokens";
    static final String AUTHS = "liveAuths";
    static final String POINTS = "livePoints";
    static final String REPORTS = "liveReports";
    static final String SCORE_LABELS = "liveScoreLabels";
    static final String SCORES = "liveScoreRecords";
    static final String PROBLEMS = "liveProblemReports";
    /** The chat of BaiJia replays: roomId, offset (second of the class), content, from (the sender). */
    static final String REPLAY_CHATS = "liveReplayChats";

    static final String ROOM_WS = "LIVE_ROOM";
    /**
     * BaiJia's replay cloud ({test-,beta-,}api.vendor.example/appapi/...): the stand-in network
     * client reaches this server for those hosts through its "baijia.resolve" setting, so the first
     * path segment, the host here, is "appapi".
     */
    static final String BAIJIA_API = "appapi";
    /** The rooms' media: an ended room's recording and an on-air room's stream ({@link #media}). */
    static final String MEDIA = "LIVE_MEDIA";
    /**
     * Gensee's replay site (the domain its callers name, vod.site.example) and Talk-fun's replay
     * cloud (playback.zalrerex.example): the SDK stand-ins reach this server there through the
     * "host.resolve" setting, so the first path segment stands as the host.
     */
    static final String GENSEE_VOD = "vod";
    static final String ZALREREX_PLAYBACK = "playback";

    /** LiveNetEnv fields of the live host (auth, caster rooms, reports), sdk and push. */
    static final String[] LIVE_HOSTS = {"DEV_LIVE_BASE_URL", "TEST_LIVE_BASE_URL", "PROD_LIVE_BASE_URL",
            "DEV_LIVE_ALT_URL", "DEV_LIVE_URL_3", "TEST_LIVE_URL_ALT", "PROD_APP_LIVE_URL",
            "LIVE_HOST", "LIVE_HOST_DEBUG", "LIVE_HOST_QA"};
    /** Fields of the video host (replay auth). */
    static final String[] VIDEO_HOSTS = {"TEST_VIDEO_BASE_URL", "PROD_VIDEO_BASE_URL",
            "VIDEO_HOST", "VIDEO_HOST_DEBUG", "VIDEO_HOST_QA"};
    /** Fields of the replay HTTP host (their paths start with video/). */
    static final String[] VIDEO_HTTP_HOSTS = {"DEV_VIDEO_IP_URL", "TEST_VIDEO_URL", "PROD_VIDEO_URL",
            "VIDEO_HTTP_HOST", "VIDEO_HTTP_HOST_DEBUG", "VIDEO_HTTP_HOST_QA"};
    /** Fields of the chat history host (paths start with h/). */
    static final String[] IM_HISTORY_HOSTS = {"TEST_IM_HTTPS_URL", "PROD_IM_HTTPS_URL",
            "IM_MSG_RECORD_HOST", "IM_MSG_RECORD_HOST_DEBUG"};
    /** Fields of the chat websocket. */
    static final String[] IM_WS_HOSTS = {"TEST_IM_WSS_URL", "PROD_IM_WSS_URL", "IM_HOST", "IM_HOST_DEBUG"};
    static final String[] REPORT_HOSTS = {"PROD_CATON_REPORT_URL"};

    private static final int ROOM_NOT_FOUND = 2;
    private static final int TOKEN_INVALID = 40004;
    private static final int KICKED = 10008;
    private static final int IDENTITY_TEACHER = 1;
    private static final int IDENTITY_STUDENT = 2;

    private Store store;
    private Router router;
    /** roomId -> connections of the room websocket that logged in. */
    private final Map<String, Map<WebSocketServer.Connection, JsonObject>> roomMembers = new HashMap<>();
    /** roomId -> frames broadcast in the room, in order, each {seq, frame}. */
    private final Map<String, List<JsonObject>> roomFrames = new HashMap<>();
    /** imId -> connections of the chat websocket that logged in. */
    private final Map<Long, Map<WebSocketServer.Connection, JsonObject>> chatMembers = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        this.router = router;
        router.post(EhrRoutes.EHR, "apiGatewayCommon/getUserToken.do", this::userToken);
        router.post("mobile-web", "employeeLive/getEmployeeLiveInfo.do", this::roomList);
        router.get("mobile-web", "employeeLive/getOrgLevelInfo.do", this::orgLevels);
        router.post("mobile-web", "employeeLive/saveLiveOrgInfo.do", this::saveOrgs);
        router.post("datacenter_app", "dataService/course", this::point);
        router.post(CourseRoutes.APP, "mobile_uc/live/getScoreLabelList.action", this::scoreLabels);
        router.post(CourseRoutes.APP, "mobile_uc/live/getScoreRecord.action", this::scoreRecord);
        router.post(CourseRoutes.APP, "mobile_uc/live/addScoreRecord.action", this::addScoreRecord);
        router.post(CourseRoutes.APP, "mobile_uc/problem_back/problemBack.action", this::problemBack);
        for (String host : LIVE_HOSTS) {
            router.post(host, "auth", this::auth);
            router.post(host, "app_live/getcastingroom", this::castingRoom);
            router.post(host, "app_live/createroom", this::createRoom);
            router.post(host, "report", this::report);
        }
        for (String host : VIDEO_HOSTS) {
            router.post(host, "auth", this::auth);
        }
        for (String host : VIDEO_HTTP_HOSTS) {
            router.post(host, "video/login", this::videoLogin);
            router.post(host, "video/heartbeat", this::videoHeartbeat);
            router.post(host, "video/getpage", this::videoPage);
            router.post(host, "video/getincrmsg", this::videoFrames);
        }
        for (String host : IM_HISTORY_HOSTS) {
            router.get(host, "h/get_live_message_history", this::history);
        }
        for (String host : REPORT_HOSTS) {
            router.post(host, "report", this::report);
        }
        router.prefix(MEDIA, "", this::media);
        router.get(GENSEE_VOD, "object", this::vodObject);
        router.get(ZALREREX_PLAYBACK, "info", this::playbackInfo);
        router.post(BAIJIA_API, "playback/getPlayInfo", this::playInfo);
        router.prefix(BAIJIA_API, "playback/files/", this::playbackFile);
        router.websocket(ROOM_WS, "room", new RoomEndpoint());
        ChatEndpoint chat = new ChatEndpoint();
        for (String host : IM_WS_HOSTS) {
            router.websocket(host, "", chat);
            router.websocket(host, "*", chat);
        }
    }

    // ------------------------------------------------------------------ users and tokens

    private JsonObject user(String userId) {
        return userId == null ? null : store.find("users", "userId", userId);
    }

    /** The user a live token (from getUserToken.do) belongs to. */
    private synchronized JsonObject userOfToken(String token) {
        JsonObject row = token == null ? null : store.find(USER_TOKENS, "token", token);
        return row == null ? null : user(Store.text(row, "userId"));
    }

    private synchronized JsonObject authOf(String authToken) {
        return authToken == null ? null : store.find(AUTHS, "token", authToken);
    }

    private Reply userToken(Request request) {
        String account = request.str("employeeId263");
        JsonObject user = account == null ? null : store.find("users", "employee263Id", account);
        if (user == null) {
            return Reply.error("用户不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("token", "ut-" + Store.text(user, "userId") + "-" + UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("userId", Store.text(user, "userId"));
        synchronized (this) {
            store.insert(USER_TOKENS, row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", Store.text(row, "token"));
        return Reply.ok(result);
    }

    /**
     * POST {live|video}Host/auth. The user's live token comes as token (portrait live) or as id
     * (by-token auth); the room as invitation or liveId. Answers {rs, addr, token} or {rs, error}.
     */
    private Reply auth(Request request) {
        String userToken = request.str("token");
        if (userToken == null || userToken.isEmpty()) {
            userToken = request.str("id");
        }
        JsonObject user = userOfToken(userToken);
        if (user == null) {
            return rs(TOKEN_INVALID, "token无效，请重新获取");
        }
        String roomId = request.str("invitation");
        if (roomId == null || roomId.isEmpty()) {
            String liveId = request.str("liveId");
            roomId = liveId == null || "0".equals(liveId) ? null : liveId;
        }
        if (roomId != null && room(roomId) == null) {
            return rs(ROOM_NOT_FOUND, "直播房间未发现");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("token", "lt-" + UUID.randomUUID().toString().replace("-", ""));
        auth.addProperty("userId", Store.text(user, "userId"));
        auth.addProperty("userToken", userToken);
        if (roomId != null) {
            auth.addProperty("roomId", roomId);
        }
        auth.addProperty("kind", request.str("f", "live"));
        auth.addProperty("httpBase", request.baseUrl());
        synchronized (this) {
            store.insert(AUTHS, auth);
        }
        JsonObject body = new JsonObject();
        body.addProperty("rs", 0);
        body.addProperty("addr", "//127.0.0.1:" + router.webSocketPort() + "/" + ROOM_WS + "/room");
        body.addProperty("token", Store.text(auth, "token"));
        return Reply.json(body);
    }

    private static Reply rs(int code, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("rs", code);
        body.addProperty("error", error);
        return Reply.json(body);
    }

    // ------------------------------------------------------------------ rooms (HTTP)

    private JsonObject room(String roomId) {
        return roomId == null ? null : store.find(ROOMS, "roomId", roomId);
    }

    private static int integer(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static long number(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private synchronized int memberCount(String roomId) {
        Map<WebSocketServer.Connection, JsonObject> members = roomMembers.get(roomId);
        return members == null ? 0 : members.size();
    }

    /** getEmployeeLiveInfo.do: every room, newest first, with its viewers now. */
    private Reply roomList(Request request) {
        if (authOf(request.str("token")) == null) {
            return Reply.error("认证已过期，请重新进入");
        }
        JsonArray rooms = new JsonArray();
        List<JsonObject> rows = new ArrayList<>(store.table(ROOMS));
        rows.sort((a, b) -> Long.compare(number(b, "beginTime"), number(a, "beginTime")));
        for (JsonObject row : rows) {
            JsonObject room = new JsonObject();
            room.addProperty("roomId", Store.text(row, "roomId"));
            room.addProperty("roomName", Store.text(row, "roomName"));
            room.addProperty("caster", Store.text(row, "caster"));
            room.addProperty("coverImg", Store.text(row, "coverImg"));
            room.addProperty("status", integer(row, "status"));
            room.addProperty("viewers", String.valueOf(memberCount(Store.text(row, "roomId"))));
            rooms.add(room);
        }
        JsonObject body = new JsonObject();
        body.addProperty("flag", "1");
        body.add("resultMessage", rooms);
        body.add("rooms", rooms);
        return Reply.json(body);
    }

    /** getOrgLevelInfo.do: the first-level organisations with their children. */
    private Reply orgLevels(Request request) {
        JsonArray result = new JsonArray();
        for (JsonObject org : store.select("ehrOrgs", row -> integer(row, "level") == 1)) {
            JsonObject bean = new JsonObject();
            bean.add("orgBaseInfo", orgInfo(org));
            JsonArray children = new JsonArray();
            String id = Store.text(org, "orgId");
            for (JsonObject child : store.select("ehrOrgs", row -> id.equals(Store.text(row, "parentId")))) {
                children.add(orgInfo(child));
            }
            bean.add("orgChildBashInfo", children);
            result.add(bean);
        }
        return Reply.ok(result);
    }

    private static JsonObject orgInfo(JsonObject org) {
        JsonObject info = new JsonObject();
        info.addProperty("organizationId", Store.text(org, "orgId"));
        info.addProperty("name", Store.text(org, "orgName"));
        return info;
    }

    /** saveLiveOrgInfo.do: the organisations (a JSON array of ids) the room is shown to. */
    private Reply saveOrgs(Request request) {
        JsonObject room = room(request.str("roomId"));
        if (room == null) {
            return Reply.error("直播房间未发现");
        }
        JsonElement orgs = JsonParser.parseString(request.str("orgIdList", "[]"));
        synchronized (this) {
            room.add("orgIds", orgs.isJsonArray() ? orgs : new JsonArray());
        }
        return Reply.ok("保存成功");
    }

    /** app_live/getcastingroom {token}: the caster's room that has not ended, or roomId "0". */
    private Reply castingRoom(Request request) {
        JsonObject auth = authOf(request.str("token"));
        if (auth == null) {
            return roomResult(TOKEN_INVALID, "token无效", null);
        }
        String userId = Store.text(auth, "userId");
        JsonObject room = store.find(ROOMS, row -> userId.equals(Store.text(row, "casterUserId")) && integer(row, "status") != 4);
        return roomResult(0, "", room == null ? "0" : Store.text(room, "roomId"));
    }

    /** app_live/createroom {roomName, caster, token, userCenterToken}: a new room of the caster. */
    private Reply createRoom(Request request) {
        JsonObject auth = authOf(request.str("token"));
        if (auth == null) {
            return roomResult(TOKEN_INVALID, "token无效", null);
        }
        String name = request.str("roomName");
        if (name == null || name.trim().isEmpty()) {
            return roomResult(1, "房间名不能为空", "0");
        }
        JsonObject room = new JsonObject();
        synchronized (this) {
            String roomId = String.valueOf(Math.max(8001, store.nextId(ROOMS, "roomId")));
            room.addProperty("roomId", roomId);
            room.addProperty("roomName", name.trim());
            String caster = request.str("caster");
            JsonObject user = user(Store.text(auth, "userId"));
            room.addProperty("caster", caster != null && !caster.isEmpty() ? caster : Store.text(user, "nickName"));
            room.addProperty("casterUserId", Store.text(auth, "userId"));
            room.addProperty("coverImg", "");
            room.addProperty("status", 1);
            room.addProperty("imId", Long.parseLong(roomId) + 1000);
            room.addProperty("beginTime", 0);
            room.addProperty("endTime", 0);
            room.add("orgIds", new JsonArray());
            store.insert(ROOMS, room);
        }
        return roomResult(0, "", Store.text(room, "roomId"));
    }

    private static Reply roomResult(int code, String error, String roomId) {
        JsonObject err = new JsonObject();
        err.addProperty("iCode", code);
        err.addProperty("sError", error);
        JsonObject body = new JsonObject();
        body.add("err", err);
        if (roomId != null) {
            body.addProperty("roomId", roomId);
        }
        return Reply.json(body);
    }

    private synchronized Reply report(Request request) {
        JsonObject row = request.data().deepCopy();
        row.addProperty("time", System.currentTimeMillis());
        store.insert(REPORTS, row);
        return Reply.json(new JsonObject());
    }

    // ------------------------------------------------------------------ players' score and feedback

    /** The score labels: all of them for -1, else those whose rank range holds the score. */
    private Reply scoreLabels(Request request) {
        int score = request.integer("score", -1);
        JsonObject result = new JsonObject();
        result.add("labels", Store.array(store.select(SCORE_LABELS, row -> score == -1
                || (row.get("rankStart").getAsInt() <= score && score <= row.get("rankEnd").getAsInt()))));
        return Reply.ok(result);
    }

    /** The user's score of a lesson with its labels; score 0 when none was given. */
    private Reply scoreRecord(Request request) {
        String userId = request.str("userId");
        String teachUnitId = request.str("teachUnitId");
        JsonObject record = store.find(SCORES, row -> userId != null && userId.equals(Store.text(row, "userId"))
                && teachUnitId != null && teachUnitId.equals(Store.text(row, "teachUnitId")));
        JsonObject result = new JsonObject();
        result.addProperty("score", record == null ? 0 : record.get("score").getAsInt());
        if (record != null) {
            result.addProperty("feedback", Store.text(record, "feedback"));
            JsonArray labels = new JsonArray();
            for (JsonElement id : record.getAsJsonArray("labels")) {
                JsonObject label = store.find(SCORE_LABELS, "id", id.getAsString());
                if (label != null) {
                    labels.add(label);
                }
            }
            result.add("labels", labels);
        }
        return Reply.ok(result);
    }

    /** Keeps a score (1-5 stars, text, label ids) of a lesson, one a user: a new one replaces the old. */
    private synchronized Reply addScoreRecord(Request request) {
        int score = request.integer("score", 0);
        if (score < 1 || score > 5) {
            return Reply.rsError("请选择评分");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", request.str("userId"));
        row.addProperty("teachUnitId", request.str("teachUnitId"));
        row.addProperty("score", score);
        row.addProperty("feedback", request.str("feedback", ""));
        row.addProperty("scoreTypeCode", request.str("scoreTypeCode"));
        String labels = request.str("labels", "[]");
        row.add("labels", labels.trim().startsWith("[") ? JsonParser.parseString(labels) : new JsonArray());
        store.remove(SCORES, old -> java.util.Objects.equals(Store.text(old, "userId"), Store.text(row, "userId"))
                && java.util.Objects.equals(Store.text(old, "teachUnitId"), Store.text(row, "teachUnitId")));
        store.insert(SCORES, row);
        return Reply.ok();
    }

    /** A problem report from a player (its category and text) kept as it comes. */
    private synchronized Reply problemBack(Request request) {
        JsonObject row = request.data().deepCopy();
        row.addProperty("time", System.currentTimeMillis());
        store.insert(PROBLEMS, row);
        return Reply.ok();
    }

    /** The data centre takes the (encrypted) course action as it comes and keeps it. */
    private synchronized Reply point(Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("body", new String(request.body, java.nio.charset.StandardCharsets.UTF_8));
        row.addProperty("time", System.currentTimeMillis());
        store.insert(POINTS, row);
        JsonObject body = new JsonObject();
        body.addProperty("code", "0");
        body.addProperty("msg", "ok");
        return Reply.json(body);
    }

    // ------------------------------------------------------------------ room state

    private JsonObject roomInfo(JsonObject room, boolean caster, String httpBase) {
        String roomId = Store.text(room, "roomId");
        JsonObject info = new JsonObject();
        info.addProperty("sName", Store.text(room, "roomName"));
        info.addProperty("sTeacher", Store.text(room, "caster"));
        info.addProperty("lBeginTime", number(room, "beginTime"));
        info.addProperty("lEndTime", number(room, "endTime"));
        info.addProperty("iUserCount", memberCount(roomId));
        info.addProperty("iImId", number(room, "imId"));
        info.addProperty("iRoomId", Long.parseLong(roomId));
        info.addProperty("iStatus", integer(room, "status"));
        JsonArray pull = new JsonArray();
        pull.add(playUrl(2, httpBase + "LIVE_MEDIA/" + roomId + "/live.flv"));
        info.add("streamPullUrls", pull);
        if (caster) {
            JsonArray push = new JsonArray();
            push.add(playUrl(1, "rtmp://127.0.0.1/live/" + roomId));
            info.add("streamPushUrls", push);
        }
        if (room.has("page")) {
            info.add("page", room.get("page"));
        }
        return info;
    }

    private static JsonObject playUrl(int urlType, String url) {
        JsonObject info = new JsonObject();
        info.addProperty("eCdnType", 1);
        info.addProperty("eUrlType", urlType);
        info.addProperty("sUrl", url);
        info.addProperty("lSequence", System.currentTimeMillis());
        return info;
    }

    private static String frame(int eType, JsonObject packet) {
        JsonObject frame = new JsonObject();
        frame.addProperty("eType", eType);
        frame.addProperty("bytes", packet.toString());
        return frame.toString();
    }

    /** Sends the frame to every member of the room but except, and records it for the replay. */
    private synchronized void broadcast(String roomId, int eType, JsonObject packet, WebSocketServer.Connection except) {
        String text = frame(eType, packet);
        JsonObject record = new JsonObject();
        record.addProperty("seq", System.currentTimeMillis());
        record.addProperty("eType", eType);
        record.addProperty("bytes", packet.toString());
        roomFrames.computeIfAbsent(roomId, k -> new ArrayList<>()).add(record);
        Map<WebSocketServer.Connection, JsonObject> members = roomMembers.get(roomId);
        if (members == null) {
            return;
        }
        for (WebSocketServer.Connection member : new ArrayList<>(members.keySet())) {
            if (member != except) {
                member.send(text);
            }
        }
    }

    private final class RoomEndpoint implements WebSocketServer.Endpoint {

        @Override
        public void onOpen(WebSocketServer.Connection connection) {
        }

        @Override
        public void onText(WebSocketServer.Connection connection, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            int eType = frame.get("eType").getAsInt();
            JsonElement bytesElement = frame.get("bytes");
            JsonObject packet = bytesElement == null || bytesElement.isJsonNull() ? new JsonObject()
                    : JsonParser.parseString(bytesElement.getAsString()).getAsJsonObject();
            switch (eType) {
                case 9:
                    login(connection, packet);
                    break;
                case 3:
                    heartbeat(connection);
                    break;
                case 13:
                    changeCdn(connection, packet);
                    break;
                case 16:
                    stopCdn(connection, packet);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose(WebSocketServer.Connection connection) {
            String roomId = connection.get("roomId");
            if (roomId == null) {
                return;
            }
            synchronized (LiveRoutes.this) {
                Map<WebSocketServer.Connection, JsonObject> members = roomMembers.get(roomId);
                if (members != null) {
                    members.remove(connection);
                }
            }
        }

        private void login(WebSocketServer.Connection connection, JsonObject packet) {
            JsonObject auth = authOf(Store.text(packet, "sToken"));
            String roomId = auth == null ? null : Store.text(auth, "roomId");
            if (roomId == null && packet.has("iRoomId")) {
                roomId = Store.text(packet, "iRoomId");
            }
            JsonObject room = room(roomId);
            JsonObject reply = new JsonObject();
            if (auth == null) {
                reply.addProperty("iCode", TOKEN_INVALID);
                connection.send(frame(10001, reply));
                return;
            }
            if (room == null) {
                reply.addProperty("iCode", ROOM_NOT_FOUND);
                connection.send(frame(10001, reply));
                return;
            }
            String userId = Store.text(auth, "userId");
            JsonObject user = user(userId);
            boolean caster = userId.equals(Store.text(room, "casterUserId"));
            JsonObject member = new JsonObject();
            member.addProperty("userId", userId);
            member.addProperty("name", Store.text(user, "nickName"));
            member.addProperty("caster", caster);
            synchronized (LiveRoutes.this) {
                Map<WebSocketServer.Connection, JsonObject> members = roomMembers.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
                for (Map.Entry<WebSocketServer.Connection, JsonObject> entry : new ArrayList<>(members.entrySet())) {
                    if (userId.equals(Store.text(entry.getValue(), "userId"))) {
                        JsonObject error = new JsonObject();
                        error.addProperty("sError", "您已在其他设备进入直播间");
                        error.addProperty("iCode", KICKED);
                        error.addProperty("operation", 3);
                        entry.getKey().send(frame(10010, error));
                        members.remove(entry.getKey());
                    }
                }
                members.put(connection, member);
                connection.put("roomId", roomId);
                connection.put("userId", userId);
            }
            reply.addProperty("iCode", 0);
            reply.addProperty("iUserId", Integer.parseInt(userId));
            reply.addProperty("sUserName", Store.text(user, "nickName"));
            reply.addProperty("sIcon", Store.text(user, "imageUrl"));
            reply.addProperty("iSex", "女".equals(Store.text(user, "sex")) ? 2 : 1);
            reply.addProperty("lSequence", System.currentTimeMillis());
            reply.add("roomInfo", roomInfo(room, caster, Store.text(auth, "httpBase")));
            connection.send(frame(10001, reply));
            JsonObject notify = new JsonObject();
            notify.addProperty("iUserId", Integer.parseInt(userId));
            notify.addProperty("sUserName", Store.text(user, "nickName"));
            notify.addProperty("iUserCount", memberCount(roomId));
            broadcast(roomId, 10002, notify, connection);
        }

        private void heartbeat(WebSocketServer.Connection connection) {
            String roomId = connection.get("roomId");
            JsonObject beat = new JsonObject();
            beat.addProperty("lTimestamp", roomId == null ? 0 : System.currentTimeMillis());
            beat.addProperty("iUserCount", roomId == null ? 0 : memberCount(roomId));
            connection.send(frame(10005, beat));
        }

        private boolean isCaster(WebSocketServer.Connection connection, JsonObject room) {
            return room != null && String.valueOf(connection.<String>get("userId")).equals(Store.text(room, "casterUserId"));
        }

        /** 13 from the caster: pushing (again); the live begins or goes on. */
        private void changeCdn(WebSocketServer.Connection connection, JsonObject packet) {
            String roomId = connection.get("roomId");
            JsonObject room = room(roomId);
            if (!isCaster(connection, room)) {
                return;
            }
            long now = System.currentTimeMillis();
            int status;
            synchronized (LiveRoutes.this) {
                status = integer(room, "status");
                room.addProperty("status", 2);
                if (number(room, "beginTime") == 0 || status == 4) {
                    room.addProperty("beginTime", now);
                    room.addProperty("endTime", 0);
                }
            }
            JsonObject event = new JsonObject();
            event.addProperty("lTimestamp", now);
            event.addProperty("iStatus", 2);
            event.addProperty("lSequence", now);
            if (status == 3) {
                event.addProperty("lContinueTime", now);
                broadcast(roomId, 10017, event, connection);
            } else if (status != 2) {
                broadcast(roomId, 10003, event, connection);
            }
            JsonObject cdn = new JsonObject();
            cdn.addProperty("eCdnType", packet.has("eCdnType") ? packet.get("eCdnType").getAsInt() : 1);
            cdn.addProperty("lSequence", now);
            JsonArray pull = new JsonArray();
            JsonObject auth = null;
            synchronized (LiveRoutes.this) {
                auth = store.find(AUTHS, row -> roomId.equals(Store.text(row, "roomId")) && Store.text(row, "httpBase") != null);
            }
            pull.add(playUrl(2, (auth == null ? "http://127.0.0.1/" : Store.text(auth, "httpBase")) + "LIVE_MEDIA/" + roomId + "/live.flv"));
            cdn.add("streamPullUrls", pull);
            broadcast(roomId, 10015, cdn, connection);
        }

        /** 16 from the caster: iStop 1 pauses the live, 3 ends it. */
        private void stopCdn(WebSocketServer.Connection connection, JsonObject packet) {
            String roomId = connection.get("roomId");
            JsonObject room = room(roomId);
            if (!isCaster(connection, room)) {
                return;
            }
            int stop = packet.has("iStop") ? packet.get("iStop").getAsInt() : 3;
            long now = System.currentTimeMillis();
            JsonObject event = new JsonObject();
            event.addProperty("lTimestamp", now);
            event.addProperty("lSequence", now);
            if (stop == 1) {
                synchronized (LiveRoutes.this) {
                    room.addProperty("status", 3);
                }
                event.addProperty("iStatus", 3);
                event.addProperty("lPauseTime", now);
                broadcast(roomId, 10016, event, connection);
            } else {
                synchronized (LiveRoutes.this) {
                    room.addProperty("status", 4);
                    room.addProperty("endTime", now);
                }
                event.addProperty("iStatus", 4);
                event.addProperty("lEndTime", now);
                broadcast(roomId, 10004, event, connection);
                dissolveChat(number(room, "imId"));
            }
        }
    }

    // ------------------------------------------------------------------ replay (HTTP)

    /** video/login {sToken}: the ended room of the video auth and its recording. */
    private Reply videoLogin(Request request) {
        JsonObject auth = authOf(request.str("sToken"));
        JsonObject body = new JsonObject();
        if (auth == null) {
            return videoError(TOKEN_INVALID, "token无效");
        }
        JsonObject room = room(Store.text(auth, "roomId"));
        if (room == null) {
            return videoError(ROOM_NOT_FOUND, "直播房间未发现");
        }
        if (integer(room, "status") != 4) {
            return videoError(10024, "直播还未结束");
        }
        long begin = number(room, "beginTime");
        long end = number(room, "endTime");
        JsonObject file = new JsonObject();
        file.addProperty("sUrl", Store.text(auth, "httpBase") + "LIVE_MEDIA/" + Store.text(room, "roomId") + "/record.mp4");
        file.addProperty("eCdnType", 1);
        file.addProperty("lSequence", begin);
        file.addProperty("sFormat", "mp4");
        file.addProperty("iDuration", Math.max(0, end - begin) / 1000.0);
        file.addProperty("eMediaType", 1);
        JsonArray files = new JsonArray();
        files.add(file);
        body.addProperty("iCode", 0);
        body.addProperty("iUserId", Integer.parseInt(Store.text(auth, "userId")));
        body.add("roomInfo", roomInfo(room, false, Store.text(auth, "httpBase")));
        body.add("videoPlayUrls", files);
        return Reply.json(body);
    }

    private static Reply videoError(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("iCode", code);
        err.addProperty("sError", message);
        err.addProperty("operation", 1);
        JsonObject body = new JsonObject();
        body.addProperty("iCode", code);
        body.add("err", err);
        return Reply.json(body);
    }

    private Reply videoHeartbeat(Request request) {
        if (authOf(request.str("sToken")) == null) {
            return videoError(TOKEN_INVALID, "token无效");
        }
        JsonObject beat = new JsonObject();
        beat.addProperty("lTimestamp", System.currentTimeMillis());
        beat.addProperty("iUserCount", memberCount(request.str("iRoomId")));
        JsonObject body = new JsonObject();
        body.addProperty("iCode", 0);
        body.add("heartBeat", beat);
        return Reply.json(body);
    }

    /** video/getpage: the page shown at lSequence (the last page frame before it, else the room's page). */
    private Reply videoPage(Request request) {
        if (authOf(request.str("sToken")) == null) {
            return videoError(TOKEN_INVALID, "token无效");
        }
        String roomId = request.str("iRoomId");
        JsonObject room = room(roomId);
        if (room == null) {
            return videoError(ROOM_NOT_FOUND, "直播房间未发现");
        }
        long sequence = Long.parseLong(request.str("lSequence", "0"));
        JsonElement page = room.get("page");
        synchronized (this) {
            for (JsonObject record : roomFrames.getOrDefault(roomId, new ArrayList<JsonObject>())) {
                if (integer(record, "eType") == 10008 && number(record, "seq") <= sequence) {
                    page = JsonParser.parseString(Store.text(record, "bytes"));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("iCode", 0);
        if (page != null) {
            body.add("page", page);
        }
        return Reply.json(body);
    }

    /** video/getincrmsg: the room frames recorded in [lSequence, lSequence + iInterval s). */
    private Reply videoFrames(Request request) {
        if (authOf(request.str("sToken")) == null) {
            return videoError(TOKEN_INVALID, "token无效");
        }
        String roomId = request.str("iRoomId");
        long from = Long.parseLong(request.str("lSequence", "0"));
        long to = from + request.integer("iInterval", 10) * 1000L;
        JsonObject map = new JsonObject();
        synchronized (this) {
            for (JsonObject record : roomFrames.getOrDefault(roomId, new ArrayList<JsonObject>())) {
                long seq = number(record, "seq");
                if (seq >= from && seq < to) {
                    JsonArray bodies = map.has(String.valueOf(seq)) ? map.getAsJsonArray(String.valueOf(seq)) : new JsonArray();
                    JsonObject frame = new JsonObject();
                    frame.addProperty("eType", integer(record, "eType"));
                    frame.addProperty("bytes", Store.text(record, "bytes"));
                    bodies.add(frame);
                    map.add(String.valueOf(seq), bodies);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("iCode", 0);
        body.add("sequenceMap", map);
        return Reply.json(body);
    }

    /** h/get_live_message_history?live_id&ts_lower_bound&ts_upper_bound (seconds): the chat of that time. */
    private Reply history(Request request) {
        long imId = Long.parseLong(request.str("live_id", "0"));
        long lower = Long.parseLong(request.str("ts_lower_bound", "0"));
        long upper = Long.parseLong(request.str("ts_upper_bound", String.valueOf(Long.MAX_VALUE / 1000)));
        JsonArray list = new JsonArray();
        for (JsonObject message : store.select(MESSAGES, row -> number(row, "imId") == imId)) {
            long ts = number(message, "msgTimestamp") / 1000;
            if (ts < lower || ts > upper) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("message_id", integer(message, "recordId"));
            record.addProperty("sender_id", Long.parseLong(Store.text(message, "userId")));
            record.addProperty("sender_id_str", Store.text(message, "userId"));
            record.addProperty("user_name", Store.text(message, "name"));
            record.addProperty("user_identity", integer(message, "identity"));
            record.addProperty("user_portrait", "");
            record.addProperty("message_type", integer(message, "msgType"));
            record.addProperty("message_content", Store.text(message, "msgData"));
            record.addProperty("message_ts", ts);
            record.addProperty("display_mode", 0);
            list.add(record);
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", 0);
        body.addProperty("reason", "");
        body.addProperty("message_num", list.size());
        body.add("message_list", list);
        return Reply.json(body);
    }

    // ------------------------------------------------------------------ BaiJia replay (vendor paths)

    /**
     * GET LIVE_MEDIA/{room}/record.mp4, the recording of an ended room (X-Content-Duration: its
     * length in seconds, the time the room ran), and LIVE_MEDIA/{room}/live.flv, the stream of a room
     * on air (no length). They carry no pictures: the player stand-in plays them by its clock.
     */
    private Reply media(Request request) {
        int slash = request.path.indexOf('/');
        JsonObject room = slash < 0 ? null : room(request.path.substring(0, slash));
        String file = request.path.substring(slash + 1);
        if (room != null && "record.mp4".equals(file) && integer(room, "status") == 4) {
            return Reply.bytes("video/mp4", new byte[0]).header("X-Content-Duration",
                    String.valueOf(Math.max(0, number(room, "endTime") - number(room, "beginTime")) / 1000.0));
        }
        if (room != null && "live.flv".equals(file) && integer(room, "status") == 2) {
            return Reply.bytes("video/x-flv", new byte[0]);
        }
        return Reply.status(404, "no media " + request.path);
    }

    /**
     * GET vod/object?room=: the recording of the Gensee lesson whose webcast is the room, as the
     * lesson ran (courseStartTime to courseEndTime, ms), with its chat (REPLAY_CHATS, offset ms from
     * the start). Answers {code 0, vodId, startTime, endTime, chat} or {code 15} (no such replay).
     */
    private Reply vodObject(Request request) {
        String room = request.str("room", "");
        CourseRoutes.dateRows(store);
        JsonObject lesson = store.find(CourseRoutes.LESSONS, row -> room.equals(Store.text(row, "playWebcastId"))
                && "gensee".equals(Store.text(row, "liveProvider")) && integer(row, "courseLiveStatus") == 4);
        JsonObject body = new JsonObject();
        if (lesson == null || number(lesson, "courseEndTime") <= number(lesson, "courseStartTime")) {
            body.addProperty("code", 15);
            return Reply.json(body);
        }
        body.addProperty("code", 0);
        body.addProperty("vodId", room);
        body.addProperty("startTime", number(lesson, "courseStartTime"));
        body.addProperty("endTime", number(lesson, "courseEndTime"));
        body.add("chat", replayChat(room));
        return Reply.json(body);
    }

    /**
     * GET playback/info?access_token=: the replay of the Talk-fun lesson the token was issued for
     * (getJoinRoomToken.action): its length in seconds, as the lesson ran, and its chat. Answers
     * {code 0, duration, chat} or {code 1, msg}.
     */
    private Reply playbackInfo(Request request) {
        JsonObject token = store.find(CourseRoutes.TALK_TOKENS, "access_token", request.str("access_token", ""));
        CourseRoutes.dateRows(store);
        JsonObject lesson = token == null ? null : store.find(CourseRoutes.LESSONS, "courseId", Store.text(token, "teachUnitId"));
        JsonObject body = new JsonObject();
        if (lesson == null || number(lesson, "courseEndTime") <= number(lesson, "courseStartTime")) {
            body.addProperty("code", 1);
            body.addProperty("msg", token == null ? "token无效" : "回放不存在");
            return Reply.json(body);
        }
        body.addProperty("code", 0);
        body.addProperty("duration", (number(lesson, "courseEndTime") - number(lesson, "courseStartTime")) / 1000);
        body.add("chat", replayChat(Store.text(lesson, "playWebcastId")));
        return Reply.json(body);
    }

    /** The recorded chat of a room, oldest first: offset (ms), content, sender (name), senderId (user id). */
    private JsonArray replayChat(String roomId) {
        List<JsonObject> rows = new ArrayList<>(store.select(REPLAY_CHATS, row -> roomId.equals(Store.text(row, "roomId"))));
        rows.sort((a, b) -> Long.compare(number(a, "offset"), number(b, "offset")));
        JsonArray chat = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject from = row.getAsJsonObject("from");
            JsonObject user = store.find("users", "employee263Id", Store.text(from, "number"));
            JsonObject line = new JsonObject();
            line.addProperty("offset", number(row, "offset") * 1000);
            line.addProperty("content", Store.text(row, "content"));
            line.addProperty("sender", Store.text(from, "name"));
            line.addProperty("senderId", user == null ? 0 : number(user, "userId"));
            chat.add(line);
        }
        return chat;
    }

    /**
     * POST appapi/playback/getPlayInfo (class_id, token): the room data of a BaiJia replay, for a
     * token getIxtavanRepalyToken.action issued for that room. Answers {code, msg, data}; data names
     * the room's command file, served by {@link #playbackFile}, at the host the call came to, and
     * gives the replay's length in seconds (duration), as the lesson ran.
     */
    private Reply playInfo(Request request) {
        String roomId = request.str("class_id", "");
        CourseRoutes.dateRows(store);
        JsonObject token = store.find(CourseRoutes.REPLAY_TOKENS,
                row -> roomId.equals(Store.text(row, "roomId")) && request.str("token", "").equals(Store.text(row, "token")));
        JsonObject lesson = store.find(CourseRoutes.LESSONS, "playWebcastId", roomId);
        JsonObject body = new JsonObject();
        if (token == null || lesson == null) {
            body.addProperty("code", token == null ? 1 : ROOM_NOT_FOUND);
            body.addProperty("msg", token == null ? "token无效" : "回放不存在");
            return Reply.json(body);
        }
        JsonObject command = new JsonObject();
        command.addProperty("name", roomId + "-signal.json");
        command.addProperty("url", request.baseUrl() + BAIJIA_API + "/playback/files/" + roomId + "-signal.json");
        JsonObject signal = new JsonObject();
        signal.add("all", command);
        if (!store.select(REPLAY_CHATS, row -> roomId.equals(Store.text(row, "roomId"))).isEmpty()) {
            signal.add("chatFileInfo", playbackFileUrl(request, roomId + "-chatFileInfo.json"));
            JsonArray chat = new JsonArray();
            chat.add(playbackFileUrl(request, roomId + "-chat_0.json"));
            signal.add("chat", chat);
        }
        JsonObject data = new JsonObject();
        data.addProperty("video_id", Long.parseLong(roomId));
        data.addProperty("duration", Math.max(0, number(lesson, "courseEndTime") - number(lesson, "courseStartTime")) / 1000);
        data.add("signal", signal);
        JsonObject audio = store.find(CourseRoutes.MEDIA,
                row -> String.valueOf(Store.text(lesson, "courseOnShowId")).equals(Store.text(row, "roomId")) && "audio".equals(Store.text(row, "kind")));
        if (audio != null) {
            data.addProperty("audio_url", Store.text(audio, "url").replace("{base}", request.baseUrl()));
        }
        body.addProperty("code", 0);
        body.addProperty("msg", "");
        body.add("data", data);
        return Reply.json(body);
    }

    /**
     * GET appapi/playback/files/{room}-signal.json: the room's command file, the recorded signals
     * the replay plays back (message_type and offset in seconds): the lesson's teacher (known by
     * name only, so numbered by the room) coming in and the class starting, both at the start.
     */
    private static JsonObject playbackFileUrl(Request request, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("url", request.baseUrl() + BAIJIA_API + "/playback/files/" + name);
        return file;
    }

    private Reply playbackFile(Request request) throws IOException {
        return playbackFile(request.path.substring(request.path.lastIndexOf('/') + 1));
    }

    private Reply playbackFile(String name) throws IOException {
        if (name.endsWith("-package.tar.gz")) {
            return replayPackage(name.substring(0, name.length() - "-package.tar.gz".length()));
        }
        if (name.endsWith("-chatFileInfo.json") || name.endsWith("-chat_0.json")) {
            return replayChatFile(name);
        }
        String roomId = name.endsWith("-signal.json") ? name.substring(0, name.length() - "-signal.json".length()) : "";
        JsonObject lesson = store.find(CourseRoutes.LESSONS, "playWebcastId", roomId);
        if (lesson == null) {
            return Reply.status(404, "no file " + name);
        }
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", Long.parseLong(roomId.replaceAll("\\D", "")));
        teacher.addProperty("number", roomId);
        teacher.addProperty("name", Store.text(lesson, "courseTeacherName"));
        teacher.addProperty("type", 1);
        JsonObject userIn = new JsonObject();
        userIn.addProperty("message_type", "user_in");
        userIn.addProperty("offset", 0);
        userIn.add("user", teacher);
        JsonObject start = new JsonObject();
        start.addProperty("message_type", "class_start");
        start.addProperty("offset", 0);
        JsonArray signals = new JsonArray();
        signals.add(userIn);
        signals.add(start);
        return Reply.bytes("application/json;charset=UTF-8", signals.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * GET appapi/playback/files/{room}-package.tar.gz: the replay as a download keeps it, the
     * room's command file and its chat files in the room's folder, in one gzipped tar.
     */
    private Reply replayPackage(String roomId) throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(
                new GzipCompressorOutputStream(packed))) {
            tar.putArchiveEntry(new TarArchiveEntry(roomId + "/"));
            tar.closeArchiveEntry();
            for (String file : new String[] {"signal.json", "chatFileInfo.json", "chat_0.json"}) {
                Reply part = playbackFile(roomId + "-" + file);
                if (part.status != 200) {
                    if (file.equals("signal.json")) {
                        return part;
                    }
                    continue;
                }
                TarArchiveEntry entry = new TarArchiveEntry(
                        roomId + "/" + (file.equals("signal.json") ? "command.json" : file));
                entry.setSize(part.bytes.length);
                tar.putArchiveEntry(entry);
                tar.write(part.bytes);
                tar.closeArchiveEntry();
            }
        }
        return Reply.bytes("application/gzip", packed.toByteArray());
    }

    /**
     * The replay's chat, one file: {room}-chatFileInfo.json gives its span in seconds,
     * {room}-chat_0.json the messages in order of their second.
     */
    private Reply replayChatFile(String name) {
        String roomId = name.substring(0, name.lastIndexOf('-'));
        List<JsonObject> rows = new ArrayList<>(store.select(REPLAY_CHATS, row -> roomId.equals(Store.text(row, "roomId"))));
        if (rows.isEmpty()) {
            return Reply.status(404, "no file " + name);
        }
        rows.sort((a, b) -> Integer.compare(a.get("offset").getAsInt(), b.get("offset").getAsInt()));
        JsonArray body = new JsonArray();
        if (name.endsWith("-chatFileInfo.json")) {
            JsonObject span = new JsonObject();
            span.addProperty("start_offset", 0);
            span.addProperty("end_offset", rows.get(rows.size() - 1).get("offset").getAsInt());
            body.add(span);
        } else {
            for (JsonObject row : rows) {
                JsonObject message = new JsonObject();
                message.addProperty("message_type", "message_receive");
                message.addProperty("offset", row.get("offset").getAsInt());
                message.addProperty("content", Store.text(row, "content"));
                message.add("from", row.get("from"));
                body.add(message);
            }
        }
        return Reply.bytes("application/json;charset=UTF-8", body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ chat (IM websocket)

    private static String cmd(int cmd, int result, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        frame.addProperty("result", result);
        if (data != null) {
            frame.add("data", data);
        }
        return frame.toString();
    }

    private synchronized void chatBroadcast(long imId, String text, WebSocketServer.Connection except) {
        Map<WebSocketServer.Connection, JsonObject> members = chatMembers.get(imId);
        if (members == null) {
            return;
        }
        for (WebSocketServer.Connection member : new ArrayList<>(members.keySet())) {
            if (member != except) {
                member.send(text);
            }
        }
    }

    private synchronized int chatCount(long imId) {
        Map<WebSocketServer.Connection, JsonObject> members = chatMembers.get(imId);
        return members == null ? 0 : members.size();
    }

    private void dissolveChat(long imId) {
        JsonObject data = new JsonObject();
        data.addProperty("liveId", imId);
        chatBroadcast(imId, cmd(11, 0, data), null);
    }

    private JsonObject roomOfChat(long imId) {
        return store.find(ROOMS, row -> number(row, "imId") == imId);
    }

    private final class ChatEndpoint implements WebSocketServer.Endpoint {

        @Override
        public void onOpen(WebSocketServer.Connection connection) {
        }

        @Override
        public void onText(WebSocketServer.Connection connection, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            int cmd = frame.get("cmd").getAsInt();
            JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data") : new JsonObject();
            switch (cmd) {
                case 1:
                    connection.send(cmd(1, connection.get("userId") == null ? 1 : 0, null));
                    break;
                case 2:
                    login(connection, data);
                    break;
                case 3:
                    leave(connection);
                    break;
                case 4:
                    send(connection, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose(WebSocketServer.Connection connection) {
            leave(connection);
        }

        private void login(WebSocketServer.Connection connection, JsonObject data) {
            String userToken = Store.text(data, "userToken");
            JsonObject user = userOfToken(userToken);
            long imId = data.has("liveId") ? data.get("liveId").getAsLong() : 0;
            JsonObject room = roomOfChat(imId);
            if (user == null) {
                connection.send(cmd(2, 2, null));
                return;
            }
            if (room == null || integer(room, "status") == 4) {
                connection.send(cmd(2, 3, null));
                return;
            }
            String userId = Store.text(user, "userId");
            int identity = userId.equals(Store.text(room, "casterUserId")) ? IDENTITY_TEACHER : IDENTITY_STUDENT;
            JsonObject member = new JsonObject();
            member.addProperty("userId", userId);
            member.addProperty("userToken", userToken);
            member.addProperty("name", Store.text(user, "nickName"));
            member.addProperty("identity", identity);
            synchronized (LiveRoutes.this) {
                Map<WebSocketServer.Connection, JsonObject> members = chatMembers.computeIfAbsent(imId, k -> new LinkedHashMap<>());
                for (Map.Entry<WebSocketServer.Connection, JsonObject> entry : new ArrayList<>(members.entrySet())) {
                    if (userId.equals(Store.text(entry.getValue(), "userId"))) {
                        JsonObject kick = new JsonObject();
                        kick.addProperty("liveId", imId);
                        kick.addProperty("userToken", Store.text(entry.getValue(), "userToken"));
                        entry.getKey().send(cmd(9, 0, kick));
                        members.remove(entry.getKey());
                        entry.getKey().put("userId", null);
                    }
                }
                members.put(connection, member);
                connection.put("userId", userId);
                connection.put("imId", imId);
                connection.put("session", "st-" + UUID.randomUUID().toString().replace("-", ""));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("userToken", connection.<String>get("session"));
            reply.addProperty("userIdentity", identity);
            reply.addProperty("liveId", imId);
            reply.addProperty("number", chatCount(imId));
            reply.addProperty("forbiddenStatus", 0);
            reply.addProperty("forbiddenStatusSingle", 0);
            reply.addProperty("name", Store.text(user, "nickName"));
            reply.addProperty("portrait", "");
            reply.addProperty("roomAnnounce", "");
            JsonArray history = new JsonArray();
            List<JsonObject> messages = store.select(MESSAGES, row -> number(row, "imId") == imId);
            for (JsonObject message : messages.subList(Math.max(0, messages.size() - 20), messages.size())) {
                JsonObject item = new JsonObject();
                item.addProperty("fromUserToken", Store.text(message, "userId"));
                item.addProperty("fromUserIdentity", integer(message, "identity"));
                item.addProperty("name", Store.text(message, "name"));
                item.addProperty("portrait", "");
                item.addProperty("msgData", Store.text(message, "msgData"));
                item.addProperty("msgType", integer(message, "msgType"));
                item.addProperty("recordId", integer(message, "recordId"));
                item.addProperty("msgTimestamp", number(message, "msgTimestamp"));
                history.add(item);
            }
            reply.add("messageData", history);
            connection.send(cmd(2, 0, reply));
            inOut(imId, member, 1, connection);
        }

        private void inOut(long imId, JsonObject member, int type, WebSocketServer.Connection except) {
            JsonObject data = new JsonObject();
            data.addProperty("liveId", imId);
            data.addProperty("userToken", Store.text(member, "userId"));
            data.addProperty("name", Store.text(member, "name"));
            data.addProperty("type", type);
            data.addProperty("number", chatCount(imId));
            chatBroadcast(imId, cmd(10, 0, data), except);
        }

        private void leave(WebSocketServer.Connection connection) {
            Long imId = connection.get("imId");
            if (imId == null || connection.get("userId") == null) {
                return;
            }
            JsonObject member;
            synchronized (LiveRoutes.this) {
                Map<WebSocketServer.Connection, JsonObject> members = chatMembers.get(imId);
                member = members == null ? null : members.remove(connection);
                connection.put("userId", null);
            }
            if (member != null) {
                inOut(imId, member, 2, connection);
            }
        }

        /** cmd 4: stores the message, answers the sender with it and relays it (cmd 5) to the room. */
        private void send(WebSocketServer.Connection connection, JsonObject data) {
            Long imId = connection.get("imId");
            String userId = connection.get("userId");
            if (imId == null || userId == null) {
                connection.send(cmd(4, 2, null));
                return;
            }
            JsonObject member;
            synchronized (LiveRoutes.this) {
                member = chatMembers.get(imId).get(connection);
            }
            String text = Store.text(data, "msgData");
            if (text == null || text.trim().isEmpty()) {
                connection.send(cmd(4, 2, null));
                return;
            }
            JsonObject message = new JsonObject();
            synchronized (LiveRoutes.this) {
                message.addProperty("recordId", store.nextId(MESSAGES, "recordId"));
                message.addProperty("imId", imId);
                message.addProperty("userId", userId);
                message.addProperty("name", Store.text(member, "name"));
                message.addProperty("identity", integer(member, "identity"));
                message.addProperty("msgType", data.has("msgType") ? data.get("msgType").getAsInt() : 1);
                message.addProperty("msgData", text);
                message.addProperty("msgTimestamp", System.currentTimeMillis());
                store.insert(MESSAGES, message);
            }
            JsonObject out = new JsonObject();
            out.addProperty("fromUserToken", userId);
            out.addProperty("userIdentity", integer(message, "identity"));
            out.addProperty("liveId", imId);
            out.addProperty("name", Store.text(message, "name"));
            out.addProperty("portrait", "");
            out.addProperty("msgData", text);
            out.addProperty("msgType", integer(message, "msgType"));
            out.addProperty("recordId", integer(message, "recordId"));
            out.addProperty("msgTimestamp", number(message, "msgTimestamp"));
            connection.send(cmd(4, 0, out));
            chatBroadcast(imId, cmd(5, 0, out), connection);
        }
    }
}
