/*
 * Registers request handlers for the mobile client's sign-in, password reset, post-login, app
 * list, onboarding, call-recording and QR-login calls, answering each from named tables in the
 * shared Store. Several handlers lock the Store object around a lookup and the write that depends
 * on it, so the check and the change happen together. Playing a recording takes two calls:
 * getCallAudioUrl.do stores a random token for an existing recording and a registered phone
 * number, and planCallAudioRecord.do serves audio only when the query's token and callId match a
 * stored row. That audio is a WAV tone built from the call's duration and the hash of its callId.
 * The staff, phone and QR logins share checkPassword, which trims the account and matches it
 * without regard to case, and the staff and phone logins return the user through publicUser, which
 * drops the password.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Paths of the main part: sign-in (staff and phone), forgotten password, the calls made on the
 * way to the home screen and the lifecycle handlers, "my apps" and the app store, employee
 * onboarding (the submit; its photos go to the file server of EhrRoutes), call recordings (lists,
 * collect, play and download audio) and the SSO QR login.
 */
final class MainRoutes implements Routes {

    static final String USERS = "users";
    private static final String SMS_CODES = "smsCodes";
    private static final String APPS = "apps";
    private static final String USER_APPS = "userApps";
    private static final String RECORDINGS = "recordings";
    private static final String COLLECTIONS = "recordCollections";
    private static final String PLAYS = "recordPlays";
    private static final String AUDIO_TOKENS = "audioTokens";
    private final Random random = new Random();
    private final Crypto crypto = new Crypto();

    @Override
    public void register(Router router, Store store) {
        // 263 账号登录: flag envelope, the user under resultMessage
        router.post("LOGIN_DOMAIN", "userManage/userLogin263.do", request -> {
            JsonObject user = checkPassword(store, "employee263Id", request.str("loginAccount"),
                    request.str("loginPsw"));
            return user == null ? Reply.error("账号或密码错误") : Reply.ok(publicUser(user));
        });
        // 手机号登录: rs envelope; a refusal carries its message as resultMessage
        router.post("LOGIN_DOMAIN", "userManage/userLogin.do", request -> {
            JsonObject user = checkPassword(store, "phoneNumber", request.str("loginAccount"),
                    request.str("loginPsw"));
            return user == null ? Reply.rsError("用户名或密码错误") : Reply.ok(publicUser(user));
        });

        // 忘记密码: the code is sent to the phone (here: returned), then the new password is set
        router.post("NET_ZENVETIA_DOMAIN", "mobile_um/userManage/checkAccountIsExist.action",
                request -> Reply.ok(store.find(USERS, "phoneNumber", request.str("account")) != null));
        router.post("NET_ZENVETIA_DOMAIN", "mobile_um/userManage/msgVerification.action", request -> {
            String mobile = request.str("mobile");
            if (store.find(USERS, "phoneNumber", mobile) == null) {
                return Reply.rsError("该手机号未注册");
            }
            int code = 100000 + random.nextInt(900000);
            synchronized (store) {
                store.remove(SMS_CODES, row -> mobile.equals(Store.text(row, "mobile")));
                JsonObject row = new JsonObject();
                row.addProperty("mobile", mobile);
                row.addProperty("code", code);
                store.insert(SMS_CODES, row);
            }
            return Reply.ok(code);
        });
        router.post("NET_ZENVETIA_DOMAIN", "mobile_um/userManage/forgetPassword.action", request -> {
            String newPassword = request.str("newPassword");
            if (newPassword == null || newPassword.length() < 6) {
                return Reply.rsError("密码格式不正确");
            }
            synchronized (store) {
                JsonObject user = store.find(USERS, "phoneNumber", request.str("loginAccount"));
                if (user == null) {
                    return Reply.rsError("该手机号未注册");
                }
                user.addProperty("password", newPassword);
            }
            JsonObject state = new JsonObject();
            state.addProperty("state", "success");
            return Reply.ok(state);
        });

        // 登录后: welcome message, daily active user
        router.post("STAFF_COMMUNITY_DOMAIN", "community/message/welcomeMessage", request -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", request.str("userId"));
            row.addProperty("time", System.currentTimeMillis());
            store.insert("welcomeMessages", row);
            return Reply.ok();
        });
        router.post("STAFF_COMMUNITY_DOMAIN", "community/user/recordActiveUser", request -> {
            JsonObject row = request.data().deepCopy();
            row.addProperty("time", System.currentTimeMillis());
            store.insert("activeUsers", row);
            return Reply.ok();
        });

        registerApps(router, store);
        registerOnboarding(router, store);
        registerRecordings(router, store);
        registerSso(router, store);
    }

    // ---- 我的应用 / 应用商店 (EHR) ----

    private void registerApps(Router router, Store store) {
        // my apps, office and social apps, each list as a JSON text (the app reads a string map)
        router.post("EHR_DOMAIN", "appmarket/getMyApp.do", request -> {
            String account = request.str("account");
            if (account == null || store.find(USERS, "phoneNumber", account) == null) {
                return Reply.error("用户不存在");
            }
            String base = request.baseUrl();
            JsonArray mine = new JsonArray();
            JsonArray office = new JsonArray();
            JsonArray social = new JsonArray();
            synchronized (store) {
                for (String id : myAppIds(store, account)) {
                    JsonObject app = store.find(APPS, "appId", id);
                    if (app != null) {
                        mine.add(appJson(app, base));
                    }
                }
                for (JsonObject app : store.table(APPS)) {
                    ("social".equals(Store.text(app, "category")) ? social : office).add(appJson(app, base));
                }
            }
            JsonObject lists = new JsonObject();
            lists.addProperty("myApp", mine.toString());
            lists.addProperty("office", office.toString());
            lists.addProperty("social", social.toString());
            return Reply.ok(lists);
        });
        router.post("EHR_DOMAIN", "appmarket/submitMyApp.do", request -> {
            String account = request.str("account");
            JsonElement ids = request.data().get("appId");
            if (account == null || ids == null) {
                return Reply.error("参数错误");
            }
            JsonArray appIds = ids.isJsonArray() ? ids.getAsJsonArray() : JsonParser.parseString(ids.getAsString()).getAsJsonArray();
            synchronized (store) {
                for (JsonElement id : appIds) {
                    if (store.find(APPS, "appId", id.getAsString()) == null) {
                        return Reply.error("应用不存在: " + id.getAsString());
                    }
                }
                store.remove(USER_APPS, row -> account.equals(Store.text(row, "account")));
                JsonObject row = new JsonObject();
                row.addProperty("account", account);
                row.add("appIds", appIds);
                store.insert(USER_APPS, row);
            }
            return Reply.ok("保存成功");
        });
        // badges: the recommended recordings the account has not played yet
        router.post("EHR_DOMAIN", "appmarket/getAppSubscript.do", request -> {
            String account = request.str("account");
            int unplayed = 0;
            synchronized (store) {
                for (JsonObject record : store.table(RECORDINGS)) {
                    String callId = Store.text(record, "callId");
                    if ("true".equals(Store.text(record, "recommend")) && store.find(PLAYS,
                            row -> callId.equals(Store.text(row, "callId")) && account != null
                                    && account.equals(Store.text(row, "account"))) == null) {
                        unplayed++;
                    }
                }
            }
            JsonArray badges = new JsonArray();
            JsonObject badge = new JsonObject();
            badge.addProperty("appActionKey", "records");
            badge.addProperty("appSubscript", String.valueOf(unplayed));
            badges.add(badge);
            // and the approvals that wait for an approver, as the home's approvals entrance counts them
            JsonObject employee = EhrRoutes.employee(store, account);
            if (employee != null && "true".equals(Store.text(employee, "approver"))) {
                JsonObject todo = new JsonObject();
                todo.addProperty("appActionKey", "approve");
                todo.addProperty("appSubscript", String.valueOf(EhrRoutes.todos(store, Store.text(employee, "employeeId"), "all").size()));
                badges.add(todo);
            }
            return Reply.ok(badges);
        });
        // 进入应用前的人脸验证: SUCCESS once a face image is stored for the account
        router.post("SMILE_DOMAIN", "faceAttendance/entranceFaceAttend.do", request -> {
            String account = request.str("account");
            if (account == null || store.find(USERS, "phoneNumber", account) == null) {
                JsonObject state = new JsonObject();
                state.addProperty("resCode", "NO_PERMISSION");
                return Reply.ok(state);
            }
            JsonObject state = new JsonObject();
            state.addProperty("resCode", store.find("faceImages", "account", account) != null ? "SUCCESS" : "NO_FACE_IMG");
            return Reply.ok(state);
        });
        // the web apps of the data set
        router.get("EHR_DOMAIN", "h5/handbook.html", request -> Reply.bytes("text/html;charset=UTF-8",
                "<html><head><title>员工手册</title></head><body><h1>员工手册</h1></body></html>"
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private static List<String> myAppIds(Store store, String account) {
        List<String> ids = new ArrayList<>();
        JsonObject chosen = store.find(USER_APPS, "account", account);
        if (chosen != null) {
            for (JsonElement id : chosen.getAsJsonArray("appIds")) {
                ids.add(id.getAsString());
            }
            return ids;
        }
        for (JsonObject app : store.table(APPS)) {
            if ("true".equals(Store.text(app, "mine"))) {
                ids.add(Store.text(app, "appId"));
            }
        }
        return ids;
    }

    private static JsonObject appJson(JsonObject app, String base) {
        JsonObject copy = app.deepCopy();
        copy.remove("category");
        copy.remove("mine");
        copy.addProperty("appPathAndroid", Store.text(app, "appPathAndroid").replace("{backend}", base));
        return copy;
    }

    // ---- 员工入职 ----

    private void registerOnboarding(Router router, Store store) {
        // the photos go to the file server's upload ticket and PUT (EhrRoutes, shared with HR)
        router.post("EHR_DOMAIN", "userManage/submitEmployeeInfo.do", request -> {
            JsonObject info = request.data();
            JsonObject base = info.has("batchEntryBaseInfo") && info.get("batchEntryBaseInfo").isJsonObject()
                    ? info.getAsJsonObject("batchEntryBaseInfo") : null;
            if (base == null || isBlank(Store.text(base, "name")) || isBlank(Store.text(base, "idNum"))) {
                return Reply.rsError("请完善基本信息");
            }
            synchronized (store) {
                JsonObject user = store.find(USERS, "phoneNumber", Store.text(base, "tel"));
                if (user == null) {
                    user = store.find(USERS, "employeeId", Store.text(base, "employeeId"));
                }
                if (user == null) {
                    return Reply.rsError("员工不存在");
                }
                user.addProperty("isNeedInformation", false);
                user.addProperty("idNum", Store.text(base, "idNum"));
                String userId = Store.text(user, "userId");
                JsonObject row = info.deepCopy();
                row.addProperty("userId", userId);
                store.remove("employeeInfos", r -> userId.equals(Store.text(r, "userId")));
                store.insert("employeeInfos", row);
            }
            return Reply.ok("提交成功");
        });
    }

    // ---- 通话录音 ----

    private void registerRecordings(Router router, Store store) {
        router.post("RECORDING_DOMAIN", "callRecordAudio/getCallAudioRecommdList.do", request -> {
            String account = request.str("account");
            List<JsonObject> records = store.select(RECORDINGS, row -> "true".equals(Store.text(row, "recommend")));
            return Reply.ok(page(store, account, records, request));
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/getCallAudioMyCollectionList.do", request -> {
            String account = request.str("account");
            List<JsonObject> collected = new ArrayList<>(store.select(COLLECTIONS,
                    row -> account != null && account.equals(Store.text(row, "account"))));
            collected.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "collecTime")).reversed());
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject row : collected) {
                JsonObject record = store.find(RECORDINGS, "callId", Store.text(row, "callId"));
                if (record != null) {
                    JsonObject copy = record.deepCopy();
                    copy.addProperty("collecTime", Store.text(row, "collecTime"));
                    records.add(copy);
                }
            }
            return Reply.ok(page(store, account, records, request));
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/queryCallAudioList.do", request -> {
            String account = request.str("account");
            String key = request.str("key", "").trim();
            if (key.isEmpty()) {
                return Reply.error("请输入搜索内容");
            }
            List<JsonObject> records = store.select(RECORDINGS, row -> contains(row, "chineseName", key)
                    || contains(row, "userName", key) || contains(row, "opportunityId", key) || contains(row, "callId", key));
            return Reply.ok(page(store, account, records, request));
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/getRecordDetail.do", request -> {
            JsonObject record = store.find(RECORDINGS, "callId", request.str("callId"));
            return record == null ? Reply.error("录音不存在") : Reply.ok(withUserState(store, request.str("account"), record));
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/collectMyCallAudio.do", request -> {
            String account = request.str("account");
            String callId = request.str("callId");
            int collect = request.integer("collect", 1);
            synchronized (store) {
                JsonObject record = store.find(RECORDINGS, "callId", callId);
                if (record == null || account == null) {
                    return Reply.error("录音不存在");
                }
                boolean removed = store.remove(COLLECTIONS, row -> callId.equals(Store.text(row, "callId"))
                        && account.equals(Store.text(row, "account")));
                if (collect == 1) {
                    JsonObject row = new JsonObject();
                    row.addProperty("account", account);
                    row.addProperty("callId", callId);
                    row.addProperty("collecTime", now());
                    store.insert(COLLECTIONS, row);
                    if (!removed) {
                        record.addProperty("collectCount", record.get("collectCount").getAsInt() + 1);
                    }
                    return Reply.ok("收藏成功");
                }
                if (removed) {
                    record.addProperty("collectCount", Math.max(0, record.get("collectCount").getAsInt() - 1));
                }
                return Reply.ok("已取消收藏");
            }
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/addCallAudioPlayCount.do", request -> {
            String account = request.str("account");
            String callId = request.str("callId");
            synchronized (store) {
                JsonObject record = store.find(RECORDINGS, "callId", callId);
                if (record == null) {
                    return Reply.error("录音不存在");
                }
                record.addProperty("playCount", record.get("playCount").getAsInt() + 1);
                JsonObject row = new JsonObject();
                row.addProperty("account", account);
                row.addProperty("callId", callId);
                row.addProperty("time", now());
                store.insert(PLAYS, row);
            }
            return Reply.ok("ok");
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/addCallAudioDownloadCount.do", request -> {
            synchronized (store) {
                JsonObject record = store.find(RECORDINGS, "callId", request.str("callId"));
                if (record == null) {
                    return Reply.error("录音不存在");
                }
                record.addProperty("downloadCount", record.get("downloadCount").getAsInt() + 1);
            }
            return Reply.ok("ok");
        });
        // a token good for this account and call, then the audio itself against that token
        router.post("RECORDING_DOMAIN", "callRecordAudio/getCallAudioUrl.do", request -> {
            String account = request.str("account");
            String callId = request.str("callId");
            if (store.find(RECORDINGS, "callId", callId) == null || account == null
                    || store.find(USERS, "phoneNumber", account) == null) {
                return Reply.error("获取播放地址失败~");
            }
            JsonObject row = new JsonObject();
            row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("callId", callId);
            row.addProperty("account", account);
            store.insert(AUDIO_TOKENS, row);
            JsonObject result = new JsonObject();
            result.addProperty("token", Store.text(row, "token"));
            return Reply.ok(result);
        });
        router.add("RECORDING_DOMAIN", "callRecordAudio/planCallAudioRecord.do", request -> {
            String token = request.query.get("token");
            String callId = request.query.get("callId");
            JsonObject granted = store.find(AUDIO_TOKENS, row -> token != null && token.equals(Store.text(row, "token"))
                    && callId != null && callId.equals(Store.text(row, "callId")));
            JsonObject record = store.find(RECORDINGS, "callId", callId);
            if (granted == null || record == null) {
                return Reply.status(403, "invalid token");
            }
            return Reply.bytes("audio/wav", wav(record.get("callDuration").getAsInt(), callId.hashCode()));
        });
        router.post("RECORDING_DOMAIN", "callRecordAudio/dataMark.do", request -> {
            JsonObject row = request.data().deepCopy();
            row.addProperty("time", now());
            store.insert("dataMarks", row);
            return Reply.ok("ok");
        });
    }

    private static boolean contains(JsonObject row, String key, String part) {
        String value = Store.text(row, key);
        return value != null && value.contains(part);
    }

    /** One page (pageNumber from 1) of records, each with the account's collect state. */
    private static JsonObject page(Store store, String account, List<JsonObject> records, Request request) {
        int pageNumber = Math.max(1, request.integer("pageNumber", 1));
        int pageSize = Math.max(1, request.integer("pageSize", 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < records.size() && i < pageNumber * pageSize; i++) {
            page.add(withUserState(store, account, records.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("records", page);
        result.addProperty("maxRecord", records.size());
        return result;
    }

    private static JsonObject withUserState(Store store, String account, JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("recommend");
        String callId = Store.text(record, "callId");
        JsonObject collected = store.find(COLLECTIONS, row -> callId.equals(Store.text(row, "callId"))
                && account != null && account.equals(Store.text(row, "account")));
        copy.addProperty("collect", collected != null ? 1 : 0);
        if (collected != null) {
            copy.addProperty("collecTime", Store.text(collected, "collecTime"));
        }
        return copy;
    }

    /** A mono 8 kHz 16-bit WAV of the given seconds: a tone whose pitch follows the call. */
    static byte[] wav(int seconds, int seed) {
        int rate = 8000;
        int samples = rate * Math.max(1, Math.min(seconds, 30));
        double frequency = 300 + Math.abs(seed % 500);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value & 0xffff);
        writeShort(out, (value >>> 16) & 0xffff);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }

    // ---- 扫码登录 ----

    private void registerSso(Router router, Store store) {
        router.post("SSO_DOMAIN", "qrCode/authLogin", request -> {
            JsonObject sso = request.data();
            String account = Store.text(sso, "employee263");
            String password;
            try {
                password = crypto.decrypt(Store.text(sso, "password"));
            } catch (RuntimeException e) {
                return Reply.status(401, "password cannot be read");
            }
            JsonObject user = checkPassword(store, "employee263Id", account, password);
            if (user == null || isBlank(Store.text(sso, "ssoData"))) {
                return Reply.status(401, "sso login refused");
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            JsonObject row = new JsonObject();
            row.addProperty("ssoData", Store.text(sso, "ssoData"));
            row.addProperty("userId", Store.text(user, "userId"));
            row.addProperty("ticket", ticket);
            row.addProperty("time", now());
            store.insert("ssoLogins", row);
            JsonObject data = new JsonObject();
            data.addProperty("url", request.baseUrl() + "SSO_DOMAIN/portal?ticket=" + ticket);
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            body.addProperty("msg", "登录成功");
            body.add("data", data);
            return Reply.json(body);
        });
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The stored user whose key holds account and whose password matches, or null. */
    static JsonObject checkPassword(Store store, String key, String account, String password) {
        if (account == null || account.trim().isEmpty() || password == null) {
            return null;
        }
        String trimmed = account.trim();
        JsonObject user = store.find(USERS, row -> trimmed.equalsIgnoreCase(Store.text(row, key)));
        return user != null && password.equals(Store.text(user, "password")) ? user : null;
    }

    /** The user as the login calls return it: everything but the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
