/*
 * Declares what a video screen exposes to its controller: position, progress, page and status-icon
 * setters, show and hide calls for video, chat and player, fullscreen switches, a wifi check and
 * dialog, and finishing.
 */
package com.zenvetia.staffapp.ui.video;

public interface VideoActivityInterface {
    void setSeekPosition(int current);

    void setPlaybackStatus(int resourcedId);

    void setProgress(int current);

    void setPageIndex(int index);

    void showVideoView();

    void hideVideoView();

    boolean isWifiConnected();

    void showWifiDialog();

    void finishActivity();

    void enableFullscreen();

    void disableFullscreen();

    void showLoading3();

    boolean isPlaying();

    void hidePlayer();

    void showChat();

    void hideChat();

    void refreshCourse();
}
