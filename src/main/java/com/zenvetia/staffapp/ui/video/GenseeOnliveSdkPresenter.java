/*
 * Drives a live-class session through the Gensee RtSdk for the video activity, and itself receives
 * the SDK's room, video, audio, screen-share and network callbacks. initSdk loads the native
 * libraries and builds the join parameters; RtComp answers through onInited, which keeps the token
 * and joins, then onInit registers the callbacks and calls join, and onRoomJoin updates the
 * activity or exits. The video, pause and line-switch calls target the user id saved in
 * videoUserId, and flags shared between callbacks decide what the activity shows. Errors and join
 * events are reported to the backend, and releaseResources or releaseAndExit end the session.
 */
package com.zenvetia.staffapp.ui.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gensee.callback.IAsCallBack;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.pdu.GSDocView;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.GenseeChatEntity;
import com.zenvetia.staffapp.net.GenseeNetUtils;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ConnectionChangeReceiver;
import com.zenvetia.staffapp.util.Utils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * The activity passed to the constructor is the only UI this object touches, and many callbacks
 * call it without a null check.
 */
public class GenseeOnliveSdkPresenter extends RtSimpleImpl implements IAsCallBack, RtComp.Callback,
        GSDocView.OnDocViewEventListener, OnTaskRet, ConnectionChangeReceiver.ConnectionChangeOnClickLister {
    /**
     * Obtained from getRtSdk only after the native libraries load; it stays null if loading fails,
     * which is why the public control methods check it before use.
     */
    private RtSdk rtSdk;
    private GenseeOnliveVideoActivity activity;
    private UserInfo roomUser;
    /**
     * Token delivered by onInited; onJoin reuses it to initialise the SDK again after a failed
     * join, and a null token skips that retry.
     */
    private String initToken;
    /**
     * Line requested by the last switchIdc call; onRoomJoin compares the line actually in use
     * against it to choose which notice to show.
     */
    private String currentIdc;
    /**
     * Starts true and is cleared as soon as joinLive runs, so the network callbacks can tell
     * whether the join has begun; onWifiConnected and onMobileConnected only read it.
     */
    private boolean isWifiConnected = true;
    /**
     * Set by the completion callbacks of displayVideo and unDisplayVideo and by a successful join;
     * releaseResources reads it to decide whether to hide the video first.
     */
    private boolean isVideoDisplayed = false;
    /**
     * Gate for onVideoDataRender: while false, frames are discarded instead of pushed to the
     * activity; pauseVideo and resumeVideo toggle it.
     */
    private boolean isPlaying = true;
    private List<UserInfo> teacherList = new ArrayList<>();
    /**
     * Id of the user whose video was last activated; 0 until onVideoActived reports one, and the
     * control methods and screen-share callbacks all use it.
     */
    private long videoUserId = 0;
    /**
     * Description of the line being switched to, shown again by onRoomJoin when the switch lands
     * on the requested line.
     */
    private String updateText = "";
    /**
     * Becomes true at the first switchIdc that changes line; until then onRoomJoin skips the line
     * notices.
     */
    private boolean hasIdcDesc;
    /**
     * Set by the activity; sent as the unit or type id in join records and error reports.
     */
    private int liveType;
    public GenseeOnliveSdkPresenter(GenseeOnliveVideoActivity activity) {
        this.activity = activity;
    }
    /**
     * If the native libraries fail to load, a toast is shown and nothing else happens, leaving
     * rtSdk null. On success the video and document views are handed to the SDK before joinLive
     * starts the asynchronous init.
     */
    public void initSdk(String liveId, GSVideoView videoView, GSDocViewGx docViewGx, int type) {
        if (!RtSdk.loadLibrarys()) {
            showToast("加载失败");
        } else {
            showToast("加载成功");
            rtSdk = getRtSdk();
            setVideoView(videoView);
            setGSDocViewGx(docViewGx);
            joinLive(liveId, type);
        }
    }

    public void setLiveType(int liveType){this.liveType = liveType;}

    /**
     * Builds the InitParam from string resources and the account, then starts initialisation; the
     * result arrives later through the callbacks, not as a return value.
     */
    private void joinLive(String liveId, int type) {
        Log.e("zhangsan", "直播id：" + liveId);
        // Marks the join as started, which switches onMobileConnected to its in-session dialog and
        // stops onWifiConnected from recreating the doc view.
        isWifiConnected = false;
        InitParam initParam = new InitParam();
        Resources resources = activity.getResources();
        // The SDK user id is the account id offset by 1000000000, e.g. account 42 joins as
        // 1000000042; sendChatMessage uses the same offset for the sender id.
        initParam.setUserId(1000000000 + AccountUtils.getIntUserId(activity));
        initParam.setDomain(resources.getString(R.string.gensee_domain));
        initParam.setLoginAccount(resources.getString(R.string.gensee_login_account));
        initParam.setLoginPwd(resources.getString(R.string.gensee_login_pwd));
        // Ids longer than 8 characters go in as a live id, shorter ones as a room number:
        // "12345678" goes to setNumber, "123456789" to setLiveId.
        if (liveId.length() > 8) {
            initParam.setLiveId(liveId);
        } else {
            initParam.setNumber(liveId);
        }
        initParam.setNickName(AccountUtils.getNickName(activity));
        // Type 1 joins as a training session and any other value as a webcast, each with its own
        // join password.
        if (type == 1) {
            initParam.setServiceType(ServiceType.TRAINING);
            initParam.setJoinPwd("YOUR_JOIN_PASSWORD");
        } else {
            initParam.setServiceType(ServiceType.WEBCAST);
            initParam.setJoinPwd(resources.getString(R.string.gensee_join_pwd));
        }

        // RtComp is given this object as its callback, so its outcome comes back through the
        // methods implemented here, starting with onInited and its token.
        RtComp rtComp = new RtComp(activity, this);
        rtComp.initWithGensee(initParam);
    }
    //上报直播间加入信息
    public void reportJoinRecord(int teachUnitId, int statisticsType) {
        // Free-talk courses send no join record.
        boolean isSubmit = !activity.isCourseFreeTalk();
        if (isSubmit) {
            // Posts the account id, the unit id and the statistics type; the server's reply is
            // only logged, and a failed request is logged without retry.
            ZenvetiaOkHttp.newPostFormBuilder()
                    .url("mobile_uc/live/joinRecord.action")
                    .putParams("userId", (Object) AccountUtils.getUserId(activity))
                    .putParams("teachUnitId", teachUnitId)
                    .putParams("statisticsType", statisticsType)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleJoinRecord((String) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("zhangsan", "status" + e);
                        }

                        public void handleJoinRecord(String arg0, int id) {
                            if (arg0 != null) {
                                Log.d("zhangsan", "getJoinRecoud" + arg0);
                            }
                        }
                    });
        }
    }

    /**
     * Hides the current video and stops frames reaching the activity; resumeVideo reverses both.
     * Both do nothing before the SDK exists.
     */
    public void pauseVideo() {
        if (rtSdk != null) {
            rtSdk.unDisplayVideo(videoUserId, null);
            isPlaying = false;
        }
    }
    public void resumeVideo() {
        if (rtSdk != null) {
            isPlaying = true;
            rtSdk.displayVideo(videoUserId, null);
        }
    }
    /**
     * Sends a public chat message through the SDK and, only on success while roomUser is set,
     * echoes it into the local chat list and as danmaku.
     */
    public void sendChatMessage(final String msg, final String rich) {
        // A fresh random UUID serves as the message id in each ChatMsg.
        final String uuid = UUID.randomUUID().toString();
        final int senderId = AccountUtils.getIntUserId(activity);
        final String senderName = AccountUtils.getUserName(activity);
        ChatMsg chatMsg = new ChatMsg(msg, rich, 0, uuid);
        // Uses the same 1000000000 offset as joinLive so the sender id matches the SDK user id.
        chatMsg.setSenderId(1000000000 + senderId);
        chatMsg.setSender(senderName);
        if(rtSdk != null){
            rtSdk.chatWithPublic(chatMsg, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean arg0, int id, String desc) {
                    boolean isSendSuccess = arg0;
                    // A failed send, or a session already released (roomUser null), leaves the
                    // local chat untouched.
                    if (!isSendSuccess || null == roomUser) {
                        return;
                    }
                    GenseeChatEntity mChat = new GenseeChatEntity();
                    // The local entry uses the raw account id, without the offset, as its uid and
                    // for the head portrait lookup.
                    String uid = senderId + "";
                    mChat.setMsg(SpannableStringBuilder.valueOf(msg));
                    mChat.setRich(rich);
                    mChat.setmSendName(senderName);
                    mChat.setTime(Calendar.getInstance().getTimeInMillis());
                    mChat.setUid(uid);
                    mChat.setmUserHeadPortrait(Utils.getUserHeadPortrait(uid));
                    activity.addChatMessage(mChat);
                    // Danmaku shows only the plain text taken from the rich message; see
                    // extractText.
                    String content = extractText(msg);
                    activity.sendDanmaku(content);
                }
            });
        }

    }

    /**
     * Returns the text between the first '>' and the next '<', or the end when no '<' follows.
     * For example, "<span>hi&nbsp;there</span>" becomes "hi there". Input with no '>' is returned
     * unchanged.
     */
    public String extractText(String msg) {
        String subText = "";
        if (msg.indexOf(">") != -1) {
            int j = msg.indexOf(">");
            // Searching for '<' from the '>' position keeps the end index after the start, so
            // substring never gets a reversed range.
            int p = msg.indexOf("<", j);
            subText = msg.substring(j + 1, p == -1 ? msg.length() : p);
            subText = replaceNbsp(subText);
        } else {
            subText = msg;
        }
        return subText;
    }

    /**
     * Replaces each 6-character "&nbsp;" with one space, searching again from the start after
     * every replacement. For example, "a&nbsp;&nbsp;b" becomes "a  b".
     */
    public String replaceNbsp(String str) {
        StringBuffer buffer = new StringBuffer(str);
        int i = 0;
        // Each pass rescans from the start; the loop ends because every replacement shortens the
        // buffer by five characters.
        while (buffer.indexOf("&nbsp;") != -1) {
            i = buffer.indexOf("&nbsp;");
            buffer = buffer.replace(i, i + 6, " ");
        }
        return buffer.toString();
    }

    //视频是否呈现
    public boolean getVideoDisplayed(){
        return isVideoDisplayed;
    }
    /**
     * Sets the flag in the completion callback whether or not the call succeeded, so the flag can
     * lag the request.
     */
    public void showVideo() {
        if (rtSdk != null){
            rtSdk.displayVideo(videoUserId, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int id, String desc) {
                    isVideoDisplayed = true;
                }
            });
        }
    }

    /**
     * Shows the saved user's video and turns on the speaker; only the video callback updates
     * isVideoDisplayed.
     */
    public void openVideoAndSpeaker() {
        if (rtSdk != null) {
            //显示视频
            rtSdk.displayVideo(videoUserId, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int id, String desc) {
                    isVideoDisplayed = true;
                }
            });
            //打开声音
            rtSdk.audioOpenSpeaker(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int id, String desc) {

                }
            });
        }
    }
    /**
     * Hides the video but still calls audioOpenSpeaker, so sound keeps playing while the picture
     * is off.
     */
    public void closeVideoAndSpeaker() {
        if (rtSdk != null) {
            rtSdk.unDisplayVideo(videoUserId, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int id, String desc) {
                    isVideoDisplayed = false;
                }
            });
            //打开声音
            rtSdk.audioOpenSpeaker(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int id, String desc) {

                }
            });
        }
    }

    /**
     * Route for the activity's video toggle: checked shows the video, unchecked hides it, with
     * audio on in both cases.
     */
    public void switchVideo(boolean isChecked){
        if (isChecked) {
            openVideoAndSpeaker();
        }else{
            closeVideoAndSpeaker();
        }
    }

    /**
     * Returns 0 whatever the session state.
     */
    public int getPlayerStatus() {
        return 0;
    }

    /**
     * Returns 0 whatever the room state.
     */
    public int getRoomStatus() {
        return 0;
    }

    /**
     * Every document-view gesture returns false, so none of them is handled here.
     */
    @Override
    public boolean onDoubleClicked(GSDocView arg0) {
        return false;
    }
    @Override
    public boolean onSingleClicked(GSDocView arg0) {
        return false;
    }
    @Override
    public boolean onEndHDirection(GSDocView gsDocView, int i, int i1) {
        return false;
    }

    /**
     * The playback icon follows the SDK's video events: start shows ic_play, end shows ic_pause.
     */
    @Override
    protected void onVideoStart() {
        Log.e("lisi", "onVideoStart");
        if (activity != null) {
            activity.setPlaybackStatus(R.drawable.ic_play);
        }
    }
    /**
     * Ends the session in the UI only when the state value is 0 and the course status is neither 1
     * nor 0: status 2 becomes 0 with the ended hint, and a repeat event then finds 0 and does
     * nothing.
     */
    @Override
    public void onRoomPublish(State state) {
        super.onRoomPublish(state);
        byte b = state.getValue();
        int courseStatus = activity.getCourseStatus();
        if (b == 0 && courseStatus != 1 && courseStatus != 0) {
            activity.setCourseStatus(0);
            activity.showImmediateHint(R.drawable.bg_immediate_hint_error, "直播已结束");
        }
    }

    @Override
    protected void onVideoEnd() {
        Log.e("lisi", "onVideoEnd");
        if (activity != null) {
            activity.setPlaybackStatus(R.drawable.ic_pause);
        }

    }

    /**
     * A failed join releases the SDK and, once release completes, initialises it again with the
     * token saved by onInited.
     */
    @Override
    public void onJoin(boolean arg0) {
        if (!arg0) {
            rtSdk.release(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean arg0, int arg1, String arg2) {
                    if (initToken != null) {
                        rtSdk.initWithParam("", initToken, GenseeOnliveSdkPresenter.this);
                    }
                }
            });

        }
    }

    /**
     * Prefers the activity as context and falls back to the application context once the activity
     * is finishing.
     */
    @Override
    public Context onGetContext() {
        return (activity == null || activity.isFinishing()) ? activity.getApplicationContext() : activity;
    }

    /**
     * On a successful init the document view and all callbacks are registered before join is
     * requested; a failed init does nothing further.
     */
    @Override
    public void onInit(boolean arg0) {
        if (arg0) {
            //设置文档显示View控件
            rtSdk.setGSDocViewGx(activity.getDocView());
            //设置视频回调
            rtSdk.setVideoCallBack(this);
            //设置音频回调
            rtSdk.setAudioCallback(this);
            //设置低带宽回调
            rtSdk.setLodCallBack(this);
            //设置聊天回调
            rtSdk.setChatCallback(activity.getChatCallBack());
            //设置共享回调
            this.rtSdk.setAsCallBack(this);
            rtSdk.qaHistoryOff(true);
            //加入直播
            rtSdk.join(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean arg0, int arg1, String arg2) {
                    Log.e("lisi", "join ret = " + arg0 + ";desc = " + arg2);
                    // A failed join only shows a toast; a successful one sets the play icon and
                    // marks the video as displayed.
                    if (arg0 == false) {
                        Toast.makeText(activity, "加入失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (activity != null) {
                            activity.setPlaybackStatus(R.drawable.ic_play);
                            isVideoDisplayed = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Highlights the line the SDK is currently using, and does nothing when the SDK is missing or
     * reports an empty line.
     */
    public void applyIdc() {
        if (rtSdk != null) {
            String idc = rtSdk.getCurIDC();
            if (!TextUtils.isEmpty(idc)) {
                activity.highlightLine(idc);
            }
        }
    }



    /**
     * A broadcast of "S" or "s" makes the activity refresh its quiz; any other text is ignored.
     */
    @Override
    public void onRoomBroadcastMsg(String arg0) {
        if (arg0 != null) {
            if (arg0.equals("S") || arg0.equals("s")) {
                if (activity != null) {
                    activity.refreshQuizz();
                }
            }
        }
    }

    /**
     * This override and the three after it delegate to the base class with no extra handling.
     */
    @Override
    public void onNetworkReport(byte arg0) {
        super.onNetworkReport(arg0);
    }

    @Override
    public void onNetworkBandwidth(int arg0, int arg1) {
        super.onNetworkBandwidth(arg0, arg1);
    }

    @Override
    public void onRoomPhoneCallingStatus(String phoneNumber, int phoneStatus, int countDown) {
        super.onRoomPhoneCallingStatus(phoneNumber, phoneStatus, countDown);
    }

    @Override
    public void onRoomPhoneServiceStatus(boolean available) {
        super.onRoomPhoneServiceStatus(available);
    }

    @Override
    public void onRoomJoin(int arg0, UserInfo arg1, boolean arg2) {
        // An empty current line skips only the line check; the join handling still runs.
        String idc = rtSdk.getCurIDC();
        // Line notices appear only after a switchIdc: landing on the requested line repeats its
        // description, landing elsewhere names the line the SDK chose.
        if (hasIdcDesc && !TextUtils.isEmpty(idc)) {
            if (idc.equals(currentIdc)) {
                activity.showSwitchedLine(updateText);
            } else {
                activity.showAutoLineSelected(activity.getLineName(idc));
            }
        }
        // roomUser is stored even for a failed join, but releaseAndExit clears it again straight
        // away.
        roomUser = arg1;
        // A non-zero result means the join failed, so the SDK is released and the activity closes.
        if (arg0 != 0) {
            releaseAndExit();
        } else {
            Log.d("zhangsan", "onRoomJoin");
            // Course status 1 marks the session as joined; onRoomPublish and error code 11 leave
            // status 1 alone.
            activity.setCourseStatus(1);
            if (activity.isPrimaryVideoShown()) {
                activity.setSubVideoVisible(true);
            }
            activity.enableVideoControl();
            // Records the join with liveType as the unit id and statistics type 1.
            reportJoinRecord(liveType, 1);
            activity.enableAutoPlay();
            // refreshQuizz runs only when the activity's courseStatus field is not 1 at this
            // point.
            if (activity.courseStatus != 1) {
                activity.refreshQuizz();
            }
            activity.markVideoOpened();
            activity.showCloseButtonsAndSchedule();
        }
    }

    /**
     * Clears roomUser first so pending chat callbacks stop echoing, then releases the SDK and
     * finishes the activity on the UI thread once release completes; without an SDK the activity
     * is not finished here.
     */
    private void releaseAndExit() {
        roomUser = null;
        if (rtSdk != null) {
            rtSdk.release(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean arg0, int arg1, String arg2) {
                    Toast.makeText(activity, "释放完成，你可以重新加入", Toast.LENGTH_SHORT).show();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Any room leave, whatever its reason code, ends the session the same way as a failed join.
     */
    @Override
    public void onRoomLeave(int arg0) {
        releaseAndExit();
    }

    /**
     * Collects users with role 4 into teacherList; no duplicate check is made.
     */
    @Override
    public void onRoomUserJoin(UserInfo arg0) {
        if (arg0.getRole() == 4) {
            teacherList.add(arg0);
        }
    }

    /**
     * Activation makes the user's video the current one and turns on the speaker; deactivation
     * hides that user's video but keeps videoUserId unchanged.
     */
    @Override
    public void onVideoActived(UserInfo arg0, boolean arg1) {
        if (arg0 != null) {
            activity.enableVideoControl();
            long uid = arg0.getId();
            if (arg1) {
                videoUserId = uid;
                rtSdk.displayVideo(uid, null);
                rtSdk.audioOpenSpeaker(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean success, int id, String desc) {

                    }
                });
            } else {
                rtSdk.unDisplayVideo(uid, null);
            }
        }
    }

    //展示视频
    @Override
    public void onVideoDataRender(long arg0, int width, int height, int arg3, float arg4, byte[] arg5) {
        // While paused, frames are discarded rather than queued.
        if (isPlaying) {
            activity.pushVideoFrame(arg5, width, height);
        }
    }

    /**
     * Only a user whose id equals this fixed constant is displayed on video join, and onVideoLeave
     * hides only that same id.
     */
    @Override
    public void onVideoJoin(UserInfo arg0) {
        if (arg0 != null) {
            long uid = arg0.getId();
            if (9151314442816847872L == uid) {
                rtSdk.displayVideo(uid, null);
            }
        }
    }

    @Override
    public void onVideoLeave(long arg0) {
        if(9151314442816847872L == arg0){
            rtSdk.unDisplayVideo(arg0, null);
        }
    }

    /**
     * Keeps the token for the retry in onJoin and passes it straight to joinWithParam.
     */
    @Override
    public void onInited(String arg0) {
        initToken = arg0;
        joinWithParam("", arg0);
    }

    //错误信息
    @Override
    public void onErr(int arg0) {
        Log.e("lisi", "onErr:" + arg0);
        String message;
        // Each code maps to a message reported to the backend, some with a toast; -104 hides the
        // warning and returns without closing, while every other code, including unknown ones,
        // reaches finish below.
        switch (arg0) {
            case -104:
                message = "无网络";
                reportError(liveType, this.activity.getProductionName(), message);
                activity.setWarningVisibility(View.GONE);
                return;
            case -105:
                message = "数据过期";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case -101:
                message = "超时";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 4:
                message = "口令错误";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 8:
                message = "直播间不可用";
                reportError(liveType, this.activity.getProductionName(), message);
                //直播间不存在
                showToast("直播间不存在");
                break;
            case 0:
                message = "直播间不存在";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 3:
                message = "直播 id不正确";
                reportError(liveType, this.activity.getProductionName(), message);
                showToast("程序异常，请更新示例教育app");
                break;
            case 11:
                // Same end-of-live rule as onRoomPublish: a status other than 1 or 0 becomes 0
                // with the ended hint.
                int courseStatus = activity.getCourseStatus();
                if (courseStatus != 1 && courseStatus != 0) {
                    activity.setCourseStatus(0);
                    activity.showImmediateHint(R.drawable.bg_immediate_hint_error, "直播已结束");
                }
                message = "过期";
                reportError(liveType, this.activity.getProductionName(), message);
                showToast("直播已结束");
                break;
            case 6:
                message = "直播未开始";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 12:
                message = "授权不够";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 13:
                message = "太早";
                reportError(liveType, this.activity.getProductionName(), message);
                showToast("直播尚未开始，请稍后进入");
                break;
            case -100:
                message = "ip(domain)不正确";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case -103:
                message = "站点不可用";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case -106:
                message = "服务不正确";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case -107:
                message = "参数不正确";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 5:
                message = "用户名或密码错误";
                reportError(liveType, this.activity.getProductionName(), message);
                break;
            case 7:
                //只支持web
                message = "只支持 web";
                reportError(liveType, this.activity.getProductionName(), message);
                showToast("该直播间不支持移动设备");
                break;
            default:
                break;
        }
        activity.finish();
    }

    /**
     * Posts the toast to the UI thread so callers on any thread can use it.
     */
    private void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Ignores every result it receives.
     */
    @Override
    public void onTaskRet(boolean arg0, int arg1, String arg2) {
    }

    /**
     * Clears local state, then shuts the SDK down in order: hide the video if shown, leave the
     * room, release. teacherList is left null afterwards.
     */
    public void releaseResources(){
        roomUser = null ;
        if (teacherList != null) {
            teacherList.clear();
        }
        teacherList = null;
        if (rtSdk != null) {
            //如果画面开着就先关视频画面
            if(getVideoDisplayed()){
                //关闭视频
                rtSdk.unDisplayVideo(videoUserId, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean success, int id, String desc) {
                        isVideoDisplayed = false;
                    }
                });
                //打开声音
                rtSdk.audioOpenSpeaker(null);
            }
            // Leave is requested before release so the room is exited while the SDK is still
            // alive.
            rtSdk.leave(false, null);
            rtSdk.release(null);
        }
    }

    @Override
    public void onAsJoinConfirm(boolean arg0) {

    }

    /**
     * Screen sharing replaces the camera video: the video is hidden when sharing begins and shown
     * again when it ends.
     */
    @Override
    public void onAsBegin(long arg0) {
        //隐藏视频画面
        if (rtSdk != null) {
            rtSdk.unDisplayVideo(videoUserId, null);
        }
    }

    @Override
    public void onAsEnd() {
        //显示视频画面
        if (rtSdk != null) {
            rtSdk.displayVideo(videoUserId, null);
        }
    }

    /**
     * Shared frames go to the same pushVideoFrame as video, and are pushed even while paused,
     * unlike onVideoDataRender.
     */
    @Override
    public void onAsData(byte[] data, int width, int height) {
        activity.pushVideoFrame(data, width, height);
    }

    //处于非WIFI网络时提示
    @Override
    public void onMobileConnected() {
        // Before the join begins, with the flag still true, the dialog's actions set up the doc
        // view or close; after joining they continue watching or release the SDK and close.
        if(isWifiConnected){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.a("温馨提示");
                    builder.b("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.a("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.initDocView();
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
        }else{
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
                            releaseAndExit();
                            activity.finish();
                        }
                    });
                    builder.a(true);
                    builder.b().show();
                }
            });
        }
    }
    /**
     * Recreates the doc view only before joinLive has cleared the flag; once joining has begun a
     * Wi-Fi change does nothing.
     */
    @Override
    public void onWifiConnected() {
        if(isWifiConnected){
            activity.initDocView();
        }
    }

    /**
     * Disconnection is ignored.
     */
    @Override
    public void onDisconnected() {
    }
    //切换线路
    public void switchIdc(String url, String desc) {
        // Switches only when the SDK reports no line or a different one, e.g. current "a" with url
        // "b" switches while url "a" does nothing; the request is remembered so onRoomJoin can
        // confirm where the session landed.
        if (rtSdk != null) {
            String idc = rtSdk.getCurIDC();
            if (TextUtils.isEmpty(idc)||(!TextUtils.isEmpty(idc)&&!idc.equals(url))){
                updateText = desc;
                currentIdc = url;
                hasIdcDesc = true;
                rtSdk.setCurIDC(url, null);
                activity.showSwitchingLine(updateText);
            }
        }
    }

    //问题反馈
    public void reportError(int typeId, String queryType,  String message) {
        // Submits a problem report with the account id, the given type id, message and query type
        // plus fixed values; onErr passes liveType and the product name.
        GenseeNetUtils.submitProblemBack(activity, AccountUtils.getIntUserId(activity), 1,  typeId, "Android展示互动点播", message, queryType,"",1);
    }
}
