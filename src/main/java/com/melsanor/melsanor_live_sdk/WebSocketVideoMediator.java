/*
 * Joins WebSocketManager and PptAndVideoManager in both directions. Playback requests for pages,
 * incremental messages, operations and IM history go to wsManager. Socket-side courseware setup,
 * video paths, pause/continue and position queries go to pvManager. It keeps no state beyond the
 * two references, and each method forwards to one of them.
 */
package com.melsanor.melsanor_live_sdk;

import com.melsanor.melsanor_live_sdk.websocket.CoursewareSynchronizer;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;

import java.util.List;

public class WebSocketVideoMediator implements
        PptAndVideoManager.PptAndVideoContract,
        WebSocketManager.WebSocketContract {
    private final WebSocketManager wsManager;
    private final PptAndVideoManager pvManager;

    public WebSocketVideoMediator(WebSocketManager wsManager, PptAndVideoManager pvManager) {
        this.wsManager = wsManager;
        this.pvManager = pvManager;
    }

    @Override
    public void getVideoPage(long sequence) {
        wsManager.getVideoPage(sequence);
    }

    @Override
    public void getIncrementMsg(long sequence, int interval) {
        wsManager.getIncrementMsg(sequence, interval);
    }

    @Override
    public void executeOperation(long sequence) {
        wsManager.executeOperation(sequence);
    }

    /**
     * The position is in milliseconds; WebSocketManager converts it to seconds.
     */
    @Override
    public void fetchVideoImRecord(long currentPosition) {
        wsManager.fetchVideoImRecord(currentPosition);
    }

    @Override
    public CoursewareSynchronizer.OperationListener getPPTView() {
        return pvManager.getPPTView();
    }

    @Override
    public void initCourseware(Page page) {
        // The PPT view is fetched from pvManager on each call, so whichever view it holds at that
        // moment receives the page.
        pvManager.getPPTView().initCourseware(page);
    }

    @Override
    public void setVideoPathList(List<PlaybackUrlInfo> playbackUrlInfos) {
        pvManager.getVideoView().setVideoPathList(playbackUrlInfos);
    }

    @Override
    public void setVideoPath(String pullUrl) {
        pvManager.getVideoView().setVideoPath(pullUrl);
    }

    @Override
    public void onPauseLive() {
        pvManager.onPauseLive();
    }

    @Override
    public void onContinueLive() {
        pvManager.onContinueLive();
    }

    @Override
    public long getLiveSequence() {
        return pvManager.getLiveSequence();
    }
}
