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

    @Override
    public void register(Router router, Store store) {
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
}
