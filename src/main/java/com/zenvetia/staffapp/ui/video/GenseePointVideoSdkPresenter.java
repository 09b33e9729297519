/*
 * Drives Gensee on-demand playback for GenseePointVideoActivity. loadCourse builds an InitParam
 * and asks VodSite for a vod id; onVodObject then requests details and, when autoPlay is set,
 * startPlayer creates a VODPlayer bound to the activity's video and document views, playing either
 * playUrl (from setCourseInfo) or that id. The presenter receives player, site, document-view and
 * network callbacks, mirrors them into its playing, position and totalTime fields, and pushes
 * progress, chat, danmaku, toasts and dialogs back to the activity. Saved positions are read from
 * and written to a local play-data store. A resume after init is delayed through a Timer, and
 * releasePlayer cancels that timer and tears the player down.
 */
package com.zenvetia.staffapp.ui.video;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gensee.common.PlayerEnv;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.VideoPlayDataEntity;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.entity.GenseeChatEntity;
import com.zenvetia.staffapp.net.GenseeNetUtils;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ConnectionChangeReceiver;
import com.zenvetia.staffapp.util.Utils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class GenseePointVideoSdkPresenter implements VODPlayer.OnVodPlayListener, GSDocView.OnDocViewEventListener, VodSite.OnVodListener, ConnectionChangeReceiver.ConnectionChangeOnClickLister {
    /**
     * Holds the pending delayed resume; releasePlayer sets it to null, and resumePlayback checks
     * for that before acting.
     */
    Timer timer;
    private GenseePointVideoActivity activity;
    private VODPlayer player;
    private VodSite vodSite;
    private String vodId;
    private String playUrl;
    private String courseId;
    private int totalTime = 0;
    private boolean inited = false;
    public boolean autoPlay = true;
    private boolean playing = false;
    /**
     * True until loadCourse or startPlayer runs; the network callbacks use it to choose between a
     * pre-start prompt and pausing a running video.
     */
    private boolean notStarted = true;
    private boolean notAtEnd = true;
    /**
     * Last position reported by onPosition; savePlayRecord stores it, and it is public so the
     * activity can read it too.
     */
    public int position = 0;
    private int startPosition;
    private VideoPlayDataEntityDaoUtil playDataDaoUtil;
    private VodDownloadEntityDaoUtil vodDownloadDaoUtil;
    /**
     * Play record loaded in startPlayer; onInit resumes from its position when that position is
     * positive.
     */
    private VideoPlayDataEntity playDataEntity;
    private VodDownLoadMyEntity vodDownloadEntity;

    /**
     * Creates both DAO helpers against the activity and initialises VodSite before any course can
     * be loaded.
     */
    public GenseePointVideoSdkPresenter(GenseePointVideoActivity activity) {
        this.activity = activity;
        playDataDaoUtil = new VideoPlayDataEntityDaoUtil(activity);
        vodDownloadDaoUtil = new VodDownloadEntityDaoUtil(activity);
        VodSite.init(activity, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {
            }
        });
    }

    public void loadCourse(String courseId, int liveStatus) {
        this.courseId = courseId;
        notStarted = false;
        Log.d("jinlong", "courseId   : " + courseId);
        Resources resources = activity.getResources();

        InitParam param = new InitParam();
        // The account id is sent with a fixed offset, for example user 42 goes out as 1000000042,
        // and onChat removes the same offset from sender ids.
        param.setUserId(1000000000 + AccountUtils.getIntUserId(activity));
        param.setDomain(resources.getString(R.string.domain));
        param.setJoinPwd(resources.getString(R.string.joinPwd));
        param.setLoginAccount(resources.getString(R.string.loginAccount));
        param.setLoginPwd(resources.getString(R.string.loginPwd));
        // Ids longer than eight characters are sent as live ids and shorter ones as numbers; for
        // example, "12345678" goes to setNumber and "123456789" to setLiveId.
        if (courseId.length() > 8) {
            param.setLiveId(courseId);
        } else {
            param.setNumber(courseId);
        }
        param.setNickName(AccountUtils.getNickName(activity));
        // A liveStatus of 1 selects the training service, and any other value selects the
        // broadcast-line service.
        if (liveStatus == 1) {
            param.setServiceType(ServiceType.TRAINING);
        } else {
            param.setServiceType(ServiceType.ST_CASTLINE);
        }
        // The result arrives later through onVodObject or onVodErr, because this presenter
        // registers itself as the listener.
        vodSite = new VodSite(activity);
        vodSite.setVodListener(this);
        vodSite.getVodObject(param);
    }

    public void setCourseInfo(String courseId, String playUrl) {
        this.courseId = courseId;
        this.playUrl = playUrl;
    }

    /**
     * Delegates to PlayerEnv.loadLibrary and returns its success flag.
     */
    public boolean loadPlayerLibrary() {
        return PlayerEnv.loadLibrary();
    }

    public void startPlayer() {
        notStarted = false;
        // Loaded on every call, even when a player already exists, so onInit sees the latest saved
        // record for this courseId.
        playDataEntity = playDataDaoUtil.findByCourseId(courseId);
        // A second call leaves an existing player alone instead of starting another.
        if (player == null) {
            player = new VODPlayer();
            player.setGSVideoView(activity.getVideoView());
            player.setGSDocViewGx(activity.getDocView());
            // An explicit playUrl takes precedence over the vod id delivered by onVodObject.
            if (playUrl != null) {
                player.play(playUrl, this, "", false);
            } else {
                player.play(vodId, this, "", false);
            }
        }
    }

    public void recordJoin(int teachUnitId, int statisticsType) {
        // Free-talk courses send nothing; otherwise the user id, teach unit and statistics type
        // are posted as form fields to the join-record endpoint.
        if (!activity.isCourseFreeTalk()) {
            ZenvetiaOkHttp.newPostFormBuilder()
                    .url("mobile_uc/live/joinRecord.action")
                    .putParams("userId", (Object) AccountUtils.getUserId(activity))
                    .putParams("teachUnitId", teachUnitId)
                    .putParams("statisticsType", statisticsType)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            handleResponse((String) o, i);

                        }

                        public void handleResponse(String response, int i) {
                        }
                    });
        }
    }

    @Override
    public boolean onDoubleClicked(GSDocView gsDocView) {
        return false;
    }

    @Override
    public boolean onSingleClicked(GSDocView gsDocView) {
        return false;
    }

    @Override
    public boolean onEndHDirection(GSDocView gsDocView, int i, int i1) {
        return false;
    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
        // Only logs each history message's timestamp and content; a null or empty list does
        // nothing.
        if (list != null) {
            int size = list.size();
            if (size == 0) {
                return;
            }
            for (int index = 0; index < size; ++index) {
                ChatMsg chatMsg = list.get(index);
                Log.e("duoduo", chatMsg.getTimeStamp() + " ------- " + chatMsg.getContent());
            }
        }
    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

    }

    @Override
    public void onVodErr(int errorCode) {
        // Each known code is sent to the feedback service with a description and shown as a toast.
        // Only -101 and -104 also reveal the warning view, and unknown codes are only logged
        // below.
        switch (errorCode) {
            case -101:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "服务请求超时");
                showToast("服务请求超时，请退出后尝试重新进入");
                activity.setWarningVisible(View.VISIBLE);
                break;
            case -104:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "当前网络不可用");
                showToast("当前网络不可用，请检查您的网络设置");
                activity.setWarningVisible(View.VISIBLE);
                break;
            case -103:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "站点不可用");
                showToast("程序错误");
                Log.e("duoduo","站点不可用");
                break;
            case -106:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "服务不正确");
                showToast("程序错误");
                Log.e("duoduo","服务不正确");
                break;
            case -102:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "当前网络不稳定");
                showToast("当前网络不稳定，请退出后尝试重新进入");
                break;
            case -201:
                showToast("程序错误");
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "没有调用 getVodObject");
                Log.e("duoduo","没有调用 getVodObject");
                break;
            case -100:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "domain不正确");
                showToast("程序错误");
                Log.e("duoduo","domain不正确");
                break;
            case 16:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "点播密码错误");
                showToast("程序错误");
                Log.e("duoduo","点播密码错误");
                break;
            case 15:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "该点播不存在");
                showToast("该点播不存在");
                break;
            case -105:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "该视频已过期");
                showToast("该视频已过期");
                break;
            case 18:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "该视频不支持移动设备播放");
                showToast("该视频不支持移动设备播放");
                break;
            case 14:
                reportStatistics(activity.getTeachUnitId(), activity.getProductionName(), "进入直播间失败");
                showToast("进入直播间失败，请退出后尝试重新进入");
                break;
            default:
                break;

        }

        Log.e("jinlong", "错误: " + errorCode);
    }

    public void detachVideoView() {
        // Both view helpers do nothing before startPlayer has created the player; detaching passes
        // null and attaching rebinds the activity's current video view.
        if (player != null)
            player.setGSVideoView(null);
    }

    public void attachVideoView() {
        if (player != null)
            player.setGSVideoView(activity.getVideoView());
    }

    @Override
    public void onVodObject(String vodId) {
        Log.d("jinlong", "vodId  : " + vodId);
        vodSite.getVodDetail(vodId);
        this.vodId = vodId;
        if (autoPlay)
            startPlayer();
    }

    @Override
    public void onVodDetail(VodObject v) {

    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public void onInit(int i, boolean b, int totalTime, List<DocInfo> list) {
        // Marks playback as running, stores the length and resets the controls with progress at
        // zero before any saved position is applied.
        playing = true;
        startPosition = 0;
        this.totalTime = totalTime;
        activity.resumeControls();
        activity.setWarningVisible(View.GONE);

        activity.showFloatControls();
        activity.setTimeMax(this.totalTime);
        activity.updateFloatProgress(totalTime, 0);
        activity.setPlaybackStatus(R.drawable.ic_play);
        activity.setImmediateLayoutVisible(1);

        activity.hideLoading();
        if (activity.isSubVideoInWindowState()) {
            activity.setSubVideoVisible(true);
        }

        // Looked up by courseId, so a downloaded copy of this course gets its totalTime filled in
        // after playback starts.
        vodDownloadEntity = vodDownloadDaoUtil.findByDownloadId(courseId);
        if (vodDownloadEntity != null) {
            vodDownloadEntity.setTotalTime(this.totalTime);
            vodDownloadDaoUtil.saveOrUpdate(vodDownloadEntity);
        }
        activity.activateCourse();
        activity.refreshQuizz();
        activity.showTeacherButton();

        // Resume from the saved position after a short delay
        if (playDataEntity != null && playDataEntity.getPlayPosition().intValue() > 0){
            // Pausing and calling onPlayStop keeps playing false until the delayed resume runs.
            if(player != null) {
                player.pause();
            }
            onPlayStop();
            scheduleResume();
        }

        inited = true;

        recordJoin(activity.getTeachUnitId(), 2);
        Log.d("jinlong", "onInit");
    }

    public void scheduleResume() {
        // Cancels and purges any earlier timer so only one resume is pending, then runs
        // resumePlayback once, 1000 ms later, on the Timer thread.
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    resumePlayback();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's thread and expects playDataEntity with a positive position, as checked
     * in onInit. The resume, seek and toast are posted to the UI thread, and are skipped once
     * releasePlayer has cleared the timer.
     */
    public void resumePlayback() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timer == null || player == null) {
                    return;
                }
                player.resume();
                activity.setPlayProgress(playDataEntity.getPlayPosition().intValue());
                Toast.makeText(activity, "继续播放", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onPlayStop() {
        playing = false;
        Log.e("duoduo","课程结束");
    }

    @Override
    public void onPlayPause() {
        playing = false;
    }

    @Override
    public void onPlayResume() {
        playing = true;
    }


    @Override
    public void onPosition(int position) {
        // Stored before the end check, so a report at or past totalTime is what savePlayRecord
        // sees until the next report arrives.
        this.position = position;

        Log.d("jinlong", "position : " + position);
        // At or past the end: rewind to the start and pause
        if (position >= totalTime) {
            // For example, with totalTime 5000 a report of 5000 seeks to 0, pauses and sets
            // notAtEnd false, while 4999 only moves the progress display.
            player.seekTo(0);
            player.pause();
            activity.updateFloatProgress(totalTime, 0);
            activity.updateFloatPosition(0);
            notAtEnd = false;
        } else {
            activity.updateFloatProgress(totalTime, position);
            activity.updateFloatPosition(position);
        }
    }

    public int getPosition() {
        return position;
    }

    public void savePlayRecord() {
        // Writes a record only when a course is set and a positive position was reported. Both
        // playPosition and playTotalTime receive the current position, totalTime receives the full
        // length, and watchTime receives the current wall-clock milliseconds.
        if (courseId != null && this.position > 0) {
            VideoPlayDataEntity dataEntity = new VideoPlayDataEntity();
            dataEntity.setCourseId(courseId);
            dataEntity.setPlayPosition(this.position);
            dataEntity.setPlayTotalTime(this.position);
            dataEntity.setCourseName(activity.getProductionName());
            dataEntity.setSubjectsName(activity.getCourseSubjectsName());
            dataEntity.setTotalTime(this.totalTime);
            dataEntity.setWatchTime(System.currentTimeMillis());
            dataEntity.setQuizzesGroupId(activity.getQuizzesGroupId());
            dataEntity.setTeacherUnitId(activity.getTeachUnitId() + "");
            dataEntity.setIsTraining(activity.getTrainingStatus() + "");
            dataEntity.setLiveProvider("gensee");
            this.playDataDaoUtil.save(dataEntity);
        }
    }

    @Override
    public void onVideoSize(int i, int i1, int i2) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    @Override
    public void onSeek(int seekPosition) {
        Log.e("duoduo", "onSeek:" + seekPosition);
        // Moves the progress display straight to the seek target without waiting for the next
        // onPosition.
        activity.updateFloatProgress(totalTime, seekPosition);
        activity.updateFloatPosition(seekPosition);
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(final boolean caching) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("jinlong", "onCaching");
                if (caching)
                    activity.setCachingLoadingVisible(true);
                else
                    activity.setCachingLoadingVisible(false);
            }
        });
    }

    @Override
    public void onVideoStart() {
        playing = true;
    }

    @Override
    public void onChat(List<ChatMsg> listMsg) {
        List<GenseeChatEntity> chatEntities = new ArrayList<>();
        if (null != listMsg) {
            int size = listMsg.size();
            if (size == 0) {

                return;
            }
            for (int index = 0; index < size; ++index) {
                ChatMsg chatMsg = listMsg.get(index);

                // Sender ids carry the same offset that loadCourse adds to the user id
                String latestUserId = "" + (chatMsg.getSenderId() - 1000000000L);
                GenseeChatEntity chatEntity = new GenseeChatEntity();
                chatEntity.setMsg(SpannableStringBuilder.valueOf(chatMsg.getContent()));
                chatEntity.setRich(chatMsg.getRichText());
                chatEntity.setmSendName(chatMsg.getSender());
                chatEntity.setTime(chatMsg.getTimeStamp());
                chatEntity.setUid(latestUserId);
                // The avatar URL is built from the id with the offset removed; for example, sender
                // 1000000042 gives "42".
                chatEntity.setmUserHeadPortrait(Utils.getAvatarUrl(latestUserId));
                chatEntities.add(chatEntity);

                activity.showDanmaku(chatMsg.getContent());
            }
            activity.appendChatMessages(chatEntities);
        }
    }

    @Override
    public void onDocInfo(List<DocInfo> list) {

    }

    @Override
    public void onError(int what) {
        // Codes 1 to 5 each show a toast naming the player action that failed, and other codes are
        // ignored.
        switch (what) {
            case 1:
                showToast("播放失败");
                break;
            case 2:
                showToast("暂停失败");
                break;
            case 3:
                showToast("恢复失败");
                break;
            case 4:
                showToast("停止失败");
                break;
            case 5:
                showToast("进度变化失败");
                break;
            default:
                break;
        }
    }

    private void showToast(final String msg) {
        // Posting to the UI thread lets any callback show a toast whatever thread it runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void pauseVideo() {
        // onPlayStop runs even without a player, so isPlaying is false after this call either way.
        Log.e("jinlong","pauseVideo");
        if (player != null) {
            player.pause();
        }
        onPlayStop();
    }

    public void startVideo() {
        // onPlayResume runs even without a player, so isPlaying is true after this call either
        // way.
        Log.e("jinlong","startVideo");
        if (player != null) {
            player.resume();
        }
        onPlayResume();
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void releasePlayer() {
        // Clearing autoPlay stops a late onVodObject from starting a new player, and the null
        // timer makes an already queued resume return early.
        autoPlay = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            // The player is paused first when the flag says it is playing, then stopped and
            // released.
            if(isPlaying()) {
                player.pause();
            }
            player.stop();
            player.release();
        }
    }

    @Override
    public void onMobileConnected() {
        // Before playback starts, the dialog lets the user continue, which refreshes the doc view,
        // or leave. Once playback has started, the video is paused first and the dialog offers to
        // resume or to release the player and leave.
        if (notStarted) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.refreshDocView();
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }
            });
        } else {
            pauseVideo();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startVideo();
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            releasePlayer();
                            activity.finish();
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }
            });
        }
    }

    @Override
    public void onWifiConnected() {
        // Only acts before playback has started; a running video is left as it is.
        if (notStarted) {
            activity.refreshDocView();
        }
    }

    @Override
    public void onDisconnected() {

    }

    public void setSpeed(PlaySpeed playSpeed) {
        // Does nothing before startPlayer; a null second argument is passed to setSpeed with the
        // speed.
        if (player != null) {
            player.setSpeed(playSpeed, null);
        }
    }

    public void reportStatistics(int teachUnitId, String produtionName, String userComment) {
        // Sends a feedback entry of type 3 with a fixed title, an empty source model and isGensee
        // set to 1, carrying the error description as the user comment.
        int userId = AccountUtils.getIntUserId(activity);
        int feedbackType = 3;
        String feedBackTitle = "Android展示互动点播";
        String fbFromModel = "";
        int isGensee = 1;
        GenseeNetUtils.submitProblemBack(activity, userId, feedbackType, teachUnitId, feedBackTitle, userComment, produtionName, fbFromModel, isGensee);

    }
}
