/*
 * Runs each queued intent on the IntentService worker thread: it reads a VodDownLoadMyEntity and
 * an optional downStatus extra, then starts, resumes, stops, stops all or deletes that course's
 * video download through either the Gensee VodDownLoader or the ZalreRex PlaybackDownloader. A new
 * Gensee course first resolves its details through VodSite (initVodSite, onVodObject, onVodDetail)
 * and then downloads. A new ZalreRex course first fetches an access token over HTTP and then goes
 * to appendAndDownload. Progress comes back through the Gensee onDL* callbacks and through
 * PlayListHolder observers feeding handleDownloadInfo; each looks up the row by course id and
 * rewrites its playPosition and repeatCount. currentEntity and accessToken carry state from a
 * request to its later callbacks.
 */
package com.zenvetia.staffapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.download.ErrorCode;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VodDownLoadEntityUtil;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.net.GenseeNetUtils;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.http.PreDownLoad;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues download requests for two providers, Gensee and ZalreRex, and mirrors each task's progress
 * into VodDownLoadMyEntity rows.
 */
public class VideoDownloadService extends IntentService implements ErrorCode, VodDownLoader.OnDownloadListener, VodSite.OnVodListener {

    /**
     * Static, so it is shared by every instance of the service; setDownloadFlag writes true for a
     * course just before a Gensee stop or delete.
     */
    private static HashMap<String, Boolean> downFlags = new HashMap<String, Boolean>();
    private VodSite vodSite;
    private VodDownLoader vodDownLoader;
    /**
     * Holds the current intent's "downStatus" extra. Null means start or resume, and "stop",
     * "stopAll" and "delete" select the other actions; any other string matches no switch case and
     * does nothing.
     */
    private String downStatus = null;

    /**
     * Set from the token response; appendAndDownload also copies it into the row's teacherName,
     * which is why the resume path passes getTeacherName() as the token.
     */
    private String accessToken;
    private ServiceType serviceType = ServiceType.WEBCAST;
    private long lastTime = 0L;
    /**
     * The Gensee entity waiting for its VodSite callbacks; onVodDetail reads it, so it must be
     * assigned before initVodSite is called.
     */
    private VodDownLoadMyEntity currentEntity;
    /**
     * Keyed by course id. Keeps the ZalreRex observers registered by appendAndDownload reachable.
     */
    private HashMap<String, PlayListHolder> holders = new HashMap<>();
    private VodDownLoadEntityUtil entityUtil = new VodDownLoadEntityUtil();
    /**
     * Built with this service, so the DAO helper exists from construction onward.
     */
    private VodDownloadEntityDaoUtil daoUtil = new VodDownloadEntityDaoUtil(this);


    /**
     * IntentService uses the name for its worker thread.
     */
    public VideoDownloadService(String name) {
        super(name);
    }

    /**
     * The no-argument form lets the platform create the service from the manifest.
     */
    public VideoDownloadService() {
        this("VideoDownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Intent it = new Intent(this, DownLoadingChangeNetService.class);
        startService(it);
        VodSite.init(this.getApplicationContext(), new OnTaskRet() {
            @Override
            public void onTaskRet(boolean arg0, int arg1, String arg2) {

            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // IntentService's own onStartCommand routes the request through onStart above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        /***
         * 设置是否需要聊天文件下载，以及是否需要下载ppt图片池
         */
        GenseeConfig.isNeedChatMsg = true;
        GenseeConfig.isDocDataPng = true;
        // Initialises the ZalreRex downloader with this service on every intent, before the null
        // check on its instance below.
        PlaybackDownloader.getInstance().init(this);
        /***
         * 初使化下载器
         */
        vodDownLoader = VodDownLoader.instance(this, this, null);

        vodDownLoader.download();
        /**
         * 设置下载完当前的课件下载下一课件
         */
        vodDownLoader.setAutoDownloadNext(true);
        // When this extra or its courseId is null, nothing past the downloader setup happens.
        VodDownLoadMyEntity vodDownLoadMyEntity = (VodDownLoadMyEntity) intent.getSerializableExtra("VodDownLoadMyEntity");

        downStatus = intent.getStringExtra("downStatus");

        if (null != vodDownLoadMyEntity && null != vodDownLoadMyEntity.getCourseId()) {   //查询对象 ID 不为空

            // The course id also serves as the download id, and whether a row already exists
            // decides between a new task and an action on an existing one.
            VodDownLoadMyEntity entity = daoUtil.findByDownloadId(vodDownLoadMyEntity.getCourseId()); //从数据库中获取实体
            // All course handling is skipped when the ZalreRex downloader instance is null.
            if (null != PlaybackDownloader.getInstance()) { // ZalreRex
                PlaybackDownloader.getInstance().seConnectTimeOut(90); //连接超时时间
                // A null or "gensee" createTime selects the Gensee downloader, and any other value
                // selects ZalreRex. A null is normalised to "gensee", so rows saved here never hold
                // null.
                if (null == vodDownLoadMyEntity.getCreateTime() || vodDownLoadMyEntity.getCreateTime().equals("gensee")) {  // 下载方式 gensee
                    vodDownLoadMyEntity.setCreateTime("gensee");
                    if (null == entity) {  // entity 为空, 表示 数据库 中 没有 这个实体

                        // playPosition 1 marks the task as queued or started, in the same codes
                        // handleDownloadInfo uses.
                        vodDownLoadMyEntity.setPlayPosition(1);
                        // Must precede initVodSite, because onVodDetail later fills in and starts
                        // currentEntity.
                        currentEntity = vodDownLoadMyEntity;
                        // Passes the course id as the VodSite live id. onVodDetail later
                        // overwrites courseId with the returned storage id.
                        initVodSite(currentEntity.getCourseId());
                        daoUtil.saveOrUpdate(vodDownLoadMyEntity); //插入数据库.

                    } else {
                        if (null != downStatus) {
                            switch (downStatus) {
                                case "stop": //  单个任务停止
                                    // Marks the course in downFlags and records stopped (2)
                                    // directly, without waiting for onDLStop.
                                    setDownloadFlag(entity.getCourseId(), true);
                                    entity.setPlayPosition(2);
                                    vodDownLoader.stop(entity.getCourseId());
                                    daoUtil.saveOrUpdate(entity);
                                    break;
                                case "stopAll":
                                    stopAllDownloads();
                                    break;
                                case "delete":
                                    // Removes the task from the Gensee downloader and the row from
                                    // the database, so later callbacks for this id find no row.
                                    setDownloadFlag(entity.getCourseId(), true);
                                    vodDownLoader.delete(entity.getCourseId());
                                    daoUtil.delete(entity);
                                    break;
                            }
                        } else {
                            // With an existing row and no downStatus the task resumes, and
                            // currentEntity is pointed at the stored row.
                            currentEntity = entity;
                            entity.setPlayPosition(1);
                            vodDownLoader.download(currentEntity.getCourseId());
                            daoUtil.saveOrUpdate(entity);
                        }
                    }
                } else {
                    // zalrerex
                    if (null == entity) {  // zalrerex
                        Log.e("VideoDownloadService", "vodDownLoadMyEntity111:" + vodDownLoadMyEntity.getCourseId());
                        vodDownLoadMyEntity.setPlayPosition(1);
                        // The token request is asynchronous. The row is saved now with
                        // playPosition 1 and is overwritten by appendAndDownload once the token
                        // arrives.
                        requestAccessToken(vodDownLoadMyEntity);
                        daoUtil.saveOrUpdate(vodDownLoadMyEntity);

                    } else {

                        Log.e("VideoDownloadService", "downingStatus" + downStatus);
                        if (null != downStatus) {
                            switch (downStatus) {
                                case "stop": //  单个任务停止
                                    // An empty id does nothing. A task still known to ZalreRex is
                                    // only paused, and its row is written by the observer's state
                                    // 2 callback. Otherwise the row is marked 2 and saved here.
                                    String downLoadId = entity.getCourseId();
                                    if (!TextUtils.isEmpty(downLoadId)) {
                                        if (null != PlaybackDownloader.getInstance() && PlaybackDownloader.getInstance().getDownLoadInfo(downLoadId) != null) {
                                            entity.setPlayPosition(2);
                                            pauseDownload2(downLoadId);
                                        } else {
                                            entity.setPlayPosition(2);
                                            daoUtil.saveOrUpdate(entity);
                                        }
                                    }

                                    break;
                                case "stopAll":
                                    stopAllDownloads();
                                    break;
                                case "delete":
                                    deleteEntity(entity);
                                    break;
                            }
                        } else {
                            // On resume, a task still in the ZalreRex list is restarted. Otherwise
                            // it is appended again with the token stored in teacherName. In both
                            // cases a new observer is registered and the row is set back to 1.
                            PlayListHolder holder = new PlayListHolder();
                            holder.setEntity(entity);
                            String downloadId = entity.getCourseId();
                            if (!TextUtils.isEmpty(downloadId)) {
                                if (null != PlaybackDownloader.getInstance().getDownLoadInfo(downloadId)) {
                                    startDownload2(downloadId);
                                } else {
                                    appendAndDownload(entity, entity.getTeacherName());
                                }
                                PlaybackDownloader.getInstance().addDownLoadObserver(downloadId, holder);
                                entity.setPlayPosition(1);
                                daoUtil.replaceEntity(entity);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The ZalreRex task is removed only if the downloader still knows the id, but the row is
     * deleted in every case.
     */
    public void deleteEntity(VodDownLoadMyEntity entity) {
        Log.e("VideoDownloadService", "delete : " + entity.getCourseId());
        if (entity.getCourseId() != null && PlaybackDownloader.getInstance() != null && PlaybackDownloader.getInstance().getDownLoadInfo(entity.getCourseId()) != null) {
            PlaybackDownloader.getInstance().deleteDownload(entity.getCourseId());
        }
        daoUtil.delete(entity);
    }

    /*=====================================zalrerex 下载方式 断点续传======================================*/

    /**
     * @param mode   当前任务的下载信息
     * @param entity Dao实体
     *               当前下载
     */
    public void handleDownloadInfo(final DownloadInfoMode mode, VodDownLoadMyEntity entity, final DownLoadManager.DownLoadObserver observer) {
        // Maps a ZalreRex state onto the playPosition codes used for both providers: 1 queued or
        // started, 2 paused or stopped, 3 downloading, 4 finished, 5 failed. repeatCount holds the
        // percentage from 0 to 100.
        switch (mode.state) {
            // Progress example: finishSize 250 of totalSize 1000 gives 250/1000*100 = 25. The zero
            // check skips the division, and any finishSize at or above totalSize gives 100, so a
            // totalSize of 0 also gives 100 rather than dividing by zero. State 0 leaves
            // playPosition as it is.
            case 0:

                if (mode.finishSize == 0) {
                    entity.setRepeatCount(0);
                } else {
                    if (mode.finishSize >= mode.totalSize) {
                        entity.setRepeatCount(100);
                    } else {
                        entity.setRepeatCount((int) ((mode.finishSize * 1.0f) / mode.totalSize * 1.0f * 100));
                    }
                }
                daoUtil.replaceEntity(entity);
                break;
            case 1:
                // This raw byte count is replaced by the percentage computed a few lines below,
                // and watchOffset keeps the total size.
                entity.setRepeatCount((int) mode.finishSize);
                entity.setPlayPosition(3);
                entity.setWatchOffset(mode.totalSize);
                if (mode.finishSize == 0) {
                    entity.setRepeatCount(0);
                } else {
                    if (mode.finishSize >= mode.totalSize) {
                        entity.setRepeatCount(100);
                    } else {
                        entity.setRepeatCount((int) ((mode.finishSize * 1.0f) / mode.totalSize * 1.0f * 100));
                    }
                }
                daoUtil.replaceEntity(entity);
                break;
            case 2:
                entity.setPlayPosition(2);
                if (mode.finishSize == 0) {
                    entity.setRepeatCount(0);
                } else {
                    if (mode.finishSize >= mode.totalSize) {
                        entity.setRepeatCount(100);
                    } else {
                        entity.setRepeatCount((int) ((mode.finishSize * 1.0f) / mode.totalSize * 1.0f * 100));
                    }
                }
                daoUtil.replaceEntity(entity);
                break;
            case 3:
                entity.setPlayPosition(1);
                daoUtil.replaceEntity(entity);
                break;
            case 4:
                // 上报错误
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Talk-fun 下载失败");
                Log.d("VideoDownloadService", "下载失败 talk : 4");
                entity.setPlayPosition(5);
                daoUtil.replaceEntity(entity);


                break;
            case 5:
                // On completion the row stores 100 percent, the total size and the duration cast
                // to int in status. The observer is then removed, so no further callbacks arrive
                // for this id.
                entity.setPlayPosition(4);
                entity.setRepeatCount(100);
                entity.setWatchOffset(mode.totalSize);
                entity.setStatus((int) mode.duration);
                daoUtil.replaceEntity(entity);
                PlaybackDownloader.getInstance().removeObserver(entity.getCourseId());
                break;
        }
    }


    /**
     * 开始下载/恢复下载
     *
     * @param courseId
     */
    public void startDownload2(String courseId) {
        // Starts or resumes the ZalreRex task with this id. Callers check first that the
        // downloader holds it.
        PlaybackDownloader.getInstance().startDownload(courseId);
    }

    /**
     * 暂停下载
     *
     * @param courseId
     */
    public void pauseDownload2(String courseId) {
        // An empty id or a missing downloader instance makes this a no-op.
        if (!TextUtils.isEmpty(courseId)) {
            if (null != PlaybackDownloader.getInstance()) {
                PlaybackDownloader.getInstance().pauseDownload(courseId);
            }
        }
    }


    /**
     * POSTs the user id, the localPath value as teachUnitId, and joinType 1. On success the token
     * goes to appendAndDownload; on a network error only a log line is written, so the row stays
     * as saved with playPosition 1.
     */
    private void requestAccessToken(final VodDownLoadMyEntity entity) {
        Log.e("VideoDownloadService", "getToken : " + entity + " courseId : " + entity.getLocalPath() + " DownLoadId : " + entity.getCourseId());
        ZenvetiaOkHttp.newPostFormBuilder()
                .post()
                .url(NetEnv.getBaseUrl() + "player-war/pt_uc/newLive/getJoinRoomToken.action")
                .addParams("userId", AccountUtils.getUserId(this))
                .addParams("teachUnitId", entity.getLocalPath())
                .addParams("joinType", "1")
                .tag(this)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleToken((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("VideoDownloadService", "getToken : onError");
                    }


                    public void handleToken(JSONObject response, int id) {
                        try {
                            // A response without access_token throws JSONException, which is
                            // printed, and no download is appended.
                            accessToken = response.getString("access_token");
                            appendAndDownload(entity, accessToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void appendAndDownload(final VodDownLoadMyEntity entity, final String accessToken) {
        // An empty token appends nothing and leaves the row untouched.
        if (!TextUtils.isEmpty(accessToken)) {
            PlaybackDownloader.getInstance().appendDownloadTask(accessToken, entity.getCourseId(), null, null, new PreDownLoad.OnappendDownloadListener() {
                @Override
                public void success() {
                    // Starts the task only after the append succeeds, then persists the row and
                    // attaches an observer so state changes reach handleDownloadInfo.
                    PlaybackDownloader.getInstance().startDownload(entity.getCourseId());
                    Log.e("VideoDownloadService", "downTalkVideo : " + entity + " courseId : " + entity.getCourseId());
                    Log.e("VideoDownloadService", "downinglist :" + PlaybackDownloader.getInstance().getDownloadList().size());
                    // ZalreRex ，将 holder 持有
                    final PlayListHolder holder = new PlayListHolder();

                    entity.setPlayPosition(1);
                    // The token is kept in teacherName so that a later resume can append the task
                    // again without a new token request.
                    entity.setTeacherName(accessToken);
                    entity.setRepeatCount(0);
                    entity.setDownloaded(false); // 标识成功开始下载
                    daoUtil.saveOrUpdate(entity);

                    holder.setEntity(entity);
                    if (entity.getPlayPosition() != 4) { // 非完成任务才添加监听
                        PlaybackDownloader.getInstance().addDownLoadObserver(entity.getCourseId(), holder);
                        // Storing the holder here keeps the observer reachable by the service for
                        // as long as the service lives.
                        holders.put(entity.getCourseId(), holder); // 记录当前下载的 holder
                    }


                }

                @Override
                public void fail(final int i, final String s) {
                    // A failed append shows a short toast and deletes the row, so the course no
                    // longer appears as a download.
                    Log.e("VideoDownloadService", "加载失败 : s " + s + " i :" + i);
                    Toast.makeText(VideoDownloadService.this.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    daoUtil.delete(entity);
                }
            });
        }
    }


    /**
     * 停止所有下载的任务
     */
    public void stopAllDownloads() {
        // Each unfinished row is stopped through the provider that its createTime names; equals
        // would throw on a row whose createTime is null.
        List<VodDownLoadMyEntity> list = daoUtil.findUnfinished();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCreateTime().equals("gensee")) {
                vodDownLoader.stop(list.get(i).getCourseId());
            } else {
                pauseDownload2(list.get(i).getCourseId());
            }
            // playPosition is left unchanged here. The stop callbacks (onDLStop, ZalreRex state 2)
            // record status 2.
            daoUtil.saveOrUpdate(list.get(i));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("VideoDownloadService", "service stop");
    }

    class PlayListHolder implements DownLoadManager.DownLoadObserver {
        /**
         * Starts as an empty entity until setEntity supplies the tracked row, whose courseId
         * filters the callbacks.
         */
        VodDownLoadMyEntity entity = new VodDownLoadMyEntity();

        public void setEntity(VodDownLoadMyEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onDownLoadInfoChange(final DownloadInfoMode mode) {
            // Callbacks for other ids are ignored. The stored row is preferred, so updates land on
            // the persisted copy and not on a stale in-memory one.
            if (mode.id.equals(entity.getCourseId())) {
                VodDownLoadMyEntity source = daoUtil.findByDownloadId(entity.getCourseId());
                if (null == source) {
                    // 数据库中还没有这个实体时，更新后再存入
                    if (PlaybackDownloader.getInstance().getDownLoadInfo(entity.getCourseId()) != null) {
                        Log.e("VideoDownloadService", "courseID : " + entity.getCourseId() + " status : " + mode.state);
                        handleDownloadInfo(mode, entity, PlayListHolder.this);
                        daoUtil.saveOrUpdate(entity);

                    }
                } else {
                    Log.e("VideoDownloadService", "courseID : " + source.getCourseId() + " status : " + mode.state);
                    handleDownloadInfo(mode, source, PlayListHolder.this);
                }
            }
        }
    }

    private void startGenseeDownload(VodDownLoadMyEntity mVodDownLoadMyEntity) {
        // Downloads by the entity's current courseId, which onVodDetail may have replaced with the
        // storage id.
        vodDownLoader.download(mVodDownLoadMyEntity.getCourseId());
    }
    /*=====================================gensee 下载方式======================================*/

    private synchronized void setDownloadFlag(String courseId, boolean flag) {
        // Synchronized, so concurrent callers update the shared map one at a time.
        downFlags.put(courseId, flag);
    }


    /**
     * 初始化组件
     */
    public void initVodSite(String  storage) {

        Log.d("VideoDownloadService","initComp : " + storage);
        // Builds the VodSite request with the course id as the live id, download enabled and the
        // service type from the field. A new VodSite with this class as listener is created on
        // each call, and getVodObject leads to onVodObject.
        InitParam initParam = new InitParam();
        initParam.setDomain("webcast.example");
        initParam.setLiveId(storage); // 教室id
        initParam.setLoginAccount("vod-account@mail.example");
        initParam.setLoginPwd("LOGIN_PASSWORD_PLACEHOLDER");
        initParam.setVodPwd("VOD_PASSWORD_PLACEHOLDER");

        initParam.setNickName("暂时没有");
        initParam.setDownload(true);
        initParam.setServiceType(serviceType);
        vodSite = new VodSite(this);
        vodSite.setVodListener(this);
        vodSite.getVodObject(initParam);

    }

    /*=====================================gensee 下载方式******************************************/
    @Override
    public void onDLFinish(String id, String path) {
        // Assumes a row exists for id, because a missing row makes the setters throw. The saved
        // file path goes into description, and playPosition 4 means finished.
        Log.d("VideoDownloadService", "onDLFinish : id " + id + " path :" + path);

        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(id);
        entity.setPlayPosition(4);
        entity.setDescription(path);
        daoUtil.replaceEntity(entity);
    }
    @Override
    public void onDLPrepare(String storage) {
        Log.d("VideoDownloadService", "onDLPrepare");

        // The row is looked up in the database and the matching item in the Gensee download list;
        // with no row, nothing is written.
        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(storage);
        VodDownLoadEntity downLoadEntity = entityUtil.findByDownLoadId(storage, vodDownLoader.getDownloadList());
        if (null != entity) {
            entity.setPlayPosition(3);
            if (null != downLoadEntity && null != downLoadEntity.getDownLoadId() ) {
                // When Gensee reports a download id the row adopts it, so later onDL* lookups by
                // that id find this row.
                entity.setCourseId(downLoadEntity.getDownLoadId());
            } else {
                entity.setCourseId(storage);
            }
            if (null != downLoadEntity) {
            // Cover URL is the row's own videoUrl when Gensee gives a nickname, and an empty
            // string otherwise.
            entity.setCoverUrl(TextUtils.isEmpty(downLoadEntity.getNickName()) ?"":entity.getVideoUrl());
		    entity.setConnectServer(downLoadEntity.getConnectSvr());
            // Long.valueOf and Integer.valueOf throw NumberFormatException when these Gensee
            // fields are null or not numeric, which stops the update before the save.
            entity.setDuration(Long.valueOf(downLoadEntity.getUserId()));
            entity.setCourseName(downLoadEntity.getDownLoadUrl());
            entity.setRepeatCount(downLoadEntity.getnPercent());
            entity.setPeriod(Integer.valueOf(downLoadEntity.getnReserved1()));
            entity.setTotalTime(Integer.valueOf(downLoadEntity.getnReserved2()));
            entity.setTeacherUnitId(downLoadEntity.getsReserved3());
            entity.setQuizzesGroupId(downLoadEntity.getsReserved4());
            entity.setSubjectsName(downLoadEntity.getUUID());
            entity.setDownloaded(false); // 标识成功开始下载
            entity.setWatchTime(Long.valueOf(downLoadEntity.getSiteId()));
            entity.setDuration(Long.valueOf(downLoadEntity.getUserId()));
            }
            daoUtil.replaceEntity(entity);
        }

    }
    /**
     * Formats in the device's default time zone, so startTime 0 gives "1970-01-01" where that zone
     * is UTC. If formatting throws, an empty string is returned.
     */
    private String formatDate(long startTime) {
        Date date = new Date(startTime);
        String time = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            time = formatter.format(date);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
    @Override
    public void onDLPosition(String id, int position) {
        Log.d("VideoDownloadService", "onDLPosition : " + id);

        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(id);
        // Gensee's position is stored as the percentage in repeatCount, as the ZalreRex path does.
        entity.setRepeatCount(position);
        daoUtil.replaceEntity(entity);

    }
    @Override
    public void onDLStart(String storage) {
        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(storage);
        // playPosition 3 means downloading, as in the ZalreRex path.
        entity.setPlayPosition(3);
        daoUtil.replaceEntity(entity);
    }
    @Override
    public void onDLStop(String id) {
        Log.d("VideoDownloadService", "onDLStop : " + id);
        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(id);
        // This is where a Gensee stop, including one from stopAllDownloads, records status 2.
        entity.setPlayPosition(2);
        daoUtil.replaceEntity(entity);
    }

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {

    }
    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {

    }
    @Override
    public void onVodErr(int error) {

    }
    @Override
    public void onVodObject(String arg0) {
        // Asks VodSite for the details of the returned vod id; the answer arrives in onVodDetail.
        vodSite.getVodDetail(arg0);
        Log.d("VideoDownloadService", "onVodObject");

    }

    @Override
    public void onVodDetail(VodObject vodObject) {

        if (vodObject != null) {
            vodObject.getDuration();
            vodObject.getEndTime();
            vodObject.getStartTime();
            vodObject.getStorage();

            // Replaces the course id with the storage id, stores the start date through formatDate
            // and stores end minus start, cast to int, in status.
            currentEntity.setCourseId(vodObject.getStorage());
            currentEntity.setLiveProvider(formatDate(vodObject.getStartTime()));
            currentEntity.setStatus((int) (vodObject.getEndTime() - vodObject.getStartTime()));
            daoUtil.replaceEntity(currentEntity);
        }

        // 启动下载任务
        startGenseeDownload(currentEntity);

        Log.d("VideoDownloadService", "onVodDetail");
    }
    @Override
    public void onDLError(String id, int errorType) {
        Log.d("VideoDownloadService", "下载失败  gensee : " + errorType);
        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(id);
        // Only the listed codes are reported, each with its own reason text. Every code, listed or
        // not, then marks the row failed (5), and localPath must parse as an integer for the
        // listed codes.
        switch (errorType) {
            case -201:  //没有调用getVodObject
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee 没有调用getVodObject");
                break;
            case 3:  //SD卡异常
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee SD卡异常");
                break;
            case 4:  //目标不存在
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee 目标不存在");
                break;
            case 5:  // 对象为空
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee 对象为空");
                break;
            case 6:  //下载地址为空
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee 下载地址为空");
                break;
            case 7:  //下载失败
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee 下载失败");
                break;
            case 9:  // SD或传入的存储目录不可用
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee SD或传入的存储目录不可用");
                break;
            case 12:  // 点播并发满
                reportFailure(Integer.parseInt(entity.getLocalPath()), entity.getStreamUrl(), "Gensee license(点播并发) 满");
                break;
        }
        entity.setPlayPosition(5);
        daoUtil.replaceEntity(entity);
    }
    /*=====================================gensee 下载方式******************************************/

    /**
     * 上报下载失败错误日志
     *
     * @param coursewareId  当前网校的课件id
     * @param videoId       当前课件下载的视频id
     * @param failureReason 下载失败原因
     */
    public void reportFailure(int coursewareId, String videoId, String failureReason) {
        // Sends the problem report with the integer user id, the courseware id, a fixed title, the
        // reason and the video id.
        GenseeNetUtils.submitProblemBack(this, AccountUtils.getIntUserId(this), 3, coursewareId, "Android视频下载失败", failureReason, videoId, "", 1);
    }

}
