/*
 * Starts from the intent's invite code and live flag, and closes at once without a code. Otherwise
 * it builds the chat list, then starts the live SDK with the stored token, or first asks the
 * presenter for one; setToken and getTokenFailed then start the SDK or close the screen. Once
 * started, the SDK calls back into this activity for room, player, live, error and chat events.
 * These all act through a few shared helpers: showState for the status overlay, showLoading for
 * the spinner, setChatEnable for the input, and addMessage for chat rows and danmaku. liveSdk
 * stays null until a token exists, which is why each lifecycle method checks it first.
 */
package com.zenvetia.course.ui.live;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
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
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.zenvetia.core.ui.mvp.MvpActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.course.ui.live.adapter.LiveChatAdapter;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;
import com.zenvetia.course.ui.live.entity.MultipleChatItem;
import com.zenvetia.course.ui.live.util.DataCenterPointUtils;
import com.zenvetia.course.ui.video.GenseeVideoLayout;
import com.zenvetia.course.ui.video.VideoLayout;
import com.zenvetia.course.view.LiveEmoticonsInputLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The own live (or its replay) of the invitation code "inviteCode": video in the main area,
 * courseware in the sub area (which can float or swap with the main one), danmaku over the
 * video and the chat below. A room that cannot be found ends the screen with RESULT_OK, which
 * InvitationCodeActivity shows as a wrong code.
 */
@Route(path = "/course/MelsanorLiveActivity")
public class MelsanorLiveActivity extends MvpActivity<MelsanorLiveView, MelsanorLivePresenter> implements MelsanorLiveView,
        OnErrorListener, OnReceiveRoomInfoListener, PlayerListener, OnLiveListener, OnAuthListener, ImListener,
        GenseeVideoLayout.VideoLayoutCallBack, VideoLayout.SubVideoLayoutCallBack {

    /**
     * Auth failure code that closes the screen with RESULT_OK instead of only showing a toast.
     */
    private static final int ROOM_NOT_FOUND = 2;
    /**
     * Channel code passed to initLive together with the invite code.
     */
    private static final String CHANNEL_CODE = "melsanor_infrastructure_Elive";

    FrameLayout mainContainerFl;
    ConstraintLayout videoLoading;
    ImageView openFloatIv;
    RelativeLayout mainVideoRl;
    FrameLayout subContainerFl;
    DanmakuView danmakuView;
    ImageView subCloseIv;
    VideoLayout subVideoLayout;
    FrameLayout floatVideoContainer;
    ImageView floatCloseIv;
    GenseeVideoLayout floatVideoLayout;
    RelativeLayout contentRl;
    TextView immediatelyTv;
    ProgressBar loadingPb;
    ImageView immediatelyIv;
    ImageView floatLoadingIv;
    ProgressBar mainLoadingPb;
    RecyclerView messageList;
    LiveEmoticonsInputLayout imInputLayout;

    private MelsanorLiveSdk liveSdk;
    private LiveChatAdapter chatAdapter;
    private DataCenterPointUtils pointUtils;
    private String mCode;
    private boolean isLive;
    /**
     * Set only when room info arrives; onDestroy records the quit only when it is set, so each
     * quit pairs with an enter.
     */
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_melsanor_live);
        ButterKnife.bind(this);
        floatVideoLayout.setCallBack(this);
        subVideoLayout.setCallBack(this);
        mCode = getIntent().getStringExtra("inviteCode");
        isLive = getIntent().getBooleanExtra("isLive", false);
        // Returning here keeps an empty code from reaching the chat setup, the presenter or the
        // SDK.
        if (TextUtils.isEmpty(mCode)) {
            finish();
            return;
        }
        pointUtils = DataCenterPointUtils.getInstance();
        initChat();
        // With no stored token, the presenter fetches one and the SDK starts later from setToken.
        if (TextUtils.isEmpty(AccountUtils.getLiveToken(getApplicationContext()))) {
            presenter.getToken();
        } else {
            initLiveSDK();
        }
    }

    private void initChat() {
        messageList.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new LiveChatAdapter(new ArrayList<MultipleChatItem>());
        messageList.setAdapter(chatAdapter);
        // Only a live session can send messages; a replay hides the input.
        if (isLive) {
            imInputLayout.setOnSendListener(new LiveEmoticonsInputLayout.OnSendListener() {
                @Override
                public void onSend(String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    // The user's own message is shown at once as a MINE row before it is sent; its
                    // danmaku waits for onSendMsgSuccess.
                    ImLiveLoginRes.DataBean.MessageDataBean mine = new ImLiveLoginRes.DataBean.MessageDataBean();
                    mine.setMsgData(msg);
                    MultipleChatItem item = new MultipleChatItem(mine);
                    item.itemType = MultipleChatItem.MINE;
                    chatAdapter.addData(item);
                    scrollToBottom();
                    liveSdk.sendMsg(msg);
                    imInputLayout.reset();
                }
            });
            // The input stays disabled until the chat socket connects or the chat login reports
            // that the user is not forbidden.
            setChatEnable(false);
        } else {
            imInputLayout.setVisibility(View.GONE);
        }
    }

    private void initLiveSDK() {
        liveSdk = MelsanorLiveSdk.getInstance();
        // Debug is tested first, so a build that is both debug and staging uses DEBUG.
        if (AppInstance.isDebug()) {
            liveSdk.setEnvironment(LiveNetEnv.Env.DEBUG);
        } else if (AppInstance.isStaging()) {
            liveSdk.setEnvironment(LiveNetEnv.Env.QA);
        } else {
            liveSdk.setEnvironment(LiveNetEnv.Env.RELEASE);
        }
        liveSdk.initLive(subContainerFl, mainContainerFl, AccountUtils.getLiveToken(getApplicationContext()),
                CHANNEL_CODE, mCode, isLive, this);
        liveSdk.setOnReceiveRoomInfoListener(this);
        liveSdk.setPlayerListener(this);
        liveSdk.setOnLiveListener(this);
        liveSdk.setOnErrorListener(this);
        liveSdk.setImListener(this);
    }

    /**
     * Opening the float shows both the float container and the sub video; closing either one
     * brings the open button back.
     */
    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.open_float_iv) {
            floatVideoContainer.setVisibility(View.VISIBLE);
            subVideoLayout.setVisibility(View.VISIBLE);
            openFloatIv.setVisibility(View.GONE);
        } else if (id == R.id.sub_close_iv) {
            subVideoLayout.setVisibility(View.GONE);
            openFloatIv.setVisibility(View.VISIBLE);
        } else if (id == R.id.float_close_iv) {
            floatVideoContainer.setVisibility(View.GONE);
            openFloatIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onclickDown() {
        floatCloseIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubVideoClickDown() {
        subCloseIv.setVisibility(View.VISIBLE);
    }

    /**
     * Both the text field and the send button are switched, so text can be neither typed nor sent
     * while chat is off.
     */
    private void setChatEnable(boolean enable) {
        imInputLayout.getEtChat().setEnabled(enable);
        imInputLayout.getBtnSend().setEnabled(enable);
    }

    private void showLoading(boolean show) {
        mainLoadingPb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void scrollToBottom() {
        // The guard keeps scrollToPosition from receiving -1 when the chat is empty.
        if (chatAdapter.getData().size() > 0) {
            messageList.scrollToPosition(chatAdapter.getData().size() - 1);
        }
    }

    /**
     * A null or empty text adds only the chat row. The history added on chat login passes null, so
     * old messages never fly over the video.
     */
    private void addMessage(MultipleChatItem item, String text) {
        chatAdapter.addData(item);
        scrollToBottom();
        if (!TextUtils.isEmpty(text)) {
            danmakuView.addSubText(text);
        }
    }

    private void showState(int status) {
        // Only status 2, which onBeginLive and onContinueLive pass, hides the overlay. Statuses 1,
        // 3 and 4 set its text, and any other value shows it with whatever text it had before.
        videoLoading.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
        switch (status) {
            case 1:
                immediatelyTv.setText(R.string.live_not_started);
                break;
            case 3:
                immediatelyTv.setText(R.string.live_paused);
                break;
            case 4:
                // For status 4, a live session reads as ended, while a replay shows the replay
                // text.
                immediatelyTv.setText(isLive ? R.string.live_ended : R.string.live_replay);
                break;
            default:
                break;
        }
    }

    // ----------------------------------------------------------- token (MelsanorLiveView)

    @Override
    public void setToken(LiveTokenResult result) {
        // The result is not read: the token store is checked again, and the SDK starts only if it
        // now holds a token.
        if (!TextUtils.isEmpty(AccountUtils.getLiveToken(getApplicationContext()))) {
            initLiveSDK();
        } else {
            ToastUtil.showShort(R.string.live_token_failed);
            finish();
        }
    }

    @Override
    public void getTokenFailed(String errorMsg) {
        ToastUtil.showShort(errorMsg);
        finish();
    }

    @Override
    public MelsanorLivePresenter createPresenter() {
        return new MelsanorLivePresenter(getApplicationContext());
    }

    // ----------------------------------------------------------- auth and errors

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailed(String msg, Exception e, int iCode) {
        // A missing room closes the screen with RESULT_OK; any other auth failure shows a toast
        // and the screen stays open.
        if (iCode == ROOM_NOT_FOUND) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ToastUtil.showShort(msg);
    }

    @Override
    public void onLiveError(Error error) {
        // Error code and message are joined by a full-width colon.
        ToastUtil.showLong(error.getiCode() + "：" + error.getsError());
    }

    @Override
    public void onVideoError(Error error) {
        ToastUtil.showLong(error.getiCode() + "：" + error.getsError());
    }

    @Override
    public void onPlayError(IMediaPlayer mp, int errorType, int errorCode) {
        // A playback failure hides the spinner and reuses the overlay to show the error text.
        showLoading(false);
        videoLoading.setVisibility(View.VISIBLE);
        immediatelyTv.setText(R.string.live_play_error);
    }

    // ----------------------------------------------------------- room

    @Override
    public void onReceivedRoomInfo(Room room) {
        // A null room is ignored and roomId stays null, so neither enter nor quit is recorded.
        if (room == null) {
            return;
        }
        roomId = String.valueOf(room.getiRoomId());
        // Records the enter action, which onDestroy pairs with a quit.
        pointUtils.recordAction(getApplicationContext(), isLive, roomId, "enter");
        showState(room.getiStatus());
    }

    @Override
    public void onUserLoginNotify(LoginNotify userLoginNotify) {
    }

    @Override
    public void onReceiveSuiTangKaoNotify(SuiTangKaoNotify suiTangKaoNotify) {
    }

    @Override
    public void onBeginLive(BeginLive beginLive) {
        showState(2);
    }

    @Override
    public void onContinueLive(ContinueLive continueLive) {
        showState(2);
    }

    @Override
    public void onPauseLive(PauseLive pauseLive) {
        showState(3);
    }

    @Override
    public void onEndLive(EndLive endLive) {
        showState(4);
        // Once the live has ended, chat input is turned off whatever the socket state is.
        setChatEnable(false);
    }

    @Override
    public void onVideoKickOutNotify(int status) {
        ToastUtil.showShort(R.string.live_kicked);
        // Being kicked from the video closes the screen after a toast.
        finish();
    }

    @Override
    public void onUserCountChange(int count) {
    }

    @Override
    public void onImWebSocketStateChanged(WebSocketClient.State state) {
        // A replay hides the input, so only a live session follows the chat socket state.
        if (isLive) {
            setChatEnable(state == WebSocketClient.State.CONNECTED);
        }
    }

    @Override
    public void onVideoWebSocketStateChanged(WebSocketClient.State state) {
        // The spinner shows whenever the video socket is in any state other than CONNECTED.
        showLoading(state != WebSocketClient.State.CONNECTED);
    }

    // ----------------------------------------------------------- player

    @Override
    public void onPrepared(IMediaPlayer mp) {
        showLoading(false);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    @Override
    public void onVideoRenderingStart() {
        // The first rendered frame hides the status overlay, whatever status showState last set.
        videoLoading.setVisibility(View.GONE);
    }

    @Override
    public void onVideoBufferingStart() {
        showLoading(true);
    }

    @Override
    public void onVideoBufferingEnd() {
        showLoading(false);
    }

    @Override
    public void onVideoTypeChange(int type) {
    }

    // ----------------------------------------------------------- chat

    @Override
    public void onImLoginSuccess(ImLiveLoginRes.DataBean data) {
        if (data == null) {
            return;
        }
        // Chat turns on only for a live session whose forbidden status is 0.
        setChatEnable(isLive && data.getForbiddenStatus() == 0);
        if (data.getMessageData() != null) {
            for (ImLiveLoginRes.DataBean.MessageDataBean item : data.getMessageData()) {
                addMessage(new MultipleChatItem(item), null);
            }
        }
    }

    @Override
    public void onImLoginFailed(int code, String errorMsg) {
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data) {
        // The danmaku for the user's own message appears only after the server confirms it; the
        // chat row was already added on send.
        if (data != null) {
            danmakuView.addSubText(data.getMsgData());
        }
    }

    @Override
    public void onSendMsgFailed(int code, ImLiveSendMsgRes.DataBean data) {
        // The MINE row added on send stays in the list after a failure; only a toast reports it.
        ToastUtil.showShort(R.string.live_send_failed);
    }

    @Override
    public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data) {
        // Messages from others go to both the chat list and the danmaku.
        addMessage(new MultipleChatItem(data), data.getMsgData());
    }

    @Override
    public void onUserBatchOffline(int number) {
    }

    @Override
    public void onChatRoomDissolve() {
        setChatEnable(false);
    }

    @Override
    public void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data) {
    }

    @Override
    public void onImKickOutNotify(int reason) {
        setChatEnable(false);
    }

    @Override
    public void onForbidStatusNotify(ImLiveForbidStatus.DataBean data, boolean isForbidTa) {
        // Uses the same rule as chat login: input is on only when live and the status is 0.
        setChatEnable(isLive && data.getStatus() == 0);
    }

    @Override
    public void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> records) {
        if (records == null) {
            return;
        }
        // Replay message records also feed the danmaku, one after another in list order.
        for (PullVideoMsgRecord.MessageRecord record : records) {
            addMessage(new MultipleChatItem(record), record.getMessage_content());
        }
    }

    @Override
    public void onVideoMsgRecordFetchFailed(String msg) {
    }

    // ----------------------------------------------------------- lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK may not have started yet while a token is still being fetched.
        if (liveSdk != null) {
            liveSdk.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (liveSdk != null) {
            liveSdk.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The quit is recorded before the SDK and the danmaku are shut down.
        if (pointUtils != null && roomId != null) {
            pointUtils.recordAction(getApplicationContext(), isLive, roomId, "quit");
        }
        if (liveSdk != null) {
            liveSdk.onDestroy();
        }
        if (danmakuView != null) {
            // The danmaku is shut down before super.onDestroy.
            danmakuView.shutDanmaku();
        }
        super.onDestroy();
    }
}
