/*
 * Declares the actions a video screen offers its controls: showing or blocking the message overlay
 * board, growing or shrinking the sub view, two network toggles, starting, pausing, seeking and
 * speeding playback, rotating the screen, setting the play button, switching views and closing the
 * screen.
 */
package com.zenvetia.course.ui.video;

public interface VideoActivityInterface {

    /** 显示视频灌水板 */
    void showDanmaku();

    /**视频转大*/
    void changeSubViewBig();

    /**视频转小*/
    void changeSubViewSmall();

    /** 屏蔽视频灌水板 */
    void shutDanmaku();

    /**获取当前SUB是否在显示*/
    boolean getIsSubViewShow();


    /**当前是否为播放状态*/
    boolean isPlaying();

    /** 开网络 */
    void onShowLine();

    /** 关网络  */
    void onCloseTheCircuit();

    /**
     * 开始播放视频
     */
    void startVideo();

    /**
     * 暂停播放视频
     */
    void pauseVideo();

    /**
     * 视频播放进度改变
     */
    void seekTo(int seek);

    /**
     * 拖动进度条, 但未seek***
     */
    void seekToSliding(int seek);
    /**
     * 设置播放速度
     */
    void setSpeedPlay(int speed);

    /**
     * 切换横竖屏
     */

    void setOrientation(int orientation);


    void setPlayOp(int op);


    void switchMainFloat();


    void switchMainSub();

    void finishActivity();
}
