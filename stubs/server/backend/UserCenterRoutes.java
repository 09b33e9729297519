package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paths of the user centre: profile changes (nickname, sex, birthday, area, signature, password,
 * avatar), coins, level and score rules, the daily sign-in and make-up sign-in, the store and my
 * goods, welfare, coupons (config and the signed coupon gateway), forum messages, feedback, push
 * switches, the version check, medals, commission (percentage) and the material / landing-page
 * tools. Data comes from stubs/server/data/usercenter*.json; what the calls change is kept in the
 * store.
 */
final class UserCenterRoutes implements Routes {

    static final String APP = "NET_ZENVETIA_DOMAIN";
    static final String STAFF = "STAFF_COMMUNITY_DOMAIN";
    static final String STUDENT = "STUDENT_COMMUNITY_DOMAIN";
    static final String PERCENTAGE = "PERCENTAGE_DOMAIN";
    static final String MEDAL = "ACHIEVED_MEDAL_DOMAIN";
    static final String VERSION = "VERSION_UPDATE_DOMAIN";
    static final String AVATAR = "USER_AVATAR_DOMAIN";
    static final String AD = "AD_DOMAIN";
    private static final String BASE = "{base}";

    private static final String RULES = "usercenterScoreRules";
    private static final String GRADES = "usercenterGrades";
    private static final String RECORDS = "usercenterScoreRecords";
    private static final String SIGN_RULES = "usercenterSignRules";
    private static final String SIGN_INS = "usercenterSignIns";
    private static final String CATEGORIES = "usercenterProductCategories";
    private static final String PRODUCTS = "usercenterProducts";
    private static final String MY_ITEMS = "usercenterMyItems";
    private static final String WELFARE = "usercenterWelfare";
    private static final String WELFARE_RECORDS = "usercenterWelfareRecords";
    private static final String COUPONS = "usercenterCoupons";
    private static final String CONFIG = "usercenterConfig";
    private static final String NICKNAME_CHANGES = "usercenterNicknameChanges";
    private static final String FEEDBACK = "usercenterFeedback";
    private static final String PUSH_SWITCHES = "usercenterPushSwitches";
    private static final String PERCENTAGES = "usercenterPercentage";
    private static final String PERCENTAGE_FEEDBACK = "usercenterPercentageFeedback";
    private static final String MEDALS = "usercenterMedals";
    private static final String VERSIONS = "usercenterVersions";
    private static final String CORPS = "usercenterCorps";
    private static final String COLLEGES = "usercenterColleges";
    private static final String AD_PAGES = "usercenterAdPages";
    private static final String AD_RECOMMENDS = "usercenterAdRecommends";
    private static final String AD_COLLECTS = "usercenterAdCollects";
    private static final String AD_LIKES = "usercenterAdLikes";

    /** Reward of a make-up sign-in; the card itself is what it costs. */
    private static final int REPLENISH_AMOUNT = 5;
    private static final int SIGN_CARD_PRODUCT = 21;

    private static final Map<String, byte[]> AVATARS = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        profile(router, store);
        score(router, store);
        signIn(router, store);
        goods(router, store);
        welfare(router, store);
        coupons(router, store);
        misc(router, store);
        percentage(router, store);
        medals(router, store);
        material(router, store);
    }

    // ------------------------------------------------------------------ profile

    private void profile(Router router, Store store) {
        // 修改资料: only the fields sent with a value change; the user comes back
        router.post(APP, "mobile_um/userManage/userInfoManage.action", request -> {
            synchronized (store) {
                JsonObject user = user(store, request.str("userId"));
                if (user == null) {
                    return Reply.rsError("用户不存在");
                }
                for (String key : new String[]{"nickName", "sex", "birthday", "signature", "address"}) {
                    String value = request.str(key);
                    if (value != null && !value.isEmpty() && !"null".equals(value)) {
                        user.addProperty(key, value);
                    }
                }
                return Reply.ok(profileOf(user));
            }
        });
        router.post(APP, "mobile_um/userManage/checkNicknameIsRepetition.action", request -> {
            String nickName = request.str("nickName", "").trim();
            if (nickName.isEmpty()) {
                return Reply.rsError("昵称不能为空");
            }
            if (store.find(MainRoutes.USERS, "nickName", nickName) != null) {
                return Reply.rsError("昵称已存在");
            }
            return Reply.ok("昵称可用");
        });
        router.post(APP, "mobile_um/userManage/checkUpdatedNicknameCount.action", request -> {
            String userId = request.str("userId");
            JsonObject count = new JsonObject();
            count.addProperty("count", store.select(NICKNAME_CHANGES, row -> userId != null
                    && userId.equals(Store.text(row, "userId"))).size());
            return Reply.ok(count);
        });
        // 修改昵称: one change per user, and no name two users share
        router.post(APP, "mobile_um/userManage/changeNickName.action", request -> {
            String userId = request.str("userId");
            String nickName = request.str("nickName", "").trim();
            synchronized (store) {
                JsonObject user = user(store, userId);
                if (user == null || nickName.isEmpty()) {
                    return Reply.rsError("修改失败");
                }
                if (!store.select(NICKNAME_CHANGES, row -> userId.equals(Store.text(row, "userId"))).isEmpty()) {
                    return Reply.rsError("昵称只有一次修改机会");
                }
                if (store.find(MainRoutes.USERS, "nickName", nickName) != null) {
                    return Reply.rsError("昵称已存在");
                }
                user.addProperty("nickName", nickName);
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("nickName", nickName);
                row.addProperty("time", now());
                store.insert(NICKNAME_CHANGES, row);
            }
            return Reply.ok("修改成功");
        });
        // 修改密码: the old password must match and the two new ones agree
        router.post(APP, "mobile_um/userManage/changePassWord.action", request -> {
            String newPassword = request.str("newPassword", "");
            if (newPassword.length() < 6) {
                return Reply.rsError("新密码不能少于6位");
            }
            if (!newPassword.equals(request.str("repeatPassword"))) {
                return Reply.rsError("两次输入的新密码不一致");
            }
            synchronized (store) {
                JsonObject user = store.find(MainRoutes.USERS, "phoneNumber", request.str("loginAccount"));
                if (user == null) {
                    return Reply.rsError("账号不存在");
                }
                if (!String.valueOf(Store.text(user, "password")).equals(request.str("oldPassword"))) {
                    return Reply.rsError("旧密码错误");
                }
                user.addProperty("password", newPassword);
            }
            return Reply.ok("密码修改成功");
        });
        // 上传头像: the picture is kept and served at the avatar address of the user
        router.post(APP, "mobile_um/userManage/modifyImage.action", request -> {
            String userId = request.str("userId");
            Request.Upload file = request.files.get("file");
            if (user(store, userId) == null || file == null || file.bytes.length == 0) {
                return Reply.rsError("上传失败");
            }
            synchronized (store) {
                AVATARS.put(userId, file.bytes);
                JsonObject user = user(store, userId);
                user.addProperty("imageUrl", request.baseUrl() + AVATAR + "/" + userId + "/" + userId + ".jpg");
            }
            JsonObject result = new JsonObject();
            result.addProperty("imageUrl", request.baseUrl() + AVATAR + "/" + userId + "/" + userId + ".jpg");
            return Reply.ok(result);
        });
        router.prefix(AVATAR, "", request -> {
            String path = request.path;
            int slash = path.indexOf('/');
            String userId = slash < 0 ? path : path.substring(0, slash);
            byte[] bytes;
            synchronized (store) {
                bytes = AVATARS.get(userId);
            }
            return bytes == null ? Reply.status(404, "no avatar for " + userId) : Reply.bytes("image/jpeg", bytes);
        });
        router.add(APP, "mobile_uc/my_lesson/getSysTime.action", request -> {
            JsonObject time = new JsonObject();
            time.addProperty("sysTime", String.valueOf(System.currentTimeMillis()));
            return Reply.ok(time);
        });
    }

    // ------------------------------------------------------------------ coins, level, rules

    private void score(Router router, Store store) {
        router.post(APP, "mobile_um/score_system/getUserCurrentAccount.action", request -> {
            String userId = request.str("userId");
            if (user(store, userId) == null) {
                return Reply.rsError("用户不存在");
            }
            int[] total = sums(store, userId, null);
            int[] today = sums(store, userId, today());
            JsonObject account = new JsonObject();
            account.addProperty("totalZenvetiaAmount", String.valueOf(total[0]));
            account.addProperty("todayZenvetiaAmount", String.valueOf(today[0]));
            account.addProperty("totalExperience", total[1]);
            account.addProperty("todayExperience", today[1]);
            return Reply.ok(account);
        });
        router.post(APP, "mobile_um/score_system/getScoreRecordList", request -> {
            String userId = request.str("userId");
            if (user(store, userId) == null) {
                return Reply.rsError("用户不存在");
            }
            int[] total = sums(store, userId, null);
            JsonArray records = new JsonArray();
            List<JsonObject> rows = store.select(RECORDS, row -> userId.equals(Store.text(row, "userId")));
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject copy = rows.get(i).deepCopy();
                copy.remove("userId");
                records.add(copy);
            }
            JsonObject result = new JsonObject();
            result.addProperty("zenvetiaAmount", total[0]);
            result.addProperty("gradeCode", String.valueOf(grade(store, total[1])));
            result.add("recordList", records);
            return Reply.ok(result);
        });
        // score rules with how often the user reached each today
        router.post(APP, "mobile_um/score_system/getScoreRuleList.action", request -> {
            String userId = request.str("userId");
            String today = today();
            JsonArray rules = new JsonArray();
            for (JsonObject rule : store.table(RULES)) {
                JsonObject copy = rule.deepCopy();
                String code = Store.text(rule, "ruleCode");
                copy.addProperty("currentCount", store.select(RECORDS, row -> userId != null
                        && userId.equals(Store.text(row, "userId")) && code.equals(Store.text(row, "ruleCode"))
                        && String.valueOf(Store.text(row, "createTime")).startsWith(today)).size());
                rules.add(copy);
            }
            return Reply.ok(rules);
        });
        router.add(APP, "mobile_um/score_system/getScoreGradeList",
                request -> based(request, Reply.ok(Store.array(store.table(GRADES)))));
    }

    // ------------------------------------------------------------------ sign in

    private void signIn(Router router, Store store) {
        router.post(APP, "mobile_um/score_system/getSignInfo", request -> {
            String userId = request.str("userId");
            if (user(store, userId) == null) {
                return Reply.rsError("用户不存在");
            }
            int series = seriesDays(store, userId);
            JsonObject info = new JsonObject();
            info.addProperty("seriesDays", series);
            info.addProperty("beat", beat(store, userId));
            info.add("ruleArray", Store.array(store.table(SIGN_RULES)));
            return Reply.ok(info);
        });
        // 签到: once a day; the reward grows with the streak (day 8 and later pay like day 8)
        router.post(APP, "mobile_um/score_system/signIn", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                if (user(store, userId) == null) {
                    return Reply.rsError("用户不存在");
                }
                if (signedOn(store, userId, today())) {
                    return Reply.ok("今天已经签到过了");
                }
                addSignIn(store, userId, today());
                int series = seriesDays(store, userId);
                JsonObject rule = signRule(store, series);
                int amount = rule == null ? 5 : (int) Double.parseDouble(Store.text(rule, "zenvetiaAmount"));
                int experience = rule == null ? 5 : (int) Double.parseDouble(Store.text(rule, "experience"));
                addRecord(store, userId, "SIGN_IN", "每日签到", "RT_PORTAL", experience, amount);
                JsonObject result = new JsonObject();
                result.addProperty("remark", "签到成功，已连续签到" + series + "天");
                result.addProperty("zenvetiaAmount", amount);
                return Reply.ok(result);
            }
        });
        // 补签: only yesterday can be made up, and only while today's sign-in links it to a
        // streak before it
        router.post(APP, "mobile_um/score_system/canReplenishSignIn", request -> {
            String userId = request.str("userId");
            String yesterday = day(-1);
            if (user(store, userId) == null || signedOn(store, userId, yesterday) || !signedOn(store, userId, day(-2))) {
                return Reply.rsError("无需补签");
            }
            JsonObject result = new JsonObject();
            result.addProperty("seriesDays", seriesAfterReplenish(store, userId));
            result.addProperty("cardFlag", signCard(store, userId) != null ? 1 : 0);
            result.addProperty("signInAmount", REPLENISH_AMOUNT);
            return Reply.ok(result);
        });
        router.post(APP, "mobile_um/score_system/replenishSignIn", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                String yesterday = day(-1);
                if (user(store, userId) == null || signedOn(store, userId, yesterday)) {
                    return Reply.rsError("无需补签");
                }
                JsonObject card = signCard(store, userId);
                if (card == null) {
                    return Reply.rsError("没有补签卡，请先到商城兑换");
                }
                consumeOne(store, card);
                addSignIn(store, userId, yesterday);
                addRecord(store, userId, "SIGN_IN", "补签", "RT_PORTAL", 0, REPLENISH_AMOUNT);
                JsonObject result = new JsonObject();
                result.addProperty("remark", "补签成功，已连续签到" + seriesDays(store, userId) + "天");
                return Reply.ok(result);
            }
        });
    }

    // ------------------------------------------------------------------ store and my goods

    private void goods(Router router, Store store) {
        router.post(STAFF, "community/product/listProduct", request -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : store.table(CATEGORIES)) {
                int categoryId = integer(category, "categoryId");
                JsonArray products = new JsonArray();
                for (JsonObject product : store.select(PRODUCTS, row -> integer(row, "categoryId") == categoryId)) {
                    products.add(productJson(store, product, request.str("userId")));
                }
                categories.add(categoryJson(category, products));
            }
            return based(request, Reply.ok(categories));
        });
        router.post(STAFF, "community/product/listMoreProduct", request -> {
            int categoryId = request.integer("categoryId", -1);
            JsonArray products = new JsonArray();
            for (JsonObject product : store.select(PRODUCTS, row -> integer(row, "categoryId") == categoryId)) {
                products.add(productJson(store, product, request.str("userId")));
            }
            return based(request, Reply.ok(products));
        });
        router.post(STAFF, "community/product/retrieveProdDetail", request -> {
            JsonObject product = store.find(PRODUCTS, "prodId", request.str("prodId"));
            return product == null ? Reply.rsError("商品不存在")
                    : based(request, Reply.ok(productJson(store, product, request.str("userId"))));
        });
        // 兑换: costs price × count coins out of the user's balance and adds the goods
        router.post(STAFF, "community/product/convertItem", request -> {
            String userId = request.str("userId");
            int count = Math.max(1, request.integer("count", 1));
            synchronized (store) {
                JsonObject product = store.find(PRODUCTS, "prodId", request.str("prodId"));
                if (user(store, userId) == null || product == null || integer(product, "isOffSale") == 1) {
                    return refused("商品不可兑换");
                }
                int inventory = (int) Double.parseDouble(Store.text(product, "prodRealInventory"));
                if (inventory < count) {
                    return refused("库存不足");
                }
                int cost = integer(product, "prodPrice") * count;
                if (sums(store, userId, null)[0] < cost) {
                    return refused("尚德元不足");
                }
                product.addProperty("prodRealInventory", String.valueOf(inventory - count));
                addRecord(store, userId, "CONVERT_ITEM", "兑换" + Store.text(product, "prodName"), "RT_PORTAL", 0, -cost);
                JsonObject item = new JsonObject();
                long id = store.nextId(MY_ITEMS, "myItemId");
                item.addProperty("myItemId", id);
                item.addProperty("userId", userId);
                item.addProperty("prodId", integer(product, "prodId"));
                item.addProperty("count", count);
                item.addProperty("isUse", 0);
                item.addProperty("time", now());
                store.insert(MY_ITEMS, item);
                JsonObject result = new JsonObject();
                result.addProperty("myItemId", id);
                JsonObject body = Reply.ok(result).json;
                body.addProperty("rsdesp", "兑换成功");
                return Reply.json(body);
            }
        });
        router.post(STAFF, "community/product/listMyItems", request -> {
            String userId = request.str("userId");
            JsonArray categories = new JsonArray();
            for (JsonObject category : store.table(CATEGORIES)) {
                int categoryId = integer(category, "categoryId");
                JsonArray items = myItems(store, userId, categoryId);
                if (items.size() > 0) {
                    categories.add(categoryJson(category, items));
                }
            }
            return based(request, Reply.ok(categories));
        });
        router.post(STAFF, "community/product/listMoreMyItems", request -> based(request,
                Reply.ok(myItems(store, request.str("userId"), request.integer("categoryId", -1)))));
        router.post(STAFF, "community/product/userConsumeItem", request -> useItem(store, request, 1, "使用成功"));
        router.post(STAFF, "community/product/userCancelUseItem", request -> useItem(store, request, 0, "已取消使用"));
    }

    /** A refusal of the store's paths, whose message the app reads from rsdesp. */
    private static Reply refused(String message) {
        Reply reply = Reply.rsError(message);
        reply.json.addProperty("rsdesp", message);
        return reply;
    }

    private static Reply useItem(Store store, Request request, int isUse, String message) {
        synchronized (store) {
            String userId = request.str("userId");
            JsonObject item = store.find(MY_ITEMS, "myItemId", request.str("myItemId"));
            if (item == null || userId == null || !userId.equals(Store.text(item, "userId"))) {
                return refused("物品不存在");
            }
            item.addProperty("isUse", isUse);
            JsonObject body = Reply.ok(message).json;
            body.addProperty("rsdesp", message);
            return Reply.json(body);
        }
    }

    // ------------------------------------------------------------------ welfare

    private void welfare(Router router, Store store) {
        router.post(APP, "mobile_uc/welfare/checkObtainWelfare", request -> {
            String userId = request.str("userId");
            return store.select(WELFARE_RECORDS, row -> userId != null && userId.equals(Store.text(row, "userId"))).isEmpty()
                    ? Reply.rsError("暂无福利") : Reply.ok("已领取福利");
        });
        router.post(APP, "mobile_uc/welfare/addWelfareRecord", request -> {
            String userId = request.str("userId");
            String code = request.str("welfareCode", "").trim();
            synchronized (store) {
                JsonObject activity = store.find(WELFARE, "welfareCode", code);
                if (user(store, userId) == null || activity == null) {
                    return Reply.rsError("兑换码无效");
                }
                int activityId = integer(activity, "id");
                if (store.find(WELFARE_RECORDS, row -> userId.equals(Store.text(row, "userId"))
                        && integer(row, "activityId") == activityId) != null) {
                    return Reply.rsError("该福利已领取");
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("activityId", activityId);
                row.addProperty("state", 1);
                store.insert(WELFARE_RECORDS, row);
            }
            return Reply.ok("领取成功");
        });
        router.post(APP, "mobile_uc/welfare/getWelfareRecord", request -> {
            String userId = request.str("userId");
            JsonArray activities = new JsonArray();
            for (JsonObject row : store.select(WELFARE_RECORDS, r -> userId != null && userId.equals(Store.text(r, "userId")))) {
                JsonObject activity = store.find(WELFARE, "id", Store.text(row, "activityId"));
                if (activity != null) {
                    JsonObject copy = activity.deepCopy();
                    copy.remove("welfareCode");
                    copy.addProperty("state", integer(row, "state"));
                    activities.add(copy);
                }
            }
            JsonObject result = new JsonObject();
            result.add("activities", activities);
            return Reply.ok(result);
        });
    }

    // ------------------------------------------------------------------ coupons

    private void coupons(Router router, Store store) {
        // 配置: the keys asked for, each {configKey, configValue}
        router.post(STAFF, "community/public/listConfigValue", request -> {
            String keys = request.str("configKey", "");
            JsonArray values = new JsonArray();
            for (JsonObject row : store.table(CONFIG)) {
                if (keys.isEmpty() || (("," + keys + ",").contains("," + Store.text(row, "configKey") + ","))) {
                    values.add(row.deepCopy());
                }
            }
            return based(request, Reply.ok(values));
        });
        // the coupon gateway: signed form calls, answered as {isSuccess, errorMsg, coupons}
        router.post(APP, "coupon/gateway", request -> {
            JsonObject out = new JsonObject();
            Map<String, String> params = new TreeMap<>(request.form);
            String secret = null;
            JsonObject secretRow = store.find(CONFIG, "configKey", "ent_secret_key");
            if (secretRow != null) {
                secret = Store.text(secretRow, "configValue");
            }
            if (secret == null || !sign(params, secret).equalsIgnoreCase(String.valueOf(request.form.get("sign")))) {
                out.addProperty("isSuccess", false);
                out.addProperty("errorMsg", "签名错误");
                return Reply.json(out);
            }
            JsonObject biz = JsonParser.parseString(request.form.getOrDefault("bizContent", "{}")).getAsJsonObject();
            String stuId = Store.text(biz, "stuId");
            String method = request.form.get("method");
            synchronized (store) {
                if ("queryCoupon".equals(method)) {
                    String statuses = Store.text(biz, "couponStatus");
                    JsonArray coupons = new JsonArray();
                    for (JsonObject coupon : store.select(COUPONS, row -> stuId != null && stuId.equals(Store.text(row, "stuId")))) {
                        if (statuses == null || ("," + statuses + ",").contains("," + Store.text(coupon, "couponStatus") + ",")) {
                            coupons.add(coupon.deepCopy());
                        }
                    }
                    out.addProperty("isSuccess", true);
                    out.add("coupons", coupons);
                    return Reply.json(out);
                }
                if ("activateCoupon".equals(method)) {
                    String number = Store.text(biz, "couponNumber");
                    JsonObject coupon = store.find(COUPONS, row -> number != null && number.equals(Store.text(row, "couponNumber"))
                            && stuId != null && stuId.equals(Store.text(row, "stuId")));
                    if (coupon == null || !"UNACTIVE".equals(Store.text(coupon, "couponStatus"))) {
                        out.addProperty("isSuccess", false);
                        out.addProperty("errorMsg", "优惠券不可激活");
                        return Reply.json(out);
                    }
                    coupon.addProperty("couponStatus", "ACTIVE");
                    out.addProperty("isSuccess", true);
                    out.add("coupon", coupon.deepCopy());
                    return Reply.json(out);
                }
            }
            out.addProperty("isSuccess", false);
            out.addProperty("errorMsg", "未知方法");
            return Reply.json(out);
        });
    }

    // ------------------------------------------------------------------ messages, feedback, switches

    private void misc(Router router, Store store) {
        // 我的消息: the newest praise on one of the user's posts
        router.post(STAFF, "community/message/getPraise", request -> {
            String userId = request.str("userId");
            JsonObject result = new JsonObject();
            JsonObject praise = null;
            synchronized (store) {
                for (JsonObject row : store.table("bbsPraises")) {
                    JsonObject post = store.find("bbsPosts", "postMasterId", Store.text(row, "postMasterId"));
                    if (post != null && userId != null && userId.equals(Store.text(post, "userId"))) {
                        praise = row;
                    }
                }
            }
            if (praise == null) {
                result.addProperty("isNewPraise", 0);
                result.addProperty("content", "");
            } else {
                JsonObject fan = user(store, Store.text(praise, "userId"));
                result.addProperty("isNewPraise", 1);
                result.addProperty("content", (fan == null ? "有人" : Store.text(fan, "nickName")) + "赞了你的帖子");
            }
            return Reply.ok(result);
        });
        router.post(STAFF, "community/user/recordUserFeedback", request -> {
            String content = request.str("content", "").trim();
            if (content.isEmpty()) {
                return Reply.rsError("反馈内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", request.str("userId"));
            row.addProperty("userNickname", request.str("userNickname"));
            row.addProperty("content", content);
            row.addProperty("deviceType", request.str("deviceType"));
            row.addProperty("time", now());
            store.insert(FEEDBACK, row);
            return Reply.ok("反馈成功");
        });
        router.post(STAFF, "community/push/setPushSwitch", request -> {
            String userId = request.str("userId");
            String pushType = request.str("pushType");
            synchronized (store) {
                store.remove(PUSH_SWITCHES, row -> String.valueOf(userId).equals(Store.text(row, "userId"))
                        && String.valueOf(pushType).equals(Store.text(row, "pushType")));
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("pushType", pushType);
                row.addProperty("switchFlag", request.integer("switchFlag", 1));
                store.insert(PUSH_SWITCHES, row);
            }
            return Reply.ok("设置成功");
        });
        router.post(APP, "public/isInnerShow", request -> Reply.ok(user(store, request.str("userId")) != null ? 1 : 0));
        router.post(VERSION, "grayRelease/checkNewVersion.do", request -> {
            List<JsonObject> versions = store.table(VERSIONS);
            return versions.isEmpty() ? Reply.error("暂无版本信息")
                    : based(request, Reply.ok(versions.get(versions.size() - 1).deepCopy()));
        });
        router.post(STUDENT, "community/optinfo/getCorpsList", request -> {
            JsonObject result = new JsonObject();
            result.add("resultList", Store.array(store.table(CORPS)));
            return Reply.ok(result);
        });
        router.post(STUDENT, "community/optinfo/getCollegeList", request -> {
            JsonArray names = new JsonArray();
            for (JsonObject row : store.table(COLLEGES)) {
                names.add(Store.text(row, "name"));
            }
            return Reply.ok(names);
        });
    }

    // ------------------------------------------------------------------ commission

    private void percentage(Router router, Store store) {
        router.post(PERCENTAGE, "percentage/selectRoleInfo.do", request -> {
            JsonObject row = store.find(PERCENTAGES, "account", request.str("account"));
            JsonObject role = new JsonObject();
            role.addProperty("isCould", row == null ? "no" : Store.text(row, "isCould"));
            return Reply.ok(role);
        });
        router.post(PERCENTAGE, "percentage/selectPercentageInfo.do", request -> {
            JsonObject row = salesRow(store, request);
            if (row == null) {
                return Reply.error("暂无绩效数据");
            }
            long running = (long) Double.parseDouble(Store.text(row, "running"));
            long target = currentTarget(store, row);
            JsonObject bean = new JsonObject();
            bean.addProperty("year", integer(row, "year"));
            bean.addProperty("month", integer(row, "month"));
            for (String key : new String[]{"pay", "running", "lowDistance", "upDistance", "rank"}) {
                bean.addProperty(key, Store.text(row, key));
            }
            bean.addProperty("percent", target <= 0 ? 0 : (int) (running * 100 / target));
            return Reply.ok(bean);
        });
        router.post(PERCENTAGE, "percentage/selectManagerPercentageInfo.do", request -> {
            JsonObject row = store.find(PERCENTAGES, "account", request.str("account"));
            if (row == null || "yes".equals(Store.text(row, "isCould"))) {
                return Reply.error("暂无绩效数据");
            }
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"orgId", "orgName", "month", "pay", "flow", "limit", "up", "disparity", "target"}) {
                bean.addProperty(key, Store.text(row, key));
            }
            return Reply.ok(bean);
        });
        router.post(PERCENTAGE, "percentage/selectPercentageDetail.do", request -> {
            JsonObject row = store.find(PERCENTAGES, "account", request.str("account"));
            if (row == null || !monthOf(row).equals(request.str("date"))) {
                return Reply.error("该月暂无明细");
            }
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"allFlow", "payFlow", "allPay", "frozenFlow"}) {
                detail.addProperty(key, Store.text(row, key));
            }
            detail.add("orderInfo", row.get("orderInfo").deepCopy());
            detail.add("returnInfo", row.get("returnInfo").deepCopy());
            detail.add("frozenInfo", row.get("frozenInfo").deepCopy());
            return Reply.ok(detail);
        });
        router.post(PERCENTAGE, "percentage/selectNotPercentageDetail.do", request -> {
            JsonObject row = store.find(PERCENTAGES, "account", request.str("account"));
            if (row == null || !monthOf(row).equals(request.str("date"))
                    || row.getAsJsonArray("notPercentage").size() == 0) {
                return Reply.error("该月暂无非提成绩效");
            }
            JsonObject other = new JsonObject();
            other.addProperty("notPercentageTotal", Store.text(row, "notPercentageTotal"));
            other.add("notPercentage", row.get("notPercentage").deepCopy());
            return Reply.ok(other);
        });
        // 排行榜: the units directly under orgId (under the manager's own organisation when empty)
        router.post(PERCENTAGE, "percentage/selectManagerRank.do", request -> {
            JsonObject row = store.find(PERCENTAGES, "account", request.str("account"));
            if (row == null || !row.has("ranks")) {
                return Reply.error("暂无排行数据");
            }
            String orgId = request.str("orgId", "");
            String parent = orgId.isEmpty() ? Store.text(row, "orgId") : orgId;
            JsonArray ranks = new JsonArray();
            for (JsonElement element : row.getAsJsonArray("ranks")) {
                if (parent.equals(Store.text(element.getAsJsonObject(), "parentOrgId"))) {
                    ranks.add(element.deepCopy());
                }
            }
            return Reply.ok(ranks);
        });
        router.post(PERCENTAGE, "percentage/selectTarget.do", request -> {
            JsonObject row = salesRow(store, request);
            if (row == null) {
                return Reply.error("暂无目标");
            }
            JsonObject target = new JsonObject();
            target.addProperty("target", currentTarget(store, row));
            return Reply.ok(target);
        });
        router.post(PERCENTAGE, "percentage/saveTarget.do", request -> {
            synchronized (store) {
                JsonObject row = salesRow(store, request);
                long target = request.integer("target", -1);
                if (row == null || target <= 0) {
                    return Reply.error("目标无效");
                }
                row.addProperty("target", String.valueOf(target));
            }
            return Reply.ok("保存成功");
        });
        router.post(PERCENTAGE, "percentage/saveFeedback.do", request -> {
            String content = request.str("content", "").trim();
            String items = request.str("items", "").trim();
            if (store.find(PERCENTAGES, "account", request.str("account")) == null) {
                return Reply.error("账号无绩效数据");
            }
            if (content.isEmpty() && items.isEmpty()) {
                return Reply.error("反馈内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("account", request.str("account"));
            row.addProperty("items", items);
            row.addProperty("content", content);
            row.addProperty("time", now());
            store.insert(PERCENTAGE_FEEDBACK, row);
            return Reply.ok("反馈成功");
        });
    }

    private static JsonObject salesRow(Store store, Request request) {
        JsonObject row = store.find(PERCENTAGES, "account", request.str("account"));
        return row == null || !"yes".equals(Store.text(row, "isCould")) ? null : row;
    }

    private static long currentTarget(Store store, JsonObject row) {
        String target = Store.text(row, "target");
        return target == null ? 0 : (long) Double.parseDouble(target);
    }

    /** "2024-5" for a salesperson's row, from "2024-05" for a manager's. */
    private static String monthOf(JsonObject row) {
        if (row.has("year")) {
            return integer(row, "year") + "-" + integer(row, "month");
        }
        String[] parts = String.valueOf(Store.text(row, "month")).split("-");
        return parts.length == 2 ? parts[0] + "-" + Integer.parseInt(parts[1]) : "";
    }

    // ------------------------------------------------------------------ medals

    private void medals(Router router, Store store) {
        // 勋章墙 of queryEmployeeId263 (the caller's own when empty), flag envelope
        router.post(MEDAL, "employeeMedal/medalList.do", request -> {
            JsonObject wall = medalWall(store, request);
            if (wall == null) {
                return Reply.error("暂无勋章");
            }
            int total = 0;
            JsonArray groups = new JsonArray();
            for (JsonElement element : wall.getAsJsonArray("medals")) {
                JsonObject group = element.getAsJsonObject();
                JsonArray medals = new JsonArray();
                for (JsonElement medal : group.getAsJsonArray("medalEentities")) {
                    JsonObject m = medal.getAsJsonObject();
                    if (m.get("obtained").getAsBoolean()) {
                        total++;
                    }
                    JsonObject copy = new JsonObject();
                    for (String key : new String[]{"medalName", "medalCode", "medalObtainDate", "medalUrl"}) {
                        copy.addProperty(key, Store.text(m, key));
                    }
                    medals.add(copy);
                }
                JsonObject copy = new JsonObject();
                copy.addProperty("medalGroupName", Store.text(group, "medalGroupName"));
                copy.addProperty("medalObtainRatio", Store.text(group, "medalObtainRatio"));
                copy.add("medalInfoList", medals);
                groups.add(copy);
            }
            JsonObject result = new JsonObject();
            result.addProperty("medalNum", total);
            result.add("medalDescInfoList", groups);
            return based(request, Reply.ok(result));
        });
        // The detail is called with a path from the host root, so its first segment is not a
        // NetEnv name.
        router.post("example_copy_copy", "medallist", request -> {
            JsonObject wall = medalWall(store, request);
            String code = request.str("queryMedalCode");
            if (wall == null || code == null) {
                return Reply.error("勋章不存在");
            }
            for (JsonElement group : wall.getAsJsonArray("medals")) {
                for (JsonElement medal : group.getAsJsonObject().getAsJsonArray("medalEentities")) {
                    JsonObject m = medal.getAsJsonObject();
                    if (code.equals(Store.text(m, "medalCode"))) {
                        JsonObject show = new JsonObject();
                        show.addProperty("medalObtainDate", Store.text(m, "medalObtainDate"));
                        show.addProperty("medalObtainStatus", m.get("obtained").getAsBoolean() ? "Y" : "N");
                        show.addProperty("medalObtainPosName", Store.text(m, "posName"));
                        show.addProperty("medalName", Store.text(m, "medalName"));
                        show.addProperty("medalDesc", Store.text(m, "medalDesc"));
                        show.addProperty("medalUrl", Store.text(m, "medalUrl"));
                        show.addProperty("medalBGUrl", Store.text(m, "medalBGUrl"));
                        JsonObject detail = new JsonObject();
                        detail.addProperty("medalObtainEmpNum", obtainedBy(store, code));
                        detail.add("medalShowInfo", show);
                        return based(request, Reply.ok(detail));
                    }
                }
            }
            return Reply.error("勋章不存在");
        });
    }

    private static JsonObject medalWall(Store store, Request request) {
        String query = request.str("queryEmployeeId263", "");
        String id = query.isEmpty() ? request.str("account") : query;
        return store.find(MEDALS, "employeeId263", id);
    }

    private static int obtainedBy(Store store, String code) {
        int count = 0;
        for (JsonObject wall : store.table(MEDALS)) {
            for (JsonElement group : wall.getAsJsonArray("medals")) {
                for (JsonElement medal : group.getAsJsonObject().getAsJsonArray("medalEentities")) {
                    JsonObject m = medal.getAsJsonObject();
                    if (code.equals(Store.text(m, "medalCode")) && m.get("obtained").getAsBoolean()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ material

    private void material(Router router, Store store) {
        // 项目落地页: filtered by legion and time span, sorted by the chosen column, paged
        router.post(AD, "advertise-sv-war/api/app/getLandpageList", request -> {
            String legionIds = request.str("legionId", "-1");
            int span = request.integer("dateSpanNum", -1);
            String order = request.str("orderParam", "");
            boolean desc = "desc".equals(request.str("orderType"));
            List<JsonObject> pages = new ArrayList<>();
            for (JsonObject page : store.table(AD_PAGES)) {
                if (!"-1".equals(legionIds) && !("," + legionIds + ",").contains("," + Store.text(page, "legionId") + ",")) {
                    continue;
                }
                if (span > 0 && integer(page, "createDays") > span) {
                    continue;
                }
                pages.add(withVotes(store, page, "siteUrl"));
            }
            String key = "pv".equals(order) ? "pv" : "avgStayTime".equals(order) ? "avgStaySecond"
                    : "oppPVRatio".equals(order) ? "oppPVRatio" : null;
            if (key != null) {
                pages.sort((a, b) -> Double.compare(Double.parseDouble(Store.text(a, key)), Double.parseDouble(Store.text(b, key))));
                if (desc) {
                    java.util.Collections.reverse(pages);
                }
            }
            return based(request, Reply.ok(pageOf(pages, request.integer("pageNum", 1), request.integer("pageCount", 20))));
        });
        router.post(AD, "advertise-sv-war/api/app/getRecommendPageList", request -> {
            String buId = request.str("buId", "-1");
            String manager = request.str("projectManager", "");
            List<JsonObject> pages = new ArrayList<>();
            for (JsonObject page : store.table(AD_RECOMMENDS)) {
                if (!"-1".equals(buId) && !buId.equals(Store.text(page, "buId"))) {
                    continue;
                }
                if (!manager.isEmpty() && !manager.equals(Store.text(page, "projectManager"))) {
                    continue;
                }
                JsonObject copy = withVotes(store, page, "url");
                copy.addProperty("isCollect", collected(store, request.str("userId"), Store.text(page, "url")) ? 1 : 2);
                pages.add(copy);
            }
            return based(request, Reply.ok(pageOf(pages, request.integer("pageNo", 1), request.integer("pageSize", 20))));
        });
        router.post(AD, "advertise-sv-war/api/app/getBuList", request -> {
            Map<String, JsonObject> units = new TreeMap<>();
            for (JsonObject page : store.table(AD_RECOMMENDS)) {
                JsonObject unit = units.get(Store.text(page, "buId"));
                if (unit == null) {
                    unit = new JsonObject();
                    unit.addProperty("buId", integer(page, "buId"));
                    unit.addProperty("buName", Store.text(page, "buName"));
                    unit.addProperty("pageNumber", 0);
                    units.put(Store.text(page, "buId"), unit);
                }
                unit.addProperty("pageNumber", integer(unit, "pageNumber") + 1);
            }
            JsonArray list = new JsonArray();
            units.values().forEach(list::add);
            return Reply.ok(list);
        });
        router.post(AD, "advertise-sv-war/api/app/getManagerList", request -> {
            String buId = request.str("buId", "-1");
            Map<String, JsonObject> managers = new TreeMap<>();
            for (JsonObject page : store.table(AD_RECOMMENDS)) {
                if (!"-1".equals(buId) && !buId.equals(Store.text(page, "buId"))) {
                    continue;
                }
                String name = Store.text(page, "projectManager");
                JsonObject manager = managers.get(name);
                if (manager == null) {
                    manager = new JsonObject();
                    manager.addProperty("projectManager", name);
                    manager.addProperty("pageNumber", 0);
                    managers.put(name, manager);
                }
                manager.addProperty("pageNumber", integer(manager, "pageNumber") + 1);
            }
            JsonArray list = new JsonArray();
            managers.values().forEach(list::add);
            return Reply.ok(list);
        });
        // 点赞/踩: the user's latest vote on a page url counts
        router.post(AD, "advertise-sv-war/api/delivertool/markIsLike", request -> {
            String userId = request.str("userId");
            String url = request.str("url");
            int isLike = request.integer("isLike", 1);
            if (userId == null || url == null) {
                return Reply.rsError("参数错误");
            }
            synchronized (store) {
                store.remove(AD_LIKES, row -> userId.equals(Store.text(row, "userId")) && url.equals(Store.text(row, "url")));
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("url", url);
                row.addProperty("isLike", isLike);
                store.insert(AD_LIKES, row);
            }
            return Reply.ok();
        });
        // 收藏: collectStatus 1 collects, 2 removes
        router.post(AD, "advertise-sv-war/api/app/markCollectStatus", request -> {
            String userId = request.str("userId");
            String url = request.str("url");
            if (userId == null || url == null) {
                return Reply.rsError("参数错误");
            }
            synchronized (store) {
                store.remove(AD_COLLECTS, row -> userId.equals(Store.text(row, "userId")) && url.equals(Store.text(row, "url")));
                if ("1".equals(request.str("collectStatus"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", store.nextId(AD_COLLECTS, "id"));
                    row.addProperty("userId", userId);
                    row.addProperty("url", url);
                    row.addProperty("collectStatus", 1);
                    row.addProperty("pageType", request.integer("pageType", 1));
                    for (String key : new String[]{"title", "corpName", "projectManager", "region", "promoteType",
                            "descp", "revision", "recommender", "recommendReason"}) {
                        row.addProperty(key, request.str(key, ""));
                    }
                    row.addProperty("sellingPoint", request.str("sellingPoint", request.str("sellingPoing", "")));
                    store.insert(AD_COLLECTS, row);
                }
            }
            return Reply.ok();
        });
        // 我的收藏: newest first, pageSize rows below lastMaxId (-1 for the first page)
        router.post(AD, "advertise-sv-war/api/app/getCollectedPageInfo", request -> {
            String userId = request.str("userId");
            int lastMaxId = request.integer("lastMaxId", -1);
            int pageSize = request.integer("pageSize", 10);
            List<JsonObject> rows = store.select(AD_COLLECTS, row -> userId != null && userId.equals(Store.text(row, "userId")));
            JsonArray page = new JsonArray();
            for (int i = rows.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                if (lastMaxId < 0 || integer(rows.get(i), "id") < lastMaxId) {
                    page.add(rows.get(i).deepCopy());
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", rows.size());
            result.add("resultList", page);
            return Reply.ok(result);
        });
        // the landing pages themselves
        router.prefix(AD, "page/", request -> {
            String name = request.path.substring(request.path.indexOf("page/") + "page/".length());
            String html = "<html><head><title>落地页 " + name + "</title></head><body><h1>落地页 " + name + "</h1></body></html>";
            return Reply.bytes("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    private static JsonObject withVotes(Store store, JsonObject page, String urlKey) {
        JsonObject copy = page.deepCopy();
        String url = Store.text(page, urlKey);
        copy.addProperty("likeNumbers", store.select(AD_LIKES, row -> String.valueOf(url).equals(Store.text(row, "url")) && integer(row, "isLike") == 1).size());
        copy.addProperty("dislikeNumbers", store.select(AD_LIKES, row -> String.valueOf(url).equals(Store.text(row, "url")) && integer(row, "isLike") == 2).size());
        return copy;
    }

    private static boolean collected(Store store, String userId, String url) {
        return userId != null && store.find(AD_COLLECTS, row -> userId.equals(Store.text(row, "userId"))
                && String.valueOf(url).equals(Store.text(row, "url"))) != null;
    }

    private static JsonObject pageOf(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", rows.size());
        result.add("resultList", list);
        return result;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject user(Store store, String userId) {
        return userId == null ? null : store.find(MainRoutes.USERS, "userId", userId);
    }

    private static JsonObject profileOf(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"userId", "nickName", "sex", "birthday", "signature", "address", "imageUrl"}) {
            profile.addProperty(key, Store.text(user, key));
        }
        return profile;
    }

    /** [coins, experience] of the user's records, of one day ("yyyy-MM-dd") or of all time. */
    private static int[] sums(Store store, String userId, String day) {
        int[] sums = new int[2];
        for (JsonObject row : store.select(RECORDS, r -> userId != null && userId.equals(Store.text(r, "userId")))) {
            if (day != null && !String.valueOf(Store.text(row, "createTime")).startsWith(day)) {
                continue;
            }
            sums[0] += integer(row, "zenvetiaAmount");
            sums[1] += integer(row, "experience");
        }
        return sums;
    }

    private static int grade(Store store, int experience) {
        int grade = 1;
        for (JsonObject row : store.table(GRADES)) {
            if (experience >= integer(row, "experience")) {
                grade = Math.max(grade, integer(row, "gradeCode"));
            }
        }
        return grade;
    }

    private static void addRecord(Store store, String userId, String ruleCode, String ruleName, String ruleType,
                                  int experience, int amount) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId(RECORDS, "id"));
        row.addProperty("userId", userId);
        row.addProperty("relId", 0);
        row.addProperty("ruleCode", ruleCode);
        row.addProperty("ruleName", ruleName);
        row.addProperty("ruleType", ruleType);
        row.addProperty("experience", experience);
        row.addProperty("zenvetiaAmount", amount);
        row.addProperty("channelSource", "CS_APP_ANDROID");
        row.addProperty("createTime", now());
        store.insert(RECORDS, row);
    }

    private static boolean signedOn(Store store, String userId, String day) {
        return store.find(SIGN_INS, row -> String.valueOf(userId).equals(Store.text(row, "userId"))
                && day.equals(Store.text(row, "date"))) != null;
    }

    private static void addSignIn(Store store, String userId, String day) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("date", day);
        store.insert(SIGN_INS, row);
    }

    /** Consecutive signed days ending today, or ending yesterday when today is not signed yet. */
    private static int seriesDays(Store store, String userId) {
        int offset = signedOn(store, userId, day(0)) ? 0 : -1;
        int days = 0;
        while (signedOn(store, userId, day(offset - days))) {
            days++;
        }
        return days;
    }

    /** The streak a make-up of yesterday would give: the days before it, yesterday, and today. */
    private static int seriesAfterReplenish(Store store, String userId) {
        int days = 1 + (signedOn(store, userId, day(0)) ? 1 : 0);
        int back = -2;
        while (signedOn(store, userId, day(back))) {
            days++;
            back--;
        }
        return days;
    }

    /** The share (0..100) of other users whose streak is shorter. */
    private static int beat(Store store, String userId) {
        int mine = seriesDays(store, userId);
        int others = 0;
        int shorter = 0;
        for (JsonObject user : store.table(MainRoutes.USERS)) {
            String id = Store.text(user, "userId");
            if (id == null || id.equals(userId)) {
                continue;
            }
            others++;
            if (seriesDays(store, id) < mine) {
                shorter++;
            }
        }
        return others == 0 ? 100 : shorter * 100 / others;
    }

    private static JsonObject signRule(Store store, int series) {
        List<JsonObject> rules = store.table(SIGN_RULES);
        if (rules.isEmpty()) {
            return null;
        }
        return rules.get(Math.max(0, Math.min(series, rules.size()) - 1));
    }

    private static JsonObject signCard(Store store, String userId) {
        return store.find(MY_ITEMS, row -> String.valueOf(userId).equals(Store.text(row, "userId"))
                && integer(row, "prodId") == SIGN_CARD_PRODUCT && integer(row, "count") > 0);
    }

    private static void consumeOne(Store store, JsonObject item) {
        int count = integer(item, "count") - 1;
        if (count <= 0) {
            store.remove(MY_ITEMS, row -> row == item);
        } else {
            item.addProperty("count", count);
        }
    }

    private static JsonObject categoryJson(JsonObject category, JsonArray products) {
        JsonObject copy = new JsonObject();
        copy.addProperty("categoryId", integer(category, "categoryId"));
        copy.addProperty("categoryType", Store.text(category, "categoryType"));
        copy.addProperty("categoryName", Store.text(category, "categoryName"));
        copy.add("productList", products);
        return copy;
    }

    /** A product as the store lists it: sold out when none is left, no own item fields. */
    private static JsonObject productJson(Store store, JsonObject product, String userId) {
        JsonObject copy = product.deepCopy();
        copy.remove("categoryId");
        int inventory = (int) Double.parseDouble(Store.text(product, "prodRealInventory"));
        copy.addProperty("isSellOut", inventory <= 0 ? 1 : 0);
        copy.addProperty("button", inventory <= 0 ? 3 : 0);
        copy.addProperty("myItemId", 0);
        copy.addProperty("count", 0);
        copy.addProperty("isUse", 0);
        return copy;
    }

    private static JsonArray myItems(Store store, String userId, int categoryId) {
        JsonArray items = new JsonArray();
        for (JsonObject item : store.select(MY_ITEMS, row -> String.valueOf(userId).equals(Store.text(row, "userId")))) {
            JsonObject product = store.find(PRODUCTS, "prodId", Store.text(item, "prodId"));
            if (product == null || integer(product, "categoryId") != categoryId) {
                continue;
            }
            JsonObject copy = productJson(store, product, userId);
            copy.addProperty("myItemId", integer(item, "myItemId"));
            copy.addProperty("count", integer(item, "count"));
            copy.addProperty("isUse", integer(item, "isUse"));
            copy.addProperty("button", integer(item, "isUse") == 1 ? 2 : 1);
            items.add(copy);
        }
        return items;
    }

    private static int integer(JsonObject row, String key) {
        String value = Store.text(row, key);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sign TradeSignUtils makes: non-empty params but sign, sorted, joined, then the key. */
    private static String sign(Map<String, String> params, String secret) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        content.append(secret);
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Puts this server's address in place of "{base}" in the reply. */
    private static Reply based(Request request, Reply reply) {
        if (reply.json == null || !reply.json.toString().contains(BASE)) {
            return reply;
        }
        return Reply.json(JsonParser.parseString(reply.json.toString().replace(BASE, request.baseUrl())).getAsJsonObject());
    }

    private static String today() {
        return day(0);
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
