/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.data;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.HtSdk;
import com.zalrerex.sdk.event.playbackMsgListener.AutoScrollListener;
import com.zalrerex.sdk.event.playbackMsgListener.HtDispatchPlaybackMsgListener;
import com.zalrerex.sdk.module.AlbumItemEntity;
import com.zalrerex.sdk.module.ChapterEntity;
import com.zalrerex.sdk.module.ChatEntity;

import java.util.ArrayList;
import java.util.List;

/** The messages, chapters and album parts of the replay being played. */
public class PlaybackDataManage {
    public enum DataType {
        CHAT
    }

    private static final PlaybackDataManage instance = new PlaybackDataManage();
    private final List<ChatEntity> chatList = new ArrayList<>();
    private final List<ChapterEntity> chapterList = new ArrayList<>();
    private final List<AlbumItemEntity> albumList = new ArrayList<>();
    private HtDispatchPlaybackMsgListener chatListener;
    private HtDispatchPlaybackMsgListener chapterListener;
    private AutoScrollListener autoScrollListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextChat;
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (autoScrollListener == null || !HtSdk.getInstance().isInited()) {
                return;
            }
            long now = HtSdk.getInstance().getVideoCurrentTime();
            synchronized (chatList) {
                while (nextChat < chatList.size() && Long.parseLong(chatList.get(nextChat).getTime()) <= now) {
                    autoScrollListener.scrollToItem(nextChat++);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static PlaybackDataManage getInstance() {
        return instance;
    }

    public List<ChatEntity> getChatList() {
        return chatList;
    }

    public List<ChapterEntity> getChapterList() {
        return chapterList;
    }

    public List<AlbumItemEntity> getAlbumList() {
        return albumList;
    }

    public void setChatListener(HtDispatchPlaybackMsgListener listener) {
        chatListener = listener;
    }

    public void setChapterListener(HtDispatchPlaybackMsgListener listener) {
        chapterListener = listener;
    }

    /**
     * Each second while the replay's SDK is up, the listener is told each chat line the replay's
     * clock has passed (a line's time is its second in the replay), once.
     */
    public void startAutoScroll(AutoScrollListener listener, DataType type) {
        autoScrollListener = listener;
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, 1000);
    }

    /** The chat of the replay now played (HtSdk, from the replay cloud). */
    public void setChat(List<ChatEntity> chat) {
        synchronized (chatList) {
            chatList.clear();
            chatList.addAll(chat);
            nextChat = 0;
        }
    }
}
