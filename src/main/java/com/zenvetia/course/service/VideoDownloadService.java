/*
 * Queues download requests for course videos and carries each one out on the IntentService worker
 * thread, one intent at a time. Each intent carries a VodDownLoadMyEntity and an optional
 * "downStatus" command that starts, stops, deletes or stops all downloads. Entities whose provider
 * is null or "gensee" go through VodDownLoader and VodSite, and all others go through
 * PlaybackDownloader. Progress is kept in a local table through VodDownloadEntityDaoUtil, where
 * the downloader callbacks (the onDL methods and PlayListHolder) write status codes: 1 queued, 2
 * stopped, 3 downloading, 4 finished, 5 failed. New downloads block the worker thread on a
 * CountDownLatch until the asynchronous setup step answers.
 */
package com.zenvetia.course.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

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
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.net.GenseeNetUtils;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.util.VodDownLoadEntityUtil;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.http.PreDownLoad;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is the listener for both VodDownLoader and VodSite, so their callbacks run on this
 * object and share the entity and vodDetailLatch fields with onHandleIntent.
 */
public class VideoDownloadService extends IntentService implements VodDownLoader.OnDownloadListener, VodSite.OnVodListener, ErrorCode {
    public static  final String TAG = "VideoDownloadService";
    private  VodSite vodSite;
    private  ServiceType serviceType = ServiceType.WEBCAST;

    /**
     * Action strings for the broadcasts built by sendProgressChange and sendStatusChanged.
     */
    public  static final  String INTENT_PROGRESS_CHANGE = "com.zenvetia.course.service.videodownloadservice.intent_progress_change";
    public  static  final  String INTENT_STATUS_CHANGE = "com.zenvetia.course.service.videodownloadservice.intent_status_change";
    private  long preClickTime = 0;
    private  VodDownLoader mVodDownLoader;
    /**
     * Sent as the joinType parameter of the token request in getToken.
     */
    private static  final  String JOINTYPE = "1";
    private  String token;
    /**
     * Entity of the gensee download being set up, assigned before initComp so that onVodDetail can
     * fill in its details.
     */
    private VodDownLoadMyEntity entity;
    /**
     * Created on the worker thread and counted down from the VodSite callbacks; volatile makes the
     * latest assignment visible to whichever thread runs those callbacks.
     */
    private volatile CountDownLatch vodDetailLatch;
    /**
     * Copied from the "downStatus" extra on each intent; null means start or resume rather than
     * stop, delete or stopAll.
     */
    private String downingStatus = null;
    /**
     * Static, so stop flags keyed by download id outlive a single service instance; only accessed
     * through setStopDown and getStopDown.
     */
    private  static  final HashMap<String,Boolean> map = new  HashMap<String, Boolean>();
    private  VodDownLoadEntityUtil vodDownLoadEntityUtil = new VodDownLoadEntityUtil();
    private VodDownloadEntityDaoUtil util = new VodDownloadEntityDaoUtil(this);

    public VideoDownloadService(String name) {
        super(name);
    }
    public VideoDownloadService() {
        this("VideoDownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // IntentService.onStart queues the intent for onHandleIntent, so the request is still
        // handled when the app is in the background; the foreground check below only skips
        // starting the network service and VodSite.init.
        super.onStart(intent, startId);
         /*前台的时候让服务运行*/
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        startService(new Intent(this, DownLoadingChangeNetService.class));
        VodSite.init(this.getApplicationContext(), new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {

            }
        });
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates to IntentService, which forwards to onStart and so queues the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        // These settings and the downloader setup run for every intent, before the extras are
        // checked, so even a command intent without an entity reinitialises both downloaders with
        // this service as listener.
        GenseeConfig.isNeedChatMsg = true;
        GenseeConfig.isDocDataPng = true;
        PlaybackDownloader.getInstance().init(this);
        mVodDownLoader = VodDownLoader.instance(this, this, null);
        mVodDownLoader.download();
        mVodDownLoader.setAutoDownloadNext(true);

        // Nothing below runs unless the extra is present and has a download id.
        VodDownLoadMyEntity vodDownLoadMyEntity = (VodDownLoadMyEntity) intent.getSerializableExtra("VodDownLoadMyEntity");
        downingStatus = intent.getStringExtra("downStatus");
        if (vodDownLoadMyEntity != null && vodDownLoadMyEntity.getDownLoadId() != null) {
            // The stored row decides the path: no row means a new download, and an existing row
            // means the "downStatus" command is applied to it, or the download resumes when there
            // is no command.
            VodDownLoadMyEntity entity = util.getEntity(vodDownLoadMyEntity.getDownLoadId());
            if (PlaybackDownloader.getInstance() == null) {
                return;
            }
            PlaybackDownloader.getInstance().seConnectTimeOut(90);
            // A missing provider is treated as gensee and written onto the entity, so the saved
            // row carries it.
            if (vodDownLoadMyEntity.getLiveProvider() == null || vodDownLoadMyEntity.getLiveProvider().equals("gensee")) {
                vodDownLoadMyEntity.setLiveProvider("gensee");
                if (entity == null) {
                    vodDownLoadMyEntity.setNStatus(1);
                    this.entity = vodDownLoadMyEntity;
                    // The latch must exist before initComp, because the VodSite callbacks count it
                    // down and would find nothing to release if it were created later.
                    vodDetailLatch = new CountDownLatch(1);
                    initComp(vodDownLoadMyEntity.getDownLoadId());
                    util.addEntity(vodDownLoadMyEntity);
                    // Blocks until onVodDetail or onVodErr. Since IntentService handles one intent
                    // at a time, a later intent cannot replace this.entity while the detail
                    // request is pending.
                    awaitLatch(vodDetailLatch);
                } else {
                    if (downingStatus != null) {
                        // Command values other than the three cases leave the row untouched.
                        switch (downingStatus) {
                            case "stop":
                                // The stop flag is recorded before stopping, and the row is saved
                                // with status 2.
                                setStopDown(entity.getDownLoadId() , true);
                                entity.setNStatus(2);
                                mVodDownLoader.stop(entity.getDownLoadId());
                                util.addEntity(entity);
                                break;
                            case "delete":

                                setStopDown(entity.getDownLoadId() , true);
                                mVodDownLoader.delete(entity.getDownLoadId());
                                util.deleteEntity(entity);
                                break;
                            case "stopAll":
                                stopAllCourse();
                                break;

                        }
                    } else {
                        // Resume: the stored row becomes the current entity, is marked 1 and the
                        // download id is handed back to VodDownLoader.
                        this.entity = entity;
                        entity.setNStatus(1);
                        mVodDownLoader.download(entity.getDownLoadId());
                        util.addEntity(entity);
                    }

                }
            } else {
                // The row is saved before getToken so that getToken's failure paths have a row to
                // delete.
                if (entity == null) {
                    L.d(TAG, "vodDownLoadMyEntity111:" + vodDownLoadMyEntity.getDownLoadId());
                    vodDownLoadMyEntity.setNStatus(1);
                    util.addEntity(vodDownLoadMyEntity);
                    getToken(vodDownLoadMyEntity);
                } else {
                    L.d(TAG, "downingStatus" + downingStatus);
                    if (downingStatus != null) {
                        switch (downingStatus) {
                            case "stop":
                                String downLoadId = entity.getDownLoadId();

                                if (TextUtils.isEmpty(downLoadId)) {
                                    return;
                                }
                                // The stored status is 2 on every branch, but only the branches
                                // that do not pause save it here; after pauseDownload the saved
                                // row changes only when a later observer event writes it.
                                if (PlaybackDownloader.getInstance() == null) {
                                    entity.setNStatus(2);
                                    util.addEntity(entity);
                                } else if (PlaybackDownloader.getInstance().getDownLoadInfo(downLoadId) != null) {
                                    entity.setNStatus(2);
                                    pauseDownload(downLoadId);
                                } else {
                                    entity.setNStatus(2);
                                    util.addEntity(entity);
                                }
                                break;
                            case "delete":
                                deleteTalkDown(entity);
                                break;
                            case "stopAll":
                                stopAllCourse();
                                break;
                        }
                    } else {
                        // Resume path: a holder bound to the stored row receives progress events
                        // for this id.
                        PlayListHolder playListHolder = new PlayListHolder();
                        playListHolder.setEntity(entity);
                        String downLoadId = entity.getDownLoadId();
                        if (TextUtils.isEmpty(downLoadId)) {
                            return;
                        }
                        // If PlaybackDownloader still knows the id the task is simply restarted;
                        // otherwise it is appended again with the token saved on the row.
                        if (PlaybackDownloader.getInstance().getDownLoadInfo(downLoadId) != null) {
                            startDownload(downLoadId);
                        } else {
                            downTalkVideo(entity, entity.getToken());

                        }
                        PlaybackDownloader.getInstance().addDownLoadObserver(downLoadId, playListHolder);
                        entity.setNStatus(1);
                        util.updateEntity(entity);
                    }

                }
            }
        }

    }
    /**
     * The downloader task is removed only when PlaybackDownloader knows the id, but the stored row
     * is deleted in every case.
     */
    public  void deleteTalkDown(VodDownLoadMyEntity entity){
        L.d(TAG,"delete : "+entity.getDownLoadId());
        if(entity.getDownLoadId()!=null) {
            if(PlaybackDownloader.getInstance()!=null){
                if (PlaybackDownloader.getInstance().getDownLoadInfo(entity.getDownLoadId()) != null) {
                    PlaybackDownloader.getInstance().deleteDownload(entity.getDownLoadId());
                }
            }
        }
        util.deleteEntity(entity);
    }
    /**
     * Maps a PlaybackDownloader state to the stored status and percent. Percent is finished over
     * total times 100, cut to an int: 250 of 1000 gives 0.25 * 100 = 25. A finished size of at
     * least the total is pinned to 100, and a finished size of 0 gives 0 without dividing. State 4
     * requires getCourseId to parse as an int, or parseInt throws.
     */
    public  void generateStatu(DownloadInfoMode mode, VodDownLoadMyEntity entity , DownLoadManager.DownLoadObserver playListHolder){

        switch (mode.state) {
            // State 0 updates only the percent and keeps the stored status.
            case 0://停止
                if (mode.finishSize == 0) {
                    entity.setNPercent(0);
                } else if (mode.finishSize >= mode.totalSize) {
                    entity.setNPercent(100);
                } else {
                    entity.setNPercent((int) (mode.finishSize*1.0f/mode.totalSize*1.0f*100f));
                }
                util.updateEntity(entity);
                break;
            case 1://下载中
                entity.setNPercent((int) mode.finishSize);
                entity.setNStatus(3);
                entity.setNLength(mode.totalSize);
                if (mode.finishSize == 0) {
                    entity.setNPercent(0);
                } else if (mode.finishSize >= mode.totalSize) {
                    entity.setNPercent(100);
                } else {
                    entity.setNPercent((int) (mode.finishSize*1.0f/mode.totalSize*1.0f*100f));
                }
                util.updateEntity(entity);
                break;
            case 2://暂停
                entity.setNStatus(2);
                if (mode.finishSize == 0) {
                    entity.setNPercent(0);
                } else if (mode.finishSize >= mode.totalSize) {
                    entity.setNPercent(100);
                } else {
                    entity.setNPercent((int)(mode.finishSize*1.0f/mode.totalSize*1.0f*100f));
                }
                util.updateEntity(entity);
                break;
            // State 3 marks the row as queued again (status 1).
            case 3:
                entity.setNStatus(1);
                util.updateEntity(entity);
                break;
            case 4://失败

                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Talk-fun 下载失败");
                L.d(TAG, "下载失败 talk : " + 4);
                entity.setNStatus(5);
                util.updateEntity(entity);
                break;
            // On completion the observer for this id is removed, so no later events rewrite the
            // finished row.
            case 5:
                entity.setNStatus(4);
                entity.setNPercent(100);
                entity.setNLength(mode.totalSize);
                entity.setTotalTime(mode.duration);
                util.updateEntity(entity);
                PlaybackDownloader.getInstance().removeObserver(entity.getDownLoadId());
                break;
        }
    }
    public void startDownload(String downLoadId){
        PlaybackDownloader.getInstance().startDownload(downLoadId);
    }
    /**
     * Does nothing for an empty id or when PlaybackDownloader has no instance.
     */
    public  void pauseDownload(String downLoadId){
        if(!TextUtils.isEmpty(downLoadId)){
            if(PlaybackDownloader.getInstance()!=null){
                PlaybackDownloader.getInstance().pauseDownload(downLoadId);
            }
        }
    }
    /**
     * Waits on the worker thread for the answer, so onDestroy cannot cancel the request first.
     * A failed request removes the row saved by the caller, as a failed append does.
     */
    private void getToken(final VodDownLoadMyEntity entity) {
        final CountDownLatch latch = new CountDownLatch(1);
        L.d(TAG,"getToken : "+entity+" courseId : "+entity.getCourseId()+" DownLoadId : "+entity.getDownLoadId());
        // The request is tagged with this service, so the cancelTag call in onDestroy can cancel
        // it.
        ZenvetiaOkHttp.post().unsafe()
                .tag(this)
                .url(NetEnv.getHuanTuoDomain() + "player-war/pt_uc/newLive/getJoinRoomToken.action")
                .putParams("userId", AccountUtils.getUserId(this))

                .putParams("teachUnitId", entity.getCourseId())
                .putParams("joinType", JOINTYPE)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "getToken : onError");
                        ToastUtil.showShort("下载失败");
                        util.deleteEntity(entity);
                        latch.countDown();
                    }
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        try {
                            // A response without "access_token" throws JSONException, which takes
                            // the same toast-and-delete path as a network error.
                            token = response.getString("access_token");
                            downTalkVideo(entity, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort("下载失败");
                            util.deleteEntity(entity);
                        } finally {
                            // Counting down in finally releases the worker on every outcome of the
                            // response. The latch only waits for the token; downTalkVideo's append
                            // still answers later through its own listener.
                            latch.countDown();
                        }
                    }
                });
        awaitLatch(latch);
    }

    /**
     * On interrupt the flag is restored and the caller goes on as if the answer had arrived.
     */
    private void awaitLatch(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    //下载talk视频
    public void downTalkVideo(final VodDownLoadMyEntity entity, final String token) {

        // A null or empty token does nothing, leaving the row as the caller saved it.
        if(!TextUtils.isEmpty(token)){
            PlaybackDownloader.getInstance().appendDownloadTask(token, entity.getDownLoadId(), null, null, new PreDownLoad.OnappendDownloadListener() {
                @Override
                public void success() {
                    // On a successful append the download starts, and the row is saved with the
                    // token so a later resume can append again without a new request.
                    PlaybackDownloader.getInstance().startDownload(entity.getDownLoadId());
                    L.d(TAG, "downTalkVideo : " + entity + " courseId : " + entity.getDownLoadId());
                    L.d(TAG, "downinglist :" + PlaybackDownloader.getInstance().getDownloadList().size());
                    PlayListHolder holder = new PlayListHolder();
                    entity.setNStatus(1);
                    entity.setToken(token);
                    entity.setNPercent(0);
                    entity.setIsOpen(false);
                    util.addEntity(entity);
                    holder.setEntity(entity);
                    if (entity.getNStatus() != 4 ) {
                        PlaybackDownloader.getInstance().addDownLoadObserver(entity.getDownLoadId(), holder);
                    }
                }

                @Override
                public void fail(int i, String s) {
                    // A failed append removes the row, as a failed token request does.
                    ToastUtil.showShort("下载失败");
                    util.deleteEntity(entity);
                }
            });

        }

    }
    /**
     * Each unfinished row is stopped through the downloader matching its provider and then saved
     * back; getLiveProvider must not be null here, or equals throws.
     */
    public  void stopAllCourse(){
        List<VodDownLoadMyEntity> unDoneList = util.getUnDoneList();
        for(int i =0 ;i<unDoneList.size();i++){
            if(unDoneList.get(i).getLiveProvider().equals("gensee")){
                mVodDownLoader.stop(unDoneList.get(i).getDownLoadId());
            }else{
               pauseDownload(unDoneList.get(i).getDownLoadId());
            }
            util.addEntity(unDoneList.get(i));
        }
    }
    /**
     * Progress observer registered per download id with PlaybackDownloader; it holds the entity it
     * was bound to and ignores events whose id differs.
     */
    class PlayListHolder implements DownLoadManager.DownLoadObserver {
        VodDownLoadMyEntity entity ;
        public PlayListHolder(){
            entity = new VodDownLoadMyEntity();
        }

        public void setEntity(VodDownLoadMyEntity entity) {
            this.entity = entity;

        }
        @Override
        public void onDownLoadInfoChange(DownloadInfoMode mode) {
            if (mode.id.equals(entity.getDownLoadId())) {
                // The stored row is preferred so the update starts from its latest saved fields.
                VodDownLoadMyEntity entity = util.getEntity(this.entity.getDownLoadId());
                if (entity == null) {//表示不存在
                    // If the row was deleted but PlaybackDownloader still has the task, the held
                    // copy is updated and saved again, which recreates the row.
                    if (PlaybackDownloader.getInstance().getDownLoadInfo(this.entity.getDownLoadId()) != null) {
                        L.d(TAG, "courseID : " + this.entity.getDownLoadId() + " status : " + mode.state);
                        VideoDownloadService.this.generateStatu(mode, this.entity, this);
                        util.addEntity(this.entity);
                    }
                } else {
                    L.d(TAG, "courseID : " + entity.getDownLoadId() + " status : " + mode.state);
                    VideoDownloadService.this.generateStatu(mode, entity, this);
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "service stop");
        // Cancels any HTTP request still tagged with this service.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
    /**
     * Starts the gensee download; called from onVodDetail once the VOD details are stored.
     */
    private void doDownload(VodDownLoadMyEntity entity) {

        mVodDownLoader.download(entity.getDownLoadId());
    }
    /**
     * Returns the first unfinished row; an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private VodDownLoadMyEntity getDownEntity(){
        VodDownLoadMyEntity vodDownLoadMyEntity = new VodDownLoadMyEntity();
        List<VodDownLoadMyEntity> unDoneList = util.getUnDoneList();
        vodDownLoadMyEntity = unDoneList.get(0);
        return  vodDownLoadMyEntity;
    }
    private void sendStatusChanged(int bundleId) {
        Intent statusIntent = new Intent();
        statusIntent.setAction(INTENT_STATUS_CHANGE);
        statusIntent.putExtra("bundleId", bundleId);
        sendBroadcast(statusIntent);
    }
    private void sendProgressChange() {
        Intent progressIntent = new Intent();
        progressIntent.setAction(INTENT_PROGRESS_CHANGE);
        sendBroadcast(progressIntent);
    }
    /**
     * Records a stop flag for a download id in the shared static map.
     */
    private synchronized void setStopDown(String downId,boolean isStop){
        map.put(downId,isStop);
    }
    /**
     * Returns the flag stored by setStopDown for the given id.
     */
    private synchronized boolean getStopDown(String downId){
      return map.get(downId);
    }
    //gensee
    public void initComp(String encryVodId) {
        L.e(TAG, "initComp : "+encryVodId);
        InitParam initParam = new InitParam();
        initParam.setDomain("vod.site.example");
        initParam.setLiveId(encryVodId);
        initParam.setLoginAccount("account@mail.example");
        initParam.setLoginPwd("LOGIN_PASSWORD_PLACEHOLDER");
        initParam.setVodPwd("VOD_PASSWORD_PLACEHOLDER");
        initParam.setNickName("暂时没有");
        initParam.setDownload(true);
        initParam.setServiceType(serviceType);

        vodSite = new VodSite(this);
        // 设置监听器
        vodSite.setVodListener(this);
        // 校验点播参数
        vodSite.getVodObject(initParam);
    }
    @Override
    public void onDLFinish(String downloadId, String localPath) {
        L.e(TAG, "onDLFinish : id "+downloadId+" path :"+localPath);
        // onDLFinish and onDLStart expect a stored row for downloadId and dereference it
        // without a null check.
        VodDownLoadMyEntity entity = util.getEntity(downloadId);
        // Finished: status 4 and the local file path are stored.
        entity.setNStatus(4);
        entity.setLocalPath(localPath);
        util.updateEntity(entity);
    }

    @Override
    public void onDLPrepare(String downloadId) {
        L.e(TAG, "onDLPrepare");
        VodDownLoadMyEntity vodDownLoadMyEntity = util.getEntity(downloadId);
        // The matching entry is looked up in VodDownLoader's current download list and may be null
        // when the id is not listed.
        VodDownLoadEntity entityForNet = vodDownLoadEntityUtil.getEntityForNet(downloadId, mVodDownLoader.getDownloadList());
        if(vodDownLoadMyEntity==null){
            return ;
        }
        // Status 3 is set even when no entry is found.
        vodDownLoadMyEntity.setNStatus(3);
        // The entry's own id replaces the stored one when it has one; otherwise the callback's id
        // is kept.
        if(entityForNet!=null&&entityForNet.getDownLoadId()!=null){
            vodDownLoadMyEntity.setDownLoadId(entityForNet.getDownLoadId());
        }else{
            vodDownLoadMyEntity.setDownLoadId(downloadId);
        }
        // The downloader entry's nickname is stored when it is non-empty. Otherwise it is blanked.
        vodDownLoadMyEntity.setNickName(entityForNet!=null&&!TextUtils.isEmpty(entityForNet.getNickName())?entityForNet.getNickName():"");
        // The downloader entry's fields are copied only when the download appears in
        // mVodDownLoader's list.
        if(entityForNet!=null){
            vodDownLoadMyEntity.setConnectSvr(entityForNet.getConnectSvr());
            vodDownLoadMyEntity.setUserId(entityForNet.getUserId());
            vodDownLoadMyEntity.setDownLoadUrl(entityForNet.getDownLoadUrl());
            vodDownLoadMyEntity.setNPercent(entityForNet.getnPercent());
            vodDownLoadMyEntity.setNReserved1(entityForNet.getnReserved1());
            vodDownLoadMyEntity.setNReserved2(entityForNet.getnReserved2());
            vodDownLoadMyEntity.setSReserved3(entityForNet.getsReserved3());
            vodDownLoadMyEntity.setSReserved4(entityForNet.getsReserved4());
            vodDownLoadMyEntity.setUUID(entityForNet.getUUID());
            vodDownLoadMyEntity.setIsOpen(false);
            vodDownLoadMyEntity.setSiteId(entityForNet.getSiteId());
            vodDownLoadMyEntity.setUserId(entityForNet.getUserId());
        }
        util.updateEntity(vodDownLoadMyEntity);
    }
    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone; 0 gives "1970-01-01" in
     * UTC. On any exception the empty string is returned.
     */
    private String getStartTime(long time ) {
        Date date=new Date(time);
        String tsStr = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            tsStr = sdf.format(date);
            System.out.println(tsStr);
        }catch(Exception e){
            e.printStackTrace();
        }
        return tsStr;
    }
    @Override
    public void onDLPosition(String downloadId, int position) {
        L.e(TAG, "onDLPosition : "+downloadId);
        VodDownLoadMyEntity entity = util.getEntity(downloadId);
        if (entity == null) {
            return;
        }
        entity.setNPercent(position);
        util.updateEntity(entity);
    }

    @Override
    public void onDLStart(String downloadId) {
        VodDownLoadMyEntity entity = util.getEntity(downloadId);
        // Any download-start event marks the row as downloading.
        entity.setNStatus(3);
        util.updateEntity(entity);
    }

    @Override
    public void onDLStop(String downloadId) {
        L.e(TAG, "onDLStop : "+downloadId);
        VodDownLoadMyEntity entity = util.getEntity(downloadId);
        if (entity == null) {
            return;
        }
        entity.setNStatus(2);
        util.updateEntity(entity);
    }

    @Override
    public void onDLError(String downloadId, int i) {
        L.e(TAG, "下载失败  gensee : "+i);
        VodDownLoadMyEntity entity = util.getEntity(downloadId);
        if (entity == null) {
            return;
        }
        switch (i) {
            case 3:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Gensee SD卡异常");
                break;
            case 12:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Gensee license(点播并发) 满");
                break;
            case 9:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Gensee SD或传入的存储目录不可用");
                break;
            case 4:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Gensee 目标不存在");
                break;
            case 5:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(),"Gensee 对象为空");
                break;
            case -201:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Gensee 没有调用getVodObject");
                break;
            case 7:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(),"Gensee 下载失败");
                break;
            case 6:
                updateFeedBack(Integer.parseInt(entity.getCourseId()), entity.getVodSubject(), "Gensee 下载地址为空");
                break;
            default:
                break;
        }
        entity.setNStatus(5);
        util.updateEntity(entity);
    }
    @Override
    public void onVodObject(String s) {
        // The object id from VodSite is passed straight on to request its details.
        vodSite.getVodDetail(s);
        L.e(TAG, "onVodObject");
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
        if(vodObject!=null){
            int duration = vodObject.getDuration();
            long endTime = vodObject.getEndTime();
            long startTime = vodObject.getStartTime();
            long storage = vodObject.getStorage();
            entity.setNLength(vodObject.getStorage());
            entity.setSAddTime(getStartTime(vodObject.getStartTime()));
            entity.setTotalTime((int) (vodObject.getEndTime()-vodObject.getStartTime()));
            util.updateEntity(entity);
        }
        doDownload(entity);
        L.e(TAG, "onVodDetail");
        if (vodDetailLatch != null) {
            vodDetailLatch.countDown();
        }
    }

    @Override
    public void onVodErr(int i) {
        if (vodDetailLatch != null) {
            vodDetailLatch.countDown();
        }
    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

    }
    /**
     * Sends a failure report for the current user with a fixed title, passing the reason and, as
     * FeedBackId, the VOD subject given by the callers.
     */
    public void updateFeedBack(int courseId, String FeedBackId, String reason) {
        GenseeNetUtils.setCoursewareFeedBack(this, AccountUtils
                        .getIntUserId(this),3,
                courseId, "Android视频下载失败", reason, FeedBackId, "", 1);
    }

}
