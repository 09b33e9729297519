/*
 * Drives a live class through the Zalrerex SDK for the video activity. It fetches a join token
 * over HTTP from a paid or a free endpoint. On the UI thread it then initialises the SDK with the
 * activity's document and video containers, registers itself as the SDK's listener, and registers
 * a local broadcast receiver for system messages. SDK callbacks update the play state, the play
 * button, the chat list and the danmaku, and refresh the quiz. isSuccessLine holds back most SDK
 * calls until a token is handled. The activity forwards its onResume, onPause, onStop and
 * onDestroy calls here, and after onDestroy every callback that checks act returns early.
 */
package com.zenvetia.course.ui.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.net.GenseeNetUtils;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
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
import com.zalrerex.utils.HandlerUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Zalrerex SDK and the video activity. The activity reference is cleared in onDestroy,
 * so callbacks guard against it being null.
 */
public class ZalrerexOnliveSdkPresenter  implements HtDispatchMessageListener, LiveInListener, HtSystemBroadcastReceiver.SystemMessageReceiver, PlaybackListener, ConnectionChangeReceiver.ConnectionChangeOnClickLister {
    /**
     * Also serves as the Context for LocalBroadcastManager and as the thread target for
     * runOnUiThread.
     */
    private ZalreRexOnliveVideoActivity act;

    private final static String TAG = ZalrerexOnliveSdkPresenter.class.getSimpleName();

    /**
     * Set by onVideoStart and cleared by onVideoStop; isPlaying() only reports this flag.
     */
    private boolean isPlaying;

    private HtSdk htSdk;

    /**
     * Stored by setTeacherUnitId and sent in the join record when the live starts.
     */
    private int teacherUnitId;

    /**
     * True until a token is handled or the live starts. While it is true, wifi status starts
     * playback directly and the mobile-data dialog offers to start it.
     */
    private boolean isOpenPlay = true;

    /**
     * Becomes true in handleToken once the SDK is initialised. Hide and show video, resume, the
     * video/PPT swap and release all check it.
     */
    private boolean isSuccessLine = false;

    /**
     * Token from the last handled response; onPause, onStop and onDestroy call into the SDK only
     * when it is non-null.
     */
    private String videoToken;

    /**
     * Sent as joinType to both token endpoints.
     */
    private final String JOINTYPE = "0";

    /**
     * Registered with LocalBroadcastManager for the SDK's broadcast action. Every registration
     * first unregisters it, so a repeated registration does not add a second entry.
     */
    private HtSystemBroadcastReceiver system = new HtSystemBroadcastReceiver(this);

    /**
     * Passed to htSdk.init as its last argument; within this class it is only ever set to false.
     */
    private boolean isPlayBack;
    private int mode = 1;

    /**
     * Set in onLiveStart; onStop forwards to the SDK only after this point.
     */
    private boolean videoOpen = false;

    public ZalrerexOnliveSdkPresenter(ZalreRexOnliveVideoActivity act) {
        this.act = act;
         isPlayBack = false;
        // Uses the SDK's shared instance from getInstance rather than creating one per presenter.
        htSdk = HtSdk.getInstance();
    }

    public void setTeacherUnitId(int teacherUnitId) {
        this.teacherUnitId = teacherUnitId;
    }

    //初始化sdk
    public void initSDK(int teachUnitId, boolean isFree) {
        // isFree picks the free endpoint, whose request and response use different field names.
        if (isFree) {
            getFreeToken(teachUnitId);
        } else {
            getToken(teachUnitId);
        }
    }

    /**
     * On success it passes access_token to handleToken; on failure it shows a toast. The request
     * is tagged with this presenter so onDestroy's cancelTag can drop it.
     */
    private void getToken(int teachUnitId) {

        if (act == null)
            return;
        ZenvetiaOkHttp.post().unsafe().tag(this).url(NetEnv.getHuanTuoDomain() + "player-war/pt_uc/newLive/getJoinRoomToken.action").putParams("userId", AccountUtils.getUserId(act)).putParams("teachUnitId", teachUnitId).putParams("joinType", JOINTYPE).build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Callbacks check act again because onDestroy may have cleared it while the
                // request was in flight.
                if (act == null)
                    return;
                ToastUtil.showShort("课程暂未生成,请先学习其他内容");

            }

            @Override
            public void onResponse(JSONObject response, int i) {
                if (act == null)
                    return;

                String token = null;
                try {
                    // getString throws JSONException when the key is absent, so handleToken is
                    // skipped and only a stack trace is printed.
                    token = response.getString("access_token");
                    handleToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void getFreeToken(int teachUnitId) {

        // Uses the int user id, while the paid request sends getUserId.
        ZenvetiaOkHttp.post().unsafe().tag(this).url(NetConstant.NET_FREE_GET_TALK_TOKEN).putParams("userId", AccountUtils.getIntUserId(act)).putParams("teachUnitId", teachUnitId).putParams("joinType", JOINTYPE).build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (act == null)
                    return;
                // Unlike the paid path, a failure here is reported as a network error.
                ToastUtil.showShort("网络出错,请检查您的网络");
            }

            @Override
            public void onResponse(JSONObject response, int i) {
                if (act == null)
                    return;
                String token = null;
                try {
                    // The free endpoint uses the key "token". handleToken runs only if that key is
                    // present.
                    token = response.getString("token");
                    handleToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the UI thread because init attaches the SDK to the activity's views. Clearing
     * isOpenPlay here means the mobile-network dialog takes its "继续观看" branch and onTypeWifiStatus
     * no longer calls startSdkPlayback.
     */
    private void handleToken(final String token) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.markPendingResume();
                videoToken = token;
                //关闭打开视频选择框的权力
                isOpenPlay = false;
                ViewGroup docView=act.getDocContainer();
                ViewGroup videoView=act.getWindowContainer();
                // Attaches the SDK's document output to docView and its video output to videoView,
                // using the fetched token.
                htSdk.init(docView, videoView, 2,
                        token, isPlayBack);

                // The listeners are registered right after init and before onResume below resumes
                // the SDK.
                htSdk.setPlaybackListener(ZalrerexOnliveSdkPresenter.this);
                //注册SDK状态回调
                htSdk.setHtSdkListener(ZalrerexOnliveSdkPresenter.this);
                //注册聊天消息分发本地广播
                htSdk.setHtDispatchChatMessageListener(ZalrerexOnliveSdkPresenter.this);
                //注册公告消息分发本地广播
                htSdk.setHtDispatchNoticeListener(ZalrerexOnliveSdkPresenter.this);
                //注册问答消息分发本地广播
                htSdk.setHtDispatchQuestionListener(ZalrerexOnliveSdkPresenter.this);
                //注册通告消息分发本地广播
                htSdk.setHtDispatchRollAnnounceListener(ZalrerexOnliveSdkPresenter.this);
                //注册在线成员数消息分发本地广播
                htSdk.setHtDispatchRoomMemberNumListener(ZalrerexOnliveSdkPresenter.this);
                //注册红包活动消息分发本地广播
                htSdk.setHtLotteryListener(ZalrerexOnliveSdkPresenter.this);
                //注册投票消息分发本地广播
                htSdk.setHtVoteListener(ZalrerexOnliveSdkPresenter.this);

                // Must be set before onResume, which does nothing while the flag is false.
                isSuccessLine = true;
                onResume();
                IntentFilter filter = new IntentFilter();
                filter.addAction("COM.ZALREREX.BROADCAST.broadcast");
                // onResume just above has already registered the receiver; unregistering first
                // keeps a single registration.
                LocalBroadcastManager.getInstance(act).unregisterReceiver(system);
                LocalBroadcastManager.getInstance(act).registerReceiver(system, filter);
            }
        });
    }


    /**
     * 隐藏视频(改变窗口)
     */
    public void setHideVideo() {

        if (act == null) {
            return;
        }
        // Skipped until handleToken has initialised the SDK.
        if (htSdk != null && isSuccessLine) {
            htSdk.hideVideo();
        }

    }

    /**
     * 显示视频(改变窗口)
     */
    public void setShowVideo() {
        if (htSdk != null && isSuccessLine) {
            htSdk.showVideo();
        }
    }

    /**
     * Resumes the SDK and re-registers the system receiver. It runs both from handleToken and from
     * the activity, and does nothing before a token has been handled.
     */
    public void onResume() {

        if (htSdk != null && isSuccessLine) {
            htSdk.onResume();
            // Unregistering before registering keeps repeated resumes from stacking registrations
            // of the same receiver.
            LocalBroadcastManager.getInstance(act).unregisterReceiver(system);
            LocalBroadcastManager.getInstance(act).registerReceiver(system, new IntentFilter("COM.ZALREREX.BROADCAST.broadcast"));
        }

    }

    /**
     * 切换视频与PPT
     */
    public void changeVideoAndPpt() {
        if (htSdk != null && isSuccessLine)
            htSdk.exchangeVideoAndPpt();
    }


    /**
     * @param teachUnitId 直播单元ID
     * @param statisticsType 统计入口类型
     */

    public void getJoinRecoud(int teachUnitId, int statisticsType) {
        if (act == null) {
            return;
        }
        // No join record is sent when the activity reports isCourseFreeTalk.
        if (act.isCourseFreeTalk()) {
            return;
        }

        // The response is only logged, so a failed join record has no effect on playback.
        ZenvetiaOkHttp.post().url("mobile_uc/live/joinRecord.action").putParams("userId", AccountUtils.getUserId(act))
                .putParams("teachUnitId", teachUnitId).putParams("statisticsType", statisticsType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.d(TAG, "status" + e);
            }

            @Override
            public void onResponse(String response, int i) {

                if (response == null) {
                    return;
                }
                L.d(TAG, "getJoinRecoud" + response);
            }
        });
    }

    /**
     * 主动上报
     */
    public void updateFeedBack(int teachUnitId, String content, String title) {
        if (act == null) {
            return;
        }
        // Sends the feedback through GenseeNetUtils with the int user id and the given unit id;
        // the remaining arguments are fixed.
        GenseeNetUtils.setFeedBack(act, AccountUtils.getIntUserId(act),
                1, teachUnitId, title, content, "", "", null, null, 1);
    }


    /**
     * 是否正在播放
     * @return
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    //发射消息
    public void sendMsg(final String msg, final String userinfo) {
        // Emits the text on the SDK's "chat:send" event. On success the SDK's JSON reply is parsed
        // into a chat entity. Then, on the UI thread, the entity is appended to the chat list and
        // the sent text, stripped by initDataText, is shown as danmaku. The userinfo argument is
        // not used.
        htSdk.emit("chat:send", msg, new Callback() {
            @Override
            public void success(Object o) {
                // Only a JSONObject reply is turned into a chat entity; any other reply shows
                // nothing.
                if (o != null && o instanceof JSONObject) {
                    final GenseeChatEntity entity = parseChatEntity(ChatEntity.onExplainChatMessage((JSONObject) o));
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable can run after onDestroy has cleared act, so it checks
                            // again.
                            if (act == null) {
                                return;
                            }
                            if (entity != null) {
                                act.appendChatEntity(entity);
                            }
                            // The danmaku uses the text that was sent, so it appears even when
                            // entity parsing returned null.
                            act.showDanmaku(initDataText(msg));
                        }
                    });

                }
            }

            @Override
            public void failed(String msg) {
                // A null or empty failure message produces no toast.
                if (msg == null || msg.length() < 1) {
                    return;
                }
                if (act == null)
                    return;
                ToastUtil.showShort(msg);
            }
        });
    }


    /**
     * Returns the text between the first '>' and the next '<', with &nbsp; turned into spaces. For
     * example, "<p>hi&nbsp;you</p>" becomes "hi you". Text without '>' is returned unchanged.
     */
    public String initDataText(String str) {
        String msg = str;
        if ((msg.indexOf(">")) != -1) {
            int indexOf = msg.indexOf(">");
            // If no '<' follows the '>', the slice runs to the end, so "<b>hi" becomes "hi".
            int i = msg.indexOf("<", indexOf);
            if (i == -1) {
                i = msg.length();
            }
            String substring = msg.substring(indexOf + 1, i);
            msg = substring;
            msg = replaceData(msg);
        }
        return msg;
    }

    /**
     * Each "&nbsp;" (6 chars) is replaced by one space. The search restarts from the beginning
     * after every replacement.
     */
    public String replaceData(String str) {
        StringBuffer sBuffer = new StringBuffer(str);
        while ((sBuffer.indexOf("&nbsp;")) != (-1)) {
            int indexOf = sBuffer.indexOf("&nbsp;");
            // "a&nbsp;&nbsp;b" takes two passes and becomes "a  b".
            sBuffer = sBuffer.replace(indexOf, indexOf + 6, " ");
        }
        return sBuffer.toString();
    }



    /**
     * Pauses the SDK only after a token was handled, but unregisters the system receiver on every
     * call, so no system messages are handled while paused.
     */
    public void onPause() {

        if (isSuccessLine && videoToken != null) {
            if (htSdk != null) {
                htSdk.onPause();
            }
        }
        LocalBroadcastManager.getInstance(act).unregisterReceiver(system);

    }

    /**
     * Stops the SDK only once the live has started, since videoOpen is set in onLiveStart.
     */
    public void onStop() {
        if (videoOpen && videoToken != null && htSdk != null) {
            htSdk.onStop();
        }
    }

    public void onDestroy() {

        // Release runs once a token was handled and the SDK initialised, even if the live never
        // started.
        if (isSuccessLine && videoToken != null && htSdk != null) {
            htSdk.release();
        }
        // Clearing act makes every later callback that checks it return early.
        act = null;

        // Cancels any token request still in flight, because those requests are tagged with this
        // presenter.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }


    @Override
    public void receiveChatMessage(ChatEntity entity) {
        if (entity == null || act == null) {
            return;
        }
        final GenseeChatEntity chatEntity = parseChatEntity(entity);
        if (chatEntity != null) {
            act.showDanmaku(entity.getMsg());
            act.appendChatEntity(chatEntity);
        }


    }

    /**
     * Maps an SDK chat entity onto the app's chat entity. It needs act as the context for building
     * the emoticon Spannable, so it returns null once act is cleared.
     */
    private GenseeChatEntity parseChatEntity(ChatEntity entity) {
        if (entity == null) {
            return null;
        }
        if (act == null) {
            return null;
        }

        GenseeChatEntity chatEntity = new GenseeChatEntity();
        chatEntity.setZalreRex();
        chatEntity.setText(entity.getMsg());
        chatEntity.setMsg(ZalreRexChatUtil.buildSpannable(act, entity.getMsg(),
                "drawable", "talk"));
        chatEntity.setRich(entity.getMsg());
        chatEntity.setmSendName(entity.getNickname());
        chatEntity.setUid(entity.getUid());
        chatEntity.setmUserHeadPortrait(Utils.getHeadPortrait(entity.getUid()));
        // The SDK time is a seconds string and is stored in milliseconds, so "90" becomes 90000.
        // An empty time leaves the field unset.
        if (!TextUtils.isEmpty(entity.getTime())) {
            chatEntity.setTime(Long.parseLong(entity.getTime()) * 1000);
        }
        return chatEntity;
    }


    /**
     * Posts the toast through the activity's UI thread and does nothing once act is cleared.
     */
    private void commonToast(final String showMsg) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(showMsg);
            }
        });
    }

    /**
     * This and the other empty overrides below receive SDK events that this presenter ignores.
     */
    @Override
    public void voteStart(VoteEntity voteEntity) {

    }

    @Override
    public void voteStop(VotePubEntity votePubEntity) {

    }

    @Override
    public void initSuccess() {

    }

    @Override
    public void onLaunch() {
        if (act == null) {
            return;
        }
        // Tells the activity the SDK has launched so it can mark itself opened and make its
        // controller active.
        act.markSuccessOpen();
        act.markControllerActive();
    }


    @Override
    public void onInitFail(String s) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks the user to re-enter the screen; no retry is attempted here.
                ToastUtil.showShort("初始化失败请重进");
            }
        });

    }

    @Override
    public void onNetNoLink() {

    }

    @Override
    public void onConnectNetFail() {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("网络出错,请检查您的网络");
            }
        });

    }

    @Override
    public void onLocalDataLost(String s, boolean b) {

    }

    @Override
    public void onVideoStart() {
        // Set before the act check so the flag stays accurate even after destroy.
        isPlaying = true;
        if (act == null) {
            return;
        }
        // While video plays, the button shows the pause icon; onVideoStop switches it back to
        // play.
        act.setPlayOp(R.drawable.fragment_video_float_drawable_pause);
    }

    @Override
    public void onVideoStop() {
        isPlaying = false;
        if (act == null) {
            return;
        }
        act.setPlayOp(R.drawable.fragment_video_float_drawable_play);

    }

    @Override
    public void onLiveStart() {
        if (act == null) {
            return;
        }
        act.setPlayOp(R.drawable.fragment_video_float_drawable_pause);
        //立即说明
        act.setImmediateLayoutVisible(1);
        // Lets onStop forward to the SDK from now on.
        videoOpen = true;
        act.markDocOpened();
        // From now on wifi status no longer restarts playback, and the mobile dialog takes its
        // "继续观看" branch.
        isOpenPlay = false;
        // Reports the join with the unit id stored through setTeacherUnitId.
        getJoinRecoud(teacherUnitId, 1);
        act.markReadyToOpen();
        // The quiz is refreshed unless courseStatus is 1.
        if (act.courseStatus!=1) {
            act.refreshQuizz();
        }
        act.showControlButtons();

    }



    /**
     * Moves the SDK's video output into view on the UI thread. It is skipped until the SDK reports
     * it is initialised. The view is cast to ViewGroup.
     */
    public void setVideoContainer(final View view){
        if(htSdk!=null&&view!=null&&act!=null&&htSdk.isInited()){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    htSdk.setVideoViewContainer((ViewGroup) view);
                }
            });

        }
    }

    /**
     * Same as setVideoContainer, but for the PPT output.
     */
    public void setPPtContainer(final  View view){
        if(htSdk!=null&&view!=null&&act!=null&&htSdk.isInited()){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    htSdk.setPptViewContainer((ViewGroup) view);
                }
            });

        }
    }



    @Override
    public void onLiveStop() {
        if (act == null) {
            return;
        }
        // Resets the button to the play icon; isPlaying is left to onVideoStop.
        act.setPlayOp(R.drawable.fragment_video_float_drawable_play);
        commonToast("直播已经结束");

    }



    @Override
    public void sendSuccess(String s) {

    }

    @Override
    public void updateMemberTotal(int i) {

    }

    @Override
    public void memberForceout() {

    }

    @Override
    public void lotteryStart() {

    }

    @Override
    public void lotteryStop(String s, boolean b) {

    }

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
    public void receiveNotice(NoticeEntity noticeEntity) {

    }

    @Override
    public void receiveQuestion(QuestionEntity questionEntity) {

    }

    @Override
    public void receiveRollAnnounce(RollEntity rollEntity) {

    }

    @Override
    public void memberKick() {

    }



    /**
     * Handles the local broadcasts that reach the system receiver. Only the "broadcast" type is
     * acted on.
     */
    @Override
    public void onSystemMessage(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            Parcelable parcelable = intent.getParcelableExtra("msg");
            switch (type) {
                case "broadcast"://广播
                    HtSystemBroadcastEntity broadcast = ((HtSystemBroadcastEntity) parcelable);
                    // The match is exact, so only "s" or "S" refreshes the quiz and text such as
                    // "s " does not.
                    if (broadcast.getMessage().equals("s") || broadcast.getMessage().equals("S")) {
                        //监听S来开启答题功能
                        act.refreshQuizz();
                    }
                    break;
            }
        }


    }

    /**
     * 重新加载
     */
    public void reload() {
        // Unlike the other SDK wrappers, this one does not check isSuccessLine first.
        htSdk.reload();
    }



    @Override
    public void onTypeMobileStatus() {
        if (act == null) {
            return;
        }
        // isOpenPlay is still true before a token is handled. Accepting then starts the SDK
        // through startSdkPlayback. Afterwards, accepting just keeps watching and declining releases
        // the SDK.
        if (isOpenPlay) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the activity is finishing or destroyed, so no dialog is
                    // attached to a closing window.
                    if (act.isFinishing() || act.isDestroyed()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting before a token exists lets the activity start the SDK.
                            act.startSdkPlayback();
                        }
                    });
                    builder.setNegativeButton("省点流量吧",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining before playback only closes the activity, since
                                    // there is no SDK session to release yet.
                                    act.finish();

                                }
                            });
                    builder.setCancelable(true);
                    builder.create().show();

                }
            });
        } else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (act.isFinishing() || act.isDestroyed()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    // Accepting does nothing, so playback simply continues.
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton("省点流量吧",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The SDK is released before finishing, because playback is
                                    // already running.
                                    htSdk.release();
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
     * On wifi, playback starts without a prompt, but only while isOpenPlay is still true.
     */
    @Override
    public void onTypeWifiStatus() {
        if (act == null) {
            return;
        }
        if (isOpenPlay) {
            act.startSdkPlayback();
        }
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void showNetworkChoiceDialog() {
    }

}
