/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.data;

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

    public void startAutoScroll(AutoScrollListener listener, DataType type) {
        autoScrollListener = listener;
    }
}
