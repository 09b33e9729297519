package com.melsanor.melsanor_live_sdk.ijkplayer.widget.media;

import android.view.View;

import com.melsanor.melsanor_live_sdk.ui.MediaPlayerControl;

/**
 * Controls shown over the video view (play, pause, seek).
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaPlayerControl player);

    void show();
}
