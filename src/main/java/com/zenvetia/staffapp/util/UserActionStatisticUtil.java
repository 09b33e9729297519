/*
 * Records user actions for statistics. Each action is tagged with account, location, network and
 * device fields, then either posted to the upload endpoint right away or appended as a CSV line to
 * a local log file. Both recordAction overloads build the same 13 fields. With a network they go
 * to uploadAction, whose error callback or non-1 rs result falls back to cacheAction; without one
 * they go straight to cacheAction. cacheAction hands the line to a single-thread executor that
 * appends it to the log file. The log directory is expected to hold exactly one file: init
 * enforces this, and getLogFile returns null otherwise. init must run before any cached write,
 * since it creates the executor.
 */
package com.zenvetia.staffapp.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计工具类
 * 行为数据保存的文件路径为：外部存储/ZenvetiaAction/androidyyyyMMddHHmmssuseractionlog.csv
 */

public class UserActionStatisticUtil {

    //文件目录
    private static final String logDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "ZenvetiaAction" + File.separator;
    //日志写入线程池
    private static ExecutorService writeExecutor;

    //初始化日志目录、日志文件与写入线程池
    public static void init() {
        //判断文件目录是否存在
        File dir = new File(logDirPath);
        // A missing directory, or a path that exists but is not a directory, is created fresh
        // along with one new log file.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
            createLogFile();
        } else {
            // listFiles returns null on an I/O error or when the path is not a directory, and in
            // that case nothing is reset.
            File[] files = dir.listFiles();
            // Exactly one file is the valid state. Zero files or several, for example three
            // leftovers, are all deleted and replaced by one new empty log.
            if (files != null && files.length != 1) {
                //删除logDirPath文件夹下的所有的文件！！
                for (File file : files) {
                    file.delete();
                }
                createLogFile();
            }
        }
        //初始化日志写线程池
        writeExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Deletes every file but keeps the directory, so getLogFile returns null and appendToLog drops
     * each cached line until createLogFile or init runs again.
     */
    public static void clearLogs() {
        File logDir = new File(logDirPath);
        if (logDir.exists() && logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 记录行为数据
     *
     * @param context context
     * @param action  行为模块Key
     * @param page    行为所属页面
     */
    public static void recordAction(Context context, final String action, final String page) {
        // Passes -1 through the int overload, so the recorded actionId is the string "-1", the
        // value used for actions with no related id.
        recordAction(context, action, page, -1);
    }

    /**
     * 记录行为数据（包括帖子数据）
     *
     * @param context context
     * @param action  行为模块Key
     * @param page    行为所属页面
     * @param id      行为相关的id，不需要记录的传-1
     */
    public static void recordAction(Context context, final String action, final String page, final String id) {
        // A null context records nothing, neither upload nor cache, since the account and network
        // fields are read from it.
        if (context == null) {
            return;
        }
        //行为数据字段
        final String userId = AccountUtils.getUserId(context);
        // The raw network string feeds three uses: the online/offline code, the type code, and the
        // choice between upload and cache below.
        String net = NetworkUtil.getNetworkType(context);
        final String userState = netStateCode(net);
        final String netType = netTypeCode(net);
        // Empty or null province and city names are stored as "-1", so every CSV column and
        // request parameter has a value.
        final String province = TextUtils.isEmpty(AccountUtils.getProvinceName(context)) ? "-1" : AccountUtils.getProvinceName(context);
        final String city = TextUtils.isEmpty(AccountUtils.getCityName(context)) ? "-1" : AccountUtils.getCityName(context);
        final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        final String osVersion = Utils.getOsVersion();
        final String appVersion = Utils.getAppVersionName(context);
        final String appSource = Utils.getAppSource(context);
        final String actionId = id;
        // The time is taken here on the caller's thread, so a record cached later after a failed
        // upload keeps the time the action happened.
        final String actionTime = currentTime();
        final String actionKey = action;
        final String pageKey = page;
        // Only the exact string "NONE" means offline; any other value, including an unrecognised
        // type, tries the upload first.
        if (!"NONE".equals(net)) {//有网络，实时上传：上传成功不做处理，上传失败转写入日志
            Log.i("ykn", "recordAction: 有网");
            uploadAction(userId, userState, netType, province, city, deviceModel, osVersion, appVersion, appSource, actionId, actionTime, actionKey, pageKey);
        } else {//没网络，直接写入日志
            Log.i("ykn", "recordAction: 没网");
            // The last argument "0" fills the flag column; every path in this class writes "0".
            cacheAction(userId, userState, netType, province, city, deviceModel, osVersion, appVersion, appSource, actionId, actionTime, actionKey, pageKey, "0");
        }
    }

    /**
     * 记录行为数据（包括帖子数据）
     *
     * @param context  context
     * @param action   行为模块Key
     * @param page     行为所属页面
     * @param postMaid 帖子唯一标识
     */
    public static void recordAction(Context context, final String action, final String page, final int postMaid) {
        // Same steps as the String overload; only actionId differs, being the decimal text of
        // postMaid, so 1024 becomes "1024" and -1 becomes "-1".
        if (context == null) {
            return;
        }
        //行为数据字段
        final String userId = AccountUtils.getUserId(context);
        String net = NetworkUtil.getNetworkType(context);
        final String userState = netStateCode(net);
        final String netType = netTypeCode(net);
        final String province = TextUtils.isEmpty(AccountUtils.getProvinceName(context)) ? "-1" : AccountUtils.getProvinceName(context);
        final String city = TextUtils.isEmpty(AccountUtils.getCityName(context)) ? "-1" : AccountUtils.getCityName(context);
        final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        final String osVersion = Utils.getOsVersion();
        final String appVersion = Utils.getAppVersionName(context);
        final String appSource = Utils.getAppSource(context);
        final String actionId = String.valueOf(postMaid);
        final String actionTime = currentTime();
        final String actionKey = action;
        final String pageKey = page;
        if (!"NONE".equals(net)) {//有网络，实时上传：上传成功不做处理，上传失败转写入日志
            Log.i("ykn", "recordAction: 有网");
            uploadAction(userId, userState, netType, province, city, deviceModel, osVersion, appVersion, appSource, actionId, actionTime, actionKey, pageKey);
        } else {//没网络，直接写入日志
            Log.i("ykn", "recordAction: 没网");
            cacheAction(userId, userState, netType, province, city, deviceModel, osVersion, appVersion, appSource, actionId, actionTime, actionKey, pageKey, "0");
        }
    }

    /**
     * 上传行为数据，上传失败则写入文件
     */
    private static void uploadAction(final String userId, final String userState, final String netType,
                                     final String province, final String city, final String deviceModel,
                                     final String osVersion, final String appVersion, final String appSource,
                                     final String actionId, final String actionTime, final String actionKey,
                                     final String pageKey) {
        // The outcome arrives in the callback below, which decides whether the record must also be
        // written to the log file.
        Log.i("ykn", "content-----------> " + userId + "," + userState + "," + netType + "," + province + "," + city + "," +
                deviceModel + "," + osVersion + "," + appVersion + "," + appSource + "," + actionId + "," + actionTime + "," +
                actionKey + "," + pageKey);
        //网络请求
        ZenvetiaOkHttp.post()
                .url(NetConstant.URL_UPLOAD_USER_ACTION)
                .addParams("userId", (Object) userId)
                .addParams("userState", (Object) userState)
                .addParams("netType", (Object) netType)
                .addParams("province", (Object) province)
                .addParams("city", (Object) city)
                .addParams("deviceModel", (Object) deviceModel)
                .addParams("osVersion", (Object) osVersion)
                .addParams("appVersion", (Object) appVersion)
                .addParams("appSource", (Object) appSource)
                .addParams("actionId", (Object) actionId)
                .addParams("actionTime", (Object) actionTime)
                .addParams("actionKey", (Object) actionKey)
                .addParams("pageKey", (Object) pageKey)
                .build()
                .execute(new JSONObjectCallback2() {
                       @Override
                       public void onResponse(Object response, int id) {
                           JSONObject json = (JSONObject) response;
                           handleUploadResponse(json, id);
                       }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A request error falls back to the local log with the same fields, so
                            // the action still ends up in the file.
                            Log.i("ykn", "onError: ");
                            //若请求错误则转存至缓存文件
                            cacheAction(userId, userState, netType, province, city, deviceModel, osVersion, appVersion,
                                    appSource, actionId, actionTime, actionKey, pageKey, "0");
                        }

                        // Success is only rs == 1, and any other rs value caches the record. A
                        // null body, or a missing or non-integer rs, only logs, so that record is
                        // neither confirmed nor stored.
                        public void handleUploadResponse(JSONObject json, int id) {
                            Log.i("ykn", "realTimeUpload: " + json);
                            if (json != null) {
                                try {
                                    int rs = json.getInt("rs");
                                    if (rs == 1) {
                                        Log.i("ykn", "upload success");
                                    } else {
                                        Log.i("ykn", "upload failed");
                                        cacheAction(userId, userState, netType, province, city, deviceModel, osVersion, appVersion,
                                                appSource, actionId, actionTime, actionKey, pageKey, "0");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                   }
                );
    }

    /**
     * 行为数据写入文件
     */
    private static void cacheAction(String userId, String userState, String netType, String province, String city,
                                    String deviceModel, String osVersion, String appVersion, String appSource,
                                    String actionId, String actionTime, String actionKey, String pageKey, String flag) {
        //写入文件 使用csv格式 顺序为 userId,userState,netType,province,city,deviceModel,osVersion,appVersion,appSource,actionId,actionTime,actionKey,pageKey,flag
        StringBuilder b = new StringBuilder();
        // Builds one CSV line of 14 fields in the order listed above, ending with \r\n; a record
        // with actionId -1 ends in ",-1,<time>,<actionKey>,<pageKey>,0".
        b.append(userId).append(",")
                .append(userState).append(",")
                .append(netType).append(",")
                .append(province).append(",")
                .append(city).append(",")
                .append(deviceModel).append(",")
                .append(osVersion).append(",")
                .append(appVersion).append(",")
                .append(appSource).append(",")
                .append(actionId).append(",")
                .append(actionTime).append(",")
                .append(actionKey).append(",")
                .append(pageKey).append(",")
                .append(flag).append("\r\n");

        // File I/O is moved off the calling thread.
        writeAsync(b.toString());
    }

    //写文件操作异步处理
    private static void writeAsync(final String content) {
        Log.i("ykn", "content-----------> " + content);
        // writeExecutor is only assigned in init, so init must have run before this line. Its
        // single worker applies appends one at a time in submission order, so lines never
        // interleave.
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                appendToLog(content);
            }
        });
    }

    /**
     * 获取当前日期的字符串，格式为：yyyy-MM-dd HH:mm:ss
     */
    private static String currentTime() {
        java.util.Date date = new Date(System.currentTimeMillis());
        // A new SimpleDateFormat per call means no instance is shared between threads. It uses the
        // default locale and device time zone, giving a 19-character yyyy-MM-dd HH:mm:ss string.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 转码网络状态，字符串转数字，在线为1，离线为2
     */
    private static String netStateCode(String netState) {
        // Any value other than "NONE", null included, counts as online and maps to "1"; "NONE"
        // maps to "2".
        if (!"NONE".equals(netState))
            return String.valueOf(1);
        else
            return String.valueOf(2);
    }

    /**
     * 转换网络类型，字符串转数字，2G为4，3G为3，4G为2，WIFI为1，其他为-1
     */
    private static String netTypeCode(String netType) {
        String result = "-1";
        // A switch on a String throws NullPointerException for null, so netType must be non-null.
        // Unmatched values such as "NONE" or "5G" fall to default and give "-1".
        switch (netType) {
            case "WIFI":
                result = String.valueOf(1);
                break;
            case "4G":
                result = String.valueOf(2);
                break;
            case "3G":
                result = String.valueOf(3);
                break;
            case "2G":
                result = String.valueOf(4);
                break;
            default:
                result = String.valueOf(-1);
        }
        return result;
    }

    /*
    * 日志写入操作
    */
    private static void appendToLog(String content) {
        //获取当前log文件，不存在则不写入
        File logFile = getLogFile();
        // getLogFile is null when the directory is missing or holds zero or several files, and
        // then the line is dropped without any error.
        if (logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // The true flag opens the file in append mode so earlier lines stay; FileWriter
            // encodes with the platform default charset.
            writer = new FileWriter(logFile, true);
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close runs even after a failed write so the file handle is released; its own
            // IOException is only printed.
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建log文件
     * android + yyyyMMddHHmmss + useractionlog.csv
     */
    public static void createLogFile() {
        java.util.Date date = new Date(System.currentTimeMillis());
        // The second-level timestamp makes names differ per second. Two calls within the same
        // second build the same path, and createNewFile then leaves the existing file untouched.
        String datetime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date);
        String filePath = logDirPath + "android" + datetime + "useractionlog.csv";

        File date_file = new File(filePath);
        try {
            // createNewFile returns false without error if the file exists. An IOException, for
            // example when the directory is absent, is only printed and leaves no log file.
            date_file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前log文件的长度
     *
     * @return log文件的大小，字节为单位，文件不存在则为0
     */
    public static long getLogFileSize() {
        // Reports 0 both for an empty log and when there is no single log file, so callers cannot
        // tell those cases apart.
        long size = 0;
        File logFile = getLogFile();
        if (logFile != null) {
            size = logFile.length();
        }
        return size;
    }

    /**
     * 获取行为数据文件
     *
     * @return 目录下唯一的文件，没有或不止一个时为null
     */
    public static synchronized File getLogFile() {
        // Static synchronized locks on the class object, serializing calls to this method with
        // each other.
        File file = null;

        File dir = new File(logDirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Only a directory with exactly one entry yields a file. With two entries, for
            // instance after createLogFile ran while an older log was still present, the result is
            // null.
            if (files != null && files.length == 1) {
                //有文件
                file = files[0];
            } else {
                file = null;
            }
        } else {
            file = null;
        }
        return file;
    }

    /**
     * 将帖子列表中各帖子的id以;隔开拼接后记录，列表为空时记录-1
     *
     * @param context
     * @param postDetails postDetailEnity集合
     * @param isRefresh   是否是pullrefresh  true：pullrefresh,false: upload
     * @param page        页面key
     */
    public static void recordPostDetails(Context context, List<PostDetailEntity> postDetails, boolean isRefresh, String page) {
        // A null or empty list is recorded through the int overload with actionId "-1".
        if (postDetails == null || postDetails.size() == 0)
            recordAction(context, isRefresh ? "pullrefresh" : "upload", page, -1);
        else {
            StringBuilder sb = new StringBuilder();
            PostDetailEntity post;
            // Each non-null post adds its id followed by ";", so ids 12 and 34 give "12;34;" with
            // a trailing separator. Null entries are skipped, so a list of only nulls records an
            // empty actionId.
            for (int i = 0; i < postDetails.size(); i++) {
                post = postDetails.get(i);
                if (post != null) {
                    sb.append(post.getPostMasterId()).append(";");
                }
            }
            // isRefresh picks the action key: true gives "pullrefresh", false gives "upload". The
            // String overload then uploads or caches the record like any other action.
            recordAction(context, isRefresh ? "pullrefresh" : "upload", page, sb.toString());
        }
    }
}
