/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.module;

/** What is known of the replay being played. */
public class PlaybackInfo {
    private static final PlaybackInfo instance = new PlaybackInfo();
    private boolean album;
    private int currentAlbumIndex;
    private String duration = "0";

    public static PlaybackInfo getInstance() {
        return instance;
    }

    public boolean isAlbum() {
        return album;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    public int getCurrentAlbumIndex() {
        return currentAlbumIndex;
    }

    public void setCurrentAlbumIndex(int currentAlbumIndex) {
        this.currentAlbumIndex = currentAlbumIndex;
    }

    /** Length in seconds, as text. */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
