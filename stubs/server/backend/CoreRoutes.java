package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Paths of the core part: the account string the in-app web pages get for their H5 sign-in, what a
 * scanned QR code stands for and the statistics uploads.
 */
final class CoreRoutes implements Routes {

    static final String STATISTICS = "statistics";
    static final String QR_CODES = "qrCodes";
    /** Unified push: the users bound to a device's registration id ({userId, userType, regId}). */
    static final String PUSH_BINDINGS = "pushBindings";
    /** APM: the network records the monitor uploads, one row a request it saw. */
    static final String APM_RECORDS = "apmRecords";
    static final String COMMUNITY_SHARES = "communityShares";
    /** PollingService: the performance samples (cpu, memory, flow, fps, page ...) the app uploads. */
    static final String POLLING_SAMPLES = "pollingSamples";

    @Override
    public void register(Router router, Store store) {
        // 安装包下载: the APK of the release whose androidDownloadUrl names this path (a zip holding its version)
        router.prefix("NET_ZENVETIA_DOMAIN", "download/", request -> {
            for (JsonObject release : store.table("usercenterVersions")) {
                String url = Store.text(release, "androidDownloadUrl");
                if (url != null && url.endsWith("/" + request.path)) {
                    return Reply.bytes("application/vnd.android.package-archive", apk(Store.text(release, "versionCode")));
                }
            }
            return Reply.status(404, "Not Found");
        });
        // 性能采集 (PollingService): form field "data" is a JSON array of samples; rs 1 once they are kept
        router.post("POLLING_DOMAIN", "terminal/gt/collect", request -> {
            JsonElement batch;
            try {
                batch = com.google.gson.JsonParser.parseString(request.form.getOrDefault("data", ""));
            } catch (RuntimeException e) {
                batch = null;
            }
            JsonObject body = new JsonObject();
            if (batch == null || !batch.isJsonArray() || batch.getAsJsonArray().size() == 0) {
                body.addProperty("rs", 0);
                return Reply.json(body);
            }
            synchronized (store) {
                for (JsonElement item : batch.getAsJsonArray()) {
                    store.insert(POLLING_SAMPLES, item.getAsJsonObject().deepCopy());
                }
            }
            body.addProperty("rs", 1);
            return Reply.json(body);
        });
        // H5 的登录串: the user's account string, known only for a stored user
        router.post("EHR_DOMAIN", "appmarket/getAccountStr.do", request -> {
            JsonObject user = store.find(MainRoutes.USERS, "userId", request.str("userId"));
            if (user == null) {
                return Reply.error("用户不存在");
            }
            String account = Store.text(user, "employee263Id") + ":" + Store.text(user, "employeeId");
            JsonObject result = new JsonObject();
            result.addProperty("accountStr",
                    Base64.getUrlEncoder().withoutPadding().encodeToString(account.getBytes(StandardCharsets.UTF_8)));
            return Reply.ok(result);
        });
        // 扫码识别: a code the app knows stands for a screen (its route path); any other code is refused
        router.post("EHR_DOMAIN", "qrCode/identifyForApp.do", request -> {
            JsonObject code = store.find(QR_CODES, "codeUrl", request.str("codeUrl"));
            return code == null ? Reply.error("无法识别的二维码") : Reply.ok(Store.text(code, "target"));
        });
        // 统一推送 (the push gateway): bind and unbind a user of a type; content is the signed request as JSON
        for (String gateway : new String[]{"GATEWAY_PROD", "GATEWAY_TEST"}) {
            router.post(gateway, "spushApi/bindUser", request -> pushReply(bindPush(store, request, true)));
            router.post(gateway, "spushApi/unbindUser", request -> pushReply(bindPush(store, request, false)));
        }
        // APM 上报 (the address is the device's APM_UPLOAD_URL setting): a batch of records as a JSON array
        router.post("APM", "collect", request -> {
            JsonElement batch;
            try {
                batch = com.google.gson.JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                return Reply.error("参数错误");
            }
            if (!batch.isJsonArray() || !"net".equals(request.query.get("type"))) {
                return Reply.error("参数错误");
            }
            synchronized (store) {
                for (JsonElement item : batch.getAsJsonArray()) {
                    store.insert(APM_RECORDS, item.getAsJsonObject().deepCopy());
                }
            }
            return Reply.ok();
        });
        // 分享记录: a share of a forum post (relId) by a user; the reply's rsdesp is shown to the user
        router.post("STAFF_COMMUNITY_DOMAIN", "community/user/communityShare", request -> {
            String userId = request.str("userId");
            String relId = request.str("relId");
            if (userId == null || userId.isEmpty() || relId == null || relId.isEmpty()) {
                return Reply.rsError("参数错误");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("relId", relId);
            store.insert(COMMUNITY_SHARES, row);
            JsonObject body = new JsonObject();
            body.addProperty("rs", 1);
            body.addProperty("rsdesp", "分享成功");
            return Reply.json(body);
        });
        // 埋点: each uploaded action is kept, with the time it came in
        router.post("EHR_DOMAIN", "burypoint/buryingPointBatch.do", request -> {
            JsonElement items = request.data() == null ? null : request.data().get("data");
            if (items == null || !items.isJsonArray()) {
                return Reply.error("参数错误");
            }
            synchronized (store) {
                for (JsonElement item : items.getAsJsonArray()) {
                    JsonObject row = item.getAsJsonObject().deepCopy();
                    row.addProperty("receivedAt", System.currentTimeMillis());
                    store.insert(STATISTICS, row);
                }
            }
            return Reply.ok();
        });
    }

    /** Binds (or unbinds) the content's user; false when the request is not signed or names no user. */
    private static boolean bindPush(Store store, Request request, boolean bind) {
        String content = request.str("content");
        if (content == null) {
            return false;
        }
        JsonObject body = com.google.gson.JsonParser.parseString(content).getAsJsonObject();
        JsonObject data = body.getAsJsonObject("data");
        if (Store.text(body, "appId") == null || Store.text(body, "sign") == null || data == null) {
            return false;
        }
        String userId = Store.text(data, "userId");
        String userType = Store.text(data, "userType");
        synchronized (store) {
            store.remove(PUSH_BINDINGS, row -> java.util.Objects.equals(userId, Store.text(row, "userId"))
                    && java.util.Objects.equals(userType, Store.text(row, "userType")));
            if (bind) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("userType", userType);
                row.addProperty("regId", Store.text(data, "regId"));
                store.insert(PUSH_BINDINGS, row);
            }
        }
        return true;
    }

    private static Reply pushReply(boolean done) {
        JsonObject body = new JsonObject();
        body.addProperty("code", done ? "200" : "400");
        body.addProperty("msg", done ? "success" : "invalid request");
        return Reply.json(body);
    }

    private static byte[] apk(String versionCode) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(versionCode.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
