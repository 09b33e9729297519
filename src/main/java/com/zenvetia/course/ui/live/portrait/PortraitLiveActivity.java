/*
 * Runs a portrait-mode live or playback classroom screen identified by an invite code from the
 * launching intent. The Melsanor live SDK draws video into mainContainerFl and reports back
 * through the listener methods below: room info and live-state changes switch the cover and
 * spinner, IM events fill the chat list and the danmaku overlay, and playback history replaces
 * older chat items. The isLive flag decides whether the chat input is wired up at all. The name
 * and avatar from IM login are reused for locally sent messages, and roomId tags the enter and
 * quit analytics records. When auth fails with an expired token, the presenter fetches a new one
 * and setToken tears down and rebuilds the SDK.
 */
package com.zenvetia.course.ui.live.portrait;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.zenvetia.core.ui.mvp.MvpActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;
import com.zenvetia.course.push.DanmakuUtils;
import com.zenvetia.course.ui.live.MelsanorLivePresenter;
import com.zenvetia.course.ui.live.MelsanorLiveView;
import com.zenvetia.course.ui.live.adapter.PortraitLiveChatAdapter;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;
import com.zenvetia.course.ui.live.entity.MultipleChatItem;
import com.zenvetia.course.ui.live.util.DataCenterPointUtils;
import com.zenvetia.course.ui.live.view.VideoControlView;
import com.melsanor.melsanor_live_sdk.MelsanorLiveSdk;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import sj.keyboard.widget.FuncLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Route(path = "/course/PortraitLiveActivity")
public class PortraitLiveActivity extends MvpActivity<MelsanorLiveView, MelsanorLivePresenter> implements MelsanorLiveView,
        OnErrorListener, OnReceiveRoomInfoListener, PlayerListener, OnLiveListener, OnAuthListener,
        ImListener, VideoControlView.ControlListener {

    @BindView(R2.id.main_container_fl)
    FrameLayout mainContainerFl;


    /**
     * Builds the danmaku items and releases them. It is released and set to null in onDestroy.
     */
    private DanmakuUtils danmakuUtils;

    @BindView(R2.id.teacher_name)
    TextView teacherName;
    @BindView(R2.id.num_people)
    TextView numPeople;
    @BindView(R2.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R2.id.danmaKuView)
    DanmakuView mDanmakuView;
    @BindView(R2.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R2.id.loading_pb)
    ProgressBar loadingPb;
    @BindView(R2.id.main_cover)
    FrameLayout mainCover;
    @BindView(R2.id.messageList)
    RecyclerView messageList;
    @BindView(R2.id.im_input_layout)
    PortraitLiveEmoticonsInputLayout imInputLayout;
    @BindView(R2.id.message_iv)
    ImageView messageIv;

    /**
     * Backs the chat RecyclerView. Item type 2 marks messages sent from this device and type 3
     * marks system notices, and later code filters on these values.
     */
    private PortraitLiveChatAdapter chatAdapter;
    private MelsanorLiveSdk liveSdk;
    /**
     * Invite code from the intent. An empty value finishes the screen before any view or SDK
     * setup.
     */
    private String mCode;
    /**
     * True for a live session, false for playback. It gates chat input setup, the IM state
     * handling and room status 0.
     */
    private boolean isLive = false;
    /**
     * Set only in onReceivedRoomInfo, so it stays null for the quit record if room info never
     * arrived.
     */
    private String roomId;
    private DataCenterPointUtils pointUtils;
    /**
     * Tracks whether the function panel of the input layout is open, so hideInputLayout only
     * resets the input when something is showing.
     */
    private boolean isFunPop;
    /**
     * Display name from IM login, attached to locally echoed chat messages. It stays null until
     * onImLoginSuccess runs.
     */
    private String name;

    /**
     * Keeps isFunPop in step with the input panel. When the panel opens it also scrolls the chat,
     * so the newest message is not hidden behind it.
     */
    FuncLayout.OnFuncKeyBoardListener mOnFuncKeyBoardListener =
            new FuncLayout.OnFuncKeyBoardListener() {

                @Override
                public void OnFuncPop(int height) {
                    isFunPop = true;
                    scrollToBottom();
                }

                @Override
                public void OnFuncClose() {
                    isFunPop = false;
                }

            };

    /**
     * Avatar from IM login, used as the portrait of locally echoed messages. It stays empty until
     * login succeeds.
     */
    private String imAvatar = "";
    /**
     * The exit-confirmation dialog currently shown. It is kept so that a second request, or
     * onDestroy, can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this and the
        // fullscreen flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_melsanor_live_portrait);
        setSwipeBackEnable(false);

        // The intent carries the invite code under "inviteCode" and the live flag under "isLive".
        // The flag defaults to false, which means playback.
        mCode = getIntent().getStringExtra("inviteCode");
        isLive = getIntent().getBooleanExtra("isLive",false);
        if (TextUtils.isEmpty(mCode)) {
            finish();
            return;
        }
        pointUtils = DataCenterPointUtils.getInstance();
        danmakuUtils = DanmakuUtils.getInstance();
        // initViews binds the views with ButterKnife, so it must run before initChatList and
        // initLiveSDK, which use messageList, imInputLayout and mainContainerFl.
        initViews();
        initChatList();
        initLiveSDK();
        hideKeyboard();
        // 设置自定义标签的键和值
        CrashReport.putUserData(this, "MelsanorOnline", mCode);
    }

    /**
     * Selects the SDK environment: debug builds use DEBUG, staging builds use QA and all other
     * builds use RELEASE. It then starts the portrait player with the stored live token and
     * registers this activity for every SDK callback. setToken calls it again after destroying the
     * previous SDK state.
     */
    public void initLiveSDK() {
        liveSdk = MelsanorLiveSdk.getInstance();
        if (AppInstance.isDebug()) {
            liveSdk.setEnvironment(LiveNetEnv.Env.DEBUG);
        } else if (AppInstance.isStaging()) {
            liveSdk.setEnvironment(LiveNetEnv.Env.QA);
        } else {
            liveSdk.setEnvironment(LiveNetEnv.Env.RELEASE);
        }
        // The token is read from AccountUtils on every call, so a refreshed token only takes
        // effect if it has been stored there.
        liveSdk.initPortraitLive(mainContainerFl, AccountUtils.getLiveToken(getApplicationContext()),
                "melsanor_infrastructure_Elive", mCode, this);
        liveSdk.setOnReceiveRoomInfoListener(this);
        liveSdk.setPlayerListener(this);
        liveSdk.setOnLiveListener(this);
        liveSdk.setOnErrorListener(this);
        liveSdk.setImListener(this);
    }

    private void initViews() {
        ButterKnife.bind(this);
        danmakuUtils.initDanmaku(mDanmakuView);
        showDanmaku(true);
    }


    /**
     * Covers the video area and hides the spinner. The effect is the same as livePause.
     */
    private void liveNotStarted() {
        mainCover.setVisibility(View.VISIBLE);
        loadingPb.setVisibility(View.GONE);
    }

    private void liveLoading() {
        mainCover.setVisibility(View.GONE);
        loadingPb.setVisibility(View.VISIBLE);
    }

    private void livePause() {
        mainCover.setVisibility(View.VISIBLE);
        loadingPb.setVisibility(View.GONE);
    }

    /**
     * Removes the player views and hides their container, so video cannot reappear here without a
     * full SDK re-init.
     */
    private void liveEnd() {
        mainContainerFl.removeAllViews();
        mainContainerFl.setVisibility(View.GONE);
        mainCover.setVisibility(View.VISIBLE);
        loadingPb.setVisibility(View.GONE);
    }

    private void subClose() {

    }

    /**
     * Null-checked because SDK callbacks may arrive when the views are not bound.
     */
    private void showLoading(boolean show) {
        if (loadingPb != null) {
            loadingPb.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initChatList() {
        messageList.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new PortraitLiveChatAdapter(new ArrayList<>());
        messageList.setAdapter(chatAdapter);
        setEmotionKbLayout();
    }

    /**
     * Chat input is wired only for live sessions. In both cases the emoticon input starts hidden
     * and is opened from messageIv. The send button stays disabled until the IM socket connects
     * and setChatEnable(true) runs.
     */
    private void setEmotionKbLayout() {
        //表情输入布局
        if (isLive) {
            imInputLayout.setOnSendListener(new PortraitLiveEmoticonsInputLayout.OnSendListener() {
                @Override
                public void onSendGift() {

                }

                @Override
                public void onSend(String msg) {
                    // Empty text is ignored, so nothing is added, sent or reset.
                    if (!TextUtils.isEmpty(msg)) {
                        ImLiveLoginRes.DataBean.MessageDataBean messageDataBean = new ImLiveLoginRes.DataBean.MessageDataBean();
                        messageDataBean.setMsgData(msg);
                        messageDataBean.setName(name);
                        messageDataBean.setPortrait(imAvatar);
                        MultipleChatItem item = new MultipleChatItem(messageDataBean);
                        // The message is echoed locally as type 2 before the SDK send finishes.
                        // onSendMsgSuccess therefore adds only a danmaku and does not add a second
                        // chat item.
                        item.itemType = 2;
                        chatAdapter.addData(item);
                        liveSdk.sendMsg(msg);
                        scrollToBottom();
                        imInputLayout.reset();
                        showEmoticonsKeyboard(false);
                    }
                }
            });
            imInputLayout.addOnFuncKeyBoardListener(mOnFuncKeyBoardListener);

            // Both touch listeners return false, so scrolling and danmaku touches still work after
            // the input panel is closed.
            messageList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInputLayout();
                    return false;
                }
            });
            mDanmakuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInputLayout();
                    return false;
                }
            });
            imInputLayout.getBtnSend().setEnabled(false);
            imInputLayout.getEmotionKbLayout().setVisibility(View.GONE);
        } else {
            imInputLayout.getEmotionKbLayout().setVisibility(View.GONE);
        }
    }

    /**
     * The input panel and the messageIv entry icon are shown in turn: one is visible while the
     * other is hidden.
     */
    private void showEmoticonsKeyboard(boolean isShow) {
        imInputLayout.getEmotionKbLayout().setVisibility(isShow?View.VISIBLE:View.GONE);
        messageIv.setVisibility(isShow?View.GONE:View.VISIBLE);
    }

    /**
     * Enables or disables text, send and face controls together. Disabling also hides the entry
     * icon, so chat cannot be reopened while IM is down.
     */
    public void setChatEnable(boolean enable) {
        if (imInputLayout!= null) {
            imInputLayout.getEtChat().setEnabled(enable);
            imInputLayout.getBtnSend().setEnabled(enable);
            imInputLayout.getBtnFace().setEnabled(enable);
            if (!enable){
                messageIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for the mute status from the server. Unlike setChatEnable, it leaves the face button
     * and the entry icon alone and changes the send button label between the send and forbidden
     * texts.
     */
    public void setChatForbid(boolean enable) {
        if (imInputLayout != null) {
            imInputLayout.getEtChat().setEnabled(enable);
            imInputLayout.getBtnSend().setEnabled(enable);
            imInputLayout.getBtnSend().setText(enable ? R.string.live_send : R.string.live_forbid);
        }
    }

    public void hideInputLayout() {
        if (isFunPop && imInputLayout != null) {
            imInputLayout.reset();
        }
    }

    /**
     * Jumps to the last adapter position, which is the newest message because all additions
     * append.
     */
    private void scrollToBottom() {
        if (messageList != null) {
            messageList.scrollToPosition(chatAdapter.getData().size() - 1);
        }
    }

    /**
     * Error code 40001 shows a short fixed login-failed message. Any other code shows its code and
     * text together for longer.
     */
    @Override
    public void onLiveError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
        if (error.getiCode() != 40001) {
            ToastUtil.showLong(error.getiCode() + "：" + error.getsError());
        } else {
            ToastUtil.showShort("直播登录失败");
        }
    }

    @Override
    public void onVideoError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
        if (error.getiCode() != 40001) {
            ToastUtil.showLong(error.getiCode() + "：" + error.getsError());
        } else {
            ToastUtil.showShort("点播登录失败");
        }
    }

    /**
     * Any state other than CONNECTED counts as loading for the video socket.
     */
    @Override
    public void onVideoWebSocketStateChanged(WebSocketClient.State state) {
        switch (state) {
            case CONNECTED:
                showLoading(false);
                break;
            default:
                showLoading(true);
                break;
        }
    }

    /**
     * Only live sessions react. On CONNECTED, chat is enabled, the entry icon is shown and a
     * connected notice is posted. FAIL and CLOSED disable chat and post a disconnect notice. Other
     * states disable chat without a notice. In the last two branches, messageIv is hidden after
     * showEmoticonsKeyboard(false) has made it visible, so it ends up hidden.
     */
    @Override
    public void onImWebSocketStateChanged(WebSocketClient.State state) {
        switch (state) {
            case CONNECTED:
                if (isLive) {
                    setChatEnable(true);
                    showEmoticonsKeyboard(false);
                    sendSystemMessage(getString(R.string.live_im_notice, getString(R.string.live_im_connected)));
                }
                break;
            case FAIL:
            case CLOSED:
                if (isLive) {
                    setChatEnable(false);
                    showEmoticonsKeyboard(false);
                    messageIv.setVisibility(View.GONE);
                    sendSystemMessage(getString(R.string.live_im_notice, getString(R.string.live_im_disconnecting)));
                }
                break;
            default:
                if (isLive) {
                    setChatEnable(false);
                    showEmoticonsKeyboard(false);
                    messageIv.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onReceivedRoomInfo(Room room) {
        if (room != null) {
            topLayout.setVisibility(View.VISIBLE);
            numPeople.setVisibility(View.VISIBLE);

            roomId = String.valueOf(room.getiRoomId());

            // A placeholder count, replaced when onUserCountChange, onUserLoginNotify, IM login or
            // user in/out notices report a real number.
            numPeople.setText("1");
            tvRoomId.setText(getString(R.string.live_room_id, room.getiRoomId()));
            teacherName.setText(room.getsTeacher());
            // The enter record is written on every room-info callback, including repeats.
            pointUtils.recordAction(getApplicationContext(),isLive,roomId,"enter");
            // Status 1 and unknown values show the not-started cover, 2 shows loading, 3 shows the
            // pause cover and 4 tears down the player. Status 0 shows loading only for playback; a
            // live session leaves the views as they are.
            switch (room.getiStatus()) {
                case 0:
                    if (!isLive) {
                        liveLoading();
                    }
                    break;
                case 1:
                    liveNotStarted();
                    break;
                case 2:
                    liveLoading();
                    break;
                case 3:
                    livePause();
                    break;
                case 4:
                    liveEnd();
                    break;
                default:
                    liveNotStarted();
                    break;
            }
        }
    }

    @Override
    public void onUserCountChange(int count) {
        numPeople.setText(String.valueOf(count));
    }

    @Override
    public void onUserLoginNotify(LoginNotify res) {
        numPeople.setText(String.valueOf(res.getiUserCount()));
    }

    @Override
    public void onBeginLive(BeginLive res) {
        liveLoading();
    }

    @Override
    public void onEndLive(EndLive res) {
        liveEnd();
    }

    @Override
    public void onPauseLive(PauseLive res) {
        livePause();
    }

    @Override
    public void onContinueLive(ContinueLive res) {
        liveLoading();
    }

    /**
     * Another login to the same room removes this one, so the screen closes after the toast.
     */
    @Override
    public void onVideoKickOutNotify(int retcode) {
        ToastUtils.showLong("直播间重复登录，已被踢出");
        finish();
    }

    /**
     * Code 40001 ends the screen with RESULT_OK. Code 40002 asks the presenter for a new token,
     * which arrives in setToken or getTokenFailed. Any other code stops the spinner and shows the
     * SDK message.
     */
    @Override
    public void onAuthFailed(String msg, Exception e, int iCode) {
        switch (iCode) {
            case 40001:
                setResult(RESULT_OK);
                finish();
                break;
            case 40002:  //token 过期
                if (presenter != null) {
                    presenter.getToken();
                }
                break;
            default:
                loadingPb.setVisibility(View.GONE);
                ToastUtil.showShort(msg);
                break;
        }
    }

    @Override
    public void onAuthSuccess() {
    }

    /**
     * A null dataBean is treated as a failed login. Otherwise the mute status, name, avatar and
     * head count are applied, and any history replaces earlier chat entries.
     */
    @Override
    public void onImLoginSuccess(ImLiveLoginRes.DataBean dataBean) {
        if (dataBean != null) {
            // Forbidden status 0 enables sending, and any other value shows the send button in its
            // forbidden state.
            setChatForbid(dataBean.getForbiddenStatus() == 0);
            imAvatar = dataBean.getPortrait();
            name = dataBean.getName();
            numPeople.setText(String.valueOf(dataBean.getNumber()));

            // When the login result has no history, the existing chat list, user messages
            // included, is left untouched.
            if (dataBean.getMessageData() != null && dataBean.getMessageData().size() > 0) {
                if (chatAdapter != null) {
                    List mData = chatAdapter.getData();
                    if (mData != null && mData.size() > 0) {
                        // 只保留系统消息
                        List<MultipleChatItem> notices = new ArrayList<>();
                        for (Object item : mData) {
                            int itemType = ((MultipleChatItem) item).getItemType();
                            if (itemType == 3) {
                                notices.add((MultipleChatItem) item);
                            }
                        }
                        chatAdapter.setNewData(notices);
                    }
                    for (ImLiveLoginRes.DataBean.MessageDataBean item : dataBean.getMessageData()) {
                        chatAdapter.addData(new MultipleChatItem(item));
                    }
                    scrollToBottom();
                }

                // This runs even when chatAdapter is null, so the history still scrolls across the
                // video as danmaku.
                for (ImLiveLoginRes.DataBean.MessageDataBean item : dataBean.getMessageData()) {
                    if (item != null) {
                        addDanmakuText(item.getMsgData());
                    }
                }
            }
        } else {
            showLoading(false);
            ToastUtils.showLong("直播间IM登录失败");
        }
    }

    @Override
    public void onImLoginFailed(int iCode, String msg) {
        ToastUtils.showLong("直播间IM登录失败");
    }

    /**
     * Only the danmaku is added here because onSend already placed the message in the chat list.
     */
    @Override
    public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean dataBean) {
        if (dataBean != null) {
            addDanmakuText(dataBean.getMsgData());
        }
    }

    @Override
    public void onSendMsgFailed(int iCode, ImLiveSendMsgRes.DataBean dataBean) {

    }

    /**
     * Incoming messages go both to the overlay and to the end of the chat list.
     */
    @Override
    public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean dataBean) {
        addDanmakuText(dataBean.getMsgData());
        if (chatAdapter != null) {
            chatAdapter.addData(new MultipleChatItem(dataBean));
            scrollToBottom();
        }
    }

    @Override
    public void onUserBatchOffline(int number) {

    }

    @Override
    public void onChatRoomDissolve() {
        setChatEnable(false);
        ToastUtil.showShort("聊天室被解散");
    }

    @Override
    public void onUserInOutNotify(ImLiveUserInOutNotify.DataBean dataBean) {
        numPeople.setText(String.valueOf(dataBean.getNumber()));
    }

    @Override
    public void onImKickOutNotify(int retcode) {
        setChatEnable(false);
    }

    @Override
    public void onForbidStatusNotify(ImLiveForbidStatus.DataBean dataBean, boolean b) {
        setChatForbid(dataBean.getStatus() == 0);
    }

    @Override
    public void onVideoTypeChange(int type) {

    }

    /**
     * Merges fetched playback history into the chat list. It relies on the chat list being ordered
     * by ascending sendTime and on the first fetched record being the oldest. Every fetched record
     * is also shown as danmaku.
     */
    @Override
    public void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> dataBean) {
        if (dataBean != null && dataBean.size() > 0) {
            if (chatAdapter != null) {
                for (PullVideoMsgRecord.MessageRecord messageRecord : dataBean) {
                    if (messageRecord != null) {
                        addDanmakuText(messageRecord.getMessage_content());
                    }
                }
                long oldestTimeStamp = dataBean.get(0).getMessage_ts();
                List mData = chatAdapter.getData();
                if (mData != null && mData.size() > 0) {
                    int length = mData.size();
                    // When even the first kept item is not older than the fetched range, the whole
                    // list is replaced by the fetch.
                    if (((MultipleChatItem) mData.get(0)).sendTime >= oldestTimeStamp) {  //最老的消息都不需要
                        chatAdapter.getData().clear();
                        chatAdapter.notifyDataSetChanged();
                    } else if (((MultipleChatItem) mData.get(length - 1)).sendTime >= oldestTimeStamp) {  //并非全部不需要
                        for (int i = 0; i < length; i++) {
                            if (((MultipleChatItem) mData.get(i)).sendTime >= oldestTimeStamp) {
                                chatAdapter.setNewData(new ArrayList<>(mData.subList(0, i)));
                                break;
                            }
                        }
                    }
                }
                for (PullVideoMsgRecord.MessageRecord item : dataBean) {
                    chatAdapter.addData(new MultipleChatItem(item));
                }
                scrollToBottom();
            }
        }
    }

    @Override
    public void onVideoMsgRecordFetchFailed(String msg) {
        ToastUtil.showShort("拉取聊天记录失败");
    }

    /**
     * Pausing an unprepared DanmakuView is skipped. onResume resumes it only if it was prepared
     * and paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    /**
     * Each time the player is prepared, the 60-second timer is restarted through startRecordPoint.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        startRecordPoint();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onVideoRenderingStart() {
        showLoading(false);
    }

    @Override
    public void onVideoBufferingStart() {
        showLoading(true);
    }

    @Override
    public void onVideoBufferingEnd() {
        showLoading(false);
    }

    /**
     * Each play error opens a new dialog. Retry calls reload on the SDK, and Cancel only closes
     * the dialog.
     */
    @Override
    public void onPlayError(IMediaPlayer iMediaPlayer, int errorType, int errorCode) {
        new AlertDialog.Builder(this)
                .setMessage("视频获取失败")
                .setPositiveButton("重新获取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (liveSdk != null) {
                            liveSdk.reload();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Releasing and nulling the danmaku view here makes addDanmakuText and onDestroy skip it
     * during the finish.
     */
    @Override
    public void onBackClicked() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        finish();
    }

    @Override
    protected boolean disableWhiteNotificationBar() {
        return false;
    }

    @Override
    public void setSpeed(float speed) {
        if (liveSdk != null) {
            liveSdk.setSpeed(speed);
        }
    }

    /**
     * Called by the presenter after a token refresh. The SDK is destroyed and rebuilt, and
     * initLiveSDK reads the token from AccountUtils instead of from liveTokenResult.
     */
    @Override
    public void setToken(LiveTokenResult liveTokenResult) {
        liveSdk.onDestroy();
        initLiveSDK();
    }

    @Override
    public void getTokenFailed(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onReceiveSuiTangKaoNotify(SuiTangKaoNotify dataBean) {

    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void changeSubFloat() {

    }

    @Override
    public void changeMainSub() {

    }

    @Override
    public void showDanmaku(boolean isShow) {

    }

    /**
     * Back never finishes directly; the user must confirm in the close dialog.
     */
    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    /**
     * Keeps the screen on while the activity is resumed. onStop clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        if (liveSdk != null) {
            liveSdk.onResume();
        }
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (liveSdk != null) {
            liveSdk.onStop();
        }
        // 解除休眠禁止
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Dismisses the exit dialog so its window does not outlive the activity. It then releases
     * danmaku resources, writes the quit record with the last known roomId and shuts down the SDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (danmakuUtils != null) {
            danmakuUtils.release();
            danmakuUtils = null;
        }

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        if (pointUtils != null){
            pointUtils.recordAction(getApplicationContext(),isLive,roomId,"quit");
            pointUtils = null;
        }
        if (liveSdk != null) {
            liveSdk.onDestroy();
        }
    }

    /**
     * Also stores the presenter in the field, which onAuthFailed uses to request a new token.
     */
    @NonNull
    @Override
    public MelsanorLivePresenter createPresenter() {
        presenter = new MelsanorLivePresenter(getApplicationContext());
        return presenter;
    }

    /**
     * Text is skipped when it is empty or after the danmaku view has been released. Otherwise it
     * is timed at the view's current time so it appears immediately.
     */
    public void addDanmakuText(String text) {
        if (mDanmakuView != null && !TextUtils.isEmpty(text)) {
            BaseDanmaku danmaku = danmakuUtils.buildBaseDanmaku(mDanmakuView.getCurrentTime(), text,tvRoomId);
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Posts a type 3 notice, which onImLoginSuccess keeps when it swaps in server history.
     */
    private void sendSystemMessage(String text) {
        ImLiveLoginRes.DataBean.MessageDataBean messageDataBean = new ImLiveLoginRes.DataBean.MessageDataBean();
        messageDataBean.setMsgData(text);
        MultipleChatItem item = new MultipleChatItem(messageDataBean);
        item.itemType = 3;
        chatAdapter.addData(item);
        scrollToBottom();
    }

    /**
     * The delete key goes straight to the chat field and its result is returned. The back key
     * opens the close dialog and is consumed. All other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否是删除键（含软键盘删除键）
        if (imInputLayout != null && imInputLayout.getEtChat() != null
                && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            return imInputLayout.getEtChat().onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when the focused view is an EditText and the touch lies above its top edge.
     * Example: a field whose top is at y=1500 with a tap at y=800 gives true, while a tap at
     * y=1600 gives false, so taps on or below the input keep the keyboard open.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            return event.getY() < top;
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        hideInputLayout();
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on, so the touch still reaches
     * the view underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cancels earlier subscriptions before starting a new 60-second interval, so repeated
     * onPrepared calls do not pile up timers. Every tick reaches an empty onNext on the main
     * thread.
     */
    private void startRecordPoint() {
        unSubscribe();
        Subscriber<Long> subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Long aLong) {

            }
        };
        Observable.interval(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Registers the subscriber so that the unSubscribe call at the top can cancel it on the
        // next restart.
        addSubscription(subscriber);
    }

    /**
     * Opens the emoticon input and hides the message icon.
     */
    @OnClick({R2.id.message_iv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.message_iv) {
            showEmoticonsKeyboard(true);
        }
    }

    public void exitRoom(View view) {
        showCloseDialog();
    }

    /**
     * Any open dialog is dismissed first, so the field tracks a single dialog. Confirming runs
     * onBackClicked, which releases the danmaku view and finishes the screen.
     */
    private void showCloseDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定退出当前直播间？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackClicked();
            }
        });
        builder.setNegativeButton("取消", null);
        dialog = builder.show();
    }
}
