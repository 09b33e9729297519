/*
 * Runs a portrait live broadcast: LivePushUtils captures camera and audio onto a SurfaceView, and
 * PushWSManager handles the room, CDN and IM connections. onCreate binds views and reads the
 * invite code, creates the manager with this activity as every listener, then sets up danmaku, the
 * chat list, the surface callback and audio recording. Once room info arrives, the push URL is
 * handed to LivePushUtils, the CDN is switched and pushing starts. IM history, received messages
 * and confirmed own messages feed the chat adapter and the danmaku view. onStop pauses the CDN and
 * stops pushing, onStart resumes both once a push URL exists, and onDestroy releases everything.
 */
package com.zenvetia.course.push;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.adapter.PortraitLiveChatAdapter;
import com.zenvetia.course.ui.live.entity.MultipleChatItem;
import com.zenvetia.course.ui.live.portrait.PortraitLiveEmoticonsInputLayout;
import com.melsanor.melsanor_live_push.PushWSManager;
import com.melsanor.melsanor_live_push.listener.ImListener;
import com.melsanor.melsanor_live_push.listener.OnAuthListener;
import com.melsanor.melsanor_live_push.listener.OnErrorListener;
import com.melsanor.melsanor_live_push.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_push.listener.entity.Room;
import com.melsanor.melsanor_live_push.utils.LiveNetEnv;
import com.melsanor.melsanor_live_push.websocket.WebSocketClient;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import sj.keyboard.widget.FuncLayout;

@Route(path = "/course/LivePushActivity")
public class LivePushActivity extends AppCompatActivity implements OnReceiveRoomInfoListener,
        ImListener, OnErrorListener, PushWSManager.OnLiveListener {
    //弹幕颜色集合
    static int[] colors = {Color.parseColor("#00FF00"), Color.parseColor("#FF0000"),
            Color.parseColor("#0000FF"), Color.parseColor("#00FFFF"), Color.parseColor("#FF00FF"),
            Color.parseColor("#FFFF00"), Color.parseColor("#FF1493"), Color.parseColor("#551A8B"),
            Color.parseColor("#FFFFFF"), Color.parseColor("#000000")};

    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;
    @BindView(R.id.num_people)
    TextView numPeople;
    @BindView(R.id.message_list)
    RecyclerView messageList;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.imInputLayout)
    PortraitLiveEmoticonsInputLayout imInputLayout;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.teacher_iv)
    ImageView teacherIv;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    @BindView(R.id.dfm_view)
    DanmakuView mDanmakuView;

    /**
     * Starts as the account user name, then is overwritten by the IM login name and the room
     * teacher name; locally sent chat items carry it.
     */
    private String name;
    /**
     * Created in initPushManager and set to null in onDestroy, after which the null checks in the
     * lifecycle methods skip it.
     */
    PushWSManager pushWSManager;
    /**
     * Shared singleton holding the capture and push state, including the push URL that onStart
     * checks.
     */
    LivePushUtils livePushUtils;
    /**
     * The last close confirmation dialog, kept so an open one can be dismissed before another is
     * shown.
     */
    Dialog dialog;
    /**
     * Read from the "inviteCode" intent extra and passed to the PushWSManager constructor; it is
     * null if the extra is absent.
     */
    String inviteCode;
    private PortraitLiveChatAdapter chatAdapter;
    /**
     * True while the input layout's function panel is open; hideInputLayout resets the layout only
     * in that case.
     */
    private boolean isFunPop;
    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this runs
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData binds the views and reads inviteCode, which initPushManager
        // needs, and initView then works on the bound views.
        initData();
        initPushManager();
        initView();
    }

    //初始化数据
    private void initData() {
        livePushUtils = LivePushUtils.getInstance();
        inviteCode = getIntent().getStringExtra("inviteCode");
        // Bound after setContentView; before this call every @BindView field is null.
        ButterKnife.bind(this);
        name=AccountUtils.getUserName(this);
    }

    private void initView() {
        initDanmaku(); // 初始化弹幕
        initChatList();//初始化聊天列表
        // Height is passed as the buffer width and width as the height, which matches the portrait
        // orientation locked in onCreate.
        mSurfaceView.getHolder().setFixedSize(livePushUtils.getVideoHeight(), livePushUtils.getVideoWidth());
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //设置屏幕常量
        mSurfaceView.getHolder().setKeepScreenOn(true);//屏幕常亮
        //回调接口
        mSurfaceView.getHolder().addCallback(livePushUtils.new SurfaceCallBack(getWindowManager().getDefaultDisplay().getRotation()));
        livePushUtils.initAudioRecord();
    }

    private void initChatList( ) {
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; chat, history and system items are appended through addData.
        chatAdapter = new PortraitLiveChatAdapter(new ArrayList<>());
        messageList.setAdapter(chatAdapter);
        setEmotionKbLayout();
    }

    /**
     * Tracks whether the function panel is open; when it opens, the list scrolls so the newest
     * message stays visible above it.
     */
    FuncLayout.OnFuncKeyBoardListener mOnFuncKeyBoardListener = new FuncLayout.OnFuncKeyBoardListener() {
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

    private String imAvatar = "";
    private void setEmotionKbLayout() {
        // Empty text is ignored. The message is added to the list as an own item (type 2) before
        // it is sent; its danmaku appears only later, in onSendMsgSuccess.
        imInputLayout.setOnSendListener(new PortraitLiveEmoticonsInputLayout.OnSendListener() {
            @Override
            public void onSend(String msgData) {

                if (!TextUtils.isEmpty(msgData)) {
                    MultipleChatItem chatItem = new MultipleChatItem();
                    chatItem.msgData = msgData;
                    chatItem.name = name;
                    chatItem.portrait = imAvatar;
                    // Type 2 marks own messages and type 3 marks system notices; items from the
                    // server keep the default type.
                    chatItem.itemType = 2;
                    chatAdapter.addData(chatItem);
                    pushWSManager.sendMsg(msgData);
                    scrollToBottom();
                    imInputLayout.reset();
                    //发送按钮后关闭键盘
                    showEmoticonsKeyboard(false);
                }
            }

            @Override
            public void onSendGift() {

            }
        });
        imInputLayout.addOnFuncKeyBoardListener(mOnFuncKeyBoardListener);
        imInputLayout.getEmotionKbLayout().setVisibility(View.VISIBLE);

        // Returning false lets the touch still reach the list and the danmaku view after the panel
        // is closed.
        messageList.setOnTouchListener((v, event) -> {
            hideInputLayout();
            return false;
        });
        mDanmakuView.setOnTouchListener((v, event) -> {
            hideInputLayout();
            return false;
        });

        // Input stays disabled until the IM socket reports CONNECTED, which calls
        // setChatEnable(true).
        imInputLayout.getEtChat().setEnabled(false);
        imInputLayout.getBtnSend().setEnabled(false);
        //图片按钮置灰色未登陆聊天室时
        imInputLayout.getEmotionKbLayout().setVisibility(View.GONE);
    }

    /**
     * The emoticon panel and the message button are shown mutually exclusively.
     */
    private void showEmoticonsKeyboard(boolean isShow) {
        imInputLayout.getEmotionKbLayout().setVisibility(isShow ? View.VISIBLE : View.GONE);
        messageIv.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏键盘
     */
    public void hideInputLayout() {
        if (isFunPop && imInputLayout != null) {
            imInputLayout.reset();
        }
    }


    @OnClick(R.id.message_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_iv:
                showEmoticonsKeyboard(true);
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the camera switch is done by LivePushUtils
     * on the current surface holder.
     */
    public void switchCamera(View view) {
        livePushUtils.switchCamera(mSurfaceView.getHolder());
    }

    private void initPushManager() {//初始化pushManager
        // The environment is selected before the manager is created: debug builds use DEBUG,
        // staging builds QA and all others RELEASE.
        if (AppInstance.isDebug())
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.DEBUG);
        else if (AppInstance.isStaging())
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.QA);
        else
            LiveNetEnv.setEnvironment(LiveNetEnv.Env.RELEASE);

        // A failed authentication closes the activity; a successful one only shows a toast.
        pushWSManager = new PushWSManager(getApplicationContext(), AccountUtils.getLiveToken(getApplicationContext()),
                "YOUR_PUSH_APP_ID",inviteCode, new OnAuthListener() {
            @Override
            public void onAuthSuccess(String sAppId, String sUuid) {
                ToastUtils.showShort("认证成功！");
            }

            @Override
            public void onAuthFailed(String sAppId, Exception exception, int iErrorCode) {
                ToastUtils.showShort("认证失败！");
                LivePushActivity.this.finish();
            }
        });
        // This activity implements all four listener interfaces, so every callback below arrives
        // here.
        pushWSManager.setOnErrorListener(this);
        pushWSManager.setOnLiveListener(this);
        pushWSManager.setImListener(this);
        pushWSManager.setOnRoomInfoListener(this);//接收房间信息
    }


    public void closeLive(View v) {
        showCloseDialog();
    }

    private void showCloseDialog() {
        // An open dialog is dismissed first, so repeated back presses do not stack dialogs.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LivePushActivity.this);
        builder.setMessage("您确定关闭当前直播间？");
        // Confirming stops the CDN and finishes; onDestroy then stops and releases the push
        // resources.
        builder.setPositiveButton("确定", (dialog, which) -> {
            pushWSManager.stopCDN();
            finish();
        });
        builder.setNegativeButton("取消", null);
        dialog = builder.show();
    }

    /**********************************IM*************************************/
    @Override
    public void onImLoginSuccess(ImLiveLoginRes.DataBean dataBean) {
        // The loading bar is hidden even when dataBean is null.
        loadingPb.setVisibility(View.GONE);
        if (dataBean != null) {
            setChatForbid(dataBean.getForbiddenStatus() == 0);
            imAvatar = dataBean.getPortrait();
            // Loads the avatar with rounded corners, falling back to the default avatar drawable
            // on error.
            ImageLoad.with(this).load(Uri.parse(imAvatar)).setRoundCorner(10.0F).setErrorId(R.drawable.fragment_home_account_drawable_avatar).into(teacherIv);
            name = dataBean.getName();
            teacherName.setText(dataBean.getName());
            numPeople.setText(String.valueOf(dataBean.getNumber()));
            // History is applied only when the server sends at least one message.
            if (dataBean.getMessageData() != null && dataBean.getMessageData().size() > 0) {
                if (chatAdapter != null) {
                    List<MultipleChatItem> list = chatAdapter.getData();
                    // Existing items are filtered only when the list is non-empty. For example
                    // [system, own, system] becomes [system, system], then the history is appended
                    // after it.
                    if (list != null && list.size() > 0) {
                        // 只保留系统消息，再补上历史聊天
                        List<MultipleChatItem> sysyermMsgList = new ArrayList<>();
                        for (MultipleChatItem item : list) {
                            if (item.getItemType() == 3)
                                sysyermMsgList.add(item);
                        }
                        chatAdapter.setNewData(sysyermMsgList);
                    }

                    for (ImLiveLoginRes.DataBean.MessageDataBean localMessage : dataBean.getMessageData()) {
                        MultipleChatItem chatItem = new MultipleChatItem();
                        chatItem.fromUserToken = localMessage.getFromUserToken();
                        chatItem.name = localMessage.getName();
                        chatItem.portrait = localMessage.getPortrait();
                        chatItem.msgData = localMessage.getMsgData();
                        chatItem.msgType = localMessage.getMsgType();
                        chatItem.recordId = localMessage.getRecordId();
                        chatAdapter.addData(chatItem);
                    }
                    scrollToBottom();
                }
                // Every history message also becomes a danmaku, even when the adapter is null.
                for (ImLiveLoginRes.DataBean.MessageDataBean localMessage : dataBean.getMessageData()) {
                    if (localMessage != null)
                        addDanmakuText(localMessage.getMsgData());
                }
            }
        }

    }

    @Override
    public void onImLoginFailed(int code, String message) {
        // A failed IM login only shows the server message; input stays disabled.
        ToastUtil.showShort(message);
    }

    /**
     * 聊天室是否可用（可用可输入文字）
     */
    public void setChatEnable(boolean enable) {
        if (imInputLayout != null) {
            imInputLayout.getEtChat().setEnabled(enable);
            imInputLayout.getBtnSend().setEnabled(enable);
            imInputLayout.getBtnFace().setEnabled(enable);
            //图片按钮置灰色未登陆聊天室时
            if (!enable)
                messageIv.setVisibility(View.GONE);
        }
    }

    public void setChatForbid(boolean canCharForbid) {
    }

    private void scrollToBottom() {
        if (messageList != null) {
            // Scrolls to the last adapter position, so the newest item is visible.
            messageList.scrollToPosition(chatAdapter.getData().size()-1);
        }
    }

    @Override
    public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean dataBean) {
        // Own messages become danmaku only after the server confirms them; the chat item was
        // already added in onSend.
        if (dataBean != null)
            addDanmakuText(dataBean.getMsgData());
    }

    @Override
    public void onSendMsgFailed(int code, ImLiveSendMsgRes.DataBean errorBody) {

    }

    @Override
    public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean dataBean) {
        // The danmaku is added before the adapter check, so it appears even without a chat list.
        addDanmakuText(dataBean.getMsgData());
        if (chatAdapter != null) {
            MultipleChatItem chatItem = new MultipleChatItem();
            chatItem.name = dataBean.getName();
            chatItem.portrait = dataBean.getPortrait();
            chatItem.msgData = dataBean.getMsgData();
            chatItem.msgType = dataBean.getMsgType();
            chatItem.recordId = dataBean.getRecordId();
            chatAdapter.addData(chatItem);
            scrollToBottom();
        }
    }

    private void addDanmakuText(String text){
        // mDanmakuView becomes null in onDestroy, so late callbacks stop here; empty text is
        // skipped as well.
        if (mDanmakuView == null || TextUtils.isEmpty(text))
            return;
        // 添加图文混排的弹幕
        addDanmaKuShowTextAndImage(text);
    }

    private void sendSystemMessage(String s) {
        MultipleChatItem chatItem = new MultipleChatItem();
        chatItem.msgData = s;
        // Type 3 items survive the history replacement in onImLoginSuccess.
        chatItem.itemType = 3;
        chatAdapter.addData(chatItem);
        scrollToBottom();
    }

    /**
     * 聊天室被解散
     */
    @Override
    public void onChatRoomDissolve() {
        // Input is disabled, and setChatEnable also hides the message button.
        setChatEnable(false);//聊天室已被解散
        ToastUtil.showShort("聊天室被解散");
    }
    @Override
    public void onUserInOutNotify(ImLiveUserInOutNotify.DataBean dataBean) {
        // Shows the server's current count rather than adjusting the displayed one.
        numPeople.setText(String.valueOf(dataBean.getNumber()));
    }
    @Override
    public void onUserBatchOffline(int num) {
    }

    @Override
    public void onImKickOutNotify(int code) {
        setChatEnable(false);
    }

    @Override
    public void onForbidStatusNotify(ImLiveForbidStatus.DataBean forbidden, boolean isForbid) {
        setChatForbid(forbidden.getStatus() == 0);
    }

    @Override
    public void onReceivedRoomInfo(Room room) { // 房间信息
        if (room != null) {
            loadingPb.setVisibility(View.GONE);
            // The count starts at "1" until a user, login or count notification replaces it.
            numPeople.setText("1");
            // The room id is formatted into the live_room_id string resource.
            tvRoomId.setText(getString(R.string.live_room_id, room.getiRoomId()));
            name = room.getsTeacher();
            teacherName.setText(name);
            // Push order: the URL from the manager goes to LivePushUtils, the CDN is switched,
            // then pushing starts; onStart repeats the last two steps.
            livePushUtils.setPushUrl(pushWSManager.getPushURL());
            pushWSManager.changeCDN();
            livePushUtils.startPush();
        }
    }

    @Override
    public void onLiveError(Error error) {
        // Code 40001 shows a fixed login-failed text; any other code shows code and message, e.g.
        // 500 and "x" give "500：x".
        if (error.getiCode() != 40001)
            ToastUtil.showLong(error.getiCode() + "：" + error.getsError());
        else
            ToastUtil.showShort("直播登录失败");
    }
    @Override
    public void onVideoError(Error error) {
        if (error.getiCode() != 40001)
            ToastUtil.showLong(error.getiCode() + "：" + error.getsError());
        else
            ToastUtil.showShort("点播登录失败");
    }

    @Override
    public void onVideoKickOutNotify(int code) {
    }
    @Override
    public void onVideoWebSocketStateChanged(WebSocketClient.State state) {
        // Every state other than CONNECTED shows the loading bar.
        switch (state) {
            case CONNECTED:
                showLoading(false);
                break;
            default:
                showLoading(true);
        }
    }

    private void showLoading(boolean show) {
        if (loadingPb != null)
            loadingPb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onImWebSocketStateChanged(WebSocketClient.State state) {
        // CONNECTED enables chat and posts a connected notice. FAIL and CLOSED disable chat and
        // post a disconnect notice, and any other state disables chat without a notice.
        switch (state) {
            case CONNECTED:
                setChatEnable(true);//可以聊天
                showEmoticonsKeyboard(false);
                sendSystemMessage(getString(R.string.live_im_notice, getString(R.string.live_im_connected)));
                break;
            case FAIL:
            case CLOSED:
                setChatEnable(false);
                showEmoticonsKeyboard(false);
                messageIv.setVisibility(View.GONE);
                sendSystemMessage(getString(R.string.live_im_notice, getString(R.string.live_im_disconnecting)));
                break;
            default:
                setChatEnable(false);
                showEmoticonsKeyboard(false);
                messageIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserLoginNotify(LoginNotify loginNotify) {
        // Replaces the shown count with the user count from the login notification.
        numPeople.setText(String.valueOf(loginNotify.getiUserCount()));
    }

    @Override
    public void onBeginLive(BeginLive beginLive) {
        ToastUtils.showShort("开始直播");
    }

    @Override
    public void onEndLive(EndLive endLive) {
        ToastUtils.showShort("直播已结束");
    }

    @Override
    public void onPauseLive(PauseLive pauseLive) {
        ToastUtils.showShort("直播已经暂停");
    }

    @Override
    public void onContinueLive(ContinueLive continueLive) {
        ToastUtils.showShort("直播继续");
    }

    @Override
    public void onUserCountChange(int num) {
        numPeople.setText(String.valueOf(num));
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop and release capture, stop the CDN, release the manager, then
        // release danmaku; the nulled fields make later callbacks bail out.
        super.onDestroy();
        if (livePushUtils != null) {
            livePushUtils.stopPush();
            livePushUtils.release();
        }
        if (pushWSManager != null)
            pushWSManager.stopCDN();
        if (pushWSManager != null) {
            pushWSManager.release();
            pushWSManager = null;
        }
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the URL is empty, so nothing happens and pushing begins in
        // onReceivedRoomInfo; after onStop, returning resumes the CDN and the push.
        if (!TextUtils.isEmpty(livePushUtils.getPushUrl())) {
            if (pushWSManager != null)
                pushWSManager.changeCDN();
            livePushUtils.startPush();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while resumed; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart: the CDN is paused and capture stops while the activity is hidden.
        if (pushWSManager != null) {
            pushWSManager.pauseCDN();
        }
        if (livePushUtils != null) {
            livePushUtils.stopPush();
        }
    }

    /**
     * 获取实体按键的按键事件
     *
     * @param keyCode 事件code
     * @param event   事件event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete key-downs go to the chat field so deletion works there; super.onKeyDown is never
        // called, so no default key handling runs here.
        if (imInputLayout != null && imInputLayout.getEtChat() != null && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
            return imInputLayout.getEtChat().onKeyDown(keyCode, event);
        // Back only shows the confirmation dialog; leaving happens through its positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCloseDialog();
            return false;
        }
        return false;
    }

    /******************************************************************************************弹幕************************************************************************************************/
    private DanmakuContext mContext;
    /**
     * Yields an empty set, so every danmaku is added live through addDanmaku; the parser's
     * displayer also supplies the density used for text size.
     */
    private BaseDanmakuParser mParser = new BaseDanmakuParser() {
        @Override
        protected Danmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * 初始化弹幕
     */

    private void initDanmaku() {
        // Scrolling danmaku are limited to three lines, and overlap prevention is turned on for
        // scrolling and top-fixed types.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mContext = DanmakuContext.create();
        // Stroke style of width 3; duplicate merging is off so repeated messages each show; speed
        // and text scale are 1.2 and the margin is 40.
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0F).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), null) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Playback starts only after preparation completes, which is triggered by
                    // prepare below.
                    mDanmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }
            });
            // A click is consumed only when at least one danmaku was hit; it just logs the count
            // and the latest text.
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    return false;
                }
            });
            // Called after the callback is set, so prepared() can start the view.
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 添加图文混排的弹幕
     */
    private Random random = new Random();
    private void addDanmaKuShowTextAndImage(String msgData) {
        // mContext is always set by initDanmaku, which initView calls before any message can
        // arrive.
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
        //图文混排使用SpannableStringBuilder
        danmaku.text = SimpleCommonUtils.getEmojiSpannable(teacherName, msgData);
        danmaku.padding = 5;
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = true;
        // A random 0–999 ms offset staggers danmaku added together, such as a burst of history
        // messages.
        danmaku.setTime(mDanmakuView.getCurrentTime() + random.nextInt(1000));
        // Scales with density, e.g. a density of 2.0 gives (2.0 − 0.6) × 20 = 28 and 3.0 gives 48.
        danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6F) * 20;
        danmaku.textColor = getColor();
        // A color value of 0 is fully transparent, so no shadow color is visible.
        danmaku.textShadowColor = 0;
        mDanmakuView.addDanmaku(danmaku);
    }

    private int colorIndex = 0;
    /**
     * Wraps before indexing, so the index runs 0..9: the tenth call returns colors[9] and the
     * eleventh resets to colors[0].
     */
    private int getColor() {// 弹幕颜色
        if (colorIndex >= colors.length) {
            colorIndex = 0;
        }
        return colors[colorIndex++];
    }
}
