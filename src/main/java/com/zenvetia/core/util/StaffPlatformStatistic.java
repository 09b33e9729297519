/*
 * Records user actions from the app screens. Each recordAction overload builds a
 * StaffStatisticItem and, in release builds (and in every build for the timed overload), also
 * reports the action key to Tencent StatService. It then picks the upload path from NetUtil's
 * network type, treating only "NONE" as offline. The stored-file path and the live path meet in
 * uploadStatistics, whose flag decides whether a failure is written to disk or a success trims the
 * file. File appends, trimming and the read-then-measure step all lock on the class, so the byte
 * count taken when the file is read marks exactly the part that was parsed. saveFile and
 * uploadFile call init lazily while the executor is unset, and only init can make the file usable.
 */
package com.zenvetia.core.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.tencent.stat.StatService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计
 *
 */

public class StaffPlatformStatistic {
    /**
     * Actions go to the server at once as a one-item batch. When the device is offline or that
     * upload fails, they are appended as JSON lines to a file in the external cache; uploadFile
     * later sends the file and removes the sent part of it on success.
     */
    private static final String TAG = "StaffPlatformStatistic";
    /**
     * Set only by init: true when the external cache dir is available. While false, every file
     * operation returns early (null, 0 or no write), and items meant for the file are dropped.
     */
    private static boolean isFileInit = false;//文件是否创建
    private static final String PREFIX = "android";//文件前缀
    private static final String POSTFIX = "-signinactionlog.txt";//文件后缀
    /**
     * Directory inside the external cache, ending in a separator so that DIR_PATH + PREFIX +
     * POSTFIX names the single log file; it stays null until init finds storage.
     */
    private static String DIR_PATH;
    /**
     * Null until init runs. saveFile and uploadFile treat a null value as the signal to call init,
     * so the file setup also happens lazily on first use.
     */
    private static Executor mExecutor = null;
    /**
     * Handoff from uploadUserActions to uploadStatistics: it is set to the file size right after
     * reading, then taken and reset to -1 under the class lock. -1 means no length is known, which
     * makes a successful file upload delete the whole file.
     */
    private static long sentLength = -1;//已上传部分的文件长度

    public static void init() {
        File cacheFile;
        cacheFile = BaseApplication.getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and then no file is
        // used at all.
        if (cacheFile == null) {
            isFileInit = false;
        } else {
            isFileInit = true;
            DIR_PATH = cacheFile  + File.separator + "ZenvetiaUserAction" + File.separator;
        }

        if (isFileInit) {
            File file = new File(DIR_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            File fileName = new File(DIR_PATH + PREFIX + POSTFIX);
            if (!fileName.exists()) {
                try {
                    fileName.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Set even when storage is missing, so later saveFile or uploadFile calls do not run init
        // again.
        mExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * 删除文件
     */
    public static void deleteFile() {
        // Called after a successful file upload when no sent length is known; getFile recreates an
        // empty file on the next write.
        if (isFileInit) {
            File file = new File(DIR_PATH + PREFIX + POSTFIX);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The int -1 selects the int overload and becomes the string "-1", so StatService gets the key
     * without an event ID.
     */
    public static void recordAction(Context context, String actionKey, String pageKey){
        StaffPlatformStatistic.recordAction(context, actionKey, pageKey, -1);
    }
    /**
     * 记录用户行为，需传入context,将其包装为一个list，判 断网络状况来选择直接上传用户行为还是步长上传
     *
     * @param context   context
     * @param actionKey 行为代码
     * @param pageKey   页面代码
     * @param actionId  事件ID或-1
     */
    public static void recordAction(Context context, String actionKey, String pageKey, String actionId) {
        if (context == null) return;
        // StatService reporting happens only in release builds; the server upload below runs in
        // every build.
        if(AppInstance.isRelease()){
            // An empty or "-1" ID reports only the key; any other ID is passed as the extra
            // argument.
            if (TextUtils.isEmpty(actionId) || actionId.equals("-1")) {
                StatService.trackCustomEvent(context, actionKey);
            } else {
                StatService.trackCustomEvent(context, actionKey, actionId);
            }
        }

        String networkType = NetUtil.getNetworkType(context);
        StaffStatisticItem statisticItem = new StaffStatisticItem();
        statisticItem.formStatisticItem(pageKey, actionKey, actionId);
        // Only the exact string "NONE" counts as offline. Any other type, including null, takes
        // the live path, and a failed live upload still falls back to the file.
        if (!("NONE".equals(networkType))) {//联网上传
            L.i(TAG, "recordAction: 有网");
            List<StaffStatisticItem> list = new ArrayList<>();
            list.add(statisticItem);
            realTimeUpload(list);
        } else {//没网
            L.i(TAG, "recordAction: 没网");
            List<StaffStatisticItem> list = new ArrayList<>();
            list.add(statisticItem);
            delayUpload(list);
        }
    }

    /**
     * 记录用户行为，需传入context,将其包装为一个list，判 断网络状况来选择直接上传用户行为还是步长上传
     *
     * @param context   context
     * @param actionKey 行为代码
     * @param pageKey   页面代码
     * @param actionId  事件ID或-1
     */
    public static void recordAction(Context context, String actionKey, String pageKey, String actionId, String note) {
        if (context == null) return;
        if(AppInstance.isRelease()){
            if (TextUtils.isEmpty(actionId) || actionId.equals("-1")) {
                StatService.trackCustomEvent(context, actionKey);
            } else {
                StatService.trackCustomEvent(context, actionKey, actionId);
            }
        }

        String networkType = NetUtil.getNetworkType(context);
        StaffStatisticItem statisticItem = new StaffStatisticItem();
        statisticItem.formStatisticItem(pageKey, actionKey, actionId);
        // Set after formStatisticItem, which does not touch note; of the overloads shown, only
        // this one fills it.
        statisticItem.note = note;
        if (!("NONE".equals(networkType))) {//联网上传
            L.i(TAG, "recordAction: 有网");
            List<StaffStatisticItem> list = new ArrayList<>();
            list.add(statisticItem);
            realTimeUpload(list);
        } else {//没网
            L.i(TAG, "recordAction: 没网");
            List<StaffStatisticItem> list = new ArrayList<>();
            list.add(statisticItem);
            delayUpload(list);
        }
    }

    public static void recordAction(Context context, String actionKey, String pageKey, String actionId, String joinTime, String leaveTime,
                                    String duration) {
        if (context == null) return;
        // Unlike the other overloads, this one reports to StatService in every build, not only in
        // release builds.
        if (TextUtils.isEmpty(actionId) || actionId.equals("-1")) {
            StatService.trackCustomEvent(context, actionKey);
        } else {
            StatService.trackCustomEvent(context, actionKey, actionId);
        }
        String networkType = NetUtil.getNetworkType(context);
        StaffStatisticItem statisticItem = new StaffStatisticItem();
        // The timed form also stores the join, leave and duration strings exactly as given,
        // without checking them.
        statisticItem.formStatisticItem(pageKey, actionKey, actionId, joinTime, leaveTime, duration);
        if (!("NONE".equals(networkType))) {//联网上传
            L.i(TAG, "recordAction: 有网");
            List<StaffStatisticItem> list = new ArrayList<>();
            list.add(statisticItem);
            realTimeUpload(list);
        } else {//没网
            L.i(TAG, "recordAction: 没网");
            List<StaffStatisticItem> list = new ArrayList<>();
            list.add(statisticItem);
            delayUpload(list);
        }
    }

    public static void recordAction(Context context, String actionKey, String pageKey, int actionId) {
        if (context == null) return;
        // String.valueOf turns -1 into "-1", which the String overload treats as no event ID.
        StaffPlatformStatistic.recordAction(context, actionKey, pageKey, String.valueOf(actionId));
    }

    /**
     * 实时上传
     *
     * @param list
     */
    private static void realTimeUpload(List<StaffStatisticItem> list) {
        // true: a failed live upload is appended to the file instead of being lost.
        uploadStatistics(list, true);
    }

    /**
     * backUpWhenFailed is true for live uploads, so a failure appends the batch to the file. It is
     * false for file uploads, so success removes the sent part of the file and failure leaves it
     * for the next try.
     */
    public static void uploadStatistics(final List<StaffStatisticItem> list, final boolean backUpWhenFailed){
        long sentBytes = -1;
        // Only file uploads take the pending length. It is read and reset in one locked step so
        // that a later file upload cannot reuse it; when called from uploadUserActions, this
        // thread already holds the lock and re-enters it.
        if (!backUpWhenFailed) {
            synchronized (StaffPlatformStatistic.class) {
                sentBytes = sentLength;
                sentLength = -1;
            }
        }
        final long sent = sentBytes;
        JSONArray jsonArray = null;
        try {
            Gson gson = new Gson();
            // Gson writes the list as a JSON array string, which is parsed into org.json form for
            // putParams. A serialization failure leaves jsonArray null, and the batch is dropped
            // without being stored.
            String json = gson.toJson(list, new TypeToken<List<StaffStatisticItem>>() {
            }.getType());
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "burypoint/buryingPointBatch.do")
                .putParams(jsonArray)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "realTimeUpload: " + response);
                        // A null response counts as neither success nor failure: a live batch is
                        // not stored, and the file is left unchanged.
                        if (response == null) {
                            return;
                        }
                        try {
                            // Only rs == 1 counts as success. A missing rs throws and counts as a
                            // failure: the batch is stored when backUpWhenFailed, never deleted.
                            int rs = response.getInt("rs");
                            if (rs == 1) {
                                L.i(TAG, "upload success");
                                if (!backUpWhenFailed) {//定时上传本地文件成功后删除文件
                                    // Example: the file was 300 bytes when read, and 120 bytes
                                    // were appended while the request was out; removeUploaded(300)
                                    // keeps those 120 bytes. A negative sent value means no length
                                    // was pending, so the whole file is removed.
                                    if (sent < 0) {
                                        deleteFile();
                                    } else {
                                        removeUploaded(sent);
                                    }
                                }
                            } else {
                                L.i(TAG, "upload failed");
                                if (backUpWhenFailed) {//即时上传用户行为失败后，将其存至本地文件
                                    delayUpload(list);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (backUpWhenFailed) {
                                delayUpload(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Client errors store a live batch. For a file batch the file stays
                        // unchanged and is sent again by the next uploadFile.
                        if (backUpWhenFailed) {//即时上传失败，存储用户行为
                            delayUpload(list);
                        }
                    }
                });
    }

    /**
     * 无网情况下存储
     *
     * @param list
     */
    private static void delayUpload(List<StaffStatisticItem> list) {
        // A null or empty list writes nothing.
        if (list == null || list.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (StaffStatisticItem statisticItem : list) {
            // Each item becomes one compact JSON line followed by "\n\t", and write2File adds
            // another "\n\t". The file therefore holds plain JSON lines, tab-prefixed JSON lines
            // and lone "\t" lines, which readFile either skips or parses with the tab as leading
            // whitespace.
            sb.append(new Gson().toJson(statisticItem, StaffStatisticItem.class));
            sb.append("\n\t");
        }
        String str = sb.toString();
        saveFile(str);
    }

    /**
     * 有网情况下上传
     *
     * @param actionId
     * @param actionKey
     * @param pageKey
     */
    private static void realTimeUpload(String actionId, String actionKey, String pageKey) {
        // Sends one action as separate fields, with the phone number as account, to a separate
        // counting endpoint. The result is only logged, and nothing is stored on failure.
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "attendance/buryingPointCounts.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("actionKey", actionKey)
                .putParams("pageKey", pageKey)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.i(TAG, "realTimeUpload: " + response);
                        if (response == null) {
                            return;
                        }
                        try {
                            int rs = response.getInt("rs");
                            if (rs == 1) {
                                L.i(TAG, "upload success");
                            } else {
                                L.i(TAG, "upload failed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 存储本地文件，存储过程为异步执行
     *
     * @param content
     */
    private static void saveFile(final String content) {
        L.i(TAG, "content-----------> " + content);
        // Lazy init both creates the file and sets the executor that the write runs on.
        if (mExecutor == null) {
            init();
        }
        // The write runs on the shared pool, so the calling thread does no disk I/O. write2File's
        // class lock keeps concurrent writes from interleaving, but the pool does not guarantee
        // their order.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                write2File(content);
            }
        });
    }

    /**
     * 存储本地文件
     *
     * @param content
     */
    private static synchronized void write2File(String content) {
        // static synchronized locks the class, the same lock used by uploadUserActions,
        // removeUploaded and getFile. An append therefore can't land between reading the file and
        // taking its size, or in the middle of trimming.
        if (!isFileInit) {
            return;
        }
        File statisticsFile = getFile();
        if (statisticsFile == null) return;

        BufferedWriter writer = null;
        try {
            // true opens the file in append mode; it is written as UTF-8, matching what readFile
            // decodes.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(statisticsFile.getAbsolutePath(), true),
                    Charset.forName("utf-8")));
            writer.write(content);
            writer.write("\n\t");
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static long getFileSize() {
        if (!isFileInit) {
            return 0;
        }
        File file = getFile();
        if (file != null) {
            // The length in bytes, which is the unit removeUploaded uses to cut off the sent
            // prefix.
            return file.length();
        }

        return 0;
    }

    public static synchronized File getFile() {
        if (!isFileInit) {
            return null;
        }

        File file = new File(DIR_PATH + PREFIX + POSTFIX);
        // Recreates the file after deleteFile has removed it; the File is returned whether or not
        // creation succeeded.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 读取本地文件
     */
    public static List<StaffStatisticItem> readFile() {
        // Returns null without storage or on a read error, and an empty list for an empty file;
        // lines that fail to parse are skipped.
        if (!isFileInit) {
            return null;
        }
        File statisticsFile = getFile();

        if (statisticsFile == null) return null;
        BufferedReader reader = null;
        try {
            List<StaffStatisticItem> statisticsItems = new ArrayList<>();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(statisticsFile.getAbsolutePath()),
                    Charset.forName("utf-8")));
            String content;
            while ((content = reader.readLine()) != null) {
                // Lines that are only the separator tab are skipped; a tab at the start of a JSON
                // line is just whitespace to the parser.
                if (content.equals("\t")) continue;
                try {
                    StaffStatisticItem statisticsItem = new Gson().fromJson(content, StaffStatisticItem.class);
                    statisticsItems.add(statisticsItem);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            }
            return statisticsItems;
        } catch (FileNotFoundException e) {
            L.e(TAG, e.getMessage());
            return null;
        } catch (IOException e) {
            L.e(TAG, e.getMessage());
            return null;
        } catch (Exception e) {
            // Any other failure makes the whole read return null, so nothing in the file is
            // uploaded.
            L.e(TAG, e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 释放
     */
    public static void recycle() {

    }

    /**
     * 上传文件内容
     */
    public static void uploadFile() {
        if (mExecutor == null) {
            init();
        }

        // Reading and uploading run on the pool, off the calling thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uploadUserActions();
            }
        });
    }

    private static void uploadUserActions() {
        // Holding the class lock keeps appends out between readFile and getFileSize, so sentLength
        // equals exactly the bytes that were parsed.
        synchronized (StaffPlatformStatistic.class) {
            List<StaffStatisticItem> list = readFile();
            // An empty or unreadable file sends nothing and leaves sentLength unchanged.
            if (list == null || list.size() == 0) return;
            sentLength = getFileSize();
            // false: success trims the sent bytes from the file, and failure keeps the file for
            // the next try.
            uploadStatistics(list, false);
        }
    }

    /**
     * Holds the class lock so that no append lands between reading the tail and truncating.
     */
    private static synchronized void removeUploaded(long length) {
        File file = getFile();
        if (file == null) return;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Copies everything after the first length bytes to the start, then truncates, keeping
            // the whole tail in memory. Example: with a 420-byte file and length 300, 120 bytes
            // are read from offset 300, written at 0, and the file is cut to 120 bytes. If length
            // exceeds the file size, rest is empty and the file becomes empty.
            byte[] rest = new byte[(int) Math.max(0, raf.length() - length)];
            raf.seek(Math.min(length, raf.length()));
            raf.readFully(rest);
            raf.seek(0);
            raf.write(rest);
            raf.setLength(rest.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
