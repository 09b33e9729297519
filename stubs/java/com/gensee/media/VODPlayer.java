/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay player (a renderer: it shows nothing). It plays the replay the site found under the id
 * by its clock: play reports the replay's length, then while playing the position every second and
 * the chat lines as it passes the time they were said; pause, resume, seek and stop report their
 * states. A replay the site has not found has no length and does not move.
 */
public class VODPlayer {

    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docs);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int position, int width, int height);

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onVideoStart();

        void onChat(List<ChatMsg> chatMsgs);

        void onChatCensor(String id, String content);

        void onDocInfo(List<DocInfo> docs);

        void onError(int errCode);
    }

    private static final int TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private VodObject replay;
    private List<ChatMsg> chat = new ArrayList<>();
    private int nextLine;
    private int position;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || listener == null) {
                return;
            }
            position = Math.min(replay.getDuration(), position + TICK * rate() / 100);
            listener.onPosition(position);
            reportChat();
            handler.postDelayed(this, TICK);
        }
    };

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void play(String vodId, OnVodPlayListener listener, String password, boolean isOffline) {
        this.listener = listener;
        replay = VodSite.replay(vodId);
        chat = VodSite.chat(vodId);
        nextLine = 0;
        position = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (VODPlayer.this.listener != null) {
                    VODPlayer.this.listener.onInit(0, false, replay == null ? 0 : replay.getDuration(), new ArrayList<DocInfo>());
                    clock(true);
                }
            }
        });
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                clock(false);
                if (listener != null) {
                    listener.onPlayPause();
                }
            }
        });
    }

    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                clock(true);
                if (listener != null) {
                    listener.onPlayResume();
                }
            }
        });
    }

    public void seekTo(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (replay != null) {
                    VODPlayer.this.position = Math.max(0, Math.min(replay.getDuration(), position));
                }
                if (listener != null) {
                    listener.onSeek(position);
                    reportChat();
                }
            }
        });
    }

    public void setSpeed(PlaySpeed speed, Object ret) {
        this.speed = speed;
    }

    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                clock(false);
                if (listener != null) {
                    listener.onPlayStop();
                }
            }
        });
    }

    public void release() {
        clock(false);
        listener = null;
    }

    /** Starts or stops the clock; a replay without length has nothing to play. */
    private void clock(boolean play) {
        handler.removeCallbacks(tick);
        playing = play && replay != null && replay.getDuration() > 0;
        if (playing) {
            handler.postDelayed(tick, TICK);
        }
    }

    /** The chat lines said up to the position and not reported yet. */
    private void reportChat() {
        List<ChatMsg> said = new ArrayList<>();
        while (replay != null && nextLine < chat.size()
                && chat.get(nextLine).getTimeStamp() - replay.getStartTime() <= position) {
            said.add(chat.get(nextLine++));
        }
        if (!said.isEmpty()) {
            listener.onChat(said);
        }
    }

    /** Percent of real time. */
    private int rate() {
        switch (speed) {
            case SPEED_125:
                return 125;
            case SPEED_150:
                return 150;
            case SPEED_200:
                return 200;
            default:
                return 100;
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
