package com.melsanor.melsanor_live_sdk;

import android.view.ViewGroup;

import com.melsanor.melsanor_live_sdk.session.BaseLiveSession;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ThirdPartyInitParam;

/**
 * 直播sdk
 * <p>
 * 直播课：
 * 包括课件和视频
 */
public interface LiveSdk {
    /**
     * 直播课接口,已经包含recyclerview 课件和视频
     * @param btmContainer 底部recyclerview
     * @param danmuContainer 弹幕容器
     * @param roomId 课程id
     * @param userId 用户id
     * @param token token
     * @param isSingleFirst 单双师
     * @param env 环境 传 test或pro
     * @param listener 回调
     */
    void initLiveRoom(ViewGroup btmContainer, ViewGroup danmuContainer,
                      String roomId, String userId,
                      String token, boolean isSingleFirst,
                      String env, OnAuthListener listener);

    /**
     * 第三方直播课
     */
    void initThirdPartyRoom(ViewGroup btmContainer, ViewGroup danmuContainer,
                            boolean isSingleFirst, String env,
                            ThirdPartyInitParam thirdPartyInitParam);
    /**
     * 直播课接口 只提供单独的课堂容器以及视频,不包括recyclerview
     * @param danmuContainer 弹幕容器
     * @param roomId 课程id
     * @param userId 用户id
     * @param token token
     * @param listener 回调
     */
    void initLiveSingleView(ViewGroup danmuContainer,
                            String roomId, String userId,
                            String token, OnAuthListener listener);

    /**
     * 获取回调接口
     */
    BaseLiveSession getPlaybackCallbacks();

    /**
     * 回看接口 已经包含recyclerview 课件和视频
     * @param btmContainer 底部recyclerview
     * @param danmuContainer 弹幕容器
     * @param roomId 课程id
     * @param userId 用户id
     * @param token token
     * @param isSingleFirst 单双师
     * @param env 环境 传 test或pro
     * @param listener 回调
     */
    void initPlaybackRoom(ViewGroup btmContainer, ViewGroup danmuContainer,
                          String roomId, String userId,
                          String token, boolean isSingleFirst,
                          String env, OnAuthListener listener);
    /**
     * 回看接口 只提供单独的课堂容器以及视频,不包括recyclerview
     * @param danmuContainer 弹幕容器
     * @param roomId 课程id
     * @param userId 用户id
     * @param token token
     * @param listener 回调
     */
    void initPlaybackSingleView(ViewGroup danmuContainer,
                            String roomId, String userId,
                            String token, OnAuthListener listener);
    /**
     * 获取播放器控制器
     */
    LivePlayer getPlayerController();

    /**
     * Counterpart to the init methods above.
     */
    void release();
}
