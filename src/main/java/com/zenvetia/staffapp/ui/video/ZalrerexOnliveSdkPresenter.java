/*
 * requestJoinToken chooses one of two token endpoints, and either reply passes its token to
 * startSdk. On the UI thread, startSdk stores the token, sets this object as every SDK listener,
 * marks the SDK ready and resumes it. The SDK then calls back with launch, video, live and chat
 * events, and a local broadcast receiver delivers system messages. Three flags carry the shared
 * state: sdkReady gates resume, pause, release and the view calls; liveStarted gates stop;
 * liveNotStarted decides how a switch to Wi-Fi or mobile data is handled. The activity is expected
 * to call resumeSdk and pauseLive as it moves through its lifecycle, then stopLive and
 * releaseLive.
 */
package com.zenvetia.staffapp.ui.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.GenseeChatEntity;
import com.zenvetia.staffapp.net.GenseeNetUtils;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ConnectionChangeReceiver;
import com.zenvetia.staffapp.util.Utils;
import com.zalrerex.sdk.HtSdk;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchMessageListener;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.NoticeEntity;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.sdk.module.RollEntity;
import com.zalrerex.sdk.module.VoteEntity;
import com.zalrerex.sdk.module.VotePubEntity;
import com.zalrerex.sdk.module.system.HtSystemBroadcastEntity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the Zalrerex SDK for ZalreRexOnliveVideoActivity. It fetches a room token, initialises the
 * SDK into the activity's containers, and turns SDK, network and broadcast events into UI updates.
 * Calls into the SDK are guarded by sdkReady or liveStarted, so they do nothing before start.
 */
public class ZalrerexOnliveSdkPresenter implements
        HtSystemBroadcastReceiver.SystemMessageReceiver,
        ConnectionChangeReceiver.ConnectionChangeOnClickLister,
        LiveInListener,
        PlaybackListener,
        HtDispatchMessageListener
{
    /**
     * True until startSdk runs on a token reply; onLiveStart also clears it. The network callbacks
     * use it to tell a first start from a session that is already running.
     */
    private boolean liveNotStarted = true;

    /**
     * Obtained once from HtSdk.getInstance in the constructor and never reassigned.
     */
    private HtSdk htSdk;

    /**
     * Set true only in startSdk, after init and listener setup, and never set back to false, so
     * later pause, resume and release calls keep reaching the SDK.
     */
    private boolean sdkReady = false;
    /**
     * Holds the token from the last successful token reply; pauseLive, stopLive and releaseLive
     * also require it to be non-null.
     */
    private String roomToken;
    private final String defaultStatus = "0";

    /**
     * One receiver instance serves the whole presenter, so each unregister/register pair acts on
     * the same object and repeated registration does not stack up.
     */
    private HtSystemBroadcastReceiver systemMessageReceiver = new HtSystemBroadcastReceiver(this);
    private ZalreRexOnliveVideoActivity activity;
    /**
     * Stored by setTeachUnitId and sent with the join statistic when the live starts; the token
     * requests take their own argument instead.
     */
    private int teachUnitId;
    private int defaultMode = 1;
    /**
     * Passed to htSdk.init as its last argument; the constructor sets it to false.
     */
    private boolean sdkDebug;

    /**
     * Set only by onLiveStart. Because stopLive checks it, an SDK that was initialised but never
     * reported a live start is not stopped.
     */
    private boolean liveStarted = false;
    /**
     * Mirrors the last onVideoStart or onVideoStop callback, and is false until the first one
     * arrives.
     */
    private boolean videoPlaying;

    /**
     * Only stores references; no network or SDK call happens until requestJoinToken.
     */
    public ZalrerexOnliveSdkPresenter(ZalreRexOnliveVideoActivity onliveVideoActivity)
    {
        activity = onliveVideoActivity;
        sdkDebug = false;
        htSdk = HtSdk.getInstance();
    }

    public void setTeachUnitId(int teachUnitId)
    {
        this.teachUnitId = teachUnitId;
    }

    /**
     * isLive true posts to NetConstant.joinRoomTokenUrl and reads the key "token"; false posts to
     * the base-URL join-room action and reads "access_token". Both paths end in startSdk.
     */
    public void requestJoinToken(int teachUnitId, boolean isLive)
    {

        if (isLive){
            requestLiveToken(teachUnitId);
        }else {
            requestJoinRoomToken(teachUnitId);
        }

    }
    /**
     * Sends userId as a string and tags the request with the activity, while the live request
     * sends an int userId with no tag.
     */
    private void requestJoinRoomToken(int teachUnitId)
    {
        ZenvetiaOkHttp.newPostFormBuilder()
                .useFullUrl()
                .url(NetEnv.getBaseUrl() + "player-war/pt_uc/newLive/getJoinRoomToken.action")
                .addParam("userId", AccountUtils.getUserId(activity))
                .addIntParam("teachUnitId", teachUnitId)
                .addParam("joinType", "0")
                .tag(activity)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleJoinToken((JSONObject) response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure startSdk is never reached. The toast says the course has not
                        // been generated yet and asks the user to study other content first.
                        Toast.makeText(activity,"课程暂未生成,请先学习其他内容",Toast.LENGTH_SHORT).show();
                    }

                    public void handleJoinToken(JSONObject jsonToken, int id)
                    {
                        try {
                            // A reply without access_token throws JSONException, which is only
                            // printed, so the SDK is not started and the user sees nothing.
                            String roomToken = jsonToken.getString("access_token");
                            startSdk(roomToken);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void requestLiveToken(int teachUnitId) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .useFullUrl()
                .url(NetConstant.joinRoomTokenUrl)
                .addIntParam("userId", AccountUtils.getIntUserId(activity))
                .addIntParam("teachUnitId", teachUnitId)
                .addParam("joinType", "0")
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleLiveToken((JSONObject) response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Goes through showToast, which posts to the UI thread and skips a null
                        // activity, unlike the direct Toast in the other request.
                        showToast("网络出错,请检查您的网络");
                    }

                    public void handleLiveToken(JSONObject jsonToken, int id) {
                        String roomToken = null;
                        try {
                            // A missing "token" key is printed and nothing else happens.
                            roomToken = jsonToken.getString("token");
                            startSdk(roomToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Every step runs on the UI thread because init attaches the SDK to the activity's view
     * containers, and callers can be network callbacks.
     */
    private void startSdk(final String roomToken)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.markPendingResume();
                ZalrerexOnliveSdkPresenter.this.roomToken = roomToken;
                // From here on, a switch to mobile data offers to keep watching or release, and a
                // switch to Wi-Fi no longer starts playback.
                liveNotStarted = false;

                ViewGroup docContainer = activity.getDocContainer();
                ViewGroup windowContainer = activity.getWindowContainer();

                // The document container goes first and the window container second, followed by
                // the token and the debug flag.
                htSdk.init(docContainer, windowContainer, 2, roomToken, sdkDebug);
                // This presenter is registered for every listener, so the SDK's callbacks all
                // arrive at the override methods below.
                htSdk.setPlaybackListener(ZalrerexOnliveSdkPresenter.this);
                htSdk.setHtSdkListener(ZalrerexOnliveSdkPresenter.this);

                htSdk.setHtDispatchChatMessageListener(ZalrerexOnliveSdkPresenter.this);
                htSdk.setHtDispatchNoticeListener(ZalrerexOnliveSdkPresenter.this);
                htSdk.setHtDispatchQuestionListener(ZalrerexOnliveSdkPresenter.this);
                htSdk.setHtDispatchRollAnnounceListener(ZalrerexOnliveSdkPresenter.this);
                htSdk.setHtDispatchRoomMemberNumListener(ZalrerexOnliveSdkPresenter.this);

                htSdk.setHtLotteryListener(ZalrerexOnliveSdkPresenter.this);
                htSdk.setHtVoteListener(ZalrerexOnliveSdkPresenter.this);

                // Must come before resumeSdk, whose guard would otherwise skip htSdk.onResume.
                sdkReady = true;
                resumeSdk();

                // The system-message receiver is registered here and again by resumeSdk, and
                // unregistered in pauseLive.
                IntentFilter filter = new IntentFilter();
                filter.addAction("COM.ZALREREX.BROADCAST.broadcast");
                // Unregistering first stops the register in resumeSdk just above, or a second
                // startSdk, from leaving the receiver listed twice.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(systemMessageReceiver);
                LocalBroadcastManager.getInstance(activity).registerReceiver(systemMessageReceiver, filter);
            }
        });
    }

    /**
     * Like showVideo and swapVideoAndPpt, this does nothing until startSdk has completed.
     */
    public void hideVideo() {

        if (htSdk != null && sdkReady)
        {
            htSdk.hideVideo();
        }
    }
    public void showVideo(){
        if (htSdk != null && sdkReady)
        {
            htSdk.showVideo();
        }
    }


    /**
     * Both this method and startSdk register the receiver. Because each unregisters first, the
     * activity can call this on every resume without adding duplicate registrations.
     */
    public void resumeSdk() {

        if (htSdk != null && sdkReady)
        {
            htSdk.onResume();
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(systemMessageReceiver);
            LocalBroadcastManager.getInstance(activity).registerReceiver(systemMessageReceiver, new IntentFilter("COM.ZALREREX.BROADCAST.broadcast"));
        }
    }
    public void swapVideoAndPpt()
    {
        if (htSdk != null && sdkReady)
        {
            htSdk.exchangeVideoAndPpt();
        }
    }

    /**
     * Free-talk courses are not recorded. The URL is relative, unlike the token requests, which
     * call useFullUrl. onLiveStart passes 1 as the statistics type.
     */
    public void recordJoinStatistics(int teachUnitId, int teachunittype)
    {
        if(activity.isCourseFreeTalk()){
            return;
        }
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/live/joinRecord.action")
                .addParam("userId", AccountUtils.getUserId(activity))
                .addIntParam("teachUnitId", teachUnitId)
                .addIntParam("statisticsType", teachunittype)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.d("jinlong","status"+e);

                    }

                    // The reply is only logged; nothing in the presenter depends on it.
                    public void handleResponse(String responseString, int id) {
                        if (responseString != null){
                            Log.d("jinlong","getJoinRecoud"+responseString);
                        }
                    }
                });
    }


    /**
     * problemTitle is passed before problemDesc, the reverse of this method's parameter order; the
     * other arguments are fixed values.
     */
    public void postLiveMessage(int teachUnitId, String problemDesc, String problemTitle){

            GenseeNetUtils.submitProblemBackWithFileList(activity,

                    AccountUtils.getIntUserId(activity),
                    1,
                    teachUnitId,
                    problemTitle,
                    problemDesc,
                    "",
                    "",
                    null,
                    null,
                    1);

    }

    public boolean isVideoPlaying()
    {
        return videoPlaying;
    }

    /**
     * A successful send comes back as JSON, which is parsed into a chat entry and appended. A
     * reply of any other type is ignored.
     */
    public void sendChatMessage(String message, String rich)
    {
        htSdk.emit("chat:send", message, new Callback() {
            @Override
            public void success(Object object) {
                if (object != null && object instanceof JSONObject){

                    JSONObject jsonChat = (JSONObject) object;
                    ChatEntity chatEntity = ChatEntity.onExplainChatMessage(jsonChat);

                    GenseeChatEntity genseeChatEntity = convertChatEntity(chatEntity);
                    if (genseeChatEntity !=null) {
                        activity.appendChatEntity(genseeChatEntity);
                    }
                    // The danmaku shows the sent message reduced by extractText, not the text of
                    // the reply.
                    activity.showDanmaku(extractText(message));
                }
            }

            @Override
            public void failed(String s) {
                // A null or empty failure text shows no toast.
                if (s != null && s.length()>=1){
                    Toast.makeText(activity,s,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the text between the first '>' and the next '<' (or the end), with &nbsp; turned
     * into spaces.
     * Input without '>' is returned unchanged and unconverted. Example: "<p>hi&nbsp;there</p>"
     * gives "hi there".
     */
    public  String extractText(String inputString)
    {
        if (inputString.indexOf(">") != -1) {
            int firstStartTagIndex = inputString.indexOf(">");
            // The search for '<' starts after the first '>', so anything before the first tag is
            // dropped. For example, "a<b>c</b>" gives "c", and "<b>x" gives "x".
            int firstEndTagIndex = inputString.indexOf("<", firstStartTagIndex);
            if (firstEndTagIndex == -1) {
                firstEndTagIndex = inputString.length();
            }
            inputString = inputString.substring(firstStartTagIndex + 1, firstEndTagIndex);
            inputString = replaceNonBreakingSpaces(inputString);
        }
        return inputString;
    }
    /**
     * Replaces each six-character "&nbsp;" with one space, rescanning from the start until none
     * are left. Example: "a&nbsp;&nbsp;b" becomes "a  b", with two spaces.
     */
    public  String replaceNonBreakingSpaces(String inputString)
    {
        StringBuffer buffer = new StringBuffer(inputString);
        while (buffer.indexOf("&nbsp;") != -1) {
            int index = buffer.indexOf("&nbsp;");
            // Each replacement shortens the buffer by five characters, so the loop always ends.
            buffer = buffer.replace(index, index + 6, " ");
        }
        return buffer.toString();
    }

    /**
     * The receiver is unregistered even if the SDK never started; LocalBroadcastManager ignores a
     * receiver that is not registered.
     */
    public void pauseLive() {
        if (sdkReady && roomToken != null && htSdk != null)
        {
            htSdk.onPause();
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(systemMessageReceiver);
    }
    /**
     * Stop depends on liveStarted; release depends on sdkReady, so an SDK initialised for a live
     * that never started is released too.
     */
    public void stopLive() {
        if (liveStarted && roomToken != null && htSdk != null)
        {
            htSdk.onStop();
        }
    }

    /**
     * The mobile-data dialog also releases the SDK, calling htSdk.release directly without these
     * checks.
     */
    public void releaseLive() {
        if (sdkReady && roomToken != null && htSdk != null)
        {
            htSdk.release();
        }
    }

    @Override
    public void receiveChatMessage(ChatEntity chatEntity)
    {
        // Null entities and a missing activity are dropped before conversion. The danmaku gets the
        // raw SDK message, while the chat list gets the rendered entity.
        if (chatEntity == null)
        {
            return;
        }

        if (activity == null)
        {
            return;
        }

        GenseeChatEntity genseeChatEntity = convertChatEntity(chatEntity);
        if (genseeChatEntity != null) {
            activity.showDanmaku(chatEntity.getMsg());
            activity.appendChatEntity(genseeChatEntity);
        }
    }

    /**
     * Returns null only for null input; otherwise every field is copied from the SDK entity.
     */
    private GenseeChatEntity convertChatEntity(ChatEntity chatEntity)
    {
        if (chatEntity == null)
        {
            return null;
        }

        // Msg holds the text rendered through ZalreRexChatUtil, while rich keeps the original SDK
        // message.
        GenseeChatEntity entity = new GenseeChatEntity();
        entity.setZalreRex();
        String content = ZalreRexChatUtil.buildSpannable(activity, chatEntity.getMsg(), "mipmap", "talk");
        entity.setMsg(content);
        entity.setRich(chatEntity.getMsg());
        entity.setmSendName(chatEntity.getNickname());
        entity.setUid(chatEntity.getUid());

        // The avatar URL is built from the sender's uid.
        entity.setmUserHeadPortrait(Utils.getAvatarUrl(chatEntity.getUid()));
        String timeStr = chatEntity.getTime();
        if (!TextUtils.isEmpty(timeStr))
        {
            // the SDK reports seconds, the entity keeps milliseconds
            int time = Integer.parseInt(timeStr) * 1000;
            entity.setTime(time);
        }
        return entity;
    }

    /**
     * Posts to the UI thread, so it can be called from SDK or network callbacks; with no activity
     * it does nothing.
     */
    private void showToast(final String message)
    {
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The flower, notice, question, roll-announce, member-count, lottery and vote callbacks are
     * all empty, so those SDK events are ignored even though startSdk registers the listeners.
     */
    @Override
    public void getFlowerNum(int i) {

    }

    @Override
    public void getFlowerLeftTime(int i) {

    }

    @Override
    public void getTotalFlower(int i) {

    }

    @Override
    public void sendSuccess(String s) {

    }

    @Override
    public void receiveNotice(NoticeEntity noticeEntity) {

    }

    @Override
    public void receiveQuestion(QuestionEntity questionEntity) {

    }

    @Override
    public void receiveRollAnnounce(RollEntity rollEntity) {

    }

    @Override
    public void updateMemberTotal(int i) {

    }

    @Override
    public void lotteryStart() {

    }

    @Override
    public void lotteryStop(String s, boolean b) {

    }

    @Override
    public void voteStart(VoteEntity voteEntity) {

    }

    @Override
    public void voteStop(VotePubEntity votePubEntity) {

    }

    @Override
    public void onLaunch() {
        // Runs on whatever thread the SDK calls from; only the activity's markers change here.
        activity.markControllerActive();
        activity.markDocOpened();
    }

    @Override
    public void onInitFail(String s) {

        // The SDK's failure text is not shown. The toast tells the user that initialisation failed
        // and asks them to re-enter.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "初始化失败请重进", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initSuccess() {

    }

    public void reset() {
    }

    @Override
    public void onConnectNetFail() {
        // Any network failure reported by the SDK gets the same "check your network" toast as a
        // failed live token request.
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"网络出错,请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public void onLocalDataLost(String memo, boolean countable) {

    }

    @Override
    public void onVideoStart() {

        // videoPlaying is updated even when activity is null; only the status icon update is
        // guarded.
        videoPlaying = true;

        if (activity != null)
        {
            activity.setPlaybackStatus(R.drawable.playing_status);
        }
    }

    @Override
    public void onVideoStop() {

        videoPlaying = false;

        if (activity != null)
        {
            activity.setPlaybackStatus(R.drawable.pause_status);
        }
    }

    @Override
    public void onLiveStart() {

        // With a null activity the whole block is skipped, including setting liveStarted, so
        // stopLive would not later stop the SDK.
        if (activity != null)
        {
            activity.setPlaybackStatus(R.drawable.playing_status);
            activity.setImmediateLayoutVisible(1);
            liveStarted = true;
            activity.markSuccessOpen();
            liveNotStarted = false;
            // Uses the id stored by setTeachUnitId, so if that was never called, 0 is recorded.
            recordJoinStatistics(teachUnitId, 1);
            activity.markReadyToOpen();
            // The quiz is refreshed at live start unless courseStatus is 1.
            if (activity.courseStatus != 1){
                activity.refreshQuizz();
            }
            activity.showControlButtons();
        }
    }

    @Override
    public void onLiveStop() {
        // liveStarted stays true after the live stops, so stopLive still calls htSdk.onStop.
        if (activity != null)
        {
            activity.setPlaybackStatus(R.drawable.pause_status);
            showToast("直播已经结束");
        }
    }

    @Override
    public void memberForceout() {

    }

    @Override
    public void memberKick() {

    }


    /**
     * Checks htSdk.isInited instead of sdkReady and switches to the UI thread. The view must be a
     * ViewGroup, or the cast throws ClassCastException.
     */
    public void setVideoContainer(final View view) {

        if (htSdk != null && view != null && activity != null )
        {

            if (htSdk.isInited()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        htSdk.setVideoViewContainer((ViewGroup) view);
                    }
                });
            }
        }
    }


    public void setPptContainer(final View view) {

        if (htSdk != null && view != null && activity != null )
        {
            if (htSdk.isInited()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        htSdk.setPptViewContainer((ViewGroup) view);
                    }
                });
            }
        }
    }
    @Override
    public void onSystemMessage(Intent intent)
    {
        // Only type "broadcast" is handled, and only its message "s" or "S" refreshes the quiz;
        // other types and messages are ignored.
        if (intent != null)
        {
            String type = intent.getStringExtra("type");
            Parcelable p = intent.getParcelableExtra("msg");
            switch (type) {
                case "broadcast":
                    // The "msg" extra is cast to HtSystemBroadcastEntity only in this branch.
                    HtSystemBroadcastEntity broadcastEntity = (HtSystemBroadcastEntity) p;
                    if (broadcastEntity.getMessage().equals("s") || broadcastEntity.getMessage().equals("S")){
                        activity.refreshQuizz();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onMobileConnected()
    {
        // Before any token has arrived, the dialog either starts playback through the activity or
        // closes the activity.
        if (liveNotStarted)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.a("温馨提示");
                    builder.b("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.a("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startSdkPlayback();
                        }
                    });
                    builder.b("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.a(true);
                    builder.b().show();
                }
            });
        }
        else {
            // Once a session exists, one choice keeps watching and does nothing further, and the
            // other releases the SDK and finishes the activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.a("温馨提示");
                    builder.b("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.a("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.b("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Release comes before finish, so the SDK is let go while the activity
                            // still exists.
                            htSdk.release();
                            activity.finish();
                        }
                    });
                    builder.a(true);
                    builder.b().show();
                }
            });
        }
    }


    @Override
    public void onWifiConnected() {

        // On Wi-Fi, playback starts without asking, but only while no token has arrived; during a
        // session nothing happens.
        if (liveNotStarted)
        {
            activity.startSdkPlayback();
        }
    }

    /**
     * A lost connection triggers no action here.
     */
    @Override
    public void onDisconnected() {

    }


}
