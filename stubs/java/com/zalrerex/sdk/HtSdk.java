/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app calls,
 * written from their callers. There is no player and no room connection: init takes the token,
 * reports the SDK ready (and, live, the room launched and on air; a replay once its length and chat
 * have come from the replay cloud), and keeps the play clock of a replay.
 */
package com.zalrerex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.dispatchEvent.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.http.JsonRequest;
import com.zalrerex.sdk.module.AlbumItemEntity;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.PlaybackInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The SDK entry: one instance for the live room or the replay being shown. */
public class HtSdk {
    /** Player status given to OnVideoStatusChangeListener. */
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_COMPLETED = 3;

    private static final HtSdk instance = new HtSdk();
    /** The replay cloud's address of a replay's data (a run or test points its host elsewhere with "host.resolve"). */
    private static final String PLAYBACK_INFO = "http://playback.zalrerex.example/playback/info";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup pptContainer;
    private ViewGroup videoContainer;
    private String token;
    private boolean playback;
    private boolean inited;
    private boolean videoVisible = true;
    private String offlinePath;
    private PlaybackListener playbackListener;
    private LiveInListener liveListener;
    private OnVideoStatusChangeListener videoStatusListener;
    private OnVideoChangeListener videoChangeListener;
    private HtDispatchChatMessageListener chatListener;
    private HtDispatchNoticeListener noticeListener;
    private HtDispatchQuestionListener questionListener;
    private HtDispatchRollAnnounceListener rollAnnounceListener;
    private HtDispatchRoomMemberNumListener memberNumListener;
    private HtLotteryListener lotteryListener;
    private HtVoteListener voteListener;
    /** Played time of a replay before the current run, in ms; the run began at playStartedAt. */
    private long playedMs;
    private long playStartedAt = -1;

    public static HtSdk getInstance() {
        return instance;
    }

    /**
     * Takes the room's token. The live callers pass playback false; the replay caller passes the
     * visibility of the video window in the last place.
     */
    public void init(ViewGroup pptContainer, ViewGroup videoContainer, int mode, String token, boolean playbackOrVisible) {
        this.pptContainer = pptContainer;
        this.videoContainer = videoContainer;
        this.token = token;
        this.playback = playbackOrVisible;
        this.playedMs = 0;
        this.playStartedAt = -1;
        this.inited = !TextUtils.isEmpty(token);
        if (inited && playback) {
            loadPlayback(token);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!inited) {
                    if (playbackListener != null) playbackListener.onInitFail("token is empty");
                    if (liveListener != null) liveListener.onInitFail("token is empty");
                    return;
                }
                if (playbackListener != null) playbackListener.initSuccess();
                if (!playback && liveListener != null) {
                    liveListener.onLaunch();
                    liveListener.onLiveStart();
                }
            }
        });
    }

    /**
     * The replay the token is for, from the replay cloud (GET PLAYBACK_INFO?access_token=: {code,
     * msg, duration (s), chat [{offset (ms), content, sender, senderId}]}): its length goes to
     * PlaybackInfo and its chat to PlaybackDataManage before initSuccess.
     */
    private void loadPlayback(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure;
                try {
                    JSONObject answer = JsonRequest.fetchJson(PLAYBACK_INFO + "?access_token=" + URLEncoder.encode(token, "UTF-8"));
                    failure = answer.optInt("code", -1) == 0 ? null : answer.optString("msg", "playback not found");
                    if (failure == null) {
                        List<ChatEntity> chat = new ArrayList<>();
                        JSONArray lines = answer.optJSONArray("chat");
                        for (int i = 0; lines != null && i < lines.length(); i++) {
                            JSONObject line = lines.getJSONObject(i);
                            chat.add(ChatEntity.onExplainChatMessage(new JSONObject()
                                    .put("msg", line.optString("content"))
                                    .put("nickname", line.optString("sender"))
                                    .put("xid", line.optInt("senderId"))
                                    .put("time", String.valueOf(line.optLong("offset") / 1000))));
                        }
                        PlaybackInfo.getInstance().setDuration(String.valueOf(answer.getLong("duration")));
                        PlaybackDataManage.getInstance().setChat(chat);
                    }
                } catch (JSONException | IOException e) {
                    failure = e.toString();
                }
                final String failed = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackListener == null || !token.equals(HtSdk.this.token)) {
                            return;
                        }
                        if (failed == null) {
                            playbackListener.initSuccess();
                        } else {
                            playbackListener.onInitFail(failed);
                        }
                    }
                });
            }
        }).start();
    }

    public boolean isInited() {
        return inited;
    }

    public String getToken() {
        return token;
    }

    public void setIsPlayOffline(String path, boolean offline) {
        this.offlinePath = offline ? path : null;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setHtSdkListener(LiveInListener listener) {
        this.liveListener = listener;
    }

    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        this.videoStatusListener = listener;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        this.videoChangeListener = listener;
    }

    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        this.chatListener = listener;
    }

    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        this.noticeListener = listener;
    }

    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        this.questionListener = listener;
    }

    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        this.rollAnnounceListener = listener;
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        this.memberNumListener = listener;
    }

    public void setHtLotteryListener(HtLotteryListener listener) {
        this.lotteryListener = listener;
    }

    public void setHtVoteListener(HtVoteListener listener) {
        this.voteListener = listener;
    }

    public void setVideoViewContainer(ViewGroup container) {
        this.videoContainer = container;
    }

    public void setPptViewContainer(ViewGroup container) {
        this.pptContainer = container;
    }

    public void showVideo() {
        videoVisible = true;
    }

    public void hideVideo() {
        videoVisible = false;
    }

    /** The video and the slides trade places. */
    public void exchangeVideoAndPpt() {
        ViewGroup container = videoContainer;
        videoContainer = pptContainer;
        pptContainer = container;
    }

    public void onConfigurationChanged() {
    }

    /** A replay (re)starts its clock and reports playing. */
    public void onResume() {
        if (!inited || !playback) {
            return;
        }
        playbackResumeVideo();
    }

    public void onPause() {
        playbackPauseVideo();
    }

    public void onStop() {
        playbackPauseVideo();
    }

    public void release() {
        playbackPauseVideo();
        inited = false;
        token = null;
        pptContainer = null;
        videoContainer = null;
        playbackListener = null;
        liveListener = null;
        videoStatusListener = null;
        videoChangeListener = null;
        chatListener = null;
        noticeListener = null;
        questionListener = null;
        rollAnnounceListener = null;
        memberNumListener = null;
        lotteryListener = null;
        voteListener = null;
    }

    /** Live: the room is launched again. */
    public void reload() {
        if (inited && liveListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListener != null) liveListener.onLaunch();
                }
            });
        }
    }

    /**
     * Sends a room event. A chat message comes back to the sender as the room's chat JSON; other
     * events are answered with what was sent.
     */
    public void emit(String event, String data, final Callback callback) {
        if (!inited) {
            if (callback != null) callback.failed("not connected");
            return;
        }
        final JSONObject answer = new JSONObject();
        try {
            if ("chat:send".equals(event)) {
                answer.put("msg", data);
                answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            } else {
                answer.put("event", event);
                answer.put("data", data);
            }
        } catch (JSONException e) {
            if (callback != null) callback.failed(e.getMessage());
            return;
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.success(answer);
                }
            });
        }
    }

    /** Played time of the replay, in seconds. */
    public long getVideoCurrentTime() {
        long ms = playedMs;
        if (playStartedAt >= 0) {
            ms += SystemClock.elapsedRealtime() - playStartedAt;
        }
        return ms / 1000;
    }

    public void playbackSeekTo(int seconds) {
        playedMs = seconds * 1000L;
        if (playStartedAt >= 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    public void playbackPauseVideo() {
        if (playStartedAt >= 0) {
            playedMs += SystemClock.elapsedRealtime() - playStartedAt;
            playStartedAt = -1;
        }
    }

    public void playbackResumeVideo() {
        if (!inited || playStartedAt >= 0) {
            return;
        }
        playStartedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoStatusListener != null) videoStatusListener.onVideoStatusChange(STATUS_PLAYING, "");
            }
        });
    }

    /** Plays a part of an album from its start. */
    public void playAlbum(AlbumItemEntity item) {
        playedMs = 0;
        playStartedAt = -1;
        playbackResumeVideo();
    }
}
