/*
 * Drives HtSdk replay for ZalreRexPointVideoActivity. A network-state callback or requestToken
 * obtains a token, and startPlayback then initializes the SDK on the UI thread with this object as
 * its listener. initSuccess reads the duration and enables the controls. While playing, a
 * single-thread scheduler polls the SDK once a second to update the activity's progress and
 * playPositionMs, and status callbacks resume the saved record or move through album items.
 * savePlayData releases the SDK and writes the position to the local play-record table;
 * sdkInitialized, sdkReady and accessToken gate most SDK calls, so startPlayback and initSuccess
 * must run first.
 */
package com.zenvetia.course.ui.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.core.util.Utils;
import com.zalrerex.sdk.HtSdk;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.playbackMsgListener.AutoScrollListener;
import com.zalrerex.sdk.event.playbackMsgListener.HtDispatchPlaybackMsgListener;
import com.zalrerex.sdk.module.AlbumItemEntity;
import com.zalrerex.sdk.module.ChapterEntity;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.NoticeEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.module.RollEntity;
import com.zalrerex.sdk.module.system.HtSystemBroadcastEntity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the Zalrerex HtSdk playback to ZalreRexPointVideoActivity: it receives SDK, network and
 * system-broadcast callbacks, tracks progress and saves the play record.
 */
public class ZalrerexPointSdkPresenter implements
        HtSystemBroadcastReceiver.SystemMessageReceiver,
        ConnectionChangeReceiver.ConnectionChangeOnClickLister,
        OnVideoStatusChangeListener,
        PlaybackListener,
        HtDispatchChatMessageListener,
        HtDispatchNoticeListener,
        HtDispatchRollAnnounceListener,
        AutoScrollListener,
        HtDispatchPlaybackMsgListener
{


    //控制wifi弹出框只显示一次
    private boolean showWifiPrompt = true;
    //sdk初始化成功 true
    private boolean sdkReady = false;

    /**
     * Set true in startPlayback once the listeners are registered; pausePlayer, resumePlayer,
     * stopPlayer and the hide, show and exchange calls do nothing to the SDK until then.
     */
    private boolean sdkInitialized = false;

    /**
     * Set true by initSuccess and by the "continue" button of the mobile-network dialog; cleared
     * when that dialog pauses playback or seekTo clamps to the end.
     */
    private boolean playbackStarted = false;

    /**
     * Only logged in startPlayback; the mode argument given to sdk.init is a separate literal.
     */
    private int playMode = 1;

    /**
     * Passed as the last argument of sdk.init in startPlayback.
     */
    private boolean defaultVisible = true;
    /**
     * Built with this presenter as its SystemMessageReceiver callback; onSystemMessage handles
     * what it delivers.
     */
    private HtSystemBroadcastReceiver systemReceiver = new HtSystemBroadcastReceiver(this);
    /**
     * Snapshot taken in startPlayback; scrollToItem indexes into it and ignores indexes past its
     * end.
     */
    private List<ChatEntity> chatList;
    private List<ChapterEntity> chapters;
    /**
     * Filled only in initSuccess and only for album playback; savePlayData and resumeSavedPlayback
     * index it by the saved period, so it must hold at least period + 1 items.
     */
    private List<AlbumItemEntity> albumItems;
    /**
     * Starts at -1 so the first auto-scroll report, even index 0, is not treated as a repeat.
     */
    private int lastScrollIndex = -1;//最后滚动的位置,用于定时滚动
    private ZalreRexPointVideoActivity activity;
    private VideoPlayDataEntityDaoUtil playDataDao;
    /**
     * Loaded by class number in startPlayback, or created in savePlayData; the same instance is
     * updated and written back on each save.
     */
    private VideoPlayDataEntity playData;
    public boolean seekEnabled = true;
    /**
     * Cleared when status 3 moves an album to another item; after that, resumeSavedPlayback seeks
     * to 0 for a different item and initSuccess skips updating the download record's total time.
     */
    public boolean resumeSavedPosition = true;
    /**
     * Lets status 2 restore the saved record only the first time it arrives.
     */
    public boolean resumeOnFirstStart = true;
    /**
     * Recreated by each startProgressUpdates call and set to null by stopProgressUpdates, together
     * with progressTask.
     */
    private ScheduledExecutorService progressExecutor;//进度条定时
    private ScheduledFuture<?> progressTask;
    private HtSdk sdk;
    /**
     * Zero until initSuccess parses the SDK duration string; seekTo clamps to it and savePlayData
     * stores it in milliseconds.
     */
    private int maxTimeSeconds ;//最大播放时间
    /**
     * Last second sent to the UI; polling only moves it up, while seekTo and status 3 set it
     * directly.
     */
    private int currentSecond = 0;//当前播放时间
    /**
     * SDK time in milliseconds, rewritten on every poll tick; savePlayData writes nothing while it
     * is 0 or less.
     */
    private int playPositionMs = 0;
    private String teachUnitIdText;
    /**
     * Download record for the course id read once in the constructor; may be null, in which case
     * initSuccess skips its update.
     */
    private VodDownLoadMyEntity vodDownload;
    private VodDownloadEntityDaoUtil vodDownloadDao;
    /**
     * Null until startPlayback stores the token, or a local video URL; requestToken fetches only
     * while it is null.
     */
    private String accessToken;//拓凡回放用的sdk token

    public ZalrerexPointSdkPresenter(ZalreRexPointVideoActivity activity)
    {
        this.activity = activity;
        playDataDao = new VideoPlayDataEntityDaoUtil(this.activity);
        sdk = HtSdk.getInstance();
        vodDownloadDao = new VodDownloadEntityDaoUtil(this.activity);
        // The course id is read only here, so the download record stays the one present when the
        // presenter is built.
        vodDownload = vodDownloadDao.getEntity(this.activity.getOnShowCourseId());
    }

    // 调用sdk暂停
    public void pausePlayer() {
        // Polling stops below even when the SDK call is skipped, so the progress bar freezes
        // whenever this is called.
        if (sdkInitialized && accessToken != null && sdk != null) {
            sdk.onPause();
        }
        //暂停更新
        stopProgressUpdates();
    }

    // 保存播放记录到数据库
    protected void savePlayData() {
        // Release happens before the checks below, so the SDK is released after initSuccess even
        // when nothing gets saved.
        if (sdkReady && accessToken != null && sdk != null) {
            sdk.release();
        }

        if (accessToken == null) {
            return;
        }

        // A zero position is not saved, so opening a course and leaving before the first poll tick
        // keeps the older record.
        if (playPositionMs <= 0)
            return;

        // For albums, period is the current item index and preTime sums the lengths of all earlier
        // items: index 2 with items of 300 s and 420 s gives 720000 ms, and a position of 60000 ms
        // stores a total of 780000 ms.
        int period = 0;
        int preTime = 0;
        if (PlaybackInfo.getInstance().isAlbum()) {
            period = PlaybackInfo.getInstance().getCurrentAlbumIndex();
            if (period > 0 && albumItems != null) {
                for (int i = 0; i < period; i++) {
                    preTime += albumItems.get(i).getDuration() * 1000;
                }
            }
        }


        // A new record is keyed by class number, the same key startPlayback uses to load it.
        if (playData == null) {
            playData = new VideoPlayDataEntity();
            playData.setCourseId(activity.getClassNumber());
        }
        // The stored position is relative to the current album item; resumeSavedPlayback pairs it
        // with period to return to the right item.
        playData.setPlayPosition(playPositionMs);
        playData.setPeriod(period);
        playData.setCourseName(activity.getProductionName());
        playData.setSubjectsName(activity.getCourseSubjectsName());
        //此时播放进度要以前面还有多长累积播放时间为准 加上当前章节进度
        playData.setPlayTotalTime(preTime + playPositionMs);
        //此时为当前观看视频时间
        playData.setWatchTime(System.currentTimeMillis());
        //此时为视频长度
        playData.setTotalTime(maxTimeSeconds * 1000);
        // Provider tag stored verbatim with every record.
        playData.setLiveProvider("talk-fun");
        playData.setQuizzesGroupId(activity.getQuizzesGroupId());
        playData.setTeacherUnitId(activity.getTeachUnitIdString());
        playDataDao.addEntity(playData);
    }


    public boolean isPlaybackStarted() {
        return playbackStarted;
    }


    public void setPlaybackStarted(boolean playbackStarted) {
        this.playbackStarted = playbackStarted;
    }


    public void onPlaybackSilent(String userId, String nickName) {
    }

    /**
     * Non-album token path: reads "access_token" from the response and starts playback with the
     * class number as the offline path; a missing key only prints the stack trace, so accessToken
     * stays null and a later requestToken can try again.
     */
    private void fetchJoinToken(final int teachUnitId) {

        ZenvetiaOkHttp.post()
                .unsafe()
                .url(NetEnv.getHuanTuoDomain() + "player-war/pt_uc/newLive/getJoinRoomToken.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("teachUnitId", teachUnitId)
                .putParams("joinType", "1")
                .addVersionInfo(activity)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                try {
                    // Set here as well as inside startPlayback, so the token is already stored
                    // when startPlayback runs.
                    accessToken = response.getString("access_token");
                    Log.d("lanxin" ,"teachUnitId :" +teachUnitId);
                    startPlayback(activity.getClassNumber(), accessToken);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(activity, "课程暂未生成,请先学习其他内容", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * fetch access token for playback.
     */
    private void fetchTokenByUnit(final int teachUnitId) {
        // Album token path: unlike fetchJoinToken it uses the NetConstant URL, sends the user id
        // as an int and reads "token"; accessToken is set only by startPlayback.
        ZenvetiaOkHttp.post()
                .unsafe()
                .url(NetConstant.joinRoomTokenUrl)
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .putParams("teachUnitId", teachUnitId)
                .putParams("joinType", "1")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        try {
                            String token = response.getString("token");
                            startPlayback(activity.getClassNumber(),token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, "课程暂未生成,请先学习其他内容", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //回放记录
    public void recordJoinStatistics(int teachUnitId, int statisticsType) {
        // Free-talk courses send no record; for others the server response is only logged.
        final boolean isCourseFreeTalk = activity.isCourseFreeTalk();
        if (!isCourseFreeTalk) {
            ZenvetiaOkHttp.post()
                    .url("mobile_uc/live/joinRecord.action")
                    .putParams("userId", AccountUtils.getUserId(activity))
                    .putParams("teachUnitId", teachUnitId)
                    .putParams("statisticsType", statisticsType)
                    .build()
                    .execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {

                    if (response != null) {
                        Log.d("lanxin", "getJoinRecoud" + response);
                        return;
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("lanxin", "status" + e);
                }
            });
        }
    }

    /**
     * path is passed to setIsPlayOffline and token to init; network callbacks may pass a local
     * video URL as token, which is then stored as accessToken and satisfies the same null checks.
     */
    public void startPlayback(final String path, final String token) {

        Log.e("mumu", " " + playMode);
        // Clearing the flag here makes later wifi or no-link callbacks stop restarting playback,
        // and makes the mobile callback take its pause-and-ask branch.
        showWifiPrompt = false;
        this.accessToken = token;
        //初始化SDK
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置显示
                activity.setupReplayUi();
                // The record is loaded only once, so a record already created by savePlayData is
                // kept across restarts.
                if (playData == null) {
                    teachUnitIdText = "" + activity.getTeachUnitId();
                    playData = playDataDao.getEntity(activity.getClassNumber() + "");
                }
                ViewGroup docContainer = activity.getDocViewContainer();
                ViewGroup windowContainer = activity.getWindowContainer();
                //init() -- docviewcontainer, windowviewcontainer, mode, token, boolean.
                sdk.init(docContainer, windowContainer, 2, token, defaultVisible);
                // 设置播放器播放离线视频,一般传入ID或者url路径
                sdk.setIsPlayOffline(path, true);
                sdk.setPlaybackListener(ZalrerexPointSdkPresenter.this);
                sdk.setHtDispatchChatMessageListener(ZalrerexPointSdkPresenter.this);
                sdk.setHtDispatchNoticeListener(ZalrerexPointSdkPresenter.this);
                sdk.setHtDispatchRollAnnounceListener(ZalrerexPointSdkPresenter.this);
                sdk.setOnVideoChangeListener(new OnPlayVideChangeLister());
                sdk.setOnVideoStatusChangeListener(ZalrerexPointSdkPresenter.this);

                // The chat list is read once here; scrollToItem later resolves auto-scroll indexes
                // against this snapshot.
                chatList = PlaybackDataManage.getInstance().getChatList();
                PlaybackDataManage.getInstance().setChapterListener(ZalrerexPointSdkPresenter.this);

                chapters = PlaybackDataManage.getInstance().getChapterList();
                PlaybackDataManage.getInstance().setChatListener(ZalrerexPointSdkPresenter.this);
                // Registers this object as the AutoScrollListener for chat, which drives
                // scrollToItem.
                PlaybackDataManage.getInstance().startAutoScroll(ZalrerexPointSdkPresenter.this, PlaybackDataManage.DataType.CHAT);
                // Set before resumePlayer so that its sdk.onResume call is not skipped.
                sdkInitialized = true;
                resumePlayer();
                activity.markSdkStarted();
            }
        });
    }

    //控制直播视频的隐藏和显示
    public void hideVideo(){
        // Before the SDK is initialized and a token stored, this and the two methods below do
        // nothing.
        if (sdk != null && sdkInitialized && accessToken != null) {
            sdk.hideVideo();
        }
    }
    public void showVideo(){
        if (sdk != null && sdkInitialized && accessToken != null) {
            sdk.showVideo();
        }
    }
    //    切换视频窗口和ppt窗口，如果当前是视频全屏则切换为ppt全屏，反之ppt切换为全屏
    public void exchangeVideoAndPpt() {
        if (sdk != null && sdkInitialized && accessToken != null) {
            sdk.exchangeVideoAndPpt();
        }
    }

    @Override
    public void getPlaybackMsgSuccess(int i) {
        if(chatList != null && chatList.size() <= i){
        }
    }

    @Override
    public void scrollToItem(int index) {
        if (chatList != null && chatList.size() > index) {
            //此时表示该位置已经执行过滚动,避免重复滚动
            if(lastScrollIndex == index){
                return;
            }
            lastScrollIndex = index;
            //转化该消息
            GenseeChatEntity chat = toGenseeChat(chatList.get(index));
            //添加该消息和触发弹幕
            if (chat != null) {
                activity.addChatMessage(chat);
                // The danmaku text comes from the spannable built in toGenseeChat, not from the
                // raw message.
                activity.showDanmaku(chat.getMsg().toString());
            }
        }
    }

    @Override
    public void getPlaybackMsgFail(String s) {
    }





    @Override
    public void onTypeMobileStatus() {

        //只显示一次,是否流量播放视频
        if (showWifiPrompt) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流" + "量并会影响视频的加载速度哦");
                    builder.setPositiveButton("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.loadPlayback();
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
            //对于不是第一次使用非wifi网络播放学习,
            pauseVideo();
            setPlaybackStarted(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量" + "并会影响视频的加载速度哦");
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resumeVideo();
                            setPlaybackStarted(true);
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sdk.release();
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
    public void onTypeWifiStatus() {
        // Only acts before playback starts; a local video URL is preferred, otherwise the activity
        // loads the stream.
        if (showWifiPrompt) {
            if (activity.getLocalVideoUrl() != null) {
                startPlayback(activity.getClassNumber(), activity.getLocalVideoUrl());
                return;
            }

            activity.loadPlayback();
        }
    }

    @Override
    public void onNetNoLink() {
        // Without a local video URL, losing the network leaves the state unchanged.
        if (showWifiPrompt) {
            if (activity.getLocalVideoUrl() != null) {
                startPlayback(activity.getClassNumber(), activity.getLocalVideoUrl());
                return;
            }
        }
    }

    public void resumePlayer() {
        if (sdk != null && sdkInitialized) {
            sdk.onResume();
        }
        // Polling restarts even when the SDK is not initialized yet.
        startProgressUpdates();
    }


    /**
     * Polling is not stopped here; pausePlayer does that.
     */
    public void stopPlayer() {
        if (sdk != null && sdkInitialized) {
            sdk.onStop();
        }

    }

    @Override
    public void onVideoStatusChange(int status, String msg) {
        switch (status) {
            case 2:
                //播放
                if (resumeOnFirstStart) {
                    resumeSavedPlayback();
                    resumeOnFirstStart = false;
                }
                break;
            case 3:

                // For status 3 an album moves to the next item and wraps from the last back to the
                // first: with 3 items, index 0 goes to 1, 1 to 2 and 2 to 0; a single item plays
                // again from index 0.
                if (PlaybackInfo.getInstance().isAlbum()) {
                    //视频分章节播放
                    int index = PlaybackInfo.getInstance().getCurrentAlbumIndex();
                    //专辑课程列表
                    List<AlbumItemEntity> items = PlaybackDataManage.getInstance().getAlbumList();

                    if (items.size() > 1 && index < items.size() - 1){
                        //如果有多章节不是最后一章,且没有播放完毕,播放下一章节
                        index++;
                    }else if(items.size() > 1 && index == items.size() -1){
                        //最后一章,恢复为第一个状态标示
                        index = 0;
                    }else {
                        index = 0;
                    }
                    // Reset so the polling check accepts the new item's lower times.
                    currentSecond = 0;
                    sdk.playAlbum(items.get(index));
                    resumeSavedPosition = false;
                } else {
                    // A single video sets the saved position to its full length, e.g. 600 s gives
                    // 600000 ms, then polling restarts from second 0.
                    playPositionMs = maxTimeSeconds * 1000;
                    currentSecond = 0;
                    startProgressUpdates(); //更新进度
                }
                break;

            default:
                break;
        }
    }



    /**
     * 续播
     */
    public void resumeSavedPlayback() {
        // Restores only when a record exists; the toast below is shown in each such case, even if
        // no seek happened.
        if (playData != null) {
            if (PlaybackInfo.getInstance().isAlbum()) {
                //    播放专辑
                int index = PlaybackInfo.getInstance().getCurrentAlbumIndex();
                // The record belongs to a different album item: that item is played, and seeks to
                // the saved second unless an earlier album advance cleared resumeSavedPosition, in
                // which case it seeks to 0.
                if (playData.getPlayPosition() > 0 && (playData.getPeriod() != index)) {
                    //    需要播放其他集
                    sdk.playAlbum(albumItems.get(playData.getPeriod()));
                    if (resumeSavedPosition)
                        seekTo(playData.getPlayPosition() / 1000);
                    else
                        seekTo(0);
                } else if (playData.getPlayPosition() > 0 && (playData.getPeriod() == index)) {
                    sdk.playAlbum(albumItems.get(playData.getPeriod()));
                    seekTo(playData.getPlayPosition() / 1000);
                }

            } else {
                //    跳转至之前播放位置
                seekTo(playData.getPlayPosition() / 1000);
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "继续播放", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * 播放到指定位置
     *
     * @param position 单位秒
     */
    public void seekTo(final int position) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Positions at or past the end are clamped to one second before it and playback is
                // paused: with maxTimeSeconds 600, seekTo(650) seeks to 599 and marks playback as
                // stopped.
                if (position >= maxTimeSeconds ) {

                    sdk.playbackSeekTo(maxTimeSeconds - 1);
                    currentSecond = maxTimeSeconds - 1;
                    //更新界面
                    startProgressUpdates();
                    pauseVideo();
                    setPlaybackStarted(false);

                } else {
                    sdk.playbackSeekTo(position);
                    currentSecond = position;
                    //更新界面
                    startProgressUpdates();

                }

            }

        });

    }
    //将当前聊天消息转换为GenseeChatEntity
    private GenseeChatEntity toGenseeChat(ChatEntity chat) {
        // Returns null for a null message; scrollToItem then shows nothing.
        if(chat == null){
            return  null;
        }
        GenseeChatEntity gm = new GenseeChatEntity();

        gm.setMsg(ZalreRexChatUtil.buildSpannable(activity, chat.getMsg(),"mipmap", "talk"));
        gm.setRich(chat.getMsg());
        gm.setmSendName(chat.getNickname());
        gm.setmSendID(""+chat.getXid());
        if(!TextUtils.isEmpty(chat.getTime())){
            // The message time string is in seconds: "12" becomes 12000 ms; a non-numeric string
            // throws NumberFormatException here.
            gm.setTime(Integer.parseInt(chat.getTime()) * 1000);
        }
        gm.setmUserHeadPortrait(Utils.getHeadPortrait("" +chat.getXid()));
        return gm;
    }

    //getter
    public int getPlayPositionMs() {
        return playPositionMs;
    }

    /**
     * 设置播放进度
     */
    private void startProgressUpdates() {
        Log.e("mumu","updateSeekBar");
        // Any running poller is stopped first, so at most one scheduler is active after each call.
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            stopProgressUpdates();
        }
        try {
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
            final Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {

                    // SDK time is read as seconds and held in milliseconds from here on.
                    long seconds = (sdk.getVideoCurrentTime() );
                    seconds = seconds *1000;
                    // Stored on every tick, so savePlayData sees the latest SDK time even when the
                    // UI is not updated.
                    playPositionMs = (int) seconds;

                    if (currentSecond >= 0 && seconds > currentSecond) {
                        // Converted back to whole seconds: an SDK time of 7 gives 7000 ms and
                        // currentSecond 7.
                        currentSecond = Math.round(seconds / 1000);

                        // The duration string is parsed again on each tick; the UI is updated only
                        // for seconds within 0 and that duration.
                        if (currentSecond >= 0 && currentSecond <= Integer.valueOf(PlaybackInfo.getInstance().getDuration())) {
                            activity.updateProgress(maxTimeSeconds, currentSecond);
                            activity.setFloatPosition((int)seconds);
                        }
                    }
                }
            };
            // First tick after one second, then once per second.
            progressTask = progressExecutor.scheduleAtFixedRate(progressRunnable, 1, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止进度
     */
    private void stopProgressUpdates() {
        // cancel(true) may interrupt a running tick; fields are nulled so a later start builds a
        // new executor, and calling this with nothing running is harmless.
        if (progressTask != null) {
            progressTask.cancel(true);
        }
        if (progressExecutor != null) {
            progressExecutor.shutdown();
        }

        progressExecutor = null;
        progressTask = null;
    }

    /**
     * Unlike pausePlayer, this checks only for a non-null SDK and leaves polling running;
     * resumeVideo and reloadPlayer behave the same way.
     */
    public void pauseVideo() {
        if (sdk != null) {
            sdk.playbackPauseVideo();
        }
    }
    public void resumeVideo(){

        if(sdk != null){
            sdk.playbackResumeVideo();
        }
    }
    public void reloadPlayer() {
        if (sdk != null) {
            sdk.reload();
        }
    }
    /**
     * Once a token or local URL is stored, further calls do nothing; album courses use
     * fetchTokenByUnit, others use fetchJoinToken.
     */
    public void requestToken(int teachUnitId, boolean isAlbum) {
        if (accessToken == null) {
            if(isAlbum){
                fetchTokenByUnit(teachUnitId);
            }else{
                fetchJoinToken(teachUnitId);
            }
        }
    }

    /**
     * Registered in startPlayback; every callback is empty, so video start, stop, mode and camera
     * events have no effect.
     */
    class OnPlayVideChangeLister implements OnVideoChangeListener {

        @Override
        public void onVideoStart(int fileId) {

        }

        @Override
        public void onVideoStop(int fileId) {

        }

        @Override
        public void onVideoModeChanging(int position, int mode) {

        }

        @Override
        public void onVideoModeChanged() {

        }

        @Override
        public void onCameraShow() {

        }

        @Override
        public void onCameraHide() {

        }
    }

    @Override
    public void initSuccess() {
        // Cleared again so network callbacks arriving after a successful init do not restart
        // playback.
        showWifiPrompt = false;
        // The duration string is parsed as whole seconds: "600" gives 600, and 600000 ms goes to
        // both progress controls; a non-numeric value throws here.
        maxTimeSeconds =  Integer.parseInt(PlaybackInfo.getInstance().getDuration());
        Log.d("lanxin","maxTime : " + maxTimeSeconds);
        activity.setFloatProgressValue(maxTimeSeconds * 1000);
        activity.setDuration(maxTimeSeconds * 1000);
        activity.enableControllerMode();
        setPlaybackStarted(true);
        activity.markSuccessOpen();
        //此时sdk初始化成功,可以请求接口
        sdkReady = true;
        activity.setPlayOp(R.drawable.north_admin_qa_details_bofangtubiao);
        //记录视频需要下载总时长
        int allTime =  maxTimeSeconds * 1000;
        if (PlaybackInfo.getInstance().isAlbum()) {
            //视频分章节播放
            //专辑课程列表
            albumItems = PlaybackDataManage.getInstance().getAlbumList();
            allTime = 0;
            for(int i = 0;i < albumItems.size(); i ++){
                allTime += albumItems.get(i).getDuration() * 1000;
            }

            //跳转播放
            if(playData != null) {
                seekTo(playData.getPlayPosition() / 1000);
            }

        }
        // The download record's total is written only while resumeSavedPosition is still set.
        if(vodDownload != null && resumeSavedPosition){
            vodDownload.setTotalTime(allTime);
            vodDownloadDao.addEntity(vodDownload);
        }
        activity.markDocLoaded();
        activity.setImmediatelyVisibility(1);
        activity.markCourseAvailable();
        activity.refreshQuizzes();
        activity.showCloseButtons();
        recordJoinStatistics(activity.getTeachUnitId(), 2);
    }

    @Override
    public void onInitFail(String s) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "初始化失败请重进", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onConnectNetFail() {
        Log.e("mumu","onConnectNetFail");

        activity.showNetworkErrorDialog();
    }

    @Override
    public void onLocalDataLost(String s, boolean b) {
    }

    public void setVideoContainer(final View container) {
        if (activity != null && sdk != null && container != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //设置 视频流容器
                    sdk.setVideoViewContainer((ViewGroup) container);
                }
            });

        }
    }
    public void setPptContainer(final View container) {
        if (activity != null && sdk != null && container != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //设置 文档流容器
                    sdk.setPptViewContainer((ViewGroup) container);
                }
            });

        }
    }


    @Override
    public void onSystemMessage(Intent intent) {
        // Only "broadcast" messages whose text is "s" or "S" refresh the quizzes; all other
        // messages are ignored.
        if(intent == null){
            return;
        }
        String type = intent.getStringExtra("type");
        Parcelable parcelable = intent.getParcelableExtra("msg");
        switch (type) {
            case "broadcast":
                HtSystemBroadcastEntity entity = (HtSystemBroadcastEntity) parcelable;

                if(entity.getMessage().equals("s") || entity.getMessage().equals("S")){
                    activity.refreshQuizzes();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Roll announcements, notices and dispatched chat messages are ignored; the chat that is shown
     * comes from auto-scroll over chatList.
     */
    @Override
    public void receiveRollAnnounce(RollEntity rollEntity) {

    }

    @Override
    public void receiveNotice(NoticeEntity noticeEntity) {

    }

    @Override
    public void receiveChatMessage(ChatEntity chatEntity) {

    }



}
