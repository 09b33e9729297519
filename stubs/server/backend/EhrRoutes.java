package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Paths of the HR part: clock-in (manual, automatic, face and photo), month records and the
 * attendance monitor, reminder settings and schedules, approvals (workpro) and the HR cost
 * reports, plus the file server the face photos go through. Employees, workplaces, orgs,
 * approvals and costs start from the ehr*.json data set; punches, reminder settings, registered
 * faces, uploaded files and approval actions are stored as the calls make them.
 */
final class EhrRoutes implements Routes {

    static final String EHR = "EHR_DOMAIN";
    static final String SMILE = "SMILE_DOMAIN";
    static final String APPROV = "APPROV_DOMAIN";
    static final String SCHEDULE = "SCHEDULE_INFO";
    static final String MORE_SCHEDULE = "MORE_SCHEDULE";
    static final String FILES = "FILE_SERVER_DOMAIN";
    static final String COMMUNITY = "STAFF_COMMUNITY_DOMAIN";

    static final String EMPLOYEES = "ehrEmployees";
    static final String WORKPLACES = "ehrWorkplaces";
    static final String ORGS = "ehrOrgs";
    static final String ORG_LEVELS = "ehrOrgLevels";
    static final String ATTENDANCE = "ehrAttendance";
    static final String REMIND_SETTINGS = "ehrRemindSettings";
    static final String NEWS = "ehrNews";
    static final String AD_PROMOTIONS = "ehrAdPromotions";
    static final String APP_SPAN_APPEALS = "ehrAppSpanAppeals";
    static final String FACES = "ehrFaces";
    static final String FACE_RECORDS = "ehrFaceRecords";
    static final String FILES_TABLE = "ehrFiles";
    static final String UPLOAD_TICKETS = "ehrUploadTickets";
    static final String APPROVE_TYPES = "ehrApproveTypes";
    static final String APPROVE_DEFS = "ehrApproveDefs";
    static final String APPROVALS = "ehrApprovals";
    static final String PHONE_POSITIONS = "ehrPhonePositions";

    /** A second punch within this many minutes is refused. */
    private static final int REPEAT_MINUTES = 3;
    /** Cost over cash flow above this is marked over the line. */
    private static final double COST_LINE = 0.4;

    @Override
    public void register(Router router, Store store) {
        attendance(router, store);
        reminders(router, store);
        monitor(router, store);
        face(router, store);
        files(router, store);
        approvals(router, store);
        hrCost(router, store);
    }

    // ------------------------------------------------------------------ attendance

    private void attendance(Router router, Store store) {
        // 今日打卡记录 (rs envelope)
        router.post(EHR, "attendance/selectAttendanceData.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.rsError("未找到员工信息");
            }
            String today = day(new Date());
            List<JsonObject> punches = punches(store, Store.text(employee, "account"), today);
            JsonObject result = new JsonObject();
            Date now = new Date();
            result.addProperty("checkday", time(now));
            result.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(now));
            if (!punches.isEmpty()) {
                String first = Store.text(punches.get(0), "time");
                result.addProperty("checkInTime", first);
                String last = first;
                if (punches.size() > 1) {
                    last = Store.text(punches.get(punches.size() - 1), "time");
                    result.addProperty("checkOutTime", last);
                }
                long end = punches.size() > 1 ? parse(last) : now.getTime();
                result.addProperty("workMinutes", String.valueOf(Math.max(0, (end - parse(first)) / 60000)));
            }
            return Reply.ok(result);
        });

        // 打卡: rs 1 stores the punch, rs 2 refuses with a tip, rs 3 is a blocked device
        router.post(EHR, "attendance/addEmployeeAttendanceData.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.rsError("未找到员工信息");
            }
            String account = Store.text(employee, "account");
            if ("true".equalsIgnoreCase(request.str("isInVirtualEnv"))) {
                return clockReply(3, null, null);
            }
            if ("true".equalsIgnoreCase(request.str("isMock"))) {
                return clockReply(2, "TIPSPAGE_POSITION_ERROR", "检测到您的位置信息异常（" + request.str("mockReason", "")
                        + "），请关闭虚拟定位后重试");
            }
            double latitude = number(request.str("latitude"));
            double longitude = number(request.str("longitude"));
            JsonObject workplace = nearestWorkplace(store, latitude, longitude);
            if (workplace == null) {
                return clockReply(2, "TIPSPAGE_DISTANCE", "您当前不在考勤范围内，请到办公地点附近打卡");
            }
            String deviceId = request.str("deviceId");
            String boundDevice = Store.text(employee, "deviceId");
            synchronized (store) {
                if (boundDevice == null && deviceId != null) {
                    employee.addProperty("deviceId", deviceId);
                } else if (boundDevice != null && !boundDevice.equals(deviceId)) {
                    return clockReply(2, "TIPSPAGE_UPDATEDEVICE1", "本次打卡设备与您绑定的设备不一致，请使用绑定设备打卡");
                }
                Date now = new Date();
                List<JsonObject> today = punches(store, account, day(now));
                if (!today.isEmpty()) {
                    long last = parse(Store.text(today.get(today.size() - 1), "time"));
                    if (now.getTime() - last < REPEAT_MINUTES * 60000L) {
                        return clockReply(2, "TIPSPAGE_3MINS", "您" + REPEAT_MINUTES + "分钟内已经打过卡了，请稍后再试");
                    }
                }
                JsonObject punch = new JsonObject();
                punch.addProperty("account", account);
                punch.addProperty("employeeId", Store.text(employee, "employeeId"));
                punch.addProperty("day", day(now));
                punch.addProperty("time", time(now));
                punch.addProperty("latitude", latitude);
                punch.addProperty("longitude", longitude);
                punch.addProperty("workplace", Store.text(workplace, "workplaceName"));
                punch.addProperty("appAttendType", request.str("appAttendType"));
                punch.addProperty("deviceId", deviceId);
                punch.addProperty("internetStatus", request.str("internetStatus"));
                punch.addProperty("ssid", request.str("ssid"));
                punch.addProperty("locationTimeInterval", request.str("locationTimeInterval"));
                store.insert(ATTENDANCE, punch);
                JsonObject body = new JsonObject();
                body.addProperty("rs", 1);
                body.addProperty("flag", "1");
                JsonObject result = new JsonObject();
                result.addProperty("time", time(now));
                body.add("resultMessage", result);
                return Reply.json(body);
            }
        });

        // 自动打卡前的检查: more than two entries back means it may run
        router.post(EHR, "attendance/checkAutoAttend.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            if (!punches(store, Store.text(employee, "account"), day(new Date())).isEmpty()) {
                return Reply.error("HAS_ATTENDED");
            }
            double latitude = number(request.str("latitude"));
            double longitude = number(request.str("longitude"));
            JsonObject workplace = nearestWorkplace(store, latitude, longitude);
            if (workplace == null) {
                return Reply.error("OUT_POSITION");
            }
            JsonObject result = new JsonObject();
            result.addProperty("account", Store.text(employee, "account"));
            result.addProperty("workplaceName", Store.text(workplace, "workplaceName"));
            result.addProperty("latitude", latitude);
            result.addProperty("longitude", longitude);
            return Reply.ok(result);
        });

        // 防作弊: the phone positions the HR sync reports for an account, stored with the device
        router.post(EHR, "attendance/anticheat/submitPhonePositionInfo.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            for (JsonElement element : JsonParser.parseString(request.str("positionInfo", "[]")).getAsJsonArray()) {
                JsonObject position = element.getAsJsonObject();
                position.addProperty("account", Store.text(employee, "account"));
                position.addProperty("device", request.str("device"));
                store.insert(PHONE_POSITIONS, position);
            }
            return Reply.ok();
        });

        // 今日热点
        router.post(EHR, "attendance/getTodayNews.do", request -> {
            List<JsonObject> news = store.table(NEWS);
            return news.isEmpty() ? Reply.error("暂无热点") : Reply.ok(news.get(0));
        });

        // 月考勤 (rs envelope): the user's own, or an employee's from the monitor
        router.post(EHR, "attendance/selectAttendanceInfo.do", request ->
                monthRecords(store, employee(store, request.str("account")), request.str("date")));
        router.post(EHR, "attendance/monitor/getAttendanceInfo.do", request -> {
            JsonObject viewer = employee(store, request.str("account"));
            if (viewer == null || !bool(viewer, "monitor")) {
                return Reply.rsError("没有查看权限");
            }
            return monthRecords(store, store.find(EMPLOYEES, "employeeId", request.str("employeeId")),
                    request.str("date"));
        });

        // 设备封停申诉
        router.post(EHR, "userManage/saveAppSpanPackageInfo.do", request -> {
            JsonObject appeal = new JsonObject();
            appeal.addProperty("employeeId", request.str("employeeId"));
            appeal.addProperty("account", request.str("account"));
            appeal.addProperty("deviceId", request.str("deviceId"));
            appeal.addProperty("appSpanInfo", request.str("appSpanInfo"));
            appeal.addProperty("appSpanReason", request.str("appSpanReason"));
            appeal.addProperty("packageInfo", request.str("packageInfo"));
            appeal.addProperty("time", time(new Date()));
            store.insert(APP_SPAN_APPEALS, appeal);
            return Reply.ok();
        });

        // 打卡页广告
        router.post(COMMUNITY, "community/optinfo/getAdPromotion", request -> {
            int infoType = request.integer("infoType", 0);
            JsonObject ad = store.find(AD_PROMOTIONS, row -> String.valueOf(infoType).equals(Store.text(row, "infoType")));
            if (ad == null) {
                return Reply.ok();
            }
            JsonObject result = ad.deepCopy();
            result.addProperty("infoImage", fileUrl(request, Store.text(ad, "imagePath")));
            result.remove("imagePath");
            return Reply.ok(result);
        });
    }

    private static Reply clockReply(int rs, String actionKey, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("rs", rs);
        body.addProperty("flag", "0");
        body.add("resultMessage", new JsonObject());
        if (actionKey != null) {
            JsonObject tip = new JsonObject();
            tip.addProperty("actionKey", actionKey);
            tip.addProperty("title", "打卡失败");
            tip.addProperty("message", message);
            body.addProperty("rsdesp", tip.toString());
        }
        return Reply.json(body);
    }

    private static Reply monthRecords(Store store, JsonObject employee, String month) {
        if (employee == null) {
            return Reply.rsError("未找到员工信息");
        }
        String[] parts = month == null ? new String[0] : month.split("-");
        if (parts.length < 2) {
            return Reply.rsError("月份格式不正确");
        }
        int year = Integer.parseInt(parts[0].trim());
        int monthValue = Integer.parseInt(parts[1].trim());
        String prefix = String.format(Locale.US, "%04d-%02d-", year, monthValue);
        String account = Store.text(employee, "account");
        int normalMinutes = minutesBetween(Store.text(employee, "signinTime"), Store.text(employee, "signoutTime"));
        List<String> days = new ArrayList<>();
        for (JsonObject punch : store.select(ATTENDANCE, row -> account.equals(Store.text(row, "account"))
                && Store.text(row, "day") != null && Store.text(row, "day").startsWith(prefix))) {
            String day = Store.text(punch, "day");
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        days.sort(null);
        JsonArray details = new JsonArray();
        long total = 0;
        for (String day : days) {
            List<JsonObject> punches = punches(store, account, day);
            String first = Store.text(punches.get(0), "time");
            String last = punches.size() > 1 ? Store.text(punches.get(punches.size() - 1), "time") : null;
            int worked = last == null ? 0 : (int) ((parse(last) - parse(first)) / 60000);
            total += worked;
            JsonObject detail = new JsonObject();
            detail.addProperty("checkday", day);
            detail.addProperty("checkin", first);
            if (last != null) {
                detail.addProperty("checkout", last);
            }
            try {
                detail.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA)
                        .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day)));
            } catch (ParseException e) {
                detail.addProperty("week", "");
            }
            detail.addProperty("workMinutes", worked);
            detail.addProperty("normalAttendMinutes", normalMinutes);
            boolean late = first.substring(11, 16).compareTo(Store.text(employee, "signinTime")) > 0;
            boolean early = last == null || last.substring(11, 16).compareTo(Store.text(employee, "signoutTime")) < 0;
            detail.addProperty("earlyOrLate", late || early);
            details.add(detail);
        }
        JsonObject result = new JsonObject();
        result.addProperty("minutesAvage", days.isEmpty() ? 0 : (int) (total / days.size()));
        result.add("attendanceDetailsForApp", details);
        return Reply.ok(result);
    }

    // ------------------------------------------------------------------ reminders and schedules

    private void reminders(Router router, Store store) {
        // 今日排班: type 2 fixed hours (rest at weekends), type 1 flexible
        router.post(EHR, "attendance/remind/getScheduleTime.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            return Reply.ok(scheduleOf(employee, new Date()));
        });
        router.post(MORE_SCHEDULE, "attendance/remind/queryTodayMoreScheduleTime.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            JsonArray days = new JsonArray();
            Calendar calendar = Calendar.getInstance();
            for (int i = 1; i <= 3; i++) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                JsonObject schedule = scheduleOf(employee, calendar.getTime());
                JsonObject row = new JsonObject();
                row.addProperty("dateLabel", new SimpleDateFormat("MM-dd EEEE", Locale.CHINA).format(calendar.getTime()));
                row.addProperty("timeLabel", schedule.get("isRest").getAsBoolean() ? "休息"
                        : Store.text(employee, "signinTime") + "-" + Store.text(employee, "signoutTime"));
                days.add(row);
            }
            return Reply.ok(days);
        });
        // the next seven days, for the calendar reminders (type 1 fixed, 2 flexible, 3 rest)
        router.post(SCHEDULE, "attendance/remind/querySummaryRawScheduleTime.do", request -> {
            JsonObject employee = employee(store, request.str("mobile"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            JsonArray days = new JsonArray();
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                Date date = calendar.getTime();
                boolean rest = isWeekend(calendar);
                JsonObject row = new JsonObject();
                row.addProperty("date", day(date));
                if (rest) {
                    row.addProperty("type", 3);
                } else if (integer(employee, "officeType") == 2) {
                    row.addProperty("type", 1);
                    row.addProperty("scheduleSigninTime", Store.text(employee, "signinTime"));
                    row.addProperty("scheduleSignoutTime", Store.text(employee, "signoutTime"));
                } else {
                    row.addProperty("type", 2);
                }
                days.add(row);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            return Reply.ok(days);
        });
        router.post(EHR, "attendance/remind/getScheduleDefaultTime.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            JsonObject result = new JsonObject();
            result.addProperty("defaultSigninTime", Store.text(employee, "signinTime"));
            result.addProperty("defalutSignoutTime", Store.text(employee, "signoutTime"));
            return Reply.ok(result);
        });
        // 打卡提醒设置: what was submitted last, or nothing set yet
        router.post(EHR, "attendance/remind/getRemindInfo.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            JsonObject saved = store.find(REMIND_SETTINGS, "account", Store.text(employee, "account"));
            JsonObject result = saved == null ? new JsonObject() : saved.deepCopy();
            result.remove("account");
            result.remove("regId");
            result.addProperty("employeeId", Store.text(employee, "employeeId"));
            if (!result.has("scheduleType")) {
                result.addProperty("scheduleType", integer(employee, "officeType"));
                result.addProperty("isRemindClock", false);
                result.addProperty("isRemindDelay", false);
            }
            return Reply.ok(result);
        });
        router.post(EHR, "attendance/remind/submitRemindInfo.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            if (request.str("regId", "").isEmpty()) {
                return Reply.error("缺少推送标识");
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("account", Store.text(employee, "account"));
            setting.addProperty("regId", request.str("regId"));
            setting.addProperty("scheduleType", request.integer("scheduleType", integer(employee, "officeType")));
            putText(setting, "flexibleSigninTime", request.str("flexibleSigninTime"));
            putText(setting, "flexibleSignoutTime", request.str("flexibleSignoutTime"));
            putText(setting, "flexibleNormalTime", request.str("flexibleNormalTime"));
            putInteger(setting, "scheduleSigninInterval", request.str("scheduleSigninInterval"));
            putInteger(setting, "scheduleSignoutInterval", request.str("scheduleSignoutInterval"));
            setting.addProperty("isRemindDelay", "true".equalsIgnoreCase(request.str("isRemindDelay")));
            setting.addProperty("isRemindClock", "true".equalsIgnoreCase(request.str("isRemindClock")));
            synchronized (store) {
                store.remove(REMIND_SETTINGS, row -> Store.text(employee, "account").equals(Store.text(row, "account")));
                store.insert(REMIND_SETTINGS, setting);
            }
            return Reply.ok();
        });
    }

    private static JsonObject scheduleOf(JsonObject employee, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        JsonObject result = new JsonObject();
        int officeType = integer(employee, "officeType");
        result.addProperty("scheduleType", officeType);
        result.addProperty("isRest", isWeekend(calendar));
        if (officeType == 2) {
            result.addProperty("scheduleSigninTime", Store.text(employee, "signinTime"));
            result.addProperty("scheduleSignoutTime", Store.text(employee, "signoutTime"));
        }
        return result;
    }

    // ------------------------------------------------------------------ attendance monitor

    private void monitor(Router router, Store store) {
        router.post(EHR, "attendance/monitor/getViewPermissions.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            JsonObject result = new JsonObject();
            result.addProperty("hasPermission", employee != null && bool(employee, "monitor"));
            result.addProperty("hasFacePermission", employee != null
                    && "face".equals(Store.text(employee, "facePermission")));
            return Reply.ok(result);
        });
        // today's attendance of an org (0: the top one), its sub-orgs and who is missing
        router.post(EHR, "attendance/monitor/getAttendanceRealTimeData.do", request -> {
            JsonObject viewer = employee(store, request.str("account"));
            if (viewer == null || !bool(viewer, "monitor")) {
                return Reply.error("没有查看考勤监控的权限");
            }
            int orgId = request.integer("orgID", 0);
            JsonObject org = orgId == 0 ? store.find(ORGS, "parentId", "0") : store.find(ORGS, "orgId", String.valueOf(orgId));
            if (org == null) {
                return Reply.error("组织不存在");
            }
            String today = day(new Date());
            JsonObject result = orgAttendance(store, org, today);
            result.addProperty("attendanceServiceTime", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
            JsonArray orgData = new JsonArray();
            for (JsonObject child : store.select(ORGS, row -> Store.text(org, "orgId").equals(Store.text(row, "parentId")))) {
                orgData.add(orgAttendance(store, child, today));
            }
            result.add("orgData", orgData);
            JsonArray employeeData = new JsonArray();
            for (JsonObject employee : store.select(EMPLOYEES, row -> Store.text(org, "orgId").equals(Store.text(row, "orgId")))) {
                List<JsonObject> punches = punches(store, Store.text(employee, "account"), today);
                String reason = null;
                int reasonType = 0;
                if (punches.isEmpty()) {
                    reason = "未打卡";
                    reasonType = 1;
                } else if (Store.text(punches.get(0), "time").substring(11, 16).compareTo(Store.text(employee, "signinTime")) > 0) {
                    reason = "迟到";
                    reasonType = 2;
                }
                if (reason != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("employeeID", Integer.parseInt(Store.text(employee, "employeeId").replaceAll("\\D", "")));
                    row.addProperty("employeeName", Store.text(employee, "name"));
                    row.addProperty("reason", reason);
                    row.addProperty("reasonTypeID", reasonType);
                    row.addProperty("mobile", Store.text(employee, "account"));
                    employeeData.add(row);
                }
            }
            result.add("employeeData", employeeData);
            return Reply.ok(result);
        });
    }

    private static JsonObject orgAttendance(Store store, JsonObject org, String today) {
        List<String> orgIds = subtree(store, Store.text(org, "orgId"));
        int num = 0;
        int actual = 0;
        int late = 0;
        for (JsonObject employee : store.select(EMPLOYEES, row -> orgIds.contains(Store.text(row, "orgId")))) {
            num++;
            List<JsonObject> punches = punches(store, Store.text(employee, "account"), today);
            if (!punches.isEmpty()) {
                actual++;
                if (Store.text(punches.get(0), "time").substring(11, 16).compareTo(Store.text(employee, "signinTime")) > 0) {
                    late++;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("orgID", Integer.parseInt(Store.text(org, "orgId")));
        result.addProperty("orgName", Store.text(org, "orgName"));
        result.addProperty("attendanceNum", num);
        result.addProperty("attendanceActualNum", actual);
        result.addProperty("attendanceLateNum", late);
        result.addProperty("attendanceLeaveNum", 0);
        result.addProperty("attendanceNoClockNum", num - actual);
        result.addProperty("attendanceRate", num == 0 ? "0%" : Math.round(actual * 100.0 / num) + "%");
        return result;
    }

    // ------------------------------------------------------------------ face clock-in

    private void face(Router router, Store store) {
        // resCode: SUCCESS (face registered), NO_FACE_IMG (register first), WITHOUT_CHECK_PHOTO
        // (photo only), NO_PERMISSION (no face clock-in)
        router.post(SMILE, "faceAttendance/entranceFaceAttend.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            JsonObject result = new JsonObject();
            String permission = employee == null ? "none" : Store.text(employee, "facePermission");
            String resCode;
            if ("face".equals(permission)) {
                resCode = store.find(FACES, "account", Store.text(employee, "account")) != null ? "SUCCESS" : "NO_FACE_IMG";
            } else if ("photo".equals(permission)) {
                resCode = "WITHOUT_CHECK_PHOTO";
            } else {
                resCode = "NO_PERMISSION";
            }
            result.addProperty("resCode", resCode);
            return Reply.ok(result);
        });
        router.post(SMILE, "faceAttendance/getNearestWorkplace.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            JsonObject workplace = nearestWorkplace(store, number(request.str("latitude")), number(request.str("longitude")));
            JsonObject result = new JsonObject();
            if (workplace == null) {
                result.addProperty("resCode", "OUT_POSITION");
            } else {
                result.addProperty("resCode", "SUCCESS");
                result.addProperty("workplaceName", Store.text(workplace, "workplaceName"));
                result.addProperty("empOrgAllName", orgPath(store, Store.text(employee, "orgId")));
            }
            return Reply.ok(result);
        });
        router.post(SMILE, "faceAttendance/downloadEmpFaceImage.do", request -> {
            JsonObject face = store.find(FACES, "account", request.str("account"));
            if (face == null) {
                return Reply.error("您还没有录入人脸");
            }
            JsonObject result = new JsonObject();
            result.addProperty("fileUrl", fileUrl(request, Store.text(face, "path")));
            return Reply.ok(result);
        });
        // uploadType 0/1 register the face, 2/3 clock in with it, 6 is a photo clock-in, 4 (no
        // file) clocks in with the face just registered; "OK" accepts, any other message asks for
        // another try
        router.post(SMILE, "faceAttendance/uploadEmpFaceImage.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null) {
                return Reply.error("未找到员工信息");
            }
            int type = request.integer("uploadType", 4);
            String path = request.str("fileId", "");
            JsonObject registeredFace = store.find(FACES, "account", Store.text(employee, "account"));
            if (type == 4 && path.isEmpty() && registeredFace != null) {
                path = Store.text(registeredFace, "path");
            }
            if (store.find(FILES_TABLE, "path", path) == null) {
                return Reply.error("没有找到上传的照片，请重新拍摄");
            }
            boolean faceSuccess = "true".equalsIgnoreCase(request.str("faceSuccess"));
            String account = Store.text(employee, "account");
            JsonObject record = new JsonObject();
            record.addProperty("account", account);
            record.addProperty("path", path);
            record.addProperty("uploadType", type);
            record.addProperty("contrastScore", request.str("contrastScore"));
            record.addProperty("clientId", request.str("clientId"));
            record.addProperty("time", time(new Date()));
            store.insert(FACE_RECORDS, record);
            String message;
            switch (type) {
                case 0:
                case 1:
                    if (faceSuccess) {
                        synchronized (store) {
                            store.remove(FACES, row -> account.equals(Store.text(row, "account")));
                            JsonObject face = new JsonObject();
                            face.addProperty("account", account);
                            face.addProperty("path", path);
                            store.insert(FACES, face);
                        }
                        message = "OK";
                    } else {
                        message = "未能识别到完整人脸，请重新拍摄";
                    }
                    break;
                case 2:
                    message = store.find(FACES, "account", account) != null ? "OK" : "您还没有录入人脸";
                    break;
                case 3:
                    message = "人脸比对未通过，请本人重新拍摄";
                    break;
                case 4:
                case 6:
                    message = "OK";
                    break;
                default:
                    message = "照片上传失败，请重新拍摄";
                    break;
            }
            JsonObject result = new JsonObject();
            result.addProperty("message", message);
            return Reply.ok(result);
        });
    }

    // ------------------------------------------------------------------ file server

    private void files(Router router, Store store) {
        // an upload ticket: the PUT address, the stored path (the file id) and the headers the PUT
        // must carry; resultMessage is that JSON as text
        router.post(FILES, "shangdeFileServer/getUploadUrl", request -> {
            String fileName = request.str("filename", UUID.randomUUID() + ".jpg");
            String folder = request.str("uploadType", "file");
            String path = folder + "/" + System.currentTimeMillis() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject ticket = new JsonObject();
            ticket.addProperty("path", path);
            ticket.addProperty("authorization", UUID.randomUUID().toString());
            ticket.addProperty("token", UUID.randomUUID().toString());
            store.insert(UPLOAD_TICKETS, ticket);
            JsonObject header = new JsonObject();
            header.addProperty("Authorization", Store.text(ticket, "authorization"));
            header.addProperty("x-cos-security-token", Store.text(ticket, "token"));
            JsonObject entity = new JsonObject();
            entity.addProperty("uploadUrl", base(request) + FILES + "/shangdeFileServer/upload?path=" + encode(path));
            entity.addProperty("path", path);
            entity.add("header", header);
            return Reply.ok(entity.toString());
        });
        router.add(FILES, "shangdeFileServer/upload", request -> {
            if (!"PUT".equals(request.method)) {
                return Reply.status(405, "PUT only");
            }
            String path = request.query.get("path");
            JsonObject ticket = store.find(UPLOAD_TICKETS, "path", path);
            if (ticket == null || !Store.text(ticket, "authorization").equals(request.header("Authorization"))
                    || !Store.text(ticket, "token").equals(request.header("x-cos-security-token"))) {
                return Reply.status(403, "upload not allowed");
            }
            if (request.body.length == 0) {
                return Reply.status(400, "empty file");
            }
            JsonObject file = new JsonObject();
            file.addProperty("path", path);
            String contentType = request.header("Content-Type");
            file.addProperty("contentType", contentType == null ? "image/jpeg" : contentType);
            file.addProperty("base64", Base64.getEncoder().encodeToString(request.body));
            synchronized (store) {
                store.remove(FILES_TABLE, row -> path.equals(Store.text(row, "path")));
                store.insert(FILES_TABLE, file);
                store.remove(UPLOAD_TICKETS, row -> path.equals(Store.text(row, "path")));
            }
            return Reply.status(200, "OK");
        });
        router.get(FILES, "shangdeFileServer/file", request -> serveFile(store, request.query.get("path")));
    }

    private static Reply serveFile(Store store, String path) {
        JsonObject file = path == null ? null : store.find(FILES_TABLE, "path", path);
        if (file == null) {
            return Reply.status(404, "no file " + path);
        }
        return Reply.bytes(Store.text(file, "contentType"), Base64.getDecoder().decode(Store.text(file, "base64")));
    }

    // ------------------------------------------------------------------ approvals (workpro)

    private void approvals(Router router, Store store) {
        router.post(APPROV, "workpro/getAuditType.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null || !bool(employee, "approver")) {
                return approvalRefusal();
            }
            return Reply.ok(Store.array(store.table(APPROVE_TYPES)));
        });
        router.post(APPROV, "workpro/todoList.do", request -> approvalList(store, request, true));
        router.post(APPROV, "workpro/doneList.do", request -> approvalList(store, request, false));
        // 首页审批入口: how many wait for the user
        router.post(APPROV, "workpro/workTodo.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            JsonObject result = new JsonObject();
            boolean approver = employee != null && bool(employee, "approver");
            result.addProperty("hasPermission", approver);
            result.addProperty("workTodoTotal", approver ? todos(store, Store.text(employee, "employeeId"), "all").size() : 0);
            return Reply.ok(result);
        });
        router.post(APPROV, "workpro/showProcessDetail.do", request -> {
            JsonObject process = store.find(APPROVALS, "instanceId", request.str("instanceId"));
            if (process == null) {
                return Reply.error("审批单不存在");
            }
            return Reply.ok(detail(store, process));
        });
        // 下一条待办, after an action
        router.post(APPROV, "workpro/nextProcessDetail.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null || !bool(employee, "approver")) {
                return approvalRefusal();
            }
            List<JsonObject> todos = todos(store, Store.text(employee, "employeeId"), "all");
            if (todos.isEmpty()) {
                return Reply.error("全部审批完毕");
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", todos.size());
            result.add("infoDetail", detail(store, todos.get(0)));
            return Reply.ok(result);
        });
        // 同意前: who the next step can go to; the last step goes back to the applicant
        router.post(APPROV, "workpro/selectEmpInfoList.do", request -> {
            JsonObject process = actionable(store, request);
            if (process == null) {
                return Reply.error("该审批已处理");
            }
            JsonObject next = step(store, process, integer(process, "currentStep") + 1);
            JsonObject result = new JsonObject();
            JsonArray rows = new JsonArray();
            if (next == null) {
                result.addProperty("nextAction", "流程结束，通知申请人");
                rows.add(employeeRow(store, Store.text(process, "applicantEmpId")));
            } else {
                result.addProperty("nextAction", Store.text(next, "actName"));
                for (JsonElement candidate : next.getAsJsonArray("candidates")) {
                    rows.add(employeeRow(store, candidate.getAsString()));
                }
            }
            result.add("rows", rows);
            return Reply.ok(result);
        });
        router.post(APPROV, "workpro/attendCheckPass.do", request -> {
            synchronized (store) {
                JsonObject process = actionable(store, request);
                if (process == null) {
                    return Reply.error("该审批已处理");
                }
                JsonObject employee = employee(store, request.str("account"));
                addHistory(store, process, employee, "同意", "");
                int nextStep = integer(process, "currentStep") + 1;
                if (step(store, process, nextStep) == null) {
                    process.addProperty("state", "done");
                    process.addProperty("result", "通过");
                    process.remove("currentApproverEmpId");
                } else {
                    String nextEmpId = request.str("nextEmpId");
                    if (nextEmpId == null || store.find(EMPLOYEES, "employeeId", nextEmpId) == null) {
                        return Reply.error("请选择下一节点审批人");
                    }
                    process.addProperty("currentStep", nextStep);
                    process.addProperty("currentApproverEmpId", nextEmpId);
                }
                process.addProperty("processDateStamp", System.currentTimeMillis());
                return Reply.ok();
            }
        });
        router.post(APPROV, "workpro/attendCheckFail.do", request -> {
            synchronized (store) {
                JsonObject process = actionable(store, request);
                if (process == null) {
                    return Reply.error("该审批已处理");
                }
                String comment = request.str("comment", "");
                if (comment.trim().isEmpty()) {
                    return Reply.error("请填写驳回意见");
                }
                addHistory(store, process, employee(store, request.str("account")), "驳回", comment);
                process.addProperty("state", "done");
                process.addProperty("result", "驳回");
                process.remove("currentApproverEmpId");
                process.addProperty("processDateStamp", System.currentTimeMillis());
                return Reply.ok();
            }
        });
        // 退回前: the earlier steps, the applicant's first
        router.post(APPROV, "workpro/selectHistoryInfo.do", request -> {
            JsonObject process = actionable(store, request);
            if (process == null) {
                return Reply.error("该审批已处理");
            }
            JsonArray rows = new JsonArray();
            JsonObject start = new JsonObject();
            start.addProperty("actId", "start");
            start.addProperty("actName", "提交申请");
            start.addProperty("empName", Store.text(process, "employeeName"));
            start.addProperty("num", "0");
            rows.add(start);
            int num = 1;
            for (JsonElement element : process.getAsJsonArray("history")) {
                JsonObject history = element.getAsJsonObject();
                if (!"同意".equals(Store.text(history, "action"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("actId", Store.text(history, "actId"));
                row.addProperty("actName", Store.text(history, "actName"));
                row.addProperty("empName", Store.text(history, "empName"));
                row.addProperty("num", String.valueOf(num++));
                rows.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("rows", rows);
            return Reply.ok(result);
        });
        router.post(APPROV, "workpro/callBackProcess.do", request -> {
            synchronized (store) {
                JsonObject process = actionable(store, request);
                if (process == null) {
                    return Reply.error("该审批已处理");
                }
                String comment = request.str("comment", "");
                if (comment.trim().isEmpty()) {
                    return Reply.error("请填写退回意见");
                }
                String targetKey = request.str("targetKey");
                addHistory(store, process, employee(store, request.str("account")), "退回", comment);
                if ("start".equals(targetKey)) {
                    process.addProperty("state", "done");
                    process.addProperty("result", "退回申请人");
                    process.remove("currentApproverEmpId");
                } else {
                    int target = stepIndex(store, process, targetKey);
                    if (target < 0 || target >= integer(process, "currentStep")) {
                        return Reply.error("无法退回到该节点");
                    }
                    String empId = null;
                    for (JsonElement element : process.getAsJsonArray("history")) {
                        JsonObject history = element.getAsJsonObject();
                        if (targetKey.equals(Store.text(history, "actId"))) {
                            empId = Store.text(history, "empId");
                        }
                    }
                    process.addProperty("currentStep", target);
                    process.addProperty("currentApproverEmpId", empId);
                }
                process.addProperty("processDateStamp", System.currentTimeMillis());
                return Reply.ok();
            }
        });
        // 附件: where the viewer can fetch it
        router.post(APPROV, "workpro/downloadImageFile.do", request -> {
            JsonObject file = store.find(FILES_TABLE, "fileId", request.str("fileId"));
            if (file == null) {
                return Reply.error("附件不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("fileUrl", base(request) + APPROV + "/workpro/showImage/" + request.str("fileName")
                    + "?filename=" + encode(request.str("fileName", "")) + "&fileId=" + encode(request.str("fileId")));
            return Reply.ok(result);
        });
        // the attachments' images, by the name the detail page puts in the path
        for (JsonObject process : store.table(APPROVALS)) {
            JsonArray files = process.getAsJsonArray("fileList");
            if (files == null) {
                continue;
            }
            for (JsonElement element : files) {
                String fileName = Store.text(element.getAsJsonObject(), "fileName");
                router.get(APPROV, "workpro/showImage/" + fileName, request -> {
                    JsonObject file = store.find(FILES_TABLE, "fileId", request.query.get("fileId"));
                    return file == null ? Reply.status(404, "no file") : serveFile(store, Store.text(file, "path"));
                });
            }
        }
    }

    private static Reply approvalRefusal() {
        JsonObject body = new JsonObject();
        body.addProperty("rs", 0);
        body.addProperty("flag", "401");
        body.addProperty("error", "您没有移动审批权限");
        return Reply.json(body);
    }

    private static Reply approvalList(Store store, Request request, boolean todo) {
        JsonObject employee = employee(store, request.str("account"));
        if (employee == null || !bool(employee, "approver")) {
            return approvalRefusal();
        }
        String empId = Store.text(employee, "employeeId");
        String type = request.str("proDefKey", "all");
        List<JsonObject> rows = todo ? todos(store, empId, type) : store.select(APPROVALS, row -> {
            if (!"all".equals(type) && !type.equals(Store.text(row, "proDefKey"))) {
                return false;
            }
            for (JsonElement element : row.getAsJsonArray("history")) {
                if (empId.equals(Store.text(element.getAsJsonObject(), "empId"))) {
                    return true;
                }
            }
            return false;
        });
        rows.sort((a, b) -> Double.compare(number(b, "processDateStamp"), number(a, "processDateStamp")));
        String cursor = request.str("queryStartDateStamp", "");
        long before = cursor.trim().isEmpty() ? Long.MAX_VALUE : (long) number(cursor);
        int pageCount = Math.max(1, request.integer("pageCount", 10));
        JsonArray page = new JsonArray();
        int total = 0;
        for (JsonObject row : rows) {
            total++;
            if (number(row, "processDateStamp") < before && page.size() < pageCount) {
                page.add(listRow(store, row, todo));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageIndex", 1);
        result.addProperty("total", total);
        result.add("rows", page);
        return Reply.ok(result);
    }

    static List<JsonObject> todos(Store store, String empId, String type) {
        return store.select(APPROVALS, row -> "todo".equals(Store.text(row, "state"))
                && empId.equals(Store.text(row, "currentApproverEmpId"))
                && ("all".equals(type) || type.equals(Store.text(row, "proDefKey"))));
    }

    /** The process the request acts on, when it waits for the requesting user at the given step. */
    private static JsonObject actionable(Store store, Request request) {
        JsonObject employee = employee(store, request.str("account"));
        JsonObject process = store.find(APPROVALS, "instanceId", request.str("instanceId"));
        if (employee == null || process == null || !"todo".equals(Store.text(process, "state"))
                || !Store.text(employee, "employeeId").equals(Store.text(process, "currentApproverEmpId"))) {
            return null;
        }
        String taskKey = request.str("taskKey");
        JsonObject step = step(store, process, integer(process, "currentStep"));
        if (taskKey != null && step != null && !taskKey.equals(Store.text(step, "actId"))) {
            return null;
        }
        return process;
    }

    private static JsonObject step(Store store, JsonObject process, int index) {
        JsonObject definition = store.find(APPROVE_DEFS, "proDefKey", Store.text(process, "proDefKey"));
        if (definition == null || index < 0) {
            return null;
        }
        JsonArray steps = definition.getAsJsonArray("steps");
        return index < steps.size() ? steps.get(index).getAsJsonObject() : null;
    }

    private static int stepIndex(Store store, JsonObject process, String actId) {
        JsonObject definition = store.find(APPROVE_DEFS, "proDefKey", Store.text(process, "proDefKey"));
        if (definition == null || actId == null) {
            return -1;
        }
        JsonArray steps = definition.getAsJsonArray("steps");
        for (int i = 0; i < steps.size(); i++) {
            if (actId.equals(Store.text(steps.get(i).getAsJsonObject(), "actId"))) {
                return i;
            }
        }
        return -1;
    }

    private static void addHistory(Store store, JsonObject process, JsonObject employee, String action, String comment) {
        JsonObject step = step(store, process, integer(process, "currentStep"));
        JsonObject history = new JsonObject();
        history.addProperty("actId", step == null ? "" : Store.text(step, "actId"));
        history.addProperty("actName", step == null ? "" : Store.text(step, "actName"));
        history.addProperty("empId", employee == null ? "" : Store.text(employee, "employeeId"));
        history.addProperty("empName", employee == null ? "" : Store.text(employee, "name"));
        history.addProperty("action", action);
        history.addProperty("comment", comment);
        history.addProperty("time", time(new Date()));
        process.getAsJsonArray("history").add(history);
    }

    private static JsonObject employeeRow(Store store, String employeeId) {
        JsonObject employee = store.find(EMPLOYEES, "employeeId", employeeId);
        JsonObject row = new JsonObject();
        row.addProperty("empId", employeeId);
        row.addProperty("empName", employee == null ? employeeId : Store.text(employee, "name"));
        row.addProperty("areaName", employee == null ? "" : orgPath(store, Store.text(employee, "orgId")));
        return row;
    }

    /** A to-do or done row as the list shows it. */
    private static JsonObject listRow(Store store, JsonObject process, boolean todo) {
        JsonObject step = step(store, process, integer(process, "currentStep"));
        JsonObject row = new JsonObject();
        row.addProperty("instanceId", Store.text(process, "instanceId"));
        row.addProperty("proId", Store.text(process, "proId"));
        row.addProperty("proDefKey", Store.text(process, "proDefKey"));
        row.addProperty("proDefName", proDefName(store, process));
        row.addProperty("employeeName", Store.text(process, "employeeName"));
        row.addProperty("employeeOrgName", Store.text(process, "employeeOrgName"));
        row.addProperty("employeePosition", Store.text(process, "employeePosition"));
        row.addProperty("startDate", Store.text(process, "startDate"));
        row.addProperty("processDateStamp", (long) number(process, "processDateStamp"));
        row.addProperty("taskKey", step == null ? "" : Store.text(step, "actId"));
        row.addProperty("workName", step == null ? Store.text(process, "result") : Store.text(step, "actName"));
        row.addProperty("hasAssignee", todo && integer(process, "currentStep") > 0 ? "Y" : "N");
        row.addProperty("state", todo ? 0 : 1);
        row.add("proInfoList", process.get("proInfoList"));
        return row;
    }

    /** The detail page of a process. */
    private static JsonObject detail(Store store, JsonObject process) {
        JsonObject step = step(store, process, integer(process, "currentStep"));
        boolean done = !"todo".equals(Store.text(process, "state"));
        JsonObject detail = new JsonObject();
        detail.addProperty("instanceId", Store.text(process, "instanceId"));
        detail.addProperty("taskDefkey", step == null ? "" : Store.text(step, "actId"));
        detail.addProperty("status", done ? Store.text(process, "result") : "审批中");
        detail.addProperty("proId", Store.text(process, "proId"));
        detail.addProperty("proDefKey", Store.text(process, "proDefKey"));
        detail.addProperty("proDefName", proDefName(store, process));
        detail.addProperty("hasAssignee", !done && integer(process, "currentStep") > 0 ? "Y" : "N");
        detail.addProperty("auditDate", Store.text(process, "startDate"));
        detail.addProperty("doneFlag", done);
        JsonArray log = new JsonArray();
        // each line "time,content", as the log screen splits it
        log.add(Store.text(process, "startDate") + "," + Store.text(process, "employeeName") + " 提交申请");
        for (JsonElement element : process.getAsJsonArray("history")) {
            JsonObject history = element.getAsJsonObject();
            String comment = Store.text(history, "comment");
            log.add(Store.text(history, "time") + "," + Store.text(history, "empName") + " "
                    + Store.text(history, "actName") + "：" + Store.text(history, "action")
                    + (comment == null || comment.isEmpty() ? "" : "（" + comment + "）"));
        }
        detail.add("log", log);
        if (step != null) {
            JsonObject stepInfo = new JsonObject();
            stepInfo.addProperty("step", integer(process, "currentStep") + 1);
            stepInfo.addProperty("name", Store.text(step, "actName"));
            stepInfo.addProperty("isLast", step(store, process, integer(process, "currentStep") + 1) == null ? 1 : 0);
            detail.add("stepInfo", stepInfo);
        }
        detail.add("fileList", process.get("fileList"));
        JsonObject applicant = store.find(EMPLOYEES, "employeeId", Store.text(process, "applicantEmpId"));
        JsonObject empInfo = new JsonObject();
        empInfo.addProperty("name", Store.text(process, "employeeName"));
        empInfo.addProperty("orgName", Store.text(process, "employeeOrgName"));
        empInfo.addProperty("posName", Store.text(process, "employeePosition"));
        empInfo.addProperty("empWorkNum", Store.text(process, "applicantEmpId"));
        empInfo.addProperty("areaName", applicant == null ? "" : orgPath(store, Store.text(applicant, "orgId")));
        detail.add("empInfo", empInfo);
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("code", "base");
        group.addProperty("name", "申请信息");
        JsonArray details = new JsonArray();
        for (JsonElement element : process.getAsJsonArray("proInfoList")) {
            details.add(element.getAsJsonObject().deepCopy());
        }
        group.add("detailList", details);
        groups.add(group);
        detail.add("proInfoDetailGroupInfo", groups);
        JsonObject progress = new JsonObject();
        progress.addProperty("proTimeUsed", hoursSince(Store.text(process, "startDate")));
        JsonObject approver = store.find(EMPLOYEES, "employeeId", Store.text(process, "currentApproverEmpId"));
        progress.addProperty("currentStepAssigneeName", done ? Store.text(process, "result")
                : approver == null ? "" : Store.text(approver, "name"));
        detail.add("auditProgress", progress);
        return detail;
    }

    private static String proDefName(Store store, JsonObject process) {
        JsonObject definition = store.find(APPROVE_DEFS, "proDefKey", Store.text(process, "proDefKey"));
        return definition == null ? Store.text(process, "proDefKey") : Store.text(definition, "proDefName");
    }

    private static String hoursSince(String time) {
        long start = parse(time);
        if (start <= 0) {
            return "";
        }
        long hours = Math.max(0, (System.currentTimeMillis() - start) / 3600000L);
        return hours >= 24 ? hours / 24 + "天" + hours % 24 + "小时" : hours + "小时";
    }

    // ------------------------------------------------------------------ HR cost

    private void hrCost(Router router, Store store) {
        router.post(EHR, "hrCost/getorgLevels.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null || !bool(employee, "hrCost")) {
                return Reply.error("您没有查看人工成本的权限");
            }
            return Reply.ok(Store.array(store.table(ORG_LEVELS)));
        });
        // the orgs of one level over the period, with the company total
        router.post(EHR, "hrCost/getHrCostPorfile.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null || !bool(employee, "hrCost")) {
                return Reply.error("您没有查看人工成本的权限");
            }
            List<Calendar> months = months(request.str("startDate"), request.str("endDate"));
            if (months.isEmpty()) {
                return Reply.error("查询时间不正确");
            }
            int level = request.integer("level", 1);
            JsonObject root = store.find(ORGS, "parentId", "0");
            JsonArray items = new JsonArray();
            long totalCost = 0;
            long totalCashFlow = 0;
            for (JsonObject org : store.select(ORGS, row -> integer(row, "level") == level)) {
                long[] figures = figures(store, org, months);
                JsonObject item = new JsonObject();
                item.addProperty("orgId", integer(org, "orgId"));
                item.addProperty("orgName", Store.text(org, "orgName"));
                item.addProperty("cost", figures[0]);
                item.addProperty("cashFlow", figures[1]);
                item.addProperty("isNeedOrder", figures[1] > 0);
                item.addProperty("isOverLine", figures[1] > 0 && figures[0] > figures[1] * COST_LINE);
                items.add(item);
                totalCost += figures[0];
                totalCashFlow += figures[1];
            }
            JsonObject result = new JsonObject();
            result.addProperty("isExpected", isExpected(months));
            result.addProperty("totalName", root == null ? "合计" : Store.text(root, "orgName"));
            result.addProperty("totalCost", totalCost);
            result.addProperty("totalCashFlow", totalCashFlow);
            result.add("hrCostProfileItemList", items);
            return Reply.ok(result);
        });
        // one department over the period
        router.post(EHR, "hrCost/getDepartmentHrCost.do", request -> {
            JsonObject employee = employee(store, request.str("account"));
            if (employee == null || !bool(employee, "hrCost")) {
                return Reply.error("您没有查看人工成本的权限");
            }
            JsonObject org = store.find(ORGS, "orgId", request.str("orgId"));
            if (org == null) {
                return Reply.error("部门不存在");
            }
            List<Calendar> months = months(request.str("startDate"), request.str("endDate"));
            if (months.isEmpty()) {
                return Reply.error("查询时间不正确");
            }
            long[] figures = figures(store, org, months);
            JsonObject result = new JsonObject();
            result.addProperty("hrCost", figures[0]);
            result.addProperty("cashFlow", figures[1]);
            result.addProperty("cxjj", figures[2]);
            result.addProperty("cxjjsaved", figures[3]);
            result.addProperty("isExpected", isExpected(months));
            JsonArray percentDetail = org.getAsJsonArray("percentDetail");
            result.add("percentDetail", percentDetail == null ? new JsonArray() : percentDetail.deepCopy());
            return Reply.ok(result);
        });
    }

    /**
     * Cost, cash flow, innovation fund and fund used of an org over the months: its own monthly
     * base figures, or, for an org without them, the sum of its sub-orgs. Each month moves the base
     * by up to 6% either way, the same for the same month every time.
     */
    private static long[] figures(Store store, JsonObject org, List<Calendar> months) {
        long[] sum = new long[4];
        if (number(org, "monthlyCashFlow") <= 0) {
            for (JsonObject child : store.select(ORGS, row -> Store.text(org, "orgId").equals(Store.text(row, "parentId")))) {
                long[] figures = figures(store, child, months);
                for (int i = 0; i < sum.length; i++) {
                    sum[i] += figures[i];
                }
            }
            return sum;
        }
        for (Calendar month : months) {
            int key = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) + integer(org, "orgId");
            double factor = 1 + ((key % 5) - 2) * 0.03;
            long cxjj = Math.round(number(org, "monthlyCxjj") * factor);
            sum[0] += Math.round(number(org, "monthlyCost") * factor);
            sum[1] += Math.round(number(org, "monthlyCashFlow") * (2 - factor));
            sum[2] += cxjj;
            sum[3] += Math.round(cxjj * number(org, "cxjjUsedRate"));
        }
        return sum;
    }

    /** The months from the one of start to the one of end; empty when unreadable or reversed. */
    private static List<Calendar> months(String start, String end) {
        List<Calendar> months = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(format.parse(start));
            Calendar to = Calendar.getInstance();
            to.setTime(format.parse(end));
            from.set(Calendar.DAY_OF_MONTH, 1);
            while (!from.after(to) && months.size() < 24) {
                months.add((Calendar) from.clone());
                from.add(Calendar.MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            months.clear();
        }
        return months;
    }

    /** Figures that include the running month are expected ones. */
    private static boolean isExpected(List<Calendar> months) {
        Calendar now = Calendar.getInstance();
        Calendar last = months.get(months.size() - 1);
        return last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH) >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
    }

    // ------------------------------------------------------------------ helpers

    /** The HR record of the employee whose phone number is account. */
    static JsonObject employee(Store store, String account) {
        return account == null ? null : store.find(EMPLOYEES, "account", account.trim());
    }

    /** An employee's punches of one day, oldest first. */
    private static List<JsonObject> punches(Store store, String account, String day) {
        List<JsonObject> punches = store.select(ATTENDANCE, row -> account != null && account.equals(Store.text(row, "account"))
                && day.equals(Store.text(row, "day")));
        punches.sort((a, b) -> Store.text(a, "time").compareTo(Store.text(b, "time")));
        return punches;
    }

    /** The nearest workplace whose radius holds the position, or null. */
    private static JsonObject nearestWorkplace(Store store, double latitude, double longitude) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject workplace : store.table(WORKPLACES)) {
            double distance = distance(latitude, longitude, number(workplace, "latitude"), number(workplace, "longitude"));
            if (distance <= number(workplace, "radius") && distance < best) {
                best = distance;
                nearest = workplace;
            }
        }
        return nearest;
    }

    /** Metres between two positions on the earth's surface. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The org and its sub-orgs, as ids. */
    private static List<String> subtree(Store store, String orgId) {
        List<String> ids = new ArrayList<>();
        ids.add(orgId);
        for (int i = 0; i < ids.size(); i++) {
            String parent = ids.get(i);
            for (JsonObject child : store.select(ORGS, row -> parent.equals(Store.text(row, "parentId")))) {
                ids.add(Store.text(child, "orgId"));
            }
        }
        return ids;
    }

    /** "总部/研发中心" for org 11. */
    private static String orgPath(Store store, String orgId) {
        StringBuilder path = new StringBuilder();
        JsonObject org = store.find(ORGS, "orgId", orgId);
        while (org != null) {
            path.insert(0, path.length() == 0 ? Store.text(org, "orgName") : Store.text(org, "orgName") + "/");
            String parent = Store.text(org, "parentId");
            org = "0".equals(parent) ? null : store.find(ORGS, "orgId", parent);
        }
        return path.toString();
    }

    private static boolean isWeekend(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    private static int minutesBetween(String from, String to) {
        try {
            return (Integer.parseInt(to.substring(0, 2)) * 60 + Integer.parseInt(to.substring(3, 5)))
                    - (Integer.parseInt(from.substring(0, 2)) * 60 + Integer.parseInt(from.substring(3, 5)));
        } catch (RuntimeException e) {
            return 480;
        }
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(JsonObject row, String key) {
        return number(Store.text(row, key));
    }

    private static int integer(JsonObject row, String key) {
        return (int) number(row, key);
    }

    private static boolean bool(JsonObject row, String key) {
        return "true".equalsIgnoreCase(Store.text(row, key));
    }

    private static void putText(JsonObject row, String key, String value) {
        row.addProperty(key, value == null ? "" : value);
    }

    private static void putInteger(JsonObject row, String key, String value) {
        if (value != null && !value.trim().isEmpty() && !"null".equals(value.trim())) {
            row.addProperty(key, (int) number(value));
        }
    }

    /** http://host:port/ of this server, as the caller reached it. */
    private static String base(Request request) {
        String host = request.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    /** Where the file server hands out a stored file. */
    private static String fileUrl(Request request, String path) {
        return base(request) + FILES + "/shangdeFileServer/file?path=" + encode(path);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
