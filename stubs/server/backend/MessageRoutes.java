/*
 * Registers the message paths on the router; each handler reads and writes rows in the store's
 * tables, named by the constants below, and answers with a Reply. LocalBackend runs these handlers
 * on its pool of four threads, so the read-then-write steps lock on the store. Read state is kept
 * in separate per-user rows. For work notices this is a pushTime watermark. For system notices and
 * replies it is a time string per table, compared as text, which the list paths move forward when
 * they are called. For group sessions it is the last message id seen, which the session lists move
 * forward. The protobuf IM server is built once, on the first msg_server call, and shared through
 * a one-element array.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Paths of the message part, each seeded from data/&lt;table&gt;.json and written back to the store:
 * work notices (list by type, newer or older than a push time, mark read) and their type filter;
 * system notices, replies and likes with their unread counts; friend requests and friends; the
 * legacy chat with friends and teachers (stored messages, polled by id), the teachers' message
 * threads, the teacher on duty (welcome, connecting, rating); chat pictures; the address book's
 * organisation tree (organisations of the EHR data set, employees of the name cards); and the
 * HTTP side of the class group chat (groups, members, sessions, history, no-disturb, user info).
 */
final class MessageRoutes implements Routes {

    static final String WORK_NOTICES = "messageWorkNotices";
    static final String WORK_TYPES = "messageWorkTypes";
    static final String WORK_READS = "messageWorkNoticeReads";
    static final String SYSTEM = "messageSystemMessages";
    static final String PRAISES = "messagePraises";
    static final String REPLIES = "messageReplies";
    static final String READS = "messageReads";
    static final String FRIEND_REQUESTS = "messageFriendRequests";
    static final String FRIENDS = "messageFriends";
    static final String CHATS = "messageChats";
    static final String TEACHER_CHATS = "messageTeacherChats";
    static final String DUTY_SESSIONS = "messageDutySessions";
    static final String RATINGS = "messageRatings";
    static final String GROUPS = "messageImGroups";
    static final String GROUP_MESSAGES = "messageImGroupMessages";
    static final String GROUP_SESSIONS = "messageImGroupSessions";

    private static final String COMMUNITY = "STAFF_COMMUNITY_DOMAIN";
    private static final String APP = "NET_ZENVETIA_DOMAIN";
    private static final String IM = "IM_DOMAIN";

    @Override
    public void register(Router router, Store store) {
        // 工作通知列表: limit 0 all, limit > 0 the newest after lastTime, limit < 0 the |limit|
        // before lastTime; oldest first, as the list shows them
        router.post("WORK_NOTICE_DOMAIN", "getWorkMessageList", request -> {
            String employeeId = request.str("employeeId");
            int type = request.integer("type", 0);
            int limit = request.integer("limit", 0);
            String last = request.str("lastTime");
            long lastTime = last == null || last.isEmpty() ? 0L : Long.parseLong(last.trim());
            List<JsonObject> rows = new ArrayList<>(store.select(WORK_NOTICES, row ->
                    employeeId != null && employeeId.equals(Store.text(row, "employeeId"))
                            && (type == 0 || row.get("type").getAsInt() == type)));
            rows.sort(Comparator.comparingLong(row -> row.get("pushTime").getAsLong()));
            List<JsonObject> page = new ArrayList<>();
            if (limit > 0) {
                for (JsonObject row : rows) {
                    if (row.get("pushTime").getAsLong() > lastTime && page.size() < limit) {
                        page.add(row);
                    }
                }
            } else if (limit < 0) {
                for (int i = rows.size() - 1; i >= 0 && page.size() < -limit; i--) {
                    JsonObject row = rows.get(i);
                    if (lastTime == 0L || row.get("pushTime").getAsLong() < lastTime) {
                        page.add(0, row);
                    }
                }
            } else {
                page.addAll(rows);
            }
            JsonArray result = new JsonArray();
            SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            for (JsonObject row : page) {
                JsonObject notice = row.deepCopy();
                notice.addProperty("createTimeYMDHM", minute.format(new Date(row.get("pushTime").getAsLong())));
                notice.addProperty("read", isRead(store, employeeId, row.get("pushTime").getAsLong()));
                result.add(notice);
            }
            return Reply.ok(result);
        });
        router.post("WORK_NOTICE_DOMAIN", "workMessageType",
                request -> Reply.ok(Store.array(store.table(WORK_TYPES))));
        // 标记已读: everything pushed up to lastTime counts as read for the employee
        router.post("WORK_NOTICE_DOMAIN", "updateMessageRead", request -> {
            String employeeId = request.str("employeeId");
            String last = request.str("lastTime");
            if (employeeId == null || last == null) {
                return Reply.error("参数错误");
            }
            long lastTime = Long.parseLong(last.trim());
            synchronized (store) {
                JsonObject mark = store.find(WORK_READS, "employeeId", employeeId);
                if (mark == null) {
                    mark = new JsonObject();
                    mark.addProperty("employeeId", employeeId);
                    mark.addProperty("lastTime", lastTime);
                    store.insert(WORK_READS, mark);
                } else if (mark.get("lastTime").getAsLong() < lastTime) {
                    mark.addProperty("lastTime", lastTime);
                }
            }
            return Reply.ok();
        });
        notices(router, store);
        friends(router, store);
        chats(router, store);
        addressBook(router, store);
        groupChat(router, store);
        // the group chat's protobuf IM: discovery names its TCP message server, started on first ask
        ImSdkServer[] imServer = new ImSdkServer[1];
        router.get("IM_SDK_TOKEN", "msg_server", request -> {
            synchronized (imServer) {
                if (imServer[0] == null) {
                    imServer[0] = new ImSdkServer(store);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("priorIP", "127.0.0.1");
            result.addProperty("backupIP", "127.0.0.1");
            result.addProperty("port", imServer[0].port());
            return Reply.json(result);
        });
    }

    private static boolean isRead(Store store, String employeeId, long pushTime) {
        JsonObject mark = store.find(WORK_READS, "employeeId", employeeId);
        return mark != null && mark.get("lastTime").getAsLong() >= pushTime;
    }

    // ------------------------------------------------------------------ system notices, replies, likes

    private static void notices(Router router, Store store) {
        // 系统通知: the user's notices, newest first, a page at a time; reading marks them all read
        router.post(COMMUNITY, "community/message/getSystemMessageByUserId", request -> {
            String userId = request.str("userId");
            List<JsonObject> rows = store.select(SYSTEM, row -> same(row, "userId", userId));
            rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "modifyTime")).reversed());
            markRead(store, userId, SYSTEM, rows.isEmpty() ? "" : Store.text(rows.get(0), "modifyTime"));
            return Reply.ok(page(rows, request));
        });
        router.post(COMMUNITY, "community/message/getNewSystemMessageCount", request -> {
            String userId = request.str("userId");
            return unread(store, userId, SYSTEM, "modifyTime", "title");
        });
        // 回复我的
        router.post(COMMUNITY, "community/message/getReplyMessageByUserId", request -> {
            String userId = request.str("userId");
            List<JsonObject> rows = store.select(REPLIES, row -> same(row, "userId", userId));
            rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "replyTime")).reversed());
            markRead(store, userId, REPLIES, rows.isEmpty() ? "" : Store.text(rows.get(0), "replyTime"));
            return Reply.ok(page(rows, request));
        });
        router.post(COMMUNITY, "community/message/getNewReplyMessageTotalCount", request -> {
            String userId = request.str("userId");
            return unread(store, userId, REPLIES, "replyTime", "replyContent");
        });
        // 收到的赞
        router.post(COMMUNITY, "community/message/getUserPraiseList", request -> {
            String userId = request.str("userId");
            List<JsonObject> rows = store.select(PRAISES, row -> same(row, "userId", userId));
            rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "time")).reversed());
            return Reply.ok(page(rows, request));
        });
    }

    /** {pageCount, resultList} of the page pageNo (from 1) of pageSize rows. */
    private static JsonObject page(List<JsonObject> rows, Request request) {
        int pageSize = Math.max(1, request.integer("pageSize", 10));
        int pageNo = Math.max(1, request.integer("pageNo", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
        result.add("resultList", list);
        return result;
    }

    private static void markRead(Store store, String userId, String table, String time) {
        synchronized (store) {
            JsonObject mark = store.find(READS, row -> same(row, "userId", userId) && table.equals(Store.text(row, "table")));
            if (mark == null) {
                mark = new JsonObject();
                mark.addProperty("userId", userId);
                mark.addProperty("table", table);
                store.insert(READS, mark);
            }
            mark.addProperty("time", time);
        }
    }

    /** The number of the user's rows newer than the last read, and the newest row's text as remark. */
    private static Reply unread(Store store, String userId, String table, String timeKey, String textKey) {
        JsonObject mark = store.find(READS, row -> same(row, "userId", userId) && table.equals(Store.text(row, "table")));
        String last = mark == null ? "" : Store.text(mark, "time");
        List<JsonObject> rows = store.select(table, row -> same(row, "userId", userId));
        int count = 0;
        String remark = "";
        String newest = "";
        for (JsonObject row : rows) {
            String time = Store.text(row, timeKey);
            if (time != null && time.compareTo(last) > 0) {
                count++;
            }
            if (time != null && time.compareTo(newest) > 0) {
                newest = time;
                remark = Store.text(row, textKey);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("rs", 1);
        body.addProperty("flag", "1");
        body.addProperty("resultMessage", count);
        body.addProperty("remark", remark == null ? "" : remark);
        return Reply.json(body);
    }

    // ------------------------------------------------------------------ friends

    private static void friends(Router router, Store store) {
        // 新的好友: the requests made to the user
        router.post(COMMUNITY, "community/user/getFriendApplyList", request -> {
            String userId = request.str("userId");
            return Reply.ok(Store.array(store.select(FRIEND_REQUESTS,
                    row -> same(row, "userId", userId) && row.get("deleteFlag").getAsInt() == 0)));
        });
        // 同意 (status 1) or 拒绝 (0) the request of followedUserId; agreeing makes them friends
        router.post(COMMUNITY, "community/user/setFriendResponseByUserId", request -> {
            String userId = request.str("userId");
            String followed = request.str("followedUserId");
            boolean agree = "1".equals(request.str("status"));
            synchronized (store) {
                JsonObject row = store.find(FRIEND_REQUESTS, r -> same(r, "userId", userId) && same(r, "followedUserId", followed)
                        && "SENDINGREQUEST".equals(Store.text(r, "status")));
                if (row == null) {
                    return Reply.rsError("没有这条好友请求");
                }
                row.addProperty("status", agree ? "AC" : "DENY");
                row.addProperty("modifyTime", now());
                if (agree && !isFriend(store, userId, followed)) {
                    addFriend(store, userId, followed);
                    addFriend(store, followed, userId);
                }
            }
            return Reply.ok();
        });
        // 我的好友: the user's friends as the users table holds them (users of the community are its
        // "student" members; teachers are not friends)
        router.post(COMMUNITY, "community/user/getFriendList", request -> {
            String userId = request.str("userId");
            JsonArray list = new JsonArray();
            for (JsonObject row : store.select(FRIENDS, r -> same(r, "userId", userId))) {
                JsonObject user = store.find(MainRoutes.USERS, "userId", Store.text(row, "friendUserId"));
                if (user == null) {
                    continue;
                }
                JsonObject friend = new JsonObject();
                friend.addProperty("userId", Long.parseLong(Store.text(user, "userId")));
                friend.addProperty("nickname", Store.text(user, "nickName"));
                friend.addProperty("type", "student");
                friend.addProperty("signature", Store.text(user, "signature"));
                friend.addProperty("mobile", Store.text(user, "phoneNumber"));
                friend.addProperty("username", Store.text(user, "userName"));
                friend.addProperty("deleteFlag", 0);
                friend.add("isVip", user.get("isVip"));
                list.add(friend);
            }
            return Reply.ok(list);
        });
        router.post(COMMUNITY, "community/user/deleteFriendRequestByUserId", request -> {
            String userId = request.str("userId");
            String followed = request.str("followedUserId");
            store.remove(FRIENDS, row -> (same(row, "userId", userId) && same(row, "friendUserId", followed))
                    || (same(row, "userId", followed) && same(row, "friendUserId", userId)));
            return Reply.ok();
        });
    }

    private static boolean isFriend(Store store, String userId, String other) {
        return store.find(FRIENDS, row -> same(row, "userId", userId) && same(row, "friendUserId", other)) != null;
    }

    private static void addFriend(Store store, String userId, String other) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", Long.parseLong(userId));
        row.addProperty("friendUserId", Long.parseLong(other));
        store.insert(FRIENDS, row);
    }

    // ------------------------------------------------------------------ legacy chat

    private static void chats(Router router, Store store) {
        for (String role : new String[]{"user", "teacher"}) {
            String suffix = "user".equals(role) ? "message/getChatMessagesByUserId" : "teachermessage/getChatMessagesByTeacher";
            // direction 1: newer than curMaxMessageId; 2: the page before curMinMessageId
            router.post(COMMUNITY, "community/" + suffix, request -> {
                String userId = request.str("userId");
                String chatUserId = request.str("chatUserId");
                String chatAccount = request.str("chatUserAccount");
                int direction = request.integer("direction", 1);
                long max = request.integer("curMaxMessageId", 0);
                long min = request.integer("curMinMessageId", 0);
                int pageSize = Math.max(1, request.integer("pageSize", 10));
                List<JsonObject> rows = store.select(CHATS, row -> between(row, userId, chatUserId, chatAccount));
                rows.sort(Comparator.comparingLong(row -> row.get("messageId").getAsLong()));
                List<JsonObject> page = new ArrayList<>();
                if (direction == 2) {
                    for (int i = rows.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                        if (rows.get(i).get("messageId").getAsLong() < min) {
                            page.add(0, rows.get(i));
                        }
                    }
                } else {
                    for (JsonObject row : rows) {
                        if (row.get("messageId").getAsLong() > max && page.size() < pageSize) {
                            page.add(row);
                        }
                    }
                }
                JsonObject result = new JsonObject();
                result.add("resultList", Store.array(page));
                return Reply.ok(result);
            });
        }
        // sending: friends only for the user chat (rs 2 when not friends); the reply is the new id
        router.post(COMMUNITY, "community/message/sendMessageToUserId", request -> {
            String from = request.str("fromUserId");
            String to = request.str("toUserId");
            if (from != null && to != null && !isFriend(store, from, to)) {
                JsonObject body = new JsonObject();
                body.addProperty("rs", 2);
                body.addProperty("resultMessage", "不是好友");
                return Reply.json(body);
            }
            return Reply.ok(storeChat(store, request));
        });
        router.post(COMMUNITY, "community/teachermessage/sendMessageByTeacher",
                request -> Reply.ok(storeChat(store, request)));
        // 班主任消息: the user's teacher threads
        router.post(COMMUNITY, "community/teachermessage/getTeacherChatMessageList", request -> {
            String userId = request.str("userId");
            JsonObject result = new JsonObject();
            result.add("resultList", Store.array(store.select(TEACHER_CHATS, row -> same(row, "userId", userId))));
            return Reply.ok(result);
        });
        // 值班老师
        router.post(COMMUNITY, "community/teachermessage/listFaqTypeAndWelcome", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("time", now());
            String family = request.str("familyName", "");
            result.addProperty("welcomeMessage", "你好，我是" + family + "的值班老师，请问有什么可以帮你？");
            return Reply.ok(result);
        });
        router.post(COMMUNITY, "community/teachermessage/connectDutyTeacher", request -> {
            JsonObject row = new JsonObject();
            long familyId;
            synchronized (store) {
                familyId = store.nextId(DUTY_SESSIONS, "familyId");
                row.addProperty("familyId", familyId);
                for (String key : new String[]{"userId", "userName", "teacherName", "teacherAccount", "schoolName", "familyName"}) {
                    row.addProperty(key, request.str(key));
                }
                row.addProperty("time", now());
                store.insert(DUTY_SESSIONS, row);
            }
            JsonObject body = new JsonObject();
            body.addProperty("rs", 1);
            body.addProperty("resultMessage", String.valueOf(familyId));
            return Reply.json(body);
        });
        // ratings: of a duty teacher's session and of a teacher's command message
        router.post(COMMUNITY, "community/teachermessage/commandToDutyTeacher", request -> rate(store, request));
        router.post(COMMUNITY, "community/message/saveScoreByStudent", request -> rate(store, request));
        // chat pictures, served like the forum's uploads
        router.post(COMMUNITY, "community/base/uploadPicture", request -> {
            Request.Upload upload = request.files.get("data");
            if (upload == null || upload.bytes.length == 0) {
                return Reply.rsError("图片为空");
            }
            String name = UUID.randomUUID().toString().substring(0, 8) + "_"
                    + (upload.fileName == null ? "picture" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            file.addProperty("contentType", upload.contentType == null ? "image/jpeg" : upload.contentType);
            file.addProperty("base64", Base64.getEncoder().encodeToString(upload.bytes));
            store.insert(BbsRoutes.FILES, file);
            JsonObject link = new JsonObject();
            link.addProperty("linkUrl", request.baseUrl() + "UPLOAD_PIC_DOMAIN/files/" + name);
            link.addProperty("linkType", "image");
            JsonArray result = new JsonArray();
            result.add(link);
            return Reply.ok(result);
        });
    }

    private static boolean between(JsonObject row, String userId, String chatUserId, String chatAccount) {
        boolean mine = same(row, "fromUserId", userId) && (same(row, "toUserId", chatUserId) || same(row, "toUserAccount", chatAccount));
        boolean theirs = same(row, "toUserId", userId) && (same(row, "fromUserId", chatUserId) || same(row, "fromUserAccount", chatAccount));
        return mine || theirs;
    }

    private static long storeChat(Store store, Request request) {
        synchronized (store) {
            long id = store.nextId(CHATS, "messageId");
            JsonObject row = new JsonObject();
            row.addProperty("messageId", id);
            row.addProperty("fromUserId", request.integer("fromUserId", 0));
            row.addProperty("fromUserAccount", request.str("fromUserAccount", ""));
            row.addProperty("fromUserNickName", request.str("fromUserNickName", ""));
            row.addProperty("toUserId", request.integer("toUserId", 0));
            row.addProperty("toUserAccount", request.str("toUserAccount", ""));
            row.addProperty("toUserNickName", request.str("toUserNickName", ""));
            row.addProperty("sendTime", request.str("sendTime", now()));
            row.addProperty("messageType", request.integer("messageType", 1));
            row.addProperty("content", request.str("sendContent", ""));
            row.addProperty("fileName", "");
            row.addProperty("fileUrl", "");
            row.addProperty("fileSize", 0);
            row.addProperty("score", 0);
            row.addProperty("role", request.str("role", ""));
            store.insert(CHATS, row);
            return id;
        }
    }

    private static Reply rate(Store store, Request request) {
        JsonObject row = request.data().deepCopy();
        row.addProperty("time", now());
        store.insert(RATINGS, row);
        // a rated chat message keeps its score
        String messageId = request.str("messageId");
        String score = request.str("Score");
        if (messageId != null && score != null) {
            synchronized (store) {
                JsonObject chat = store.find(CHATS, "messageId", messageId);
                if (chat != null) {
                    chat.addProperty("score", Integer.parseInt(score.trim()));
                }
            }
        }
        return Reply.ok();
    }

    // ------------------------------------------------------------------ address book

    private static void addressBook(Router router, Store store) {
        // one organisation of the EHR data set: itself with its parents, its children and the
        // employees (name cards) placed in it
        router.post(IM, "appImEmployeeBook/getOrganizationTree.do", request -> {
            String orgId = request.str("orgId", "1");
            JsonObject org = store.find(EhrRoutes.ORGS, "orgId", orgId);
            if (org == null) {
                return Reply.error("没有这个组织");
            }
            JsonObject orgInfo = orgInfo(org);
            JsonArray parents = new JsonArray();
            String parentId = Store.text(org, "parentId");
            while (parentId != null && !"0".equals(parentId)) {
                JsonObject parent = store.find(EhrRoutes.ORGS, "orgId", parentId);
                if (parent == null) {
                    break;
                }
                JsonArray chain = new JsonArray();
                chain.add(orgInfo(parent));
                chain.addAll(parents);
                parents = chain;
                parentId = Store.text(parent, "parentId");
            }
            orgInfo.add("parentOrgList", parents);
            JsonArray children = new JsonArray();
            for (JsonObject child : store.select(EhrRoutes.ORGS, row -> orgId.equals(Store.text(row, "parentId")))) {
                JsonObject item = new JsonObject();
                item.addProperty("orgId", child.get("orgId").getAsInt());
                item.addProperty("orgName", Store.text(child, "orgName"));
                item.addProperty("employeeCount", employees(store, Store.text(child, "orgId")).size());
                children.add(item);
            }
            JsonArray employees = new JsonArray();
            for (JsonObject info : employees(store, orgId)) {
                JsonObject item = new JsonObject();
                item.addProperty("socialUserId", info.get("socialUserId").getAsInt());
                item.addProperty("employeeImId", info.get("employeeImId").getAsLong());
                item.addProperty("employeeName", Store.text(info, "employeeName"));
                item.addProperty("employeePositionName", Store.text(info, "employeePositionName"));
                item.addProperty("employeeImgUrl", Store.text(info, "employeeImgUrl"));
                if (info.has("description")) {
                    item.add("description", info.get("description"));
                }
                employees.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("orgInfo", orgInfo);
            result.add("orgInfoList", children);
            result.add("employeeList", employees);
            return Reply.ok(result);
        });
    }

    private static JsonObject orgInfo(JsonObject org) {
        JsonObject info = new JsonObject();
        info.addProperty("orgId", org.get("orgId").getAsInt());
        info.addProperty("orgName", Store.text(org, "orgName"));
        info.addProperty("orgLevel", org.has("level") ? org.get("level").getAsInt() : 0);
        return info;
    }

    private static List<JsonObject> employees(Store store, String orgId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject profile : store.table(BbsRoutes.PROFILES)) {
            JsonObject info = profile.getAsJsonObject("employeeInfo");
            if (info != null && orgId.equals(Store.text(info, "employeeOrgId"))
                    && !"offJob".equals(Store.text(info, "employeeOfficeStatus"))) {
                list.add(info);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ class group chat (HTTP side)

    private static void groupChat(Router router, Store store) {
        // the IM id of a user and the user of an IM id
        router.post(APP, "mobile_um/userManage/queryImUserIdByUserId.action", request -> {
            JsonObject user = store.find(MainRoutes.USERS, "userId", request.str("userId"));
            if (user == null) {
                return Reply.rsError("没有这个用户");
            }
            JsonObject result = new JsonObject();
            result.addProperty("imUserId", Store.text(user, "userIMId"));
            return Reply.ok(result);
        });
        router.post(APP, "mobile_um/userManage/queryUserInfoByImId.action", request -> {
            JsonObject user = store.find(MainRoutes.USERS, "userIMId", request.str("imUserId"));
            if (user == null) {
                return Reply.rsError("没有这个用户");
            }
            return Reply.ok(userInfo(user));
        });
        // the groups of the user (im_user_id) and their sessions
        router.post(APP, "groupchat/listGroup", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject group : groupsOf(store, request.str("im_user_id"))) {
                list.add(groupJson(store, group, request.str("im_user_id")));
            }
            return Reply.ok(list);
        });
        router.post(APP, "groupchat/getGroupInfo", request -> {
            JsonObject group = store.find(GROUPS, "group_id", request.str("group_id"));
            return group == null ? Reply.rsError("没有这个群") : Reply.ok(groupJson(store, group, request.str("member_id")));
        });
        router.post(APP, "groupchat/listAllGroupSession", request -> Reply.ok(sessions(store, request.str("im_user_id"), false)));
        router.post(APP, "groupchat/listGroupUnReadSession", request -> Reply.ok(sessions(store, request.str("im_user_id"), true)));
        router.post(APP, "groupchat/deleteGroupSession", request -> {
            JsonObject state = sessionState(store, request.str("im_user_id"), request.str("object_id"));
            state.addProperty("deleted", true);
            return Reply.ok();
        });
        router.post(APP, "groupchat/getGroupMember", request -> {
            JsonObject group = store.find(GROUPS, "group_id", request.str("group_id"));
            JsonArray members = new JsonArray();
            if (group != null) {
                // each member carries its user's info, keyed by the IM id as the app reads it
                for (JsonElement element : group.getAsJsonArray("members")) {
                    JsonObject member = element.getAsJsonObject().deepCopy();
                    member.add("imUserId", member.get("id"));
                    members.add(member);
                }
            }
            return Reply.ok(members);
        });
        router.post(APP, "groupchat/groupMemberAllowDisturb", request -> {
            JsonObject state = sessionState(store, request.str("member_id"), request.str("group_id"));
            state.addProperty("disturb", request.integer("state", 1));
            return Reply.ok();
        });
        router.post(APP, "groupchat/queryGroupForbidden", request -> {
            JsonObject group = store.find(GROUPS, "group_id", request.str("group_id"));
            if (group == null) {
                return Reply.rsError("没有这个群");
            }
            JsonObject member = member(group, request.str("im_user_id"));
            JsonObject result = new JsonObject();
            result.addProperty("group_state", group.get("group_forbidden").getAsInt());
            result.addProperty("member_state", member == null ? 1 : member.get("forbidden").getAsInt());
            return Reply.ok(result);
        });
        // offline notices (member joins, kicks ...) are not kept: the list is empty
        router.post(APP, "groupchat/getOfflineMessage", request -> Reply.ok(new JsonArray()));
        // history: the newest cnt messages, or cnt messages before message_id (orient 1)
        for (String path : new String[]{"groupchat/getGroupMessageHistoryWeb", "groupchat/getGroupMessageHistory"}) {
            router.post(APP, path, request -> {
                String groupId = request.str("group_id");
                long before = request.integer("message_id", 0);
                int count = Math.max(1, request.integer("cnt", 10));
                List<JsonObject> rows = store.select(GROUP_MESSAGES, row -> same(row, "group_id", groupId)
                        && (before == 0 || row.get("message_id").getAsLong() < before));
                rows.sort(Comparator.comparingLong(row -> row.get("message_id").getAsLong()));
                // newest first; the app reverses the list
                JsonArray list = new JsonArray();
                for (int i = rows.size() - 1; i >= 0 && list.size() < count; i--) {
                    list.add(rows.get(i));
                }
                return Reply.ok(list);
            });
        }
    }

    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", Long.parseLong(Store.text(user, "userIMId")));
        info.addProperty("userId", Long.parseLong(Store.text(user, "userId")));
        info.addProperty("name", Store.text(user, "nickName"));
        info.addProperty("headImg", Store.text(user, "imageUrl"));
        info.addProperty("userAccount", Store.text(user, "phoneNumber"));
        info.addProperty("isVip", user.has("isVip") ? user.get("isVip").getAsInt() : 0);
        info.addProperty("sign", Store.text(user, "signature"));
        return info;
    }

    private static List<JsonObject> groupsOf(Store store, String imId) {
        return store.select(GROUPS, group -> member(group, imId) != null);
    }

    private static JsonObject member(JsonObject group, String imId) {
        for (JsonElement element : group.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (imId != null && imId.equals(Store.text(member, "id"))) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject groupJson(Store store, JsonObject group, String imId) {
        JsonObject json = group.deepCopy();
        json.remove("members");
        JsonObject state = imId == null ? null : sessionState(store, imId, Store.text(group, "group_id"));
        json.addProperty("allow_disturb", state == null || !state.has("disturb") ? 1 : state.get("disturb").getAsInt());
        return json;
    }

    private static JsonObject sessionState(Store store, String imId, String groupId) {
        synchronized (store) {
            JsonObject state = store.find(GROUP_SESSIONS, row -> same(row, "imId", imId) && same(row, "groupId", groupId));
            if (state == null) {
                state = new JsonObject();
                state.addProperty("imId", imId);
                state.addProperty("groupId", groupId);
                store.insert(GROUP_SESSIONS, state);
            }
            return state;
        }
    }

    /** The user's group sessions with their last message; unreadOnly keeps those not yet pulled. */
    private static JsonArray sessions(Store store, String imId, boolean unreadOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject group : groupsOf(store, imId)) {
            String groupId = Store.text(group, "group_id");
            JsonObject state = sessionState(store, imId, groupId);
            if (state.has("deleted") && state.get("deleted").getAsBoolean()) {
                continue;
            }
            List<JsonObject> messages = store.select(GROUP_MESSAGES, row -> same(row, "group_id", groupId));
            messages.sort(Comparator.comparingLong(row -> row.get("message_id").getAsLong()));
            long seen = state.has("seen") ? state.get("seen").getAsLong() : 0;
            int unread = 0;
            for (JsonObject message : messages) {
                if (message.get("message_id").getAsLong() > seen) {
                    unread++;
                }
            }
            if (unreadOnly && unread == 0) {
                continue;
            }
            JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            if (last != null) {
                state.addProperty("seen", last.get("message_id").getAsLong());
            }
            JsonObject session = new JsonObject();
            session.addProperty("session_type", 2);
            session.addProperty("group_id", group.get("group_id").getAsInt());
            session.addProperty("group_name", Store.text(group, "group_name"));
            session.addProperty("group_portrait", Store.text(group, "group_portrait"));
            session.addProperty("group_status", group.get("group_status").getAsInt());
            session.addProperty("group_disturb", state.has("disturb") ? state.get("disturb").getAsInt() : 1);
            session.addProperty("unread_cnt", unread);
            if (last != null) {
                JsonObject sender = member(group, Store.text(last, "sender_id"));
                session.addProperty("last_message_id", last.get("message_id").getAsLong());
                session.addProperty("last_message_user_id", last.get("sender_id").getAsLong());
                session.addProperty("lastNickName", sender == null ? "" : Store.text(sender, "userNickName"));
                session.addProperty("last_message_content", Store.text(last, "message_data"));
                session.addProperty("last_message_type", last.get("message_type").getAsInt());
                session.addProperty("last_message_ts", last.get("create_ts").getAsLong());
            }
            list.add(session);
        }
        return list;
    }

    private static boolean same(JsonObject row, String key, String value) {
        String text = Store.text(row, key);
        return value != null && text != null && value.trim().equals(text);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
