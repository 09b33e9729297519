/*
 * Keeps a process-wide table of notice categories keyed by id, plus helpers that classify notice
 * links. The static table is shared: defaultType fills five built-in entries, updateType replaces
 * them with the server's list, and the activity reads names and keys from it by list position. The
 * link helpers pick the Android route out of a stored link and test whether it is a web URL or a
 * route path.
 */
package com.zenvetia.message.work;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.message.R;
import com.zenvetia.message.work.entity.WorkTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class WorkNoticeType {

    /**
     * Sign convention for page limits: 0 requests a full page, positive values request newer
     * notices, and negative values request history; setNoticeData acts on the sign.
     */
    static final int DEFAULT_LIMIT_ALL = 0;
    static final int DEFAULT_LIMIT_RECENT = 10;
    static final int DEFAULT_LIMIT_HISTORY = -10;

    /**
     * 通知科目的类型
     * 0 全部，1 考勤 ，2 审批，3 罚款 ，4 会议
     */
    static final SparseArray<String> sWorkNoticeType = new SparseArray<>();

    /**
     * 填充默认数据
     */
    static void defaultType() {
        sWorkNoticeType.clear();
        sWorkNoticeType.put(0, BaseApplication.getContext().getString(R.string.work_notice_type_all));
        sWorkNoticeType.put(1, BaseApplication.getContext().getString(R.string.work_notice_type_attendance));
        sWorkNoticeType.put(2, BaseApplication.getContext().getString(R.string.work_notice_type_approve));
        sWorkNoticeType.put(3, BaseApplication.getContext().getString(R.string.work_notice_type_deduct));
        sWorkNoticeType.put(4, BaseApplication.getContext().getString(R.string.work_notice_type_conference));
    }

    /**
     * 通过网络更新类型
     *
     * @param types 新的types
     */
    static void updateType(List<WorkTypeEntity> types) {
        // The table is cleared first, so an empty server list leaves no categories.
        sWorkNoticeType.clear();
        for (WorkTypeEntity entity : types) {
            sWorkNoticeType.put(entity.getKey(), entity.getValue());
        }
    }

    static String getTypeName(int type) {
        return sWorkNoticeType.get(type);
    }

    static int obtainType(int position) {
        // SparseArray keeps its keys in ascending order, so position i here matches entry i of
        // getTypeNameArray; with keys 0 to 4, position 2 gives key 2.
        return sWorkNoticeType.keyAt(position);
    }

    static ArrayList<String> getTypeNameArray() {
        ArrayList<String> list = new ArrayList<>();
        for (int j = 0; j < sWorkNoticeType.size(); j++) {
            list.add(sWorkNoticeType.get(sWorkNoticeType.keyAt(j)));
        }
        return list;
    }

    /**
     * 判断链接是否为H5
     * @param link 需要判断的连接
     * @return true 为H5长连接，flase不为H5长链接
     */
    static boolean isHtml(String link) {
        return link.startsWith("http://") || link.startsWith("https://");
    }

    static String getItemLink(String link){
        // A JSON object carrying an "android" field yields that field's value; input that does not
        // parse as a JSON object is returned unchanged. For example,
        // {"android":"/message/WeeklyActivity"} gives "/message/WeeklyActivity".
        if (!TextUtils.isEmpty(link)) {
            try {
                JsonObject jsonObject = new JsonParser().parse(link).getAsJsonObject();
                if (jsonObject.get("android") != null) {
                    link = jsonObject.get("android").getAsString();
                }
            }catch (Exception e) {
                return link;
            }

        }
        return link;
    }

    /**
     * 判断链接是否为ARouter路由表中的内容
     * @param link 需要判断的连接
     * @return true 为ARouter长连接，flase不为ARouter长链接
     */
    static boolean isARouterLink(String link) {
        // Needs a leading slash, no trailing slash and at least one more slash:
        // "/message/WeeklyActivity" passes, while "/message" and "/a/b/" do not.
        return link.startsWith("/") && !link.endsWith("/") && link.lastIndexOf("/") != 0;
    }

}
