/*
 * Records user actions for statistics: each recordAction call gathers user, network, location,
 * device and version fields, then posts them at once when a network is present or appends them as
 * a CSV line to a local log file otherwise. A failed or rejected post also falls back to the file,
 * with the trailing upload flag set to "0". The log lives in a single file under a folder on
 * external storage. init must run first, since it prepares that folder and creates the
 * single-thread executor that performs every file append. getFile, readFile and getFileSize only
 * see the log while the folder holds exactly one file.
 */
package com.zenvetia.core.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;

import java.io.File;
import java.io.FileReader;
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
 * 用户行为统计上报工具
 */
public class UserActionStatisticUtil {

    /**
     * Null until init runs; while it is null, saveFile drops every line, so offline and failed
     * actions are not kept.
     */
    private static ExecutorService executorService;
    /**
     * The log file name is PREFIX, a yyyyMMddHHmmss stamp and POSTFIX joined together, as built in
     * createFile.
     */
    private static final String PREFIX = "android";
    private static final String POSTFIX = "useractionlog.csv";

    /**
     * Resolved once when the class loads, with a trailing separator so that file names can be
     * appended directly.
     */
    private static final String DIR_PATH = Environment.getExternalStorageDirectory().
            getPath() + File.separator + "ZenvetiaAction" + File.separator;

    /**
     * 初始化必须实现
     */
    public static void init() {

        // 检查用户行为统计文件夹和文件是否存在,进行初始化

        File dirFile = new File(DIR_PATH);
        // A missing folder, or a plain file at this path, takes this branch; mkdir creates only
        // the last level, so the storage root must already exist.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdir(); // 如果文件夹不存在,创建文件夹

            createFile(); // 创建日志文件
        } else {
            File[] files = dirFile.listFiles(); // 获取所有文件
            // Zero files also land here, so an empty folder gets a fresh file; exactly one file is
            // kept and keeps collecting lines across launches.
            if (files != null && files.length != 1) { // 文件不仅仅只有一个的时候进行重置
                for (File file : files) { // 删除所有日志文件
                    file.delete();
                }
                createFile(); // 创建日志文件
            }
        }

        // A single thread runs the queued appends one at a time, in the order saveFile submitted
        // them.
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 回收
     */
    public static void recycle() {
    }


    /**
     * 删除用户行为统计所有相关文件
     */
    public static void deleteFile() {
        // Leaves the folder itself in place; afterwards getFile returns null, so lines are dropped
        // until init or createFile makes a new file.
        File dirFile = new File(DIR_PATH);
        if (dirFile.exists() && dirFile.isDirectory()) { // 存在文件夹则全部删除
            File[] files = dirFile.listFiles(); // 获取所有文件
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }


    /**
     * 记录用户行为 - 统计上报
     *
     * @param context    上下文
     * @param actionKey  行为 key
     * @param actionName 当前页面 key
     */
    public static void recordAction(Context context, String actionKey, String actionName) {
        // Delegates to the long overload, so the request's actionId becomes "-1".
        recordAction(context, actionKey, actionName, -1);
    }


    /**
     * 记录用户行为 - 统计上报
     *
     * @param context      上下文
     * @param actionKey    行为 key
     * @param actionName   当前页面 key
     * @param additionalId 扩展性
     */
    public static void recordAction(Context context, String actionKey, String actionName, String additionalId) {

        if (context == null) {
            return;
        }

        String userId = AccountUtils.getUserId(context);
        String networkType = NetUtil.getNetworkType(context);

        String userState = getUserState(networkType);
        String netType = getNetType(networkType);

        // Empty or null province and city are sent as "-1"; when a value is present its getter is
        // called twice.
        String provinceName = TextUtils.isEmpty(AccountUtils.getProvinceName(context)) ? "-1" : AccountUtils.getProvinceName(context);
        String cityName = TextUtils.isEmpty(AccountUtils.getCityName(context)) ? "-1" : AccountUtils.getCityName(context);
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        // Local names differ from the request keys: appVersion holds Utils.getOsVersion() and is
        // sent as osVersion, appSource holds Utils.getVersion(context) and is sent as appVersion,
        // and channel is sent as appSource; the file columns follow the same local order.
        String appVersion = Utils.getOsVersion();
        String appSource = Utils.getVersion(context);
        String channel = Utils.getChannel(context);

        // Taken here on the calling thread, so a line written to the file later still carries the
        // moment of the action, not of the write.
        String actionTime = getFormatActionTime();
        // Every line written to the file carries "0" in this column, since only actions that were
        // not sent reach the file.
        String upload = "0";
        //默认upload为未上传
        //联网判断上传
        if (!"NONE".equals(networkType)) {
            // Only the exact string "NONE" counts as offline; any other network type is treated as
            // connected.
            Log.i("ykn", "recordAction: 有网");
            realTimeUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, additionalId, actionTime, actionKey, actionName);
        } else {//未联网保存
            Log.i("ykn", "recordAction: 没网");
            delayUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, additionalId, actionTime, actionKey, actionName, upload);
        }
    }


    /**
     * 记录用户行为 - 统计上报
     *
     * @param context      上下文
     * @param actionKey    行为 key
     * @param actionName   当前页面 key
     * @param additionalId 扩展性
     */
    public static void recordAction(Context context, String actionKey, String actionName, long additionalId) {

        if (context == null) {
            return;
        }

        String userId = AccountUtils.getUserId(context);
        String networkType = NetUtil.getNetworkType(context);

        String userState = getUserState(networkType);
        String netType = getNetType(networkType);

        String provinceName = TextUtils.isEmpty(AccountUtils.getProvinceName(context)) ? "-1" : AccountUtils.getProvinceName(context);
        String cityName = TextUtils.isEmpty(AccountUtils.getCityName(context)) ? "-1" : AccountUtils.getCityName(context);
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        String appVersion = Utils.getOsVersion();
        String appSource = Utils.getVersion(context);
        String channel = Utils.getChannel(context);

        String actionTime = getFormatActionTime();
        String upload = "0";
        //默认upload为未上传
        //联网判断上传
        if (!"NONE".equals(networkType)) {
            Log.i("ykn", "recordAction: 有网");
            // String.valueOf turns the id into text, so the default -1 is sent as "-1".
            realTimeUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, String.valueOf(additionalId), actionTime, actionKey, actionName);
        } else {//未联网保存
            Log.i("ykn", "recordAction: 没网");
            delayUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, String.valueOf(additionalId), actionTime, actionKey, actionName, upload);
        }
    }

    private static void realTimeUpload(final String userId, final String userState, final String netType, final String provinceName, final String cityName, final String deviceModel, final String appVersion, final String appSource, final String channel, final String additionalId, final String actionTime, final String actionKey, final String actionName) {

        Log.i("ykn", "content-----------> " + userId + "," + userState + "," + netType + "," + provinceName + "," + cityName + "," + deviceModel + "," + appVersion + "," + appSource + "," + channel + "," + additionalId + "," + actionTime + "," + actionKey + "," + actionName);

        // Asynchronous: this returns at once and the outcome arrives in the callback below; the
        // keys are set in the same order as the CSV columns.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_USER_ACTION_INFO_TIME)
                .putParams("userId", userId)
                .putParams("userState", userState)
                .putParams("netType", netType)
                .putParams("province", provinceName)
                .putParams("city", cityName)
                .putParams("deviceModel", deviceModel)
                .putParams("osVersion", appVersion)
                .putParams("appVersion", appSource)
                .putParams("appSource", channel)
                .putParams("actionId", additionalId)
                .putParams("actionTime", actionTime)
                .putParams("actionKey", actionKey)
                .putParams("pageKey", actionName)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("ykn", "onError: ");
                        // Any transport error saves the action to the file instead, as long as
                        // init has run.
                        delayUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, additionalId, actionTime, actionKey, actionName, "0");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("ykn", "realTimeUpload: " + response);
                        // A null response is neither counted as sent nor saved for later. A body
                        // without an int rs, or any rs other than 1, is saved to the file.
                        if (response != null) {
                            try {
                                int result = response.getInt("rs");
                                if (result == 1) {
                                    Log.i("ykn", "upload success");
                                } else {
                                    Log.i("ykn", "upload failed");
                                    delayUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, additionalId, actionTime, actionKey, actionName, "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                delayUpload(userId, userState, netType, provinceName, cityName, deviceModel, appVersion, appSource, channel, additionalId, actionTime, actionKey, actionName, "0");
                            }
                        }
                    }
                });
    }

    //延时保存日志
    private static void delayUpload(final String userId, final String userState, final String netType, final String provinceName, final String cityName, final String deviceModel, final String appVersion, final String appSource, final String channel, final String additionalId, final String actionTime, final String actionKey, final String actionName, final String upload) {

        // Builds one CSV row of 14 columns in the order of the request keys, with upload last and
        // a CRLF ending; values are joined as they are, without quoting.
        String content = userId + "," + userState + "," + netType + "," + provinceName + "," + cityName + "," + deviceModel + "," + appVersion + "," + appSource + "," + channel + "," + additionalId + "," + actionTime + "," + actionKey + "," + actionName + "," + upload + "\r\n";
        saveFile(content);
    }

    private static void saveFile(final String content) {
        Log.i("ykn", "content-----------> " + content);
        // The append runs on the executor thread, not the caller's; with the executor still null
        // the line is discarded.
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    UserActionStatisticUtil.write2File(content);
                }
            });
        }
    }


    /*
     *
     * 以下为工具类方法
     *
     */


    /**
     * 获取日志记录时间
     */
    public static String getFormatActionTime() {
        long actionTime = System.currentTimeMillis();
        Date date = new Date(actionTime);
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads; the pattern gives a zero-padded, 24-hour text of 19 characters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 获得User state
     */
    public static String getUserState(String networkType) {
        // Only "NONE" maps to "2"; every other value, null included, maps to "1".
        return "NONE".equals(networkType) ? "2" : "1";
    }

    /**
     * 获取网络状态: WIFI-1, 4G-2, 3G-3, 2G-4, 其他-(-1)
     */
    private static String getNetType(String networkType) {
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // type; an unlisted value such as "5G" gives "-1".
        switch (networkType) {
            case "WIFI":
                return "1";
            case "4G":
                return "2";
            case "3G":
                return "3";
            case "2G":
                return "4";
            default:
                return "-1";
        }
    }


    private static void write2File(String logContent) {
        // A null file means the folder does not hold exactly one file, and the line is silently
        // dropped.
        File file = getFile();
        if (file != null) {
            FileWriter fileWriter = null;
            try {
                // A new writer per line keeps no handle open between actions, and flush then close
                // push the line out before the next queued append; FileWriter encodes with the
                // platform default charset.
                fileWriter = new FileWriter(file, true); // 追加内容
                fileWriter.write(logContent);
                fileWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 创建一个csv日志文件
     */
    public static void createFile() {
        Date date = new Date(System.currentTimeMillis());
        // Uses the default locale, unlike the CHINA locale of action times; two calls within one
        // second give the same name, and createNewFile then returns false and leaves the existing
        // file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String middleName = format.format(date);
        File file = new File(DIR_PATH + PREFIX + middleName + POSTFIX);
        try {
            // When the folder is missing this throws IOException, which is only printed.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getFileSize() {
        File file = getFile();
        // Length in bytes of the single log file; 0 also covers a folder holding no file or
        // several files.
        if (file != null) {
            return file.length();
        }
        return 0;
    }

    /**
     * 获取存放日志文件的文件夹中的文件
     *
     * @return 非空且只有一个相关文件时, 返回文件, 否则返回 null
     */
    public synchronized static File getFile() {
        // Synchronized on the class, so concurrent callers list the folder one at a time; the
        // appends in write2File do not take this lock.
        File dirFile = new File(DIR_PATH);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles(); // 获取所有文件
            if (files != null && files.length == 1) { // 此时必须只存在一个文件
                return files[0];
            }
        }
        return null;
    }

    /**
     * 读取文件内容
     */
    public static String readFile() {
        // Stays null when there is no single file or when reading fails, because content is only
        // set after the whole loop ends.
        String content = null;
        File file = getFile();
        if (file != null) {
            StringBuilder builder = new StringBuilder();
            FileReader fileReader = null;
            try {
                // FileReader decodes with the platform default charset, the same one FileWriter
                // uses for the appends.
                fileReader = new FileReader(file);
                char[] buf = new char[1024];
                int length;
                while ((length = fileReader.read(buf)) != -1) { // 每次读取 1Kb
                    builder.append(buf, 0, length);
                }
                content = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }


    /*
     *
     * 以下为业务相关公共类
     *
     */

    /**
     *用户跟帖统计
     */
    public static void userAction(Context context, List<PostDetailEntity> response, boolean isFirstLoad, String pageKey) {
        // An empty or null page still records the event, with actionId "-1" through the long
        // overload.
        if (response == null || response.size() == 0) {
            // isFirstLoad true gives actionKey "pullrefresh", false gives "upload".
            recordAction(context, isFirstLoad?"pullrefresh":"upload", pageKey, -1);
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < response.size(); i++) {
            PostDetailEntity postDetailEntity = response.get(i);

            if (postDetailEntity != null) {
                // For posts with master ids 12 and 34 the builder ends as "12;34;", trailing
                // separator included; null entries add nothing.
                int posterId = postDetailEntity.getPostMasterId();

                // id 之间用 ; 分隔
                builder.append(posterId).append(";");
            }
        }
        // If every entry is null, the String overload receives an empty actionId rather than "-1".
        recordAction(context, isFirstLoad?"pullrefresh":"upload", pageKey, builder.toString());
    }


}
