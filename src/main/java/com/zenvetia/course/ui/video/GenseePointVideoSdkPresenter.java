/*
 * Drives video-on-demand playback of a course through the Gensee VodSite and VODPlayer SDK and
 * pushes the results into GenseePointVideoActivity. The constructor initialises VodSite. initComp
 * builds an InitParam and asks the site for a VOD object. onVodObject stores the returned id and,
 * while onliveStutas is true, initPlayer starts the player on either that id or a local path.
 * onInit fills the activity's controls and, when a saved position exists, schedules a resume there
 * after a one-second timer. onPosition, onSeek and onCaching keep the UI in step, and
 * updateEndPosition persists progress. release tears everything down, and the timer, isPlaying,
 * maxTime and endPosition are state shared across these callbacks.
 */
package com.zenvetia.course.ui.video;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.gensee.common.PlayerEnv;
import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.net.GenseeNetUtils;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zalrerex.utils.HandlerUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * One object serves as the listener for the VOD site, the player, network-type changes and
 * doc-view events, so every callback below shares the same fields.
 */
public class GenseePointVideoSdkPresenter implements VodSite.OnVodListener, VODPlayer.OnVodPlayListener, ConnectionChangeReceiver.ConnectionChangeOnClickLister, OnDocViewEventListener {
    private static final String TAG = GenseePointVideoSdkPresenter.class.getSimpleName();
    private String courseId;
    private GenseePointVideoActivity act;
    private boolean isVideoOpen=false;
    /**
     * Public gate read by onVodObject: once release() sets it false, a late VOD-object callback no
     * longer creates a player.
     */
    public boolean onliveStutas=true;
    private VodSite vodSite;
    private VODPlayer player;
    private boolean isPlaying=false;
    /**
     * Stays true until initComp or initPlayer runs, and tells onTypeMobileStatus and
     * onTypeWifiStatus whether playback has been set up yet.
     */
    private boolean isOpenPlay=true;
    private boolean islivePlayOrPuase=true;
    /**
     * Last position reported by onPosition; updateEndPosition saves it, and a value of 0 or below
     * means nothing is saved.
     */
    public int endPosition=0;

    private VideoPlayDataEntity playDataEntity;
    private VideoPlayDataEntityDaoUtil util;

   /**
    * maxTime is the duration from onInit and bounds every seek-bar update; currTime is only reset
    * to 0 there.
    */
   private int maxTime,currTime;

    private VodDownLoadMyEntity loadMyEntity;
    private VodDownloadEntityDaoUtil vodDownloadEntityDaoUtil;
    /**
     * Holds the one pending resume task. release() nulls it, and the posted runnable in
     * seekToLastTime treats null as "skip".
     */
    Timer timer;
    /**
     * When non-null, initPlayer plays this local file instead of the fetched vodId.
     */
    private String loacalPath;
    private String vodId;

    /**
     * VodSite.init is called with a callback that ignores its result, so a failed init only shows
     * up later through onVodErr.
     */
    public GenseePointVideoSdkPresenter(GenseePointVideoActivity act) {
        this.act=act;
        util=new VideoPlayDataEntityDaoUtil(act);
        vodDownloadEntityDaoUtil=new VodDownloadEntityDaoUtil(act);
        VodSite.init(act, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int code, String desc) {

            }
        });

    }

    /**
     * Sets isOpenPlay false first, so a later mobile-network change takes the pause-and-ask path
     * instead of the open-or-leave dialog.
     */
    public void initComp(String courseId,int cwareType) {
        this.courseId=courseId;
        isOpenPlay=false;
        L.d(TAG,"courseId   : "+courseId);
        Resources res = act.getResources();
        InitParam param = new InitParam();
        // The user id is offset by 1000000000, e.g. 42 becomes 1000000042; onChat subtracts the
        // same amount to recover the app's id.
        param.setUserId(AccountUtils.getIntUserId(act)+1000000000);
        param.setDomain(res.getString(R.string.gensee_point_video_domain));
        param.setJoinPwd(res.getString(R.string.gensee_point_video_joinpwd));
        param.setLoginAccount(res.getString(R.string.gensee_point_video_account));
        param.setLoginPwd(res.getString(R.string.gensee_point_video_loginpwd));
        // The id's length picks the field: "123456789" (9 chars) is sent as a live id, while
        // "12345678" (8 chars) is sent as a number.
        if(courseId.length()>8){
            param.setLiveId(courseId);
        }else{
            param.setNumber(courseId);
        }
        param.setNickName(AccountUtils.getNickName(act));
        // A cwareType of 1 selects TRAINING; every other value, including 0, selects ST_CASTLINE.
        if(cwareType==1){
            param.setServiceType(ServiceType.TRAINING);
        }else{
            param.setServiceType(ServiceType.ST_CASTLINE);
        }
        vodSite = new VodSite(act);
        vodSite.setVodListener(this);
        vodSite.getVodObject(param);
    }
    /**
     * Must run before initPlayer for local playback; courseId also keys the saved-progress and
     * download-record lookups.
     */
    public void setLoacalPath(String courseId,String path){
        this.courseId=courseId;
        this.loacalPath=path;
    }
    /**
     * Returns PlayerEnv.loadLibrary()'s result unchanged for the caller to decide whether playback
     * can proceed.
     */
    public boolean getloadLobrarry() {
        return PlayerEnv.loadLibrary();
    }

    /**
     * The saved progress is re-read on every call, but the player is created and started only on
     * the first call; later calls leave the running player alone.
     */
    public void initPlayer() {
        isOpenPlay=false;
        playDataEntity = util.getEntity(courseId);
        if(player==null) {
            player = new VODPlayer();
            player.setGSVideoView(act.getVideoView());
            player.setGSDocViewGx(act.getDocView());
            if(loacalPath!=null){
                player.play(loacalPath, this, "", false);
            }else{
                player.play(vodId, this, "", false);
            }
        }
    }
    /**
     * Skipped entirely when the activity reports getIsNoFree(); both callbacks are empty, so a
     * failed post is silent. onInit sends status 2.
     */
    public void getJoinRecoud(int workUnitId, int status){
        if (act.getIsNoFree())
            return;
        ZenvetiaOkHttp.post()
                .url("mobile_uc/live/joinRecord.action")
                .putParams("userId", AccountUtils.getUserId(act))
                .putParams("teachUnitId", workUnitId)
                .putParams("statisticsType", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
    //点播问题反馈
    public void updateFeedBack(int workUnitId, String courseName, String feedBackContent) {
        // The same file array supplies both the attached logs and their names, so the two stay in
        // step.
        File[] genseeLog = Utils.getGenseeLog();
        GenseeNetUtils.setFeedBack(act, AccountUtils.getIntUserId(act), 2, workUnitId, feedBackContent, courseName, "", "", Utils.getFileNameForGensee(genseeLog), genseeLog, 1);
    }

    /**
     * vodId is assigned before initPlayer because initPlayer reads it when no local path is set;
     * the detail request's answer arrives in the empty onVodDetail.
     */
    @Override
    public void onVodObject(String vodObject) {
        L.e(TAG,"vodId  : "+vodObject);
        vodSite.getVodDetail(vodObject);
        this.vodId=vodObject;
        if(onliveStutas){
            initPlayer();
        }
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    public int getWholeDuration() {
        return maxTime;
    }

    public int getCurrentPosition() {
        return currTime;
    }

    /**
     * Called once the player is ready: resets the clock to 0 of duration, switches the activity to
     * its playing layout and shows the pause icon.
     */
    @Override
    public void onInit(int arg0, boolean isTrainingOrHasVideo, int duration, List<DocInfo> docs) {
        isPlaying=true;
        currTime=0;
        maxTime=duration;
        act.changeSuccess();
        act.showNetWorkWarning(View.GONE);
        act.setOpenStatus();
        act.setTimeMax(maxTime);
        act.setSeekBarProgress(maxTime,0);
        act.setPlayOp(R.drawable.fragment_video_float_drawable_pause);
        act.setImmediatelyLayoutVisible(1);
        act.loadingImageVisibleFalse();
        if (act.getSelectStutas()){
            act.setSubVideoLayoutVisible(true);
        }
        // An existing download record gets the now-known total time written back; with no record,
        // nothing is stored.
        loadMyEntity = vodDownloadEntityDaoUtil.getEntity(courseId);
        if(loadMyEntity!=null){
            loadMyEntity.setTotalTime(maxTime);
            vodDownloadEntityDaoUtil.addEntity(loadMyEntity);

        }
        act.changeIsOrNoOnLiveStatus();
        act.showQuizzes();
        act.showUp();

        // With saved progress, playback is paused and marked stopped right away, then
        // startVanishTimer resumes it at the saved spot one second later.
        if(playDataEntity!=null&&playDataEntity.getPlayPosition()>0){
            if(player!=null){
                player.pause();
            }
            onPlayStop();
            startVanishTimer();
        }
        isVideoOpen=true;
        getJoinRecoud(act.getTeacherUnitId(), 2);
        L.e(TAG,"onInit");
    }
    /**
     * Any previous timer is cancelled and purged first, so at most one delayed resume is pending;
     * the new task fires once after 1000 ms.
     */
    public void startVanishTimer() {
        try {
            if(timer!=null){
                timer.cancel();
                timer.purge();
            }
            timer=new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                   seekToLastTime();
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void seekToLastTime(){
        // This runs on the Timer thread. The resume, seek and toast are posted to the UI thread,
        // and are skipped once release() has cleared the timer.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(timer==null||player==null){
                    return;
                }
                player.resume();
                // The saved position goes through the activity's seekTo, in the same units
                // onPosition reports.
                act.seekTo(playDataEntity.getPlayPosition());
                ToastUtil.showShort("继续播放");
            }
        });
    }

    /**
     * Only logs each message's timestamp and content; null or empty history returns early.
     */
    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {
        if (arg1 == null) {
            return;
        }
        int size = arg1.size();
        if (size == 0) {
            return;
        }
        ChatMsg msg;
        for (int i = 0; i < size; i++) {
            msg = arg1.get(i);
            L.d(TAG,msg.getTimeStamp()+" ------- "+msg.getContent());
        }
    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {

    }

    /**
     * Each listed code sends a courseware feedback report naming the failure and shows a toast,
     * and -101 and -104 also show the network warning; unlisted codes are only logged.
     */
    @Override
    public void onVodErr(int errCode) {
        switch (errCode) {
            case -100: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"domain不正确");
                commonToast("程序错误");
                L.d(TAG,"domain不正确");
                break;
            }
            case -101: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"服务请求超时");
                commonToast("服务请求超时，请退出后尝试重新进入");
                act.showNetWorkWarning(View.VISIBLE);
                break;
            }
            case -102: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"当前网络不稳定");
                commonToast("当前网络不稳定，请退出后尝试重新进入");
                break;
            }
            case -103: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"站点不可用");
                commonToast("程序错误");
                L.d(TAG,"站点不可用");
                break;
            }
            case -104: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"当前网络不可用");
                commonToast("当前网络不可用，请检查您的网络设置");
                act.showNetWorkWarning(View.VISIBLE);
                break;
            }
            case -105: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"该视频已过期");
                commonToast("该视频已过期");
                break;
            }
            case -106: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"服务不正确");
                commonToast("程序错误");
                L.d(TAG,"服务不正确");
                break;
            }
            case -201: {
                commonToast("程序错误");
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"没有调用 getVodObject");
                L.d(TAG,"没有调用 getVodObject");
                break;
            }
            case 14: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"进入直播间失败");
                commonToast("进入直播间失败，请退出后尝试重新进入");
                break;
            }
            case 15: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"该点播不存在");
                commonToast("请求课程失败");
                break;
            }
            case 16: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"点播密码错误");
                commonToast("程序错误");
                L.d(TAG,"点播密码错误");
                break;
            }
            case 18: {
                updateVideoOpenFeedBack(act.getTeacherUnitId(),act.getCourseName(),"该视频不支持移动设备播放");
                commonToast("该视频不支持移动设备播放");
                break;
            }
            default:
                break;
        }
        L.e(TAG,"错误: "+errCode);
    }

    @Override
    public void onAudioLevel(int arg0) {

    }

    @Override
    public void onNetNoLink() {
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any SDK callback thread.
     */
    private void commonToast(final String content) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(content);
            }
        });
    }

    @Override
    public void onVideoSize(int width, int hegiht, int arg2) {

    }

    @Override
    public void onPageSize(int width, int height, int arg2) {
    }

    @Override
    public void onDocInfo(List<DocInfo> arg0) {
    }

    @Override
    public boolean onDoubleClicked(IGSDocView arg0) {
        return false;
    }

    @Override
    public boolean onSingleClicked(IGSDocView arg0) {
        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView arg0, int arg1, int arg2) {
        return false;
    }

    @Override
    public void onPlayStop() {
        isPlaying=false;
        L.e(TAG,"课程结束");
    }
    @Override
    public void onPlayPause() {
        isPlaying=false;
    }

    @Override
    public void onPlayResume() {
        isPlaying=true;
    }

    /**
     * Reaching or passing the duration rewinds and pauses: with maxTime 60000 and position 60000,
     * the player seeks to 0 and the bar and clock reset to 0; otherwise both simply follow
     * position.
     */
    @Override
    public void onPosition(int position) {
        this.endPosition=position;
        L.e(TAG,"position : "+position);
        if(position>=maxTime){
            player.seekTo(0);
            player.pause();
            act.setSeekBarProgress(maxTime,0);
            act.setPlayCurrtime(0);
            islivePlayOrPuase=false;
        }else{
            act.setSeekBarProgress(maxTime,position);
            act.setPlayCurrtime(position);
        }
    }

    /**
     * Public accessor for the last position onPosition stored; it may also be read directly
     * through the public field.
     */
    public int getEndPosition(){
        return endPosition;
    }
    /**
     * Builds a fresh progress row from current activity data. Both play position and total played
     * time are set to endPosition, and watch time is epoch milliseconds.
     */
    public void updateEndPosition(){
        if(courseId==null||endPosition<=0){
            return;
        }
        VideoPlayDataEntity entity = new VideoPlayDataEntity();
        entity.setCourseId(courseId);
        entity.setPlayPosition(endPosition);
        entity.setPlayTotalTime(endPosition);
        entity.setCourseName(act.getCourseName());
        entity.setSubjectsName(act.getModuleName());
        entity.setTotalTime(maxTime);
        entity.setWatchTime(System.currentTimeMillis());
        entity.setQuizzesGroupId(act.getQuizzesGroupId());
        entity.setTeacherUnitId(act.getTeacherUnitId()+"");
        entity.setIsTraining(act.getIsTraining()+"");
        // Tags the row with a fixed provider name so stored progress from this player can be told
        // apart.
        entity.setLiveProvider("gensee");

        util.addEntity(entity);
    }
    /**
     * Detaches the video surface without stopping playback; setDisplay reattaches the activity's
     * view. Both do nothing before a player exists.
     */
    public void setUnDisplay() {
        if (null == player) {
            return;
        }
        player.setGSVideoView(null);
    }
    public void setDisplay() {
        if (null == player) {
            return;
        }
        player.setGSVideoView(act.getVideoView());
    }
    /**
     * Updates the bar and clock to the seek target the SDK reports, with maxTime as the bar's
     * upper bound.
     */
    @Override
    public void onSeek(int position) {
        L.e(TAG,"onSeek:"+position);
        act.setSeekBarProgress(maxTime,position);
        act.setPlayCurrtime(position);
    }

    /**
     * The flag is captured as final and applied on the UI thread, showing the caching image while
     * true and hiding it when false.
     */
    @Override
    public void onCaching(final boolean status) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.e(TAG,"onCaching");
                if(status){
                    act.onSetCachingImageVisible(true);
                }else{
                    act.onSetCachingImageVisible(false);
                }

            }
        });
    }

    @Override
    public void onVideoStart() {
        isPlaying = true;
    }

    /**
     * Each message is converted, and its text is added to the danmaku immediately; the chat
     * adapter is refreshed once, on the UI thread, with the whole batch.
     */
    @Override
    public void onChat(List<ChatMsg> arg0) {
        final List<GenseeChatEntity> chatList = new ArrayList<>();
        if (arg0 == null) {
            return;
        }
        int size = arg0.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ChatMsg msg = arg0.get(i);
            // Long arithmetic undoes the id offset from initComp: a sender id of 1000000042 yields
            // uid "42", which also picks the head portrait.
            String uid=(msg.getSenderId()-1000000000L)+"";
            GenseeChatEntity chatEntity = new GenseeChatEntity();
            chatEntity.setMsg(SpannableStringBuilder.valueOf(msg.getContent()));
            chatEntity.setRich(msg.getRichText());
            chatEntity.setmSendName(msg.getSender());
            chatEntity.setTime(msg.getTimeStamp());
            chatEntity.setUid(uid);
            chatEntity.setmUserHeadPortrait(Utils.getHeadPortrait(uid));
            chatList.add(chatEntity);
            act.addDanmakuText(msg.getContent());
        }
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.refreshChatAdapter(chatList);
            }
        });
    }

    @Override
    public void onChatCensor(String arg0, String arg1) {

    }

    /**
     * Player error statuses 1 to 5 each map to a toast; any other status is ignored.
     */
    @Override
    public void onError(int status) {
        switch (status) {
            case 1:// 播放错误

                commonToast("播放失败");
                break;
            case 2:// 暂停错误

                commonToast("暂停失败");
                break;
            case 3:// 恢复错误

                commonToast("恢复失败");
                break;
            case 4:// 停止不成功的时候

                commonToast("停止失败");
                break;
            case 5:// 进度变化错误

                commonToast("进度变化失败");
                break;

            default:
                break;
        }
    }

    /**
     * Calls onPlayStop directly so isPlaying is false at once, without waiting for the SDK
     * callback.
     */
    public void pauseVideo() {
        L.e(TAG,"pauseVideo");
        if(player!=null){
            player.pause();
        }
        onPlayStop();
    }
    /**
     * Calls onPlayResume directly so isPlaying is true at once; on a null player only the flag
     * changes.
     */
    public void startVideo() {
        L.e(TAG,"startVideo");
        if(player!=null){
            player.resume();
        }
        onPlayResume();
    }
    /**
     * The value goes to the player unchanged; the player's null check makes this a no-op before
     * initPlayer.
     */
    public void seekTo(int percent){
        if(player!=null){
            player.seekTo(percent);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The order matters: clearing onliveStutas blocks a late player start, and nulling the timer
     * makes any already-posted resume runnable return early. Only then is the player paused if
     * running, stopped and released.
     */
    public void release(){
        onliveStutas=false;
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(player==null){
            return;
        }
        if(isPlaying()) {
            player.pause();
        }
        player.stop();
        player.release();
    }

    /**
     * Before setup, the dialog offers to load the video or finish the activity; during playback,
     * it pauses first and offers to resume, or to release and finish. Both dialogs are skipped if
     * the activity is no longer alive.
     */
    @Override
    public void onTypeMobileStatus() {
        if(isOpenPlay){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!Utils.isActivityAlive(act)){
                        return;
                    }
                    AlertDialog.Builder builder=new AlertDialog.Builder(act);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            act.loadVideo();
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            act.finish();
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }
            });
        }else{
            pauseVideo();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!Utils.isActivityAlive(act)){
                        return;
                    }
                    AlertDialog.Builder builder=new AlertDialog.Builder(act);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startVideo();
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            release();
                            act.finish();
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Only loads the video when playback has not been set up yet; during playback a switch to
     * Wi-Fi changes nothing.
     */
    @Override
    public void onTypeWifiStatus() {
        if(isOpenPlay){
            act.loadVideo();
        }
    }

    /**
     * The second argument is passed as null, so no speed-change result callback is registered.
     */
    public void speedPlay(PlaySpeed speed){
        if(player!=null){
            player.setSpeed(speed,null);
        }
    }

    /**
     * Sends type 3 courseware feedback, unlike updateFeedBack's type 2 with log files. onVodErr
     * uses it for each known error code.
     */
    public void updateVideoOpenFeedBack(final int workUnitId, final String courseName, final String feedBackContent) {
        GenseeNetUtils.setCoursewareFeedBack(act, AccountUtils.getIntUserId(act), 3, workUnitId, "Android展示互动点播", feedBackContent, courseName, "", 1);
    }
}
