/*
 * Downloads a replay for offline viewing and reports its progress. A single background thread logs
 * in with the app token, fetches the room frames and the courseware images into
 * rootFolder/liveId/courseware, and then starts one DownloadWorker per media file. Progress for
 * each liveId is kept in infoMap as a DownloadInfoMode whose slots are updated from the worker
 * callbacks, and each change is posted to the main thread for the observer registered under that
 * liveId. Only when the mode reports STATE_COMPLETE is full_message.json written, with the media
 * URLs replaced by local paths. isDownloaded and getVideoFullMessage read that file back, so init
 * or setRootFolder must run first.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsanor.melsanor_live_sdk.download.DownloadWorker;
import com.melsanor.melsanor_live_sdk.download.core.callback.DownloadCallback;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.offline.listener.AudioCallback;
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver;
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.GetIncreamentMsgReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoBatchRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Downloads replays for offline viewing: under rootFolder/liveId it keeps the room, its frames
 * (full_message.json), the courseware images and the media files, and tells the state of each.
 */
public class OfflineManager2 {

    private static final String FULL_MESSAGE = "full_message.json";
    private static final String COURSEWARE = "courseware";
    /**
     * The states are distinct bit values from 1 to 32, and getDownloadState uses 0 for a liveId it
     * knows nothing about.
     */
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECT_ERROR = 2;
    private static final int STATE_DOWNLOADING = 4;
    private static final int STATE_PAUSE = 8;
    private static final int STATE_ERROR = 16;
    private static final int STATE_COMPLETE = 32;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Eager singleton, so every caller shares the same maps, executor and root folder.
     */
    private static final OfflineManager2 INSTANCE = new OfflineManager2();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Having one thread means the login and fetch work of startDownload and getAudioInfo runs one
     * job at a time, in the order the jobs were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * startDownload first stores a one-slot mode for the login phase, and downloadFiles then
     * replaces it with a mode that has one slot per media file.
     */
    private final Map<String, DownloadInfoMode> infoMap = Collections.synchronizedMap(new HashMap<String, DownloadInfoMode>());
    /**
     * Keeps the workers of the latest download of each liveId so that pauseDownload,
     * deleteDownload and release can reach them.
     */
    private final Map<String, DownloadWorker[]> workerMap = Collections.synchronizedMap(new HashMap<String, DownloadWorker[]>());
    /**
     * Holds one observer per liveId, and adding a second observer for the same id replaces the
     * first.
     */
    private final Map<String, DownLoadObserver> observers = new HashMap<>();
    private Context context;
    private File rootFolder;
    private int netState;

    public static OfflineManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Passes on the current netState field, which is 0 until an init call supplies a value.
        init(context, netState);
    }

    public void init(Context context, int netState) {
        this.context = context.getApplicationContext();
        this.netState = netState;
        // The default folder is set only when none is set, so a setRootFolder call made before
        // init is kept, while a call made after init overrides the default.
        if (rootFolder == null) {
            rootFolder = new File(this.context.getFilesDir(), "live_offline");
        }
    }

    public void setRootFolder(String rootFolder) {
        this.rootFolder = new File(rootFolder);
    }

    private File liveDir(String liveId) {
        return new File(rootFolder, liveId);
    }

    public File getCoursewareFile(String liveId, String url) {
        if (rootFolder == null || url == null) {
            return null;
        }
        // Masking off the sign bit keeps the file name non-negative: a hashCode of -5 becomes
        // 2147483643.
        return new File(new File(liveDir(liveId), COURSEWARE), String.valueOf(url.hashCode() & 0x7fffffff));
    }

    public VideoFullMessageEntity getVideoFullMessage(String liveId) {
        File file = new File(liveDir(liveId), FULL_MESSAGE);
        // Returns null both when the file is absent and, in the catch below, when the JSON cannot
        // be read or parsed.
        if (rootFolder == null || !file.exists()) {
            return null;
        }
        try {
            return JsonParser.parseJsonObject(readText(file), VideoFullMessageEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * After a completed download each sUrl holds the local path set in onCompleted, so this checks
     * that the saved file list still exists on disk.
     */
    public boolean isDownloaded(String liveId) {
        VideoFullMessageEntity entity = getVideoFullMessage(liveId);
        if (entity == null || entity.getVideoPlayUrls() == null) {
            return false;
        }
        for (PlaybackUrlInfo info : entity.getVideoPlayUrls()) {
            if (info.getsUrl() == null || !new File(info.getsUrl()).exists()) {
                return false;
            }
        }
        return true;
    }

    public void startDownload(final String appId, final String appToken, final String liveId, final OfflineListener listener) {
        // The single slot lets observers see STATE_CONNECTING before any network call is made.
        final DownloadInfoMode mode = new DownloadInfoMode(1);
        mode.liveId = liveId;
        mode.putState(0, STATE_CONNECTING);
        infoMap.put(liveId, mode);
        notifyObserver(mode);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoLoginRes login = post("/login", new LoginReq(appToken), VideoLoginRes.class);
                    if (login == null || login.getiCode() != 0 || login.getRoomInfo() == null
                            || login.getVideoPlayUrls() == null || login.getVideoPlayUrls().length == 0) {
                        // A missing response is reported with code -1, and a response carrying a
                        // non-zero iCode or lacking the room or media list passes that iCode on.
                        fail(liveId, mode, STATE_CONNECT_ERROR, login == null ? -1 : login.getiCode(), "获取回放信息失败", listener);
                        return;
                    }
                    PlaybackUrlInfo[] urls = login.getVideoPlayUrls();
                    // Frames are requested from the sequence of the first media file; the sum of
                    // the durations is rounded up plus 1 for the count, so files of 120.4 and 60.2
                    // give ceil(180.6)+1 = 182.
                    long begin = urls[0].getlSequence();
                    double duration = 0;
                    for (PlaybackUrlInfo url : urls) {
                        duration += url.getiDuration();
                    }
                    mode.duration = duration;
                    VideoBatchRes batch = post("/getincrmsg", new GetIncreamentMsgReq(begin, (int) Math.ceil(duration) + 1,
                            (int) login.getRoomInfo().getiRoomId(), appToken), VideoBatchRes.class);
                    VideoFullMessageEntity entity = new VideoFullMessageEntity();
                    entity.setRoomInfo(login.getRoomInfo());
                    // If the frame request returns nothing, the sequence map stays null and
                    // saveCourseware fetches only the room's current page.
                    entity.setSequenceMap(batch != null ? batch.getSequenceMap() : null);
                    saveCourseware(liveId, entity);
                    // This runs on the executor thread, but it only creates and starts the
                    // workers, after every courseware image has been fetched.
                    downloadFiles(liveId, appToken, entity, urls, mode, listener);
                } catch (Exception e) {
                    // Any exception here, including a failure to parse a page frame in
                    // saveCourseware, ends the job as STATE_CONNECT_ERROR.
                    fail(liveId, mode, STATE_CONNECT_ERROR, -1, e.getMessage(), listener);
                }
            }
        });
    }

    /**
     * Fetches the image of the room's current page and of every frame whose eType is 10008, whose
     * bytes are parsed as a Page; each fetch blocks the executor thread.
     */
    private void saveCourseware(String liveId, VideoFullMessageEntity entity) {
        if (entity.getRoomInfo().getPage() != null) {
            fetchImage(liveId, entity.getRoomInfo().getPage().getsUrl());
        }
        if (entity.getSequenceMap() == null) {
            return;
        }
        for (ClientMsgBody[] bodies : entity.getSequenceMap().values()) {
            for (ClientMsgBody body : bodies) {
                if (body.geteType() == 10008) {
                    fetchImage(liveId, JsonParser.parseJsonObject(body.getBytes(), Page.class).getsUrl());
                }
            }
        }
    }

    private void fetchImage(String liveId, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        File file = getCoursewareFile(liveId, url);
        // Images are stored by URL hash, so an image saved by an earlier run is not fetched again.
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // A URL without "http" is treated as relative and gets LiveNetEnv.HTTP_PREFIX in front of
        // it.
        String full = url.contains("http") ? url : LiveNetEnv.HTTP_PREFIX + url;
        // On an IOException the partly written file is deleted, so the exists check in a later run
        // does not take it as cached; a non-success response writes nothing.
        try {
            Response response = client.newCall(new Request.Builder().url(full).build()).execute();
            if (response.isSuccessful() && response.body() != null) {
                copy(response.body().byteStream(), new FileOutputStream(file));
            }
            response.close();
        } catch (IOException e) {
            // a missing image shows the placeholder offline
            file.delete();
        }
    }

    private void downloadFiles(final String liveId, final String appToken, final VideoFullMessageEntity entity,
                               final PlaybackUrlInfo[] urls, final DownloadInfoMode mode, final OfflineListener listener) {
        // The slots line up with urls by index, and every callback below writes only to its own
        // slot.
        final DownloadInfoMode fileMode = new DownloadInfoMode(urls.length);
        fileMode.liveId = liveId;
        fileMode.duration = mode.duration;
        infoMap.put(liveId, fileMode);
        final DownloadWorker[] workers = new DownloadWorker[urls.length];
        // Pausing first stops the workers of an earlier run for this liveId before their array is
        // replaced in workerMap and can no longer be reached.
        pauseDownload(liveId);
        workerMap.put(liveId, workers);
        final File dir = liveDir(liveId);
        for (int i = 0; i < urls.length; i++) {
            final int index = i;
            // For example, with an sFormat of "mp4" the second file is saved as media_1.mp4, and
            // with a null sFormat it is saved as media_1.
            String name = "media_" + i + (urls[i].getsFormat() != null ? "." + urls[i].getsFormat() : "");
            fileMode.putState(index, STATE_CONNECTING);
            workers[i] = new DownloadWorker(context, urls[i].getsUrl(), dir, name, liveId + "_" + i, new DownloadCallback() {
                @Override
                public void onStarted(long total) {
                    fileMode.putTotal(index, total);
                    fileMode.putState(index, STATE_DOWNLOADING);
                    notifyObserver(fileMode);
                }

                @Override
                public void onProgress(long finished, long total) {
                    fileMode.putFinish(index, finished);
                    if (listener != null) {
                        // Listener progress is the total of the whole mode across all files, not
                        // only this file.
                        postProgress(listener, liveId, fileMode);
                    }
                    notifyObserver(fileMode);
                }

                @Override
                public void onCompleted(String path) {
                    // Replacing the remote URL with the local path in the shared urls array means
                    // the JSON written at completion points at the downloaded files.
                    urls[index].setsUrl(path);
                    fileMode.putState(index, STATE_COMPLETE);
                    notifyObserver(fileMode);
                    // Every completed file checks the mode as a whole, so full_message.json is
                    // written and onSuccess is posted only once the mode reports STATE_COMPLETE.
                    if (fileMode.getState() == STATE_COMPLETE) {
                        entity.setVideoPlayUrls(urls);
                        try {
                            writeText(new File(dir, FULL_MESSAGE), JsonParser.toJson(entity));
                        } catch (IOException e) {
                            // If the JSON cannot be written, the download ends in STATE_ERROR, no
                            // onSuccess is sent, and isDownloaded stays false.
                            fail(liveId, fileMode, STATE_ERROR, -1, e.getMessage(), listener);
                            return;
                        }
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(liveId);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onPaused(long finished, long total) {
                    fileMode.putState(index, STATE_PAUSE);
                    notifyObserver(fileMode);
                }

                @Override
                public void onFailed(Exception e) {
                    fileMode.putState(index, STATE_ERROR);
                    // The message is wrapped in String.valueOf, so an exception without a message
                    // is reported as the text "null"; fail also sets slot 0 to STATE_ERROR.
                    fail(liveId, fileMode, STATE_ERROR, -1, String.valueOf(e.getMessage()), listener);
                }
            });
            workers[i].start();
        }
    }

    private void postProgress(final OfflineListener listener, final String liveId, final DownloadInfoMode mode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The mode is read when the runnable runs on the main thread, so the reported
                // figures can be newer than those at post time.
                listener.onProgress(liveId, mode.getFinish(), mode.getTotalSize());
            }
        });
    }

    private void fail(final String liveId, DownloadInfoMode mode, int state, final int code, final String msg, final OfflineListener listener) {
        // Only slot 0 receives the failure state, whichever file failed.
        mode.putState(0, state);
        notifyObserver(mode);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(liveId, code, msg);
                }
            });
        }
    }

    /**
     * Repeats the login on the executor thread and hands back the first media entry whose type is
     * audio, posting the result to the main thread.
     */
    public void getAudioInfo(String appId, final String appToken, String liveId, final AudioCallback audioCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                VideoLoginRes login = null;
                try {
                    login = post("/login", new LoginReq(appToken), VideoLoginRes.class);
                } catch (IOException e) {
                    // reported below
                }
                PlaybackUrlInfo audio = null;
                if (login != null && login.getVideoPlayUrls() != null) {
                    for (PlaybackUrlInfo info : login.getVideoPlayUrls()) {
                        if (info.geteMediaType() == PlaybackUrlInfo.TYPE_AUDIO) {
                            audio = info;
                            break;
                        }
                    }
                }
                final PlaybackUrlInfo result = audio;
                // The code is -1 when the login failed; otherwise the login's iCode is reported
                // even when the iCode is 0 and the list only lacks audio.
                final int code = login == null ? -1 : login.getiCode();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (audioCallback == null) {
                            return;
                        }
                        if (result != null) {
                            audioCallback.onAudioInfo(result);
                        } else {
                            audioCallback.onError(code, "没有音频文件");
                        }
                    }
                });
            }
        });
    }

    public int getDownloadState(String liveId) {
        // A download started in this process takes priority; otherwise the disk is checked, so a
        // finished replay from an earlier run still reports STATE_COMPLETE.
        DownloadInfoMode mode = infoMap.get(liveId);
        if (mode != null) {
            return mode.getState();
        }
        return isDownloaded(liveId) ? STATE_COMPLETE : 0;
    }

    public DownloadInfoMode getDownLoadInfo(String liveId) {
        return infoMap.get(liveId);
    }

    public void pauseDownload(String liveId) {
        DownloadWorker[] workers = workerMap.get(liveId);
        // An unknown liveId has no workers, so the call does nothing.
        if (workers != null) {
            for (DownloadWorker worker : workers) {
                if (worker != null) {
                    worker.pause();
                }
            }
        }
    }

    public boolean deleteDownload(String liveId) {
        // The workers are paused before their folder is removed, and the return value is that of
        // the folder removal.
        pauseDownload(liveId);
        workerMap.remove(liveId);
        infoMap.remove(liveId);
        return deleteRecursive(liveDir(liveId));
    }

    private boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        // A file that is already absent counts as deleted.
        return !file.exists() || file.delete();
    }

    public void addDownLoadObserver(String liveId, DownLoadObserver observer) {
        observers.put(liveId, observer);
    }

    public void removeObserver(String liveId) {
        observers.remove(liveId);
    }

    public void removeAllObserver() {
        observers.clear();
    }

    public void release() {
        // Iterating the key set of a synchronized map requires holding its lock, and the nested
        // get in pauseDownload re-enters the same lock.
        synchronized (workerMap) {
            for (String liveId : workerMap.keySet()) {
                pauseDownload(liveId);
            }
        }
        workerMap.clear();
        observers.clear();
    }

    private void notifyObserver(final DownloadInfoMode mode) {
        // The observer is looked up when a change happens, so one registered midway receives the
        // following updates.
        final DownLoadObserver observer = observers.get(mode.liveId);
        if (observer != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onDownLoadInfoChange(mode);
                }
            });
        }
    }

    /**
     * Sends a blocking JSON POST to the video host and is called only from executor tasks; when
     * the body is empty, Gson returns null, which callers treat as a failed request.
     */
    private <T> T post(String path, Object body, Class<T> clazz) throws IOException {
        Request request = new Request.Builder().url(LiveNetEnv.getVideoUrl() + path)
                .post(RequestBody.create(JSON, JsonParser.toJson(body))).build();
        Response response = client.newCall(request).execute();
        try {
            return JsonParser.parseJsonObject(response.body().string(), clazz);
        } finally {
            response.close();
        }
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        copy(in, out);
        // copy has already closed both streams, and the bytes are read as UTF-8 to match
        // writeText.
        return out.toString("UTF-8");
    }

    private static void writeText(File file, String text) throws IOException {
        // Creates rootFolder/liveId first, since the download may have failed before any file
        // created it.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The callee owns both streams and closes them even when a read or write fails.
            in.close();
            out.close();
        }
    }
}
