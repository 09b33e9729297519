package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Paths of the message part: work notices (list by type, newer or older than a push time, mark
 * read) and their type filter. Seeded from data/messageWorkNotices.json and
 * data/messageWorkTypes.json; read marks are stored in the table "messageWorkNoticeReads".
 */
final class MessageRoutes implements Routes {

    static final String WORK_NOTICES = "messageWorkNotices";
    static final String WORK_TYPES = "messageWorkTypes";
    static final String WORK_READS = "messageWorkNoticeReads";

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
    }

    private static boolean isRead(Store store, String employeeId, long pushTime) {
        JsonObject mark = store.find(WORK_READS, "employeeId", employeeId);
        return mark != null && mark.get("lastTime").getAsLong() >= pushTime;
    }
}
