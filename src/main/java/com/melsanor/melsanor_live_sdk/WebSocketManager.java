/*
 * Connects a viewer to a live room or a recorded video. It first posts an auth request over HTTP,
 * then builds the room websocket from the returned address and token; when the room login reply
 * arrives, it opens a separate IM websocket. Packets from both channels arrive through the
 * listener callbacks and are re-posted to the main thread for whichever app listeners are set.
 * Courseware, stream and playback work goes through the WebSocketContract mediator, which must be
 * set before auth succeeds. release cancels pending HTTP work and tears down both channels and the
 * message fetcher.
 */
package com.melsanor.melsanor_live_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnNetworkChangedListener;
import com.melsanor.melsanor_live_sdk.listener.OnRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.utils.NetworkMonitor;
import com.melsanor.melsanor_live_sdk.websocket.CoursewareSynchronizer;
import com.melsanor.melsanor_live_sdk.websocket.ImWsChannel;
import com.melsanor.melsanor_live_sdk.websocket.LiveWsChannel;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.session.LiveSession;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LiveAuthRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives callbacks from both the room channel (LiveWsChannel.WSListener) and the IM channel
 * (ImWsChannel.WsListener), so one instance fans out events from both sockets.
 */
public class WebSocketManager implements LiveWsChannel.WSListener, ImWsChannel.WsListener {

    private static final String TAG = WebSocketManager.class.getSimpleName();
    /**
     * Held weakly, so get() may return null once the context is collected; that value is passed on
     * as is to the channels and to NetworkMonitor.
     */
    private final WeakReference<Context> weakContext;
    private ImListener imListener;
    private OnRoomInfoListener onRoomInfoListener;
    private WebSocketContract mediator;
    private OkHttpClient mOkHttpClient;
    private LiveWsChannel liveWsChannel;
    private ImWsChannel imWsChannel;
    private OnErrorListener onErrorListener;
    /**
     * Bound to the main looper. Callbacks from OkHttp and the channels do not come in on the UI
     * thread, so every app-listener call is posted through this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAuthListener onAuthListener;
    private String token;
    private OnNetworkChangedListener onNetworkChangedListener;
    /**
     * Set by onPauseLive and cleared by onContinueLive. The delayed pause runnable reads it when
     * it fires, so a continue that arrives during the delay cancels the pause.
     */
    private boolean isPaused;
    /**
     * Chooses the auth host, the "live"/"video" type sent in the request, and whether the room
     * channel connects at once after auth.
     */
    private final boolean isLive;

    /**
     * Created only in onVideoLoginRes (video mode) and only when that reply has playback URLs.
     * Until then fetchVideoImRecord does nothing.
     */
    private ImMsgRecordFetcher mMsgRecordFetcher;
    private String channelCode;
    private String inviteCode;

    /**
     * Starts authentication at once, so the auth callback can fire before any setter below has
     * been called.
     */
    public WebSocketManager(
            WeakReference<Context> context,
            String token,
            String channelCode,
            String inviteCode,
            boolean isLive,
            OnAuthListener onAuthListener
    ) {
        this.weakContext = context;
        this.token = token;
        this.isLive = isLive;
        this.inviteCode = inviteCode;
        this.channelCode = channelCode;
        this.onAuthListener = onAuthListener;

        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        // Registered here and unregistered in release, so each instance must be released to
        // balance the registration.
        NetworkMonitor.getInstance().register(weakContext.get());
        initLiveWsChannel();
    }

    public void setMediator(WebSocketContract mediator) {
        this.mediator = mediator;
    }

    public void setOnRoomInfoListener(OnRoomInfoListener onRoomInfoListener) {
        this.onRoomInfoListener = onRoomInfoListener;
    }

    public void setImListener(ImListener imListener) {
        this.imListener = imListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnNetworkChangedListener(OnNetworkChangedListener onNetworkChangedListener) {
        this.onNetworkChangedListener = onNetworkChangedListener;
    }

    /**
     * Can be called again to re-authenticate. The old room channel is dropped first, so at most
     * one is kept in liveWsChannel.
     */
    public void initLiveWsChannel() {
        if (liveWsChannel != null) {
            //主动关闭上一个连接
            liveWsChannel.release();
            liveWsChannel = null;
        }

        String host;
        if (isLive) {
            host = LiveNetEnv.getLiveBaseUrl();
        } else {
            host = LiveNetEnv.getVideoBaseUrl();
        }
        String type = isLive ? "live" : "video";
        LiveAuthReq liveAuthReq = new LiveAuthReq(3, inviteCode, token, channelCode, type);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonParser.toJson(liveAuthReq));
        Request request =
                new Request.Builder().url(host + "/auth").post(body).build();
        // The request runs asynchronously on OkHttp's threads, and each outcome is posted to
        // mHandler before onAuthListener sees it.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A failure whose message is exactly "Socket closed" is not reported. Any other
                // IOException reaches onAuthFailed with code -10000.
                if (!("Socket closed".equals(e.getMessage()))) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAuthListener.onAuthFailed("认证失败", e,-10000);
                        }
                    });
                }
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    LiveAuthRes liveAuthRes =
                            JsonParser.parseJsonObject(response.body().string(), LiveAuthRes.class);
                    // A non-zero rs is a server-side rejection. It is passed through as the
                    // failure code, with the server's error text as the exception message.
                    if (liveAuthRes.getRs() != 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onAuthListener.onAuthFailed("认证失败", new Exception(liveAuthRes.getError()),liveAuthRes.getRs());
                            }
                        });

                    } else {
                        String host = LiveNetEnv.getWssScheme() + liveAuthRes.getAddr();
                        String liveToken = liveAuthRes.getToken();
                        // Both the composed websocket host and the token must be non-empty.
                        // Otherwise the reply is reported as malformed data with code -10000.
                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(liveToken)) {
                            // Locks the same monitor as release(). release calls cancelAll while
                            // holding the lock, so either the channel is built first and then
                            // released by release, or the call is already cancelled here and no
                            // channel is built after teardown.
                            synchronized (WebSocketManager.this) {
                                if (call.isCanceled()) {
                                    return;
                                }
                                liveWsChannel = new LiveWsChannel(WebSocketManager.this, weakContext.get(), host, liveToken,isLive);

                                // In video mode the channel is built but not connected here.
                                if (isLive) {
                                    liveWsChannel.connect();
                                }

                                // Dereferences mediator. If setMediator has not been called yet,
                                // the exception lands in the catch below and is reported as an
                                // auth failure.
                                liveWsChannel.getCoursewareSynchronizer().setOperationListener(mediator.getPPTView());
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onAuthListener.onAuthSuccess();
                                }
                            });

                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onAuthListener.onAuthFailed("服务器返回数据异常",
                                            new Exception("websocket host or liveToken can not be empty!"),-10000);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAuthListener.onAuthFailed("服务器返回数据异常", e,-10000);
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancels queued and running HTTP calls first, so a late auth response sees isCanceled and
     * builds nothing. Nulling mediator makes the guarded pause and end handlers drop their events
     * afterwards.
     */
    public synchronized void release() {
        mOkHttpClient.dispatcher().cancelAll();
        if (liveWsChannel != null) {
            liveWsChannel.release();
            liveWsChannel = null;
        }

        if (imWsChannel != null) {
            imWsChannel.release();
            imWsChannel = null;
        }

        if (mMsgRecordFetcher != null) {
            mMsgRecordFetcher.stop();
            mMsgRecordFetcher = null;
        }

        mediator = null;
        NetworkMonitor.getInstance().unregister(weakContext.get());
    }

    /**
     * Does nothing before auth has created the room channel and after release.
     */
    public void getVideoPage(long sequence) {
        if (liveWsChannel != null) {
            liveWsChannel.getVideoPage(sequence);
        }
    }

    public void getIncrementMsg(long sequence, int interval) {
        if (liveWsChannel != null) {
            liveWsChannel.getIncrementMsg(sequence, 10);
        }
    }

    /**
     * Needs both the channel and its synchronizer, and is otherwise a no-op.
     */
    public void executeOperation(long sequence) {
        if (liveWsChannel != null && liveWsChannel.getCoursewareSynchronizer() != null) {
            liveWsChannel.getCoursewareSynchronizer().executeOperation(sequence);
        }
    }

    /**
     * Room-channel state is reported as the video websocket state. The listener is checked when
     * the runnable runs, not when it is posted.
     */
    @Override
    public void onStateChanged(WebSocketClient.State state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    onRoomInfoListener.onVideoWebSocketStateChanged(state);
                }
            }
        });

    }

    @Override
    public void onImStateChanged(WebSocketClient.State state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    onRoomInfoListener.onImWebSocketStateChanged(state);
                }
            }
        });

    }

    /**
     * Like every IM callback below, this one is re-posted to the main thread. If no ImListener is
     * set when the runnable runs, the event is dropped, not queued.
     */
    @Override
    public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onSendMsgSuccess(data);
                }
            }
        });
    }

    @Override
    public void onImLoginSuccess(ImLiveLoginRes.DataBean imLoginResponse) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onImLoginSuccess(imLoginResponse);
                }
            }
        });
    }

    @Override
    public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean msgNotify) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onReceiveMsgNotify(msgNotify);
                }
            }
        });
    }

    @Override
    public void onChatRoomDissolve() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onChatRoomDissolve();
                }
            }
        });

    }

    @Override
    public void onUserBatchOffline(int number) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onUserBatchOffline(number);
                }
            }
        });

    }

    @Override
    public void onUserInOutNotify(ImLiveUserInOutNotify.DataBean inOutNotifyData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onUserInOutNotify(inOutNotifyData);
                }
            }
        });
    }

    /**
     * Passes the fixed reason LiveSession.KICK_REASON_SELF to the listener; nothing from the
     * packet is forwarded.
     */
    @Override
    public void onImKickOutNotify(ImLiveKickOutNotify.DataBean kickOutNty) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onImKickOutNotify(LiveSession.KICK_REASON_SELF);
                }
            }
        });
    }

    @Override
    public void onForbidStatusNotify(ImLiveForbidStatus.DataBean forbidStatusNty) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imListener != null) {
                    imListener.onForbidStatusNotify(forbidStatusNty, true);
                }
            }
        });
    }


    /**
     * The message is silently dropped while no IM channel exists, that is, before a login reply
     * with room info and after release.
     */
    public void sendMsg(String msg) {
        if (imWsChannel != null) {
            imWsChannel.sendMsg(msg);
        }
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onNetworkChangedListener != null) {
                    onNetworkChangedListener.onNetworkChanged(networkType);
                }
            }
        });
    }


    /**
     * Opens the IM connection first, directly on the calling thread. It then posts the room info
     * to the listener and sets up the courseware and stream, also on the calling thread. With no
     * room info, none of these steps run.
     */
    @Override
    public void onLoginReply(final LoginRes loginRes) {
        final RoomInfo roomInfo = loginRes.getRoomInfo();
        if (roomInfo != null) {
            initImManager((int) roomInfo.getiImId());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    if (roomInfo != null) {
                        // Copies only the fields the app-facing Room exposes out of the packet's
                        // RoomInfo.
                        Room room = new Room(
                                roomInfo.getsName(),
                                roomInfo.getsTeacher(),
                                roomInfo.getlBeginTime(),
                                roomInfo.getlEndTime(),
                                roomInfo.getiUserCount(),
                                roomInfo.getiStatus(),
                                roomInfo.getiRoomId()
                        );
                        onRoomInfoListener.onReceivedRoomInfo(room);
                    }
                }
            }
        });

        if (roomInfo != null) {
            mediator.initCourseware(roomInfo.getPage());

            PlayUrlInfo[] playUrlInfos = roomInfo.getStreamPullUrls();
            // Only the first pull URL is played; an empty or null list leaves the video path
            // unchanged.
            startLive(playUrlInfos);
        }
    }

    /**
     * The recorded-video counterpart of onLoginReply. No IM socket is opened here; IM history is
     * pulled by ImMsgRecordFetcher instead.
     */
    @Override
    public void onVideoLoginRes(VideoLoginRes videoLoginRes) {

        final RoomInfo roomInfo = videoLoginRes.getRoomInfo();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    Room room = new Room(
                            roomInfo.getsName(),
                            roomInfo.getsTeacher(),
                            roomInfo.getlBeginTime(),
                            roomInfo.getlEndTime(),
                            roomInfo.getiUserCount(),
                            roomInfo.getiStatus(),
                            roomInfo.getiRoomId()
                    );
                    onRoomInfoListener.onReceivedRoomInfo(room);
                }
            }
        });

        mediator.initCourseware(roomInfo.getPage());

        PlaybackUrlInfo[] videoPlayUrls = videoLoginRes.getVideoPlayUrls();
        // Returning here skips both the fetcher and setVideoPathList, so with no URLs
        // fetchVideoImRecord stays a no-op.
        if (videoPlayUrls == null || videoPlayUrls.length == 0) {
            return;
        }

        List<PlaybackUrlInfo> playbackUrlInfos = new ArrayList<>();

        // Keeps only the first entry whose format is exactly "mp4". For example, formats [flv,
        // mp4, mp4] give a list holding just the second entry; with no mp4 the list stays empty.
        for (PlaybackUrlInfo videoPlayUrl : videoPlayUrls) {
            if ("mp4".equals(videoPlayUrl.getsFormat())) {
                playbackUrlInfos.add(videoPlayUrl);

                break;
            }
        }

        //初始化视频im消息拉取
        mMsgRecordFetcher = new ImMsgRecordFetcher(imListener, (int) roomInfo.getiImId());
        // May receive an empty list when no entry was mp4.
        mediator.setVideoPathList(playbackUrlInfos);
    }

    /**
     * Releases any earlier IM connection, so repeated login replies leave a single IM socket. The
     * socket uses the token given to the constructor, not the token from the auth reply.
     */
    private void initImManager(int imId) {
        //关闭上一个IM连接
        if (imWsChannel != null) {
            imWsChannel.release();
            imWsChannel = null;
        }
        this.imWsChannel = new ImWsChannel(this, weakContext.get(), LiveNetEnv.getImWssUrl(), 10L, token, imId);
        imWsChannel.connect();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLoginNotify(final LoginNotify loginNotify) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    onRoomInfoListener.onUserLoginNotify(loginNotify);
                }
            }
        });
    }

    /**
     * Delivered at once, unlike end and pause, which are held back until playback reaches their
     * time.
     */
    @Override
    public void onBeginLive(final BeginLive beginLive) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    onRoomInfoListener.onBeginLive(beginLive);
                }
            }
        });
    }

    /**
     * Waits until playback catches up with the end time. For example, lEndTime 120000 with a live
     * sequence of 118500 delivers the event 1500 ms later. If the sequence is already past, the
     * delay is zero or negative and the Handler runs it as soon as possible. With no mediator the
     * event is dropped.
     */
    @Override
    public void onEndLive(final EndLive endLive) {
        if (mediator != null) {
            long delay = endLive.getlEndTime() - mediator.getLiveSequence();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onRoomInfoListener != null) {
                        onRoomInfoListener.onEndLive(endLive);
                    }
                }
            }, delay);
        }
    }

    /**
     * isPaused is set right away, even without a mediator, but the pause is applied only after the
     * delay. For example, pause time 50000 and sequence 48000 wait 2000 ms. A continue arriving
     * 1000 ms in clears the flag, and the runnable then does nothing.
     */
    @Override
    public void onPauseLive(final PauseLive pauseLive) {
        isPaused = true;
        if (mediator != null) {
            long delay = pauseLive.getlPauseTime() - mediator.getLiveSequence();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPaused) {
                        if (mediator != null) {
                            mediator.onPauseLive();
                        }
                        if (onRoomInfoListener != null) {
                            onRoomInfoListener.onPauseLive(pauseLive);
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Posted without delay, unlike pause and end. isPaused is cleared at once, whether or not a room
     * info listener is set, so that a pause arriving after it is not cleared by this runnable.
     */
    @Override
    public void onContinueLive(final ContinueLive continueLive) {
        isPaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediator != null) {
                    mediator.onContinueLive();
                }
                if (onRoomInfoListener != null) {
                    onRoomInfoListener.onContinueLive(continueLive);
                }
            }
        });
    }

    @Override
    public void onVideoKickOutNotify() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRoomInfoListener != null) {
                    onRoomInfoListener.onVideoKickOutNotify();
                }
            }
        });
    }

    /**
     * Switches to the first URL of the new CDN list on the calling thread. An empty list keeps the
     * current stream.
     */
    @Override
    public void onChangeCdnNotify(ChangeCdnNotify changeCdnNotify) {
        PlayUrlInfo[] playUrlInfos = changeCdnNotify.getStreamPullUrls();
        startLive(playUrlInfos);
    }

    /**
     * The fully qualified Error type avoids a clash with java.lang.Error.
     */
    @Override
    public void onLiveError(final com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener!=null){
                    onErrorListener.onLiveError(error);
                }
            }
        });
    }

    @Override
    public void onVideoError(final com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener!=null){
                    onErrorListener.onVideoError(error);
                }
            }
        });
    }

    /**
     * Uses only the first entry. Null or empty input is ignored, and mediator must be non-null
     * when a URL is present.
     */
    private void startLive(PlayUrlInfo[] playUrlInfos) {
        if (playUrlInfos == null || playUrlInfos.length == 0) {
            return;
        }
        PlayUrlInfo playUrlInfo = playUrlInfos[0];
        String pullUrl = playUrlInfo.getsUrl();
        mediator.setVideoPath(pullUrl);
    }

    /**
     * Expects milliseconds; integer division truncates, so 65432 becomes 65 seconds. Does nothing
     * unless onVideoLoginRes created the fetcher.
     */
    public void fetchVideoImRecord(long from) {
        if (mMsgRecordFetcher != null) {
            //毫秒换成秒
            mMsgRecordFetcher.startPullRecord((int) (from / 1000L));
        }
    }

    /**
     * Implemented by the playback side. getLiveSequence is subtracted from packet times and the
     * result is used as a millisecond delay, so it must be the current position in the same units.
     */
    public interface WebSocketContract {
        long getLiveSequence();

        CoursewareSynchronizer.OperationListener getPPTView();

        void initCourseware(Page page);

        void setVideoPathList(List<PlaybackUrlInfo> playbackUrlInfos);

        void setVideoPath(String pullUrl);

        void onPauseLive();

        void onContinueLive();
    }
}
