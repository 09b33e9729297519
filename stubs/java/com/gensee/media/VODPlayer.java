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
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay player. A replay here has no media: play reports an empty replay (length 0, no
 * documents), and pause, resume, seek and stop report their states.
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

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void play(String vodId, OnVodPlayListener listener, String password, boolean isOffline) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (VODPlayer.this.listener != null) {
                    VODPlayer.this.listener.onInit(0, false, 0, new ArrayList<DocInfo>());
                }
            }
        });
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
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
                if (listener != null) {
                    listener.onSeek(position);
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
                if (listener != null) {
                    listener.onPlayStop();
                }
            }
        });
    }

    public void release() {
        listener = null;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
