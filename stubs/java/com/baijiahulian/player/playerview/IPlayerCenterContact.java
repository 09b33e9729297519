// A stand-in for the BaiJia player view's centre panel contract, not the SDK itself.
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

public interface IPlayerCenterContact {
    interface IPlayer {
    }

    interface CenterView {
        void onBind(IPlayer player);

        void showLoading(String message);

        void dismissLoading();

        void showError(int what, int extra);

        void showError(int what, String message);

        void showWarning(String warning);

        void setOrientation(int orientation);

        void onShow();

        void onHide();

        boolean onBackTouch();

        boolean isDialogShowing();

        void showVolumeSlide(int volume, int maxVolume);

        void showBrightnessSlide(int brightness);

        void showProgressSlide(int delta);

        void onVideoInfoLoaded(VideoItem videoItem);
    }
}
